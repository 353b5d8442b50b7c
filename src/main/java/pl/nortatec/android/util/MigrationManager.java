/*
 * Detects an app upgrade by comparing the installed version code with the last one stored in
 * settings. On an upgrade it stores the new code and resets the search-entries download time to
 * zero.
 */
package pl.nortatec.android.util;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.Settings_;

public class MigrationManager {

    Settings_ settings;
    RealmProvider realmProvider;

    Context context;

    public void checkIsMigrationNeeded(){
        int currentVersionCode = AppUtils.getVersionCode(context);
        Logger.l("MigrationManager.currentVersionCode: " + currentVersionCode);
        // A missing stored code reads as 1, so version 5 on a fresh install counts as an upgrade.
        int lastAppCode = settings.lastApplicationCode().getOr(1);
        Logger.l("MigrationManager.lastAppCode: " + lastAppCode);
        // An equal or lower code leaves settings unchanged.
        if(currentVersionCode > lastAppCode){
            settings.lastApplicationCode().put(currentVersionCode);
            settings.lastSearchEntriesDownload().put(0L);
        }
    }
}
