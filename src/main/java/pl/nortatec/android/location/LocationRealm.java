/*
 * Realm model for one stored fix: latitude, longitude and the save time in milliseconds. The
 * public getters and setters go through the realmGet$/realmSet$ accessors, so a Realm proxy
 * subclass can override them to read and write the database. On an unmanaged instance they use the
 * plain fields.
 */
package pl.nortatec.android.location;

import io.realm.LocationRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class LocationRealm extends RealmObject implements LocationRealmRealmProxyInterface {
	private double latitude;
	private double longitude;
	private long timestamp;

	public LocationRealm() {
		// Only proxy instances created by Realm inject their object context; a plain new
		// LocationRealm() skips this step.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public double getLatitude() {
		return realmGet$latitude();
	}

	public double getLongitude() {
		return realmGet$longitude();
	}

	public void setLatitude(double latitude) {
		realmSet$latitude(latitude);
	}

	public void setLongitude(double longitude) {
		realmSet$longitude(longitude);
	}

	public long getTimestamp() {
		return realmGet$timestamp();
	}

	public void setTimestamp(long timestamp) {
		realmSet$timestamp(timestamp);
	}

	@Override
	public double realmGet$latitude() {
		return latitude;
	}

	@Override
	public double realmGet$longitude() {
		return longitude;
	}

	@Override
	public long realmGet$timestamp() {
		return timestamp;
	}

	@Override
	public void realmSet$latitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public void realmSet$longitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public void realmSet$timestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
