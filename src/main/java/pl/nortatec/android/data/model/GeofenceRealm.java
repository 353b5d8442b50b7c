/*
 * A stored copy of a GeofenceModel, holding its id, name, centre coordinates and radius. It has no
 * setters, so after construction only Realm itself writes these fields.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.geofence.GeofenceModel;

public class GeofenceRealm extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    private double lat;
    private double lng;
    /**
     * A whole number; the unit comes from GeofenceModel and is not fixed here.
     */
    private long radius;

    public GeofenceRealm() {
    }

    /**
     * Copies each field once, so later changes to the model are not reflected here.
     */
    public GeofenceRealm(GeofenceModel model) {
        id = model.getId();
        name = model.getName();
        lat = model.getLat();
        lng = model.getLng();
        radius = model.getRadius();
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
