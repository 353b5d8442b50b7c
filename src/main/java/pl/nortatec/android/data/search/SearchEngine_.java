/*
 * Generated subclass that wires SearchEngine's context and RealmProvider from a given Context.
 */
package pl.nortatec.android.data.search;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;

public final class SearchEngine_ extends SearchEngine {

    private Context context_;

    private SearchEngine_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new engine rather than sharing one.
     */
    public static SearchEngine_ getInstance_(Context context) {
        return new SearchEngine_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
