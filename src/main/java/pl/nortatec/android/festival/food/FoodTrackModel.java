/*
 * A serializable food-truck record with a name, a description, tags and two ExtendedPhotoModel
 * images. It exposes only getters, so nothing in it changes once it is filled.
 */
package pl.nortatec.android.festival.food;

import java.io.Serializable;

import pl.nortatec.android.connection.model.ExtendedPhotoModel;

/**
 * A food truck at a festival. Tags are one ';'-separated string.
 */
public class FoodTrackModel implements Serializable {
    private String name;
    private String description;
    /**
     * A record made with the no-argument constructor returns an empty string, not null, from
     * getTags.
     */
    private String tags = "";
    private ExtendedPhotoModel photo;
    private ExtendedPhotoModel photo_logo;

    public FoodTrackModel() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public ExtendedPhotoModel getPhoto() {
        return photo;
    }

    public ExtendedPhotoModel getPhoto_logo() {
        return photo_logo;
    }
}
