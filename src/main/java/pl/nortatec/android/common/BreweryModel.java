/*
 * Serializable view model of a brewery copied from a Realm record. Its list of beers is converted
 * into partial BeerModel objects by BeerModel.fromBreweryBeer. All fields are set only in
 * fromRealm and exposed through getters.
 */
package pl.nortatec.android.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.data.model.BreweryBeerRealm;
import pl.nortatec.android.data.model.BreweryRealm;
import pl.nortatec.android.data.model.PhotoRealm;

public class BreweryModel implements Serializable {

    private long id;
    private float rating;
    private long updatedAt;
    private long createdAt;
    private String photoUrl;
    private String photoThumbnail;
    private String name;
    private String description;
    private String colorDark;
    private String colorLight;
    private List<BeerModel> beers;

    /**
     * Returns null for a null record. A missing photo gives null URLs, but the photo theme and the
     * beer list must be present. Each beer entry keeps its order and carries only summary fields,
     * so those BeerModel objects have no ingredients or properties set.
     */
    public static BreweryModel fromRealm(BreweryRealm realm) {
        if (realm == null) {
            return null;
        }

        BreweryModel breweryModel = new BreweryModel();
        breweryModel.id = realm.getId();
        breweryModel.rating = realm.getRating();
        breweryModel.updatedAt = realm.getUpdated_at();
        breweryModel.createdAt = realm.getCreated_at();
        PhotoRealm photoRealm = realm.getPhoto();
        breweryModel.photoUrl = photoRealm != null ? photoRealm.getUrl() : null;
        breweryModel.photoThumbnail = photoRealm != null ? photoRealm.getThumbnail_url() : null;
        breweryModel.name = realm.getName();
        breweryModel.description = realm.getDescription();
        breweryModel.colorDark = realm.getPhoto_theme().getColor_dark();
        breweryModel.colorLight = realm.getPhoto_theme().getColor_light();
        List<BreweryBeerRealm> beers = realm.getBeers();
        breweryModel.beers = new ArrayList<>(beers.size());
        for (BreweryBeerRealm beer : beers) {
            breweryModel.beers.add(BeerModel.fromBreweryBeer(beer));
        }
        return breweryModel;
    }

    public long getId() {
        return id;
    }

    public float getRating() {
        return rating;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getColorDark() {
        return colorDark;
    }

    public String getColorLight() {
        return colorLight;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this model.
     */
    public List<BeerModel> getBeers() {
        return beers;
    }
}
