/*
 * Routes scanned barcodes for the home screen. One fixed barcode shows a random beer from the DAO
 * directly on the view. Every other barcode goes to the DAO's async lookup, which reports to the
 * given listener. setView must be called before the special barcode arrives, since only that
 * branch uses homeView.
 */
package pl.nortatec.android.android.ui.presenter;

import android.content.Context;

import pl.nortatec.android.android.ui.view.IHomeView;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.dao.BeerDao;

public class HomePresenter {

    private IHomeView homeView;

    BeerDao beerDao;

    RealmProvider realmProvider;

    Context context;

    public void setView(IHomeView homeView) {
        this.homeView = homeView;
    }

    public void onBarcodeFound(String barcode, final BeerDownloader.IOnBeerDownloadListener downloadListener) {

        // a special barcode shows a random beer instead of a lookup
        if ("1306891110897".equalsIgnoreCase(barcode)) {
            BeerModel beer = beerDao.random();
            homeView.showFakeBeerDetails(beer);
        } else {
            // The lookup result does not pass through homeView; the caller's listener handles it.
            beerDao.getAsync(barcode, downloadListener);
        }
    }
}
