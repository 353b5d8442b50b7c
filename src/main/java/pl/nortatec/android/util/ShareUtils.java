package pl.nortatec.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    /**
     * Shares the url as text through every app that takes ACTION_SEND except Facebook's, which the
     * caller serves with its own share dialog. A null subject or chooser title is left out; a null
     * text shares the url alone, otherwise the url follows the text. With no app left nothing is
     * started.
     */
    public static void shareWithoutFacebook(Activity activity, String url, String subject, String text, String chooserTitle) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text == null ? url : text + " " + url);
        if (subject != null) {
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        List<Intent> targets = new ArrayList<>();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(share, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.contains("facebook")) {
                Intent target = new Intent(share);
                target.setComponent(new ComponentName(packageName, info.activityInfo.name));
                targets.add(target);
            }
        }
        if (targets.isEmpty()) return;

        Intent chooser = Intent.createChooser(targets.remove(0), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0]));
        activity.startActivity(chooser);
    }
}
