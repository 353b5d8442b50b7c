/*
 * Stores a first-run flag in settings; an unset flag reads as true until afterFirstRun writes
 * false.
 */
package pl.nortatec.android.util;

import pl.nortatec.android.data.Settings_;

public class FirstRunManager {
    Settings_ settings;

    public void afterFirstRun() {
        settings.isFirstRun().put(false);
    }

    public boolean isFirstRun() {
        return settings.isFirstRun().getOr(true);
    }
}
