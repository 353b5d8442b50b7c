/*
 * Keeps raw string data in Realm RawModel rows keyed by a query string, with the time of the last
 * write. upsert and getData both find a row through fetchCacheObject, which treats an invalid row
 * as absent.
 */
package pl.nortatec.android.data.dao;

import com.annimon.stream.Optional;

import io.realm.Realm;

import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.model.RawModel;

public class RawDao {

    RealmProvider realmProvider;

    public void upsert(String data, String queryKey) {
        Realm realm = realmProvider.getRealm();

        RawModel cacheObject = fetchCacheObject(realm, queryKey);
        realm.beginTransaction();
        // A new row is created only when no valid row has this key, so repeated upserts for one
        // key overwrite the same row.
        if (cacheObject == null || !cacheObject.isValid()) {
            cacheObject = realm.createObject(RawModel.class);
            cacheObject.setQuery(queryKey);
        }
        cacheObject.setRawData(data);
        // Milliseconds since the epoch at the moment of writing.
        cacheObject.setTimestamp(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();

    }

    public Optional<String> getData(String queryKey) {
        Realm realm = realmProvider.getRealm();
        RawModel cacheObject = fetchCacheObject(realm, queryKey);
        String data = null;
        if (cacheObject != null && cacheObject.isValid()) {
            data = cacheObject.getRawData();
        }
        // The String is copied out before close, so the Optional stays usable; it is empty when no
        // valid row exists.
        Optional<String> dataObservable = Optional.ofNullable(data);
        realm.close();
        return dataObservable;
    }

    private RawModel fetchCacheObject(Realm realm, String queryKey) {
        RawModel cacheObject = realm.where(RawModel.class).equalTo("query", queryKey).findFirst();
        if (cacheObject != null && !cacheObject.isValid()) {
            cacheObject = null;
        }
        return cacheObject;
    }

}
