/*
 * Named list of GeofenceModel items.
 */
package pl.nortatec.android.connection.model;

import java.util.ArrayList;

import pl.nortatec.android.geofence.GeofenceModel;

public class GeofencesListModel extends ArrayList<GeofenceModel> {
}
