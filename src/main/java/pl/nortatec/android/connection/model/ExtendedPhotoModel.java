/*
 * Photo URL with an optional thumbnail and light and dark colour strings. The fields have no
 * setters, so only the constructors set them here.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class ExtendedPhotoModel implements Serializable {
    private String url;
    private String thumbnail_url;
    private String color_light;
    private String color_dark;

    /**
     * Leaves every field null.
     */
    public ExtendedPhotoModel() {
    }

    /**
     * Sets only the URL; the thumbnail and both colours stay null.
     */
    public ExtendedPhotoModel(String url) {
        this.url = url;
    }

    public ExtendedPhotoModel(String url, String thumbnail_url, String color_light, String color_dark) {
        this.url = url;
        this.thumbnail_url = thumbnail_url;
        this.color_light = color_light;
        this.color_dark = color_dark;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getColor_light() {
        return color_light;
    }

    public String getColor_dark() {
        return color_dark;
    }
}
