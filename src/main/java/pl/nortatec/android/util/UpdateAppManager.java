/*
 * Decides at screen start whether an activity may continue, using stored settings.
 * checkIfForceUpdateNeeded lets a raised force-update flag be cleared once the installed version
 * code is above the stored one; otherwise it replaces the caller with the force-update screen.
 * checkMaintenance does the same with the maintenance screen while the maintenance flag is set.
 * The settings field must be assigned before either method is called.
 */
package pl.nortatec.android.util;

import android.app.Activity;

import pl.nortatec.android.android.activity.ForceUpdateActivity_;
import pl.nortatec.android.android.activity.MaintenanceActivity_;
import pl.nortatec.android.data.Settings_;

public class UpdateAppManager {

    Settings_ settings;

    public void checkIfForceUpdateNeeded(final Activity activity) {
        int currentVersionCode = AppUtils.getVersionCode(activity);
        Logger.l("currentVersionCode: " + currentVersionCode);
        // A missing value reads as -1, so any installed version code of zero or more counts as
        // newer.
        int lastVersionCode = settings.lastVersionCode().getOr(-1);
        Logger.l("lastVersionCode: " + lastVersionCode);
        boolean isUpdateNeeded = settings.isForceUpdateNeeded().getOr(false);
        Logger.l("isUpdateNeeded: " + isUpdateNeeded);
        // Example: installed 12 and stored 11 gives true, so a pending flag is cleared; installed
        // 11 and stored 11 gives false, so the user is sent to the update screen.
        boolean shouldRemoveForceUpdateState = currentVersionCode > lastVersionCode;
        Logger.l("shouldRemoveForceUpdateState: " + shouldRemoveForceUpdateState);

        if (isUpdateNeeded) {
            if (shouldRemoveForceUpdateState) {
                // Storing the installed version makes it the baseline for the next time the flag
                // is raised.
                settings.lastVersionCode().put(currentVersionCode);
                settings.isForceUpdateNeeded().put(false);
            } else {
                ForceUpdateActivity_.intent(activity).start();
                // Finishing the caller takes it off the back stack, so Back cannot return past the
                // blocking screen.
                activity.finish();
            }
        }
    }

    public void checkMaintenance(final Activity activity) {
        if (settings.maintenanceMode().getOr(false)) {
            MaintenanceActivity_.intent(activity).start();
            activity.finish();
        }
    }
}
