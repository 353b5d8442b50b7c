/*
 * Sets up the whole process once at start: the default Realm configuration, the default font
 * attribute for Calligraphy, and then the visibility tracker.
 */
package pl.nortatec.android;

import android.app.Application;

import pl.nortatec.android.data.RealmProvider_;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class NortaTecApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every DAO reads the default Realm configuration that init sets.
        RealmProvider_.getInstance_(this).init();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());
        // The callbacks are registered at application level, so LifecycleHandler sees every
        // activity.
        registerActivityLifecycleCallbacks(new LifecycleHandler(this));
    }
}
