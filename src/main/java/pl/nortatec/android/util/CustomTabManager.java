/*
 * Opens URLs in a Custom Tab with the app's primary colour as the toolbar and slide animations.
 * createIntentWithUrl builds a request intent that carries the URL under the custom-tab action.
 * openCustomTab checks a received intent for that action and the URL extra before launching the
 * tab; otherwise it only logs the intent.
 */
package pl.nortatec.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import pl.nortatec.android.R;

public class CustomTabManager {
    public static final String CUSTOM_TAB_INTENT_ACTION = "CUSTOM_TAB_INTENT_ACTION";
    private static final String CUSTOM_TAB_INTENT_PARAM_URL = "CUSTOM_TAB_INTENT_PARAM_URL";
    private static final String CUSTOM_TAB_INTENT_PARAM_COLOR = "CUSTOM_TAB_INTENT_PARAM_COLOR";

    public void openCustomTab(Activity activity, Intent intent){
        // The intent must carry an action, since equals is called on it; the URL extra must also
        // be present.
        if(intent.getAction().equals(CUSTOM_TAB_INTENT_ACTION)
         && intent.hasExtra(CUSTOM_TAB_INTENT_PARAM_URL)){
            Logger.l("CustomTabManager.openingUrl");
            // The colour comes from the activity's resources when the tab opens, not from the
            // intent.
            openCustomTabInternal(activity, intent.getStringExtra(CUSTOM_TAB_INTENT_PARAM_URL), activity.getResources().getColor(R.color.colorPrimary));
        }
        else {
            Logger.l("CustomTabManager.cantOpenUrl: " + intent.toString());
        }
    }

    public static Intent createIntentWithUrl(String url) {
        Intent onCustomTabRequestedIntent = new Intent(CUSTOM_TAB_INTENT_ACTION);
        onCustomTabRequestedIntent.putExtra(CUSTOM_TAB_INTENT_PARAM_URL, url);
        return onCustomTabRequestedIntent;
    }

    private static void openCustomTabInternal(Activity activity, String url, int color) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(color);
        // On opening, the page slides in from the right; on closing, it slides back out to the
        // right.
        builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(activity, R.anim.slide_in_left, R.anim.slide_out_right);
        builder.setShowTitle(true);
        CustomTabsIntent customTabIntent = builder.build();
        customTabIntent.launchUrl(activity, Uri.parse(url));
    }
}
