/*
 * Declares what the main screen's presenter offers its view: attaching the view, saving a clicked
 * search entry, running a search query that yields its result as a Single, and showing or hiding
 * the soft keyboard.
 */
package pl.nortatec.android.android.ui.presenter.interfaces;

import android.view.View;

import io.reactivex.Single;

import pl.nortatec.android.android.ui.view.IMainView;
import pl.nortatec.android.connection.model.SearchResult;
import pl.nortatec.android.data.model.SearchEntryModel;

public interface IMainPresenter {
    void setView(IMainView iMainView);
    void saveClickHistory(SearchEntryModel entry);
    Single<SearchResult> handleSearchQuery(String query);
    void showKeyboard(View v);
    void hideKeyboard(View v);
}
