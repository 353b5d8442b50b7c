/*
 * Serializable pair of light and dark colour strings, filled either from a connection-layer Photo
 * or from a stored PhotoThemeRealm so that both sources give the same shape.
 */
package pl.nortatec.android.data.model;

import java.io.Serializable;

import pl.nortatec.android.connection.model.Photo;

public class PhotoThemeModel implements Serializable {
    private String color_light;
    private String color_dark;

    /**
     * The photo must be non-null; its colours are copied unvalidated and later parsed by
     * SearchEntryRealm's colour helpers.
     */
    public static PhotoThemeModel from(Photo photo) {
        PhotoThemeModel tm = new PhotoThemeModel();
        tm.color_dark = photo.getColor_dark();
        tm.color_light = photo.getColor_light();
        return tm;
    }

    public static PhotoThemeModel createFromRealm(PhotoThemeRealm ptr) {
        PhotoThemeModel tm = new PhotoThemeModel();
        tm.color_dark = ptr.getColor_dark();
        tm.color_light = ptr.getColor_light();
        return tm;
    }

    public String getColorDark() {
        return color_dark;
    }

    public String getColorLight() {
        return color_light;
    }

}
