package pl.nortatec.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.b;

public class CustomTabManager {
    public static final String CUSTOM_TAB_INTENT_ACTION = "CUSTOM_TAB_INTENT_ACTION";
    private static final String CUSTOM_TAB_INTENT_PARAM_URL = "CUSTOM_TAB_INTENT_PARAM_URL";
    private static final String CUSTOM_TAB_INTENT_PARAM_COLOR = "CUSTOM_TAB_INTENT_PARAM_COLOR";

    public void openCustomTab(Activity activity, Intent intent){
        if(intent.getAction().equals(CUSTOM_TAB_INTENT_ACTION)
         && intent.hasExtra(CUSTOM_TAB_INTENT_PARAM_URL)){
            Logger.l("CustomTabManager.openingUrl");
            openCustomTabInternal(activity, intent.getStringExtra(CUSTOM_TAB_INTENT_PARAM_URL), activity.getResources().getColor(2131099684));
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
        b.a_2 builder = new b.a_2();
        builder.a(color);
        builder.a(activity, 2130771998, 2130772000);
        builder.b(activity, 2130771997, 2130772001);
        builder.a(true);
        b customTabIntent = builder.a();
        customTabIntent.a(activity, Uri.parse(url));
    }
}
