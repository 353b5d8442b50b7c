package pl.nortatec.android.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import pl.nortatec.android.util.CustomTabManager;
import pl.nortatec.android.util.UpdateAppManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the screens that open links in a custom tab and leave for the maintenance screen. Each
 * subclass's generated class sets both managers and, while the screen is resumed, forwards the
 * "CUSTOM_TAB_INTENT_ACTION" and "ACTION.MaintenanceActivity" broadcasts to the two methods below.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected CustomTabManager customTabManager;

    protected UpdateAppManager updateAppManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void onCustomTabReqquested(Intent intent) {
        customTabManager.openCustomTab(this, intent);
    }

    protected void onMaintananceBroadcast() {
        updateAppManager.checkMaintenance(this);
    }
}
