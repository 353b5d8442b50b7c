/*
 * Presenter for the main screen. It runs search queries against the API as an RxJava Single and
 * keeps a Realm search history of clicked results. It also shows or hides the soft keyboard and
 * turns beer and brewery download callbacks into navigation or error messages. Every download
 * callback reads view, so setView must be called before downloads report back. The subclass fills
 * the collaborator fields.
 */
package pl.nortatec.android.android.ui.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import io.reactivex.Single;
import io.realm.Realm;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.presenter.interfaces.IMainPresenter;
import pl.nortatec.android.android.ui.view.IMainView;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.connection.downloader.BreweryDownloader;
import pl.nortatec.android.connection.exception.NoApiKeyException;
import pl.nortatec.android.connection.model.SearchResponse;
import pl.nortatec.android.connection.model.SearchResult;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.model.SearchEntryModel;
import pl.nortatec.android.data.model.SearchHistoryItemRealm;

public class MainPresenter implements IMainPresenter, BeerDownloader.IOnBeerDownloadListener,
		BreweryDownloader.IOnBreweryDownloadListener {

	private IMainView view;

	InputMethodManager inputMethodManager;

	BeerDownloader beerDownloader;

	BreweryDownloader breweryDownloader;

	RealmProvider realmProvider;

	Connection connection;

	Context context;

	@Override
	public void hideKeyboard(View view) {
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void showKeyboard(View view) {
		// Focus is requested first so the input method targets this view.
		view.requestFocus();
		inputMethodManager.showSoftInput(view, 0);
	}

	@Override
	public void setView(IMainView view) {
		this.view = view;
	}

	@Override
	public Single<SearchResult> handleSearchQuery(String query) {
		// The API call runs only when the Single is subscribed, on whatever scheduler the caller
		// chooses. An exception thrown by the call fails the Single.
		return Single.fromCallable(() -> {
			// The query is percent-encoded before it reaches the API; for example, "pale ale"
			// becomes "pale%20ale".
			return connection.getApi().search(Uri.encode(query, "UTF-8"));
		}).map(o -> {
			// The raw response is cast to SearchResponse and converted into the SearchResult the
			// subscriber receives.
			return SearchResult.fromResponse((SearchResponse) o);
		});
	}

	@Override
	public void saveClickHistory(SearchEntryModel searchResult) {
		// Titles are lowercased, so "IPA" and "ipa" both map to one history entry through the
		// equalTo lookup in saveSearchQuery.
		saveSearchQuery(searchResult.getTitle().toLowerCase(), searchResult.getItemType());
	}

	@Override
	public void onBeerDownloadStarted(long beerId) {

	}

	@Override
	public void onBeerDownloadedSuccess(long beerId) {
		// A finished download navigates straight to the detail screen for that id.
		view.showBeerDetailScreen(beerId);
	}

	@Override
	public void onBreweryDownloadedStart(long beerId) {

	}

	@Override
	public void onBreweryDownloadedSuccess(long breweryId) {
		view.showBreweryDetailScreen(breweryId);

	}

	@Override
	public void onBeerDownloadedFailed(long beerId, JudoException exception) {
		showBeerDownloadErrorMessageInternal(exception);

	}

	@Override
	public void onBeerDownloadedFailed(String barcode, JudoException exception) {
		// Failures by id and by barcode share one message path.
		showBeerDownloadErrorMessageInternal(exception);
	}

	@Override
	public void onBreweryDownloadedFailed(long breweryId, JudoException exception) {
		showBreweryDownloadErrorMessageInternal(exception);

	}

	/**
	 * Only ConnectionException and NoApiKeyException produce a message. Any other exception leaves
	 * errorMessage empty, and the view is not called.
	 */
	private void showBeerDownloadErrorMessageInternal(JudoException exception) {
		String errorMessage = "";
		if (exception instanceof ConnectionException) {
			errorMessage = context.getString(R.string.connection_error);
		} else if (exception instanceof NoApiKeyException) {
			errorMessage = context.getString(R.string.no_api_key_error);
		}

		if(!TextUtils.isEmpty(errorMessage)){
			view.showBeerDownloadError(errorMessage);
		}
	}

	private void showBreweryDownloadErrorMessageInternal(JudoException exception) {
		// Unlike beer errors, every brewery failure is shown as a connection error, whatever the
		// exception type.
		String errorMessage = context.getString(R.string.connection_error);
		view.showBreweryDownloadError(errorMessage);
	}

	// moves an existing entry for the same query to the top of the history
	private void saveSearchQuery(String searchQuery, String itemType) {
		Realm realm = realmProvider.getRealm();

		// Matches the exact lowercased query, and only the first match is removed.
		SearchHistoryItemRealm searchResult = realm.where(SearchHistoryItemRealm.class).equalTo("searchQuery", searchQuery).findFirst();
		if (searchResult != null) {
			// The old entry is deleted in its own transaction before the new one is created, so
			// the query appears once with fresh values.
			realm.beginTransaction();
			searchResult.deleteFromRealm();
			realm.commitTransaction();
		}
		realm.beginTransaction();
		SearchHistoryItemRealm searchHistoryItemRealm = realm.createObject(SearchHistoryItemRealm.class);
		searchHistoryItemRealm.setSearchQuery(searchQuery);
		// Each click writes the current time, so a repeated query carries the time of its latest
		// click.
		searchHistoryItemRealm.setTimestamp(System.currentTimeMillis());
		searchHistoryItemRealm.setSearchItemType(itemType);
		realm.commitTransaction();
		// The Realm obtained at the start is closed once both transactions have committed.
		realm.close();
	}
}
