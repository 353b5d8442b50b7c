/*
 * Builds a new MainPresenter on each getInstance_ call. Its constructor fills every collaborator
 * field from the given context: the input method manager, both downloaders, the Realm provider,
 * the connection and the context itself. Because this happens before the caller gets the instance,
 * only setView remains to be called.
 */
package pl.nortatec.android.android.ui.presenter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.BeerDownloader_;
import pl.nortatec.android.connection.downloader.BreweryDownloader_;
import pl.nortatec.android.data.RealmProvider_;

public final class MainPresenter_
    extends MainPresenter
{

    private Context context_;

    private MainPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MainPresenter_ getInstance_(Context context) {
        return new MainPresenter_(context);
    }

    private void init_() {
        // The InputMethodManager comes from the system service of the context passed in.
        inputMethodManager = ((InputMethodManager) context_.getSystemService(Context.INPUT_METHOD_SERVICE));
        beerDownloader = BeerDownloader_.getInstance_(context_);
        breweryDownloader = BreweryDownloader_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        // The context is kept so error callbacks can resolve string resources.
        context = context_;
    }

}
