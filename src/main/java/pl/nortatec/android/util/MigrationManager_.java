/*
 * Supplies one cached MigrationManager_ that is created on the first getInstance_ call. It is
 * wired with settings, a RealmProvider and the context through init_, and later calls return the
 * same instance whatever context they pass.
 */
package pl.nortatec.android.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;

@SuppressWarnings({
    
    "unchecked",
    "deprecation"
})
public final class MigrationManager_ extends pl.nortatec.android.util.MigrationManager {
	
	
	private static pl.nortatec.android.util.MigrationManager_ instance_;

	private Context context_;

	private MigrationManager_(android.content.Context context) {
		context_ = context;
	}

	public static pl.nortatec.android.util.MigrationManager_ getInstance_(android.content.Context context) {
		if (instance_ == null) {
			// The current view notifier is cleared while the instance is built and then restored,
			// so construction runs with no notifier set.
			OnViewChangedNotifier previousCallback = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
			// Uses the application context, so the cached instance holds no reference to the
			// caller's activity.
			instance_ = new pl.nortatec.android.util.MigrationManager_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousCallback);
		}
		return instance_;
	}

	private void init_() {
		
		settings = new Settings_(context_);
		realmProvider = RealmProvider_.getInstance_(context_);
		// The inherited context field is only set here, so checkIsMigrationNeeded needs init_ to
		// have run.
		context = context_;
		
	}

}
