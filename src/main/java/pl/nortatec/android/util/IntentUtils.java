/*
 * Writes each extra of an Intent to the log, one line per key, with its value and runtime class
 * name.
 */
package pl.nortatec.android.util;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {
    public static void printIntent(Intent intent, String additionalText){
        Bundle b = intent.getExtras();
        // An intent with no extras logs nothing.
        if (b == null) {
            return;
        }
        for (String key : b.keySet()) {
            Object value = b.get(key);
            // Each line starts with additionalText, and a null value shows its class as null.
            Logger.l(additionalText + String.format("BUNDLE-%s %s (%s)\n", key, String.valueOf(value), value == null ? "null" : value.getClass().getName()));
        }
    }
}
