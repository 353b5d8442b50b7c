/*
 * Comment to be posted for a beer, with text, rating, optional per-category scores and a festival
 * id that is set only when the user is inside the festival's geofence.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

import pl.nortatec.android.data.model.OutgoingBeerBjcpComment;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.geofence.GeofencesManager;
import pl.nortatec.android.location.LocationHistoryManager;

public class OutgoingBeerComment implements Serializable {
    public String content;
    public int rating;
    public OutgoingBeerBjcpComment bjcp_rating;
    /**
     * Stays 0 unless setFestival_id finds the user inside the festival geofence.
     */
    private long festival_id;

    /**
     * Plain comment; bjcp_rating is set to null explicitly, so no category scores go with it.
     */
    public static OutgoingBeerComment create(String content, int rating) {
        OutgoingBeerComment outgoingBeerComment = new OutgoingBeerComment();
        outgoingBeerComment.content = content;
        outgoingBeerComment.rating = rating;
        outgoingBeerComment.bjcp_rating = null;
        return outgoingBeerComment;
    }

    /**
     * The category arguments are passed on in the order appearance, aroma, flavor, mouthfeel,
     * overall_impression, which is not the order of the fields in CommentBjcpApiModel.
     */
    public static OutgoingBeerComment create(String content, int rating, int appearance, int aroma, int flavor, int mouthfeel, int overall_impression) {
        OutgoingBeerComment outgoingBeerComment = new OutgoingBeerComment();
        outgoingBeerComment.content = content;
        outgoingBeerComment.rating = rating;
        outgoingBeerComment.bjcp_rating = OutgoingBeerBjcpComment.create(appearance, aroma, flavor, mouthfeel, overall_impression);
        return outgoingBeerComment;
    }

    /**
     * With a null festivalModel the condition stops early, so neither manager is consulted. When
     * the last location fails the geofence test, any earlier festival_id is kept.
     */
    public void setFestival_id(GeofencesManager geofencesManager, LocationHistoryManager locationHistoryManager, FestivalModel festivalModel) {
        if (festivalModel != null && geofencesManager.testAgainstGeofence(festivalModel.getGeofence(), locationHistoryManager.lastLocation())) {
            this.festival_id = festivalModel.getId();
        }
    }
}
