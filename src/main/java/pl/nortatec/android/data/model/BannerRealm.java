/*
 * Persists a banner as a Realm object keyed by its numeric id. Fields are copied out of a
 * BannerModel, and nested parts are flattened: the photo becomes its URL, the action becomes its
 * type string, and the geofence becomes a GeofenceRealm. The action parameters come from the
 * caller rather than from the model. After construction the class exposes only getters.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.banner.BannerModel;
import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.geofence.GeofenceModel;

public class BannerRealm extends RealmObject {

    /**
     * Primary key, so the Realm holds at most one banner record per id.
     */
    @PrimaryKey
    private long id;
    private String actionType;
    private String actionParams;
    private GeofenceRealm geofence;
    private String header;
    private String title;
    private String subtitle;
    private String photoUrl;
    private long end_date;
    private long start_date;
    private int importance;
    private boolean custom;

    public BannerRealm() {
    }

    /**
     * params is stored as given in actionParams; the model's action supplies only the type.
     */
    public BannerRealm(BannerModel banner, String params) {
        this.id = banner.getId();
        this.start_date = banner.getStart_date();
        this.end_date = banner.getEnd_date();
        this.header = banner.getHeader();
        this.title = banner.getTitle();
        this.importance = banner.getImportance();
        this.custom = banner.getCustom();
        this.subtitle = banner.getSubtitle();
        // A missing photo or action yields an empty string instead of null, so readers of photoUrl
        // and actionType need not check for null.
        this.photoUrl = banner.getPhoto() != null ? banner.getPhoto().getUrl() : "";
        ActionModel action = banner.getAction();
        this.actionType = action != null ? action.getType() : "";
        this.actionParams = params;
        GeofenceModel geofence = banner.getGeofence();
        // Without a geofence the field stays null, so callers of getGeofence must handle null.
        if (geofence != null) {
            this.geofence = new GeofenceRealm(geofence);
        }
    }

    public long getId() {
        return id;
    }

    public long getStart_date() {
        return start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public String getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionParams() {
        return actionParams;
    }

    public GeofenceRealm getGeofence() {
        return geofence;
    }

    public int getImportance() {
        return importance;
    }

    public boolean isCustom() {
        return custom;
    }

}
