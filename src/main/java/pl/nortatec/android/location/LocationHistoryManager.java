/*
 * Writes location fixes to Realm and reads back the newest one. Each call opens its own Realm from
 * RealmProvider and closes it before returning.
 */
package pl.nortatec.android.location;

import com.annimon.stream.Optional;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import pl.nortatec.android.data.RealmProvider;

public class LocationHistoryManager {

	RealmProvider realmProvider;

	/**
	 * The stored timestamp is the time of saving, not the time the fix was taken.
	 */
	public void appendLocation(double longitude, double latitude) {
		Realm realm = realmProvider.getRealm();
		realm.beginTransaction();
		LocationRealm locationRealm = realm.createObject(LocationRealm.class);
		locationRealm.setLatitude(latitude);
		locationRealm.setLongitude(longitude);
		locationRealm.setTimestamp(System.currentTimeMillis());
		realm.commitTransaction();
		realm.close();
	}

	public Optional<Location> lastLocation() {
		Realm realm = realmProvider.getRealm();
		RealmResults<LocationRealm> results = realm.where(LocationRealm.class)
				.findAllSorted("timestamp", Sort.DESCENDING);
		// The newest row is copied into a plain Location before close, because a Realm-managed
		// object cannot be read after its Realm is closed.
		Optional<Location> optional = results.isEmpty() ? Optional.empty() : Optional
				.ofNullable(Location.fromRealm(results.first()));
		realm.close();
		return optional;
	}

}
