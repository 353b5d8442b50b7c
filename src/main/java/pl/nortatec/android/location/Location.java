/*
 * Immutable copy of one stored location fix. It is built only through fromRealm, which maps a null
 * record to null.
 */
package pl.nortatec.android.location;

public class Location {

	public final double latitude;
	public final double longitude;
	public final long timestamp;

	public static Location fromRealm(LocationRealm realm) {
		if (realm == null)
			return null;
		return new Location(realm.getTimestamp(), realm.getLatitude(),
				realm.getLongitude());
	}

	private Location(long timestamp, double latitude, double longitude) {
		this.timestamp = timestamp;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
