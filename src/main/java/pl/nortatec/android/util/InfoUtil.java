package pl.nortatec.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts for the whole app. Callers run on the UI thread, on background threads and in network
 * callbacks, so a toast asked for off the UI thread is posted to the main looper.
 */
public class InfoUtil {

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * A null context (a fragment's activity after it was detached) shows nothing. The application
     * context is used, so a posted toast does not hold the activity.
     */
    private static void show(Context context, String text, int duration) {
        if (context == null) return;
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }
}
