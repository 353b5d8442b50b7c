/*
 * A Realm-persisted brewery keyed by id, holding its name, description, rating, timestamps, a
 * photo, a photo theme and a list of its beers. The beers list and the photo fields link to other
 * Realm objects rather than embedding them. A change made through one of these links is therefore
 * seen by every other object that points to the same record.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BreweryRealm extends RealmObject {

    private String description;
    private String name;
    /**
     * Storing a brewery whose id is already present replaces or rejects the row, depending on the
     * insert call.
     */
    @PrimaryKey
    private long id;
    private PhotoThemeRealm photo_theme;
    /**
     * Stored as a raw long, with no unit implied by this class.
     */
    private long updated_at;
    private long created_at;
    private float rating;
    private PhotoRealm photo;
    /**
     * Null on a fresh unmanaged instance until setBeers assigns it; entries are BreweryBeerRealm
     * rows keyed by their own item_id.
     */
    private RealmList<BreweryBeerRealm> beers;

    public BreweryRealm() {
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public PhotoRealm getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoRealm photo) {
        this.photo = photo;
    }

    public RealmList<BreweryBeerRealm> getBeers() {
        return beers;
    }

    /**
     * Replaces the whole list reference; on a managed object this must run inside a write
     * transaction.
     */
    public void setBeers(RealmList<BreweryBeerRealm> beers) {
        this.beers = beers;
    }

    public PhotoThemeRealm getPhoto_theme() {
        return photo_theme;
    }

    public void setPhoto_theme(PhotoThemeRealm photo_theme) {
        this.photo_theme = photo_theme;
    }
}
