/*
 * Provides one process-wide PkTracker whose logClick and logScreen run on the AndroidAnnotations
 * BackgroundExecutor instead of the caller's thread. Every public event method in PkTracker
 * reaches logClick through virtual dispatch, so all events from this instance are built and sent
 * in the background. The instance holds the application context, so it does not keep the Activity
 * that first asked for it.
 */
package pl.nortatec.android.util.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.connection.downloader.HandshakePerformer_;

public final class PkTracker_ extends PkTracker {
	private Context context_;
	private static PkTracker_ instance_;

	private PkTracker_(Context context) {
		context_ = context;
	}

	public static PkTracker_ getInstance_(Context context) {
		if (instance_ == null) {
			// The view-change notifier is cleared during construction and restored afterwards, so
			// init_ runs outside the caller's view scope.
			OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
			instance_ = new PkTracker_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousScope);
		}
		return instance_;
	}

	private void init_() {
		// performer must be set before afterInject, which reads the user from it.
		performer = HandshakePerformer_.getInstance_(context_);
		context = context_;
		afterInject();
	}

	@Override
	void logClick(@pl.nortatec.android.util.analytics.PkTracker.EventCategory final String category, @pl.nortatec.android.util.analytics.PkTracker.EventAction final String action, final String clickSource, final HitBuilders.EventBuilder builder) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


			@Override
			public void execute() {
				try {
					PkTracker_.super.logClick(category, action, clickSource, builder);
				} catch (Throwable e) {
					// A Throwable raised on the background thread is handed to the default
					// uncaught handler rather than being lost with the task.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

	@Override
	public void logScreen(@pl.nortatec.android.util.analytics.PkTracker.ScreenName final String screenName) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


			@Override
			public void execute() {
				try {
					PkTracker_.super.logScreen(screenName);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		);
	}

}
