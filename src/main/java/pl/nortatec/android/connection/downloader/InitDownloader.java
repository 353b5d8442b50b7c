/*
 * Starts background downloads and reads or seeds the BjcpConstants record kept in Realm. The two
 * download methods only build a DataService intent and start it. Each Realm method opens its own
 * instance from realmProvider and closes it before returning, so no Realm object leaves the class.
 * The fields are not set here; the subclass InitDownloader_ fills them, and the Realm methods need
 * realmProvider set first.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import com.annimon.stream.Optional;

import io.realm.Realm;

import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.model.BjcpConstantsRealm;
import pl.nortatec.android.data.service.DataService;

public class InitDownloader {

    Context context;

    Connection connection;

    RealmProvider realmProvider;

    public void downloadInitalData() {
        DataService.INTENT(context).downloadMainData().start();
    }

    public void downloadHotData() {
        DataService.INTENT(context).downloadHotData().start();
    }

    public boolean isConstantsAvailable() {
        Realm realm = realmProvider.getRealm();
        // Only the primitive count leaves the method, so closing the realm before the return is
        // harmless; one or more stored rows give true.
        long count = realm.where(BjcpConstantsRealm.class).count();
        realm.close();
        return count > 0;
    }

    public BjcpConstants getBjcpConstants() {
        Realm realm = realmProvider.getRealm();
        // The stored row is turned into a plain BjcpConstants while the realm is still open; when
        // no row exists, findFirst gives null and the fallback branch builds the constants from
        // the context instead.
        BjcpConstantsRealm bjcpConstantsRealm = realm.where(BjcpConstantsRealm.class).findFirst();
        BjcpConstants result = Optional.ofNullable(bjcpConstantsRealm).map(BjcpConstants::new)
                .orElseGet(() -> {
                    BjcpConstants fallback = BjcpConstantsRealm.fallback(context, realm);
                    if (!realm.isClosed()) {
                        realm.close();
                    }
                    return fallback;
                });
        // On the fallback path the lambda has already closed the realm, so this check keeps the
        // close from running a second time.
        if (!realm.isClosed()) {
            realm.close();
        }
        return result;
    }

    public void warmUpConstants() {
        Realm realm = realmProvider.getRealm();
        // The fallback values are built while the realm is open and outside the transaction, then
        // wrapped as a Realm object and stored; after the commit, isConstantsAvailable reports
        // true.
        BjcpConstantsRealm bjcpConstantsRealm = new BjcpConstantsRealm(BjcpConstantsRealm.fallback(context, realm));
        realm.beginTransaction();
        realm.copyToRealm(bjcpConstantsRealm);
        realm.commitTransaction();
        realm.close();
    }

}
