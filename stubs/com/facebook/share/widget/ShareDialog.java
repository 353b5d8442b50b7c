// Stand-in for the Facebook SDK's ShareDialog (com.facebook.android:facebook-share; the real dialog is Facebook's app
// or servers): shares a link through Facebook's web share page, opened in the browser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        if (content.getContentUrl() == null) {
            return;
        }
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", content.getContentUrl().toString())
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
