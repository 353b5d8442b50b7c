/*
 * Builds a new HomePresenter on each getInstance_ call and fills beerDao, realmProvider and
 * context from the given context before returning it.
 */
package pl.nortatec.android.android.ui.presenter;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.dao.BeerDao_;

public final class HomePresenter_
        extends HomePresenter
{

    private Context context_;

    private HomePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static HomePresenter_ getInstance_(Context context) {
        return new HomePresenter_(context);
    }

    private void init_() {
        beerDao = BeerDao_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
