/*
 * A serializable copy of a GeofenceRealm row, giving its id, name, centre and radius through
 * getters only. It is made either empty or from the row.
 */
package pl.nortatec.android.geofence;

import java.io.Serializable;

import pl.nortatec.android.data.model.GeofenceRealm;

/**
 * A named circle: centre in degrees, radius in metres.
 */
public class GeofenceModel implements Serializable {
    private long id;
    private String name;
    private double lat;
    private double lng;
    private long radius;

    public GeofenceModel() {
    }

    /**
     * The row must be non-null. Its values are copied once, so later changes to the row's fields
     * do not reach this object.
     */
    public GeofenceModel(GeofenceRealm geofence) {
        this.id = geofence.getId();
        this.name = geofence.getName();
        this.lat = geofence.getLat();
        this.lng = geofence.getLng();
        this.radius = geofence.getRadius();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getRadius() {
        return radius;
    }
}
