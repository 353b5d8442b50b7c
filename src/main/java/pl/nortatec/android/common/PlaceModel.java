/*
 * A serializable record of a place: name, alias, address, coordinates, photo and logo models, and
 * a geofence. The id field is protected and read through getId from IdQuerable.
 */
package pl.nortatec.android.common;

import java.io.Serializable;

import pl.nortatec.android.connection.model.ExtendedPhotoModel;
import pl.nortatec.android.geofence.GeofenceModel;

public class PlaceModel implements Serializable, IdQuerable {
	protected long id;
	public String name;
	public String alias;
	public String address;
	public double lat;
	public double lng;
	public ExtendedPhotoModel photo;
	public ExtendedPhotoModel photo_logo;
	public GeofenceModel geofence;


	@Override
	public long getId() {
		return id;
	}
}
