package pl.nortatec.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import pl.nortatec.android.R;

/**
 * Style the {@link Activity}'s entry in the system recents list by setting the label, icon and color.
 *
 * <p/>
 * The icon is decoded once from a drawable resource and cached.
 */
public class RecentTasksStyler {

    /**
     * Decoded with the Resources of the first call, then reused by every later call. It stays
     * null, and decoding is retried, while decoding returns null.
     */
    private static Bitmap sIcon;

    /**
     * Don't allow creating an instance out of this class.
     */
    private RecentTasksStyler() {
    }

    /**
     * Sets the {@link ActivityManager.TaskDescription} for the supplied {@link Activity}.
     * Uses the application label and the default color from the resources.
     *
     * @param activity The {@link Activity} to style
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void styleRecentTasksEntry(final Activity activity) {
        // TaskDescription and setTaskDescription need API 21. Below that every public method does
        // nothing, and @TargetApi does not stop the call.
        if (lollipopGuard()) {
            return;
        }
        Resources resources = activity.getResources();
        String label = resources.getString(R.string.app_name);
        int color = resources.getColor(R.color.primary);
        setupIconIfNeeded(resources);
        setStyleInternal(activity, label, color);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void styleRecentTasksEntry(final Activity activity, int colorResourceId) {
        if (lollipopGuard()) {
            return;
        }
        Resources resources = activity.getResources();
        String label = resources.getString(R.string.app_name);
        int color = resources.getColor(colorResourceId);
        setupIconIfNeeded(resources);
        setStyleInternal(activity, label, color);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStyleInternal(Activity activity, String label, int color){
        // sIcon is read here, so callers must run setupIconIfNeeded first.
        ActivityManager.TaskDescription description =
                new ActivityManager.TaskDescription(label, sIcon, color);
        activity.setTaskDescription(description);
    }

    /**
     * Sets the {@link ActivityManager.TaskDescription} for the supplied {@link Activity}.
     * Label is supplied but color is taken from the resources.
     *
     * @param activity The {@link Activity} to style
     * @param label    The label to display in the recent tasks manager
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void styleRecentTasksEntry(final Activity activity, String label) {
        if (lollipopGuard()) {
            return;
        }
        Resources resources = activity.getResources();

        // This uses primary_dark, while the label-less overload uses primary.
        int color = resources.getColor(R.color.primary_dark);
        setupIconIfNeeded(resources);
        setStyleInternal(activity, label, color);
    }

    /**
     * Sets the {@link ActivityManager.TaskDescription} for the supplied {@link Activity}.
     *
     * @param activity The {@link Activity} to style
     * @param label    The label to display in the recent tasks manager
     * @param color    The background color to use for the recent list entry
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void styleRecentTasksEntry(final Activity activity, String label, int color) {
        if (lollipopGuard()) {
            return;
        }
        Resources resources = activity.getResources();
        setupIconIfNeeded(resources);
        setStyleInternal(activity, label, color);
    }

    private static void setupIconIfNeeded(Resources resources) {
        if (sIcon == null) {
            sIcon = BitmapFactory.decodeResource(resources, R.drawable.logo_android);
        }
    }

    private static boolean lollipopGuard() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
