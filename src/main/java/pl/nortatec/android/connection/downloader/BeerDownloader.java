/*
 * Fetches one beer from the server by barcode or by id, stores the returned JSON through the beer
 * DAO, and reports the outcome to an optional listener. The DAO's upsert returns an id, and both
 * paths treat -1 as a failure. Every listener call is null-checked, so passing null fires the
 * request without any notification.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.dao.BeerDao;

public class BeerDownloader {

    Connection connection;
    BeerDao beerDao;
    Context context;
    RealmProvider realmProvider;

    /**
     * Barcode lookups send no start notification; they report only success or failure.
     */
    public void downloadBeerByBarcode(final String barcode, final IOnBeerDownloadListener listener) {

        connection.getRawApi().rawBeerByBarcode(barcode, new DefaultCallback<String>() {

            @Override
            public void onError(JudoException e) {
                super.onError(e);
                if (listener != null) {
                    // Reports a new exception with a fixed message in place of the network error.
                    // It uses the barcode overload because no id is known on this path.
                    listener.onBeerDownloadedFailed(barcode, new JudoException("Bad barcode."));
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                final long id = beerDao.upsert(s);
                if (id == -1L) {
                    if (listener != null) {
                        listener.onBeerDownloadedFailed(barcode, new JudoException("Bad id."));
                    }
                } else {
                    // Reports the id returned by upsert, since the barcode path has no id of its
                    // own.
                    notifyListenerAboutSuccess(id, listener);
                }
            }
        });
    }

    public void downloadBeerById(final long beerId, final IOnBeerDownloadListener listener) {
        // Start is reported before the request is queued.
        notifyListenerAboutStart(beerId, listener);

        connection.getRawApi().rawBeerById(beerId, new DefaultCallback<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                final long id = beerDao.upsert(s);
                if (id == -1L) {
                    notifyListenerAboutFailure(beerId, listener, new JudoException("Bad id."));
                } else {
                    // Reports the requested beerId rather than the id that upsert returned.
                    notifyListenerAboutSuccess(beerId, listener);
                }
            }

            @Override
            public void onError(JudoException e) {
                super.onError(e);
                notifyListenerAboutFailure(beerId, listener, e);
            }
        });
    }

    private static void notifyListenerAboutStart(final long beerId, final IOnBeerDownloadListener listener) {
        if (listener != null) {
            listener.onBeerDownloadStarted(beerId);
        }
    }

    private static void notifyListenerAboutSuccess(final long beerId, final IOnBeerDownloadListener listener) {
        if (listener != null) {
            listener.onBeerDownloadedSuccess(beerId);
        }
    }

    private static void notifyListenerAboutFailure(final long beerId, final IOnBeerDownloadListener listener, final JudoException e) {
        if (listener != null) {
            listener.onBeerDownloadedFailed(beerId, e);
        }
    }

    /**
     * The two failure overloads keep id lookups apart from barcode lookups.
     */
    public interface IOnBeerDownloadListener {
        void onBeerDownloadStarted(long beerId);
        void onBeerDownloadedSuccess(long beerId);
        void onBeerDownloadedFailed(long beerId, JudoException e);
        void onBeerDownloadedFailed(String barcode, JudoException e);
    }

    /**
     * No-op implementation, so callers override only the hooks they need.
     */
    public static class DefaultIOnBeerDownloadListener implements IOnBeerDownloadListener {

        @Override
        public void onBeerDownloadStarted(long beerId) {}

        @Override
        public void onBeerDownloadedSuccess(long beerId) {}

        @Override
        public void onBeerDownloadedFailed(long beerId, JudoException e) {}

        @Override
        public void onBeerDownloadedFailed(String barcode, JudoException e) {}
    }
}
