/*
 * Replaces the locally stored BjcpConstantsRealm rows with a fresh copy fetched synchronously from
 * the server. The network call runs before the transaction opens, and the old rows are deleted and
 * the new ones created in a single transaction once a response string exists.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import com.github.kubatatami.judonetworking.exceptions.JudoException;

import io.realm.Realm;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.model.BjcpConstantsRealm;

public class ConstantsDownloader {

    Connection connection;
    Context context;
    RealmProvider realmProvider;

    public void downloadBjcpConstants() {
        Realm realm = realmProvider.getRealm();
        try {
            final String result = connection.getRawApi().constants();
            realm.beginTransaction();
            realm.where(BjcpConstantsRealm.class).findAll().deleteAllFromRealm();
            realm.createObjectFromJson(BjcpConstantsRealm.class, result);
            realm.commitTransaction();
        } catch (JudoException e) {
            // On failure the previously stored constants are kept
        } finally {
            // The Realm is closed whether the fetch succeeds or throws.
            realm.close();
        }
    }
}
