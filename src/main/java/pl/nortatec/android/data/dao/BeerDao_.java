/*
 * Holds one BeerDao for the whole process, built on first request from the application context and
 * given its RealmProvider_ and BeerDownloader_ before it is returned.
 */
package pl.nortatec.android.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.connection.downloader.BeerDownloader_;
import pl.nortatec.android.data.RealmProvider_;

public final class BeerDao_
        extends BeerDao {

    private Context context_;

    private static BeerDao_ instance_;

    private BeerDao_(Context context) {
        context_ = context;
    }

    public static BeerDao_ getInstance_(Context context) {
                if (instance_ == null) {
            // The current notifier is swapped for null while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier previouslyScopedComponentBuilder = OnViewChangedNotifier.replaceNotifier(null);
            // Storing the application context keeps the singleton from holding on to an Activity
            // passed in by the caller.
            instance_ = new BeerDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previouslyScopedComponentBuilder);
        }
        return instance_;
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        beerDownloader = pl.nortatec.android.connection.downloader.BeerDownloader_.getInstance_(context_);
        context = context_;
    }

}
