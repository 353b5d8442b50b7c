/*
 * Shows a splash screen, then opens the home screen with the launching intent's extras and closes
 * itself. afterViews reads the first-run flag. On a first run it shows the container and calls
 * prepareLocalData, which warms up constants, marks the first run done and then navigates. On a
 * later run, navigation waits for onEnterAnimationComplete instead. startedAsFirstRun records
 * which path was taken, so the animation callback does not start the home screen a second time on
 * a first run.
 */
package pl.nortatec.android.splash;

import android.view.View;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pl.nortatec.android.android.activity.BaseActivity;
import pl.nortatec.android.android.activity.HomeActivity_;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.FirstRunManager;

public class SplashActivity extends BaseActivity {


    protected MaterialProgressBar progress;

    protected View container;

    protected FirstRunManager firstRunManager;

    protected InitDownloader initDownloader;

    protected Settings_ settings;

    private boolean startedAsFirstRun;

    public void afterViews() {
        final boolean firstRun = firstRunManager.isFirstRun();
        startedAsFirstRun = firstRun;
        container.setVisibility(firstRun ? View.VISIBLE : View.INVISIBLE);

        if (firstRun) {
          prepareLocalData();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        if (!startedAsFirstRun) {
            onLocalDataPrepared();
        }
    }

    protected void prepareLocalData() {
        initDownloader.warmUpConstants();
        // Marked before navigating, so the next launch takes the animation path.
        firstRunManager.afterFirstRun();
        onLocalDataPrepared();
    }

    protected void onLocalDataPrepared() {
        HomeActivity_.intent(this).extras(getIntent()).start();
        finish();
        // Zero resources suppress the close animation of this screen.
        overridePendingTransition(0, 0);
    }

}
