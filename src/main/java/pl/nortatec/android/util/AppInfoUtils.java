/*
 * Measures the app's data directory on a background thread. logAppDirs walks the directory
 * recursively, logs every file and adds to static totals kept in KB. printAppUsage then shows
 * those totals as a toast in MB and resets them.
 */
package pl.nortatec.android.util;

import android.app.Activity;

import java.io.File;

public class AppInfoUtils {

    private static double allSize;
    private static String highestSizeName;
    private static double highestSizeValue = -1;
    private static double databaseHighestSizeValue = 0;

    public static void printAppUsage(final Activity activity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                File root = new File(activity.getApplicationInfo().dataDir);
                logAppDirs(root);
                InfoUtil.showToast(activity, "All size [MB]: " + (allSize / 1024) + ", highest: " + highestSizeName + ", highest size [MB]: " + (highestSizeValue / 1024) + " , PK_DB [MB]: " + databaseHighestSizeValue);
                // Totals are static and shared, so they are reset for the next call; overlapping
                // calls would add into the same fields.
                allSize = 0;
                highestSizeValue = 0;
                databaseHighestSizeValue = 0;
                }
        }).start();
    }


    private static void logAppDirs(File root) {
        File[] list = root.listFiles();
        // listFiles gives null for an unreadable path; such directories and empty ones add
        // nothing.
        if (list == null || list.length == 0){
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                logAppDirs(f);
            }else {
                // Example: a 2,097,152-byte file counts as 2048 KB in the totals and is logged as
                // 2.0 MB.
                double len = f.length() / 1024f;
                if(len > highestSizeValue){
                    highestSizeValue =  len;
                    highestSizeName = f.getName();
                }
                allSize += len;
                String name = f.getName();
                len = len / 1024; // KB to MB
                Logger.l("File: " + name + ", size [MB]: " + len);
                // Only a file named exactly pk_db is matched, the last one found wins, and it is
                // stored in MB, not KB.
                if(name.equals("pk_db")){
                    databaseHighestSizeValue = len;
                }
            }
        }
    }

}
