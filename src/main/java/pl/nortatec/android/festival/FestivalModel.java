/*
 * Festival data stored and returned by FestivalDao. Id, position, geofence, name, address, alias
 * and the two photos come from PlaceModel. This class adds the edition, links, media, lists of
 * food trucks, agenda, breweries and notifications, and timestamps. Only getters are shown, so
 * fields are filled from outside this class. Getters return the held objects themselves, so
 * changes made through them, such as marking beers rated, change this model.
 */
package pl.nortatec.android.festival;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.List;

import pl.nortatec.android.common.PlaceModel;
import pl.nortatec.android.connection.model.ExtendedPhotoModel;
import pl.nortatec.android.festival.agenda.AgendaItemModel;
import pl.nortatec.android.festival.breweries.FestivalBrewery;
import pl.nortatec.android.festival.food.FoodTrackModel;
import pl.nortatec.android.festival.notification.FestivalNotification;
import pl.nortatec.android.geofence.GeofenceModel;

public class FestivalModel extends PlaceModel {

    private String edition;
    private String homepage;
    private String description;
    private String social_tag;
    private ExtendedPhotoModel photo_map;
    private List<FoodTrackModel> foodtrucks;
    private List<AgendaItemModel> agenda;
    private List<FestivalBrewery> breweries;
    private List<FestivalNotification> notifications;
    private String rules_file;
    private String tutorial_movie;
    private long created_at;
    /**
     * FestivalManager compares this value before and after a download to decide whether views
     * should refresh.
     */
    private long updated_at;
    /**
     * May be null. hasMapMetadata tests for that case.
     */
    private MapPhotoMetadata photo_map_metadata;

    public boolean hasMapMetadata(){
        return getPhotoMapMetadata()!=null;
    }

    public MapPhotoMetadata getPhotoMapMetadata(){
        return photo_map_metadata;
    }

    @Override
    public long getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public GeofenceModel getGeofence() {
        return geofence;
    }

    public String getEdition() {
        return edition;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getAlias() {
        return alias;
    }

    public String getDescription() {
        return description;
    }

    public String getSocial_tag() {
        return social_tag;
    }

    public ExtendedPhotoModel getPhoto() {
        return photo;
    }

    public ExtendedPhotoModel getPhoto_logo() {
        return photo_logo;
    }

    public ExtendedPhotoModel getPhoto_map() {
        return photo_map;
    }

    public List<FoodTrackModel> getFoodtrucks() {
        return foodtrucks;
    }

    public List<AgendaItemModel> getAgenda() {
        return agenda;
    }

    /**
     * Returns the held list. Beers marked rated through it change this model, and that change is
     * what FestivalManager later upserts.
     */
    public List<FestivalBrewery> getBreweries() {
        return breweries;
    }

    public List<FestivalNotification> getNotifications() {
        return notifications;
    }

    public String getRules_file() {
        return rules_file;
    }

    public String getTutorial_movie() {
        return tutorial_movie;
    }

    public long getCreatedAt() {
        return created_at;
    }

    public long getUpdatedAt() {
        return updated_at;
    }

    /**
     * Matches agenda items on id; the result comes wrapped in an Optional.
     */
    public Optional<AgendaItemModel> findAgendaById(final long agendaItemId) {
        // Returns the first agenda item in list order whose id matches, or an empty Optional when
        // none does. With two items of id 5, the earlier one is returned.
        return Stream.of(getAgenda())
                .filter(agendaItem -> agendaItem.getId() == agendaItemId).findFirst();
    }
}
