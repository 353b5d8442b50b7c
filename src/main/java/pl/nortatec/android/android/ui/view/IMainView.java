/*
 * Contract for the main screen: opening a beer or brewery screen by id, and showing an error
 * message when a beer or brewery download fails.
 */
package pl.nortatec.android.android.ui.view;

public interface IMainView {
    void showBeerDetailScreen(long beerId);

    void showBreweryDetailScreen(long breweryId);

    void showBeerDownloadError(String errorMessage);
    void showBreweryDownloadError(String errorMessage);
}
