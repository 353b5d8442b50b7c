/*
 * Represents one banner as a value built from a stored BannerRealm record plus action parameters
 * parsed elsewhere, and exposes its fields through getters only. Equality and hashing cover the
 * id, dates, importance, custom flag and text fields, so list deduplication treats two banners
 * with the same core data as one, whatever their photo, geofence or action.
 */
package pl.nortatec.android.banner;

import java.io.Serializable;

import pl.nortatec.android.connection.model.ExtendedPhotoModel;
import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.connection.model.action.ActionParamsBaseModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.data.model.BannerRealm;
import pl.nortatec.android.data.model.GeofenceRealm;
import pl.nortatec.android.geofence.GeofenceModel;

/**
 * Java serialization writes every field, so ExtendedPhotoModel, GeofenceModel and ActionModel must
 * also be serializable for writing a banner to succeed.
 */
public class BannerModel implements Serializable {
    /**
     * Kept as text and turned back into a long by getId, so getId works only when this holds a
     * decimal number.
     */
    private String id;
    private long start_date;
    private long end_date;
    private String header;
    private int importance;
    private boolean custom;
    private String title;
    private String subtitle;
    private ExtendedPhotoModel photo;
    /**
     * Stays null when the stored banner has no geofence; BannersManager counts such banners as
     * default banners shown regardless of location.
     */
    private GeofenceModel geofence;
    private ActionModel action;

    public BannerModel() {
    }

    /**
     * Copies the scalar fields from the stored record, wraps its photo URL, and builds the action
     * from the stored action type plus the params the caller already parsed
     * (BannersDao.createParams).
     */
    public BannerModel(BannerRealm realmModel, ActionParamsBaseModel paramsModel) {
        id = String.valueOf(realmModel.getId());
        start_date = realmModel.getStart_date();
        end_date = realmModel.getEnd_date();
        header = realmModel.getHeader();
        importance = realmModel.getImportance();
        custom = realmModel.isCustom();
        title = realmModel.getTitle();
        subtitle = realmModel.getSubtitle();
        photo = new ExtendedPhotoModel(realmModel.getPhotoUrl());
        GeofenceRealm geofenceRealm = realmModel.getGeofence();
        if (geofenceRealm != null) {
            geofence = new GeofenceModel(geofenceRealm);
        }
        action = new ActionModel(realmModel.getActionType(), paramsModel);
    }

    public long getId() {
        return Long.parseLong(id);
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

    public ExtendedPhotoModel getPhoto() {
        return photo;
    }

    public GeofenceModel getGeofence() {
        return geofence;
    }

    public ActionModel getAction() {
        return action;
    }

    public int getImportance() {
        return importance;
    }

    public boolean getCustom() {
        return custom;
    }

    /**
     * True only when the params were parsed as screen-navigation params, which BannersDao does for
     * the "navigation" action type; BannersManager then uses their item id to fetch a festival.
     */
    public boolean isFestivalBanner() {
        return action.getParams() instanceof ActionScreenParamsModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerModel that = (BannerModel) o;

        if (start_date != that.start_date) return false;
        if (end_date != that.end_date) return false;
        if (importance != that.importance) return false;
        if (custom != that.custom) return false;
        // photo, geofence and action are left out of the comparison and of hashCode, which keeps
        // the two consistent.
        if (!id.equals(that.id)) return false;
        if (!header.equals(that.header)) return false;
        if (!title.equals(that.title)) return false;
        return subtitle.equals(that.subtitle);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        // Folds the 64-bit long into 32 bits by XOR-ing its high half into its low half, e.g.
        // start_date = 2^32 + 5 gives 5 ^ 1 = 4.
        result = 31 * result + (int) (start_date ^ (start_date >>> 32));
        result = 31 * result + (int) (end_date ^ (end_date >>> 32));
        result = 31 * result + importance;
        result = 31 * result + (custom ? 1 : 0);
        result = 31 * result + header.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + subtitle.hashCode();
        return result;
    }
}
