/*
 * Fetches one brewery by id, creates or updates its Realm row from the JSON, and tells the
 * listener the stored id. Network errors, JSON that cannot be mapped, and a null mapped object all
 * end in onBreweryDownloadedFailed.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import io.realm.Realm;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.dao.BreweryDao;
import pl.nortatec.android.data.model.BreweryRealm;

public class BreweryDownloader {

    Connection connection;
    BreweryDao breweryDao;
    Context context;
    RealmProvider realmProvider;

    /**
     * The listener is called without any null check, so it must not be null.
     */
    public void downloadBreweryById(final long breweryId, final IOnBreweryDownloadListener listener) {
        listener.onBreweryDownloadedStart(breweryId);
        connection.getRawApi().rawBreweryById(breweryId, new DefaultCallback<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The Realm opened here is closed on every exit path below.
                Realm realm = realmProvider.getRealm();
                realm.beginTransaction();
                BreweryRealm breweryRealm;
                try {
                    breweryRealm = realm.createOrUpdateObjectFromJson(BreweryRealm.class, s);
                } catch (RuntimeException mappingError) {
                    // The open transaction is cancelled before closing, so a partial write is
                    // discarded.
                    realm.cancelTransaction();
                    realm.close();
                    // Mapping failures report -1 instead of the requested id.
                    listener.onBreweryDownloadedFailed(-1L, new ConnectionException());
                    return;
                }
                boolean valid = breweryRealm != null;
                realm.commitTransaction();
                long id = -1L;
                if (valid) {
                    // The id is read after the commit but before close, because a Realm object
                    // cannot be read once its Realm is closed.
                    id = breweryRealm.getId();
                }
                realm.close();

                if (valid) {
                    listener.onBreweryDownloadedSuccess(id);
                } else {
                    listener.onBreweryDownloadedFailed(-1L, new ConnectionException());
                }
            }

            @Override
            public void onError(JudoException e) {
                super.onError(e);
                // Network errors keep the requested id and the original exception.
                listener.onBreweryDownloadedFailed(breweryId, e);
            }
        });
    }

    public interface IOnBreweryDownloadListener {
        void onBreweryDownloadedStart(long breweryId);
        void onBreweryDownloadedSuccess(long breweryId);
        void onBreweryDownloadedFailed(long breweryId, JudoException e);
    }
}
