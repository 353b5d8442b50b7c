/*
 * Serializable brewery model whose beer list is handed out as the live list, so the fragment's
 * in-place sort changes it directly.
 */
package pl.nortatec.android.festival.breweries;

import java.io.Serializable;
import java.util.List;

import pl.nortatec.android.common.HeaderModelMetadata;
import pl.nortatec.android.connection.model.ExtendedPhotoModel;

public class FestivalBrewery implements Serializable, HeaderModelMetadata {
    private String id;
    private String name;
    private ExtendedPhotoModel photo;
    private List<FestivalBeer> beers;
    private float rating;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ExtendedPhotoModel getPhoto() {
        return photo;
    }

    public List<FestivalBeer> getBeers() {
        return beers;
    }

    public float getRating() {
        return rating;
    }

    @Override
    public int id() {
        // Parses the string id on every call; a null or non-numeric id throws
        // NumberFormatException.
        return Integer.parseInt(id);
    }
}
