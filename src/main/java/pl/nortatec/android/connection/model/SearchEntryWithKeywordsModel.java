/*
 * Holds a search entry together with a key and a list of keywords. It uses the same snake_case
 * field layout as SearchEntryApiModel, but its fields are private and its theme is the
 * data-package PhotoThemeModel. Callers can mark the entry rated and change its wished flag in
 * place; everything else is read-only through this class.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;
import java.util.List;

public class SearchEntryWithKeywordsModel implements Serializable
{
    private String key;
    private List<KeywordModel> keywords;

    private long item_id;
    private String item_type;
    private long updated_at;
    private long created_at;
    private float rating;
    private String title;
    private String subtitle;
    private String subtitle_alt;
    private String photo_thumbnail_url;
    private boolean rated;
    private boolean wished;
    private boolean favoured;
    private pl.nortatec.android.data.model.PhotoThemeModel photo_theme;

    public List<KeywordModel> getKeywords() {
        return keywords;
    }

    public String getKey() {
        return key;
    }

    public boolean isRated() {
        return rated;
    }

    /**
     * Exposes item_id under the name getId.
     */
    public long getId() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getTitle() {
        return title;
    }

    public pl.nortatec.android.data.model.PhotoThemeModel getPhotoTheme() {
        return this.photo_theme;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_alt() {
        return subtitle_alt;
    }

    public String getPhoto_thumbnail_url() {
        return photo_thumbnail_url;
    }

    public float getRating() {
        return rating;
    }


    /**
     * Takes no argument and only ever sets rated to true; nothing here can clear it again.
     */
    public void setRated() {
        this.rated = true;
    }

    public boolean isWished() {
        return wished;
    }

    public void setWished(boolean wished) {
        this.wished = wished;
    }
}
