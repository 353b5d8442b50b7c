/*
 * Logging entry points whose boolean and int overloads turn the value into text and forward it to
 * the String version, which discards it.
 */
package pl.nortatec.android.util;

public class Logger {
    public static final String TAG = "polski_kraft";
    public static final boolean isEnabled = false;

    public static void l(boolean v) {
        l(String.valueOf(v));
    }

    public static void l(int v) {
        l(String.valueOf(v));
    }

    // Logging is disabled.
    public static void l(String msg) {
    }

    /**
     * Ignores both arguments.
     */
    public static void logDate(String name, long date) {
    }
}
