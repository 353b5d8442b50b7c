// Stand-in for App Invites (com.google.android.gms:play-services-appinvite, not on Maven Central): the invitation
// is a share intent (chooser) carrying the message, the deep link and the call to action.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static final class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;
        private String callToActionText;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            this.callToActionText = callToActionText == null ? null : callToActionText.toString();
            return this;
        }

        /**
         * The invitation becomes a plain-text ACTION_SEND chooser carrying the message and deep
         * link, unlike the library, whose intent opens the Play services invitation screen.
         */
        public Intent build() {
            StringBuilder text = new StringBuilder();
            if (message != null) {
                text.append(message);
            }
            if (deepLink != null) {
                text.append(text.length() > 0 ? "\n" : "").append(callToActionText != null ? callToActionText + ": " : "")
                        .append(deepLink);
            }
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title.toString())
                    .putExtra(Intent.EXTRA_TEXT, text.toString());
            return Intent.createChooser(send, title);
        }
    }
}
