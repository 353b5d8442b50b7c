/*
 * Reads and writes geofences in a Realm database, converting stored GeofenceRealm rows to and from
 * GeofenceModel values. Each method gets a realm from the inherited realmProvider, does its work
 * and closes the realm before returning. getAll maps every row to a model before closing. add and
 * upsert take the same path.
 */
package pl.nortatec.android.geofence;

import com.annimon.stream.Stream;
import com.annimon.stream.Collectors;

import io.realm.Realm;

import java.util.List;

import pl.nortatec.android.data.dao.AbstractDao;
import pl.nortatec.android.data.model.GeofenceRealm;

public class GeofencesDao extends AbstractDao<GeofenceModel> {

    public List<GeofenceModel> getAll() {
        Realm realm = realmProvider.getRealm();
        List<GeofenceModel> geofences = Stream.of(realm.where(GeofenceRealm.class).findAll())
                .map((geofenceRealm) -> new GeofenceModel((GeofenceRealm) geofenceRealm))
                .collect(Collectors.toList());
        realm.close();
        return geofences;
    }

    public long add(GeofenceModel geofenceModel) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        // copyToRealmOrUpdate inserts the row, or replaces the existing row that has the same
        // primary key.
        GeofenceRealm geofenceRealm = realm.copyToRealmOrUpdate(new GeofenceRealm(geofenceModel));
        // The id is read from the managed object inside the open transaction, before commit and
        // close.
        long id = geofenceRealm.getId();
        realm.commitTransaction();
        realm.close();
        return id;
    }

    public long upsert(GeofenceModel geofenceModel) {
        // Implementation same as add because of Realm copyToRealmOrUpdate method.
        return add(geofenceModel);
    }
}
