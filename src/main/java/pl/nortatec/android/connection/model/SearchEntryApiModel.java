/*
 * Holds one search result entry with its id, type, timestamps, rating, texts, thumbnail URL, three
 * user flags and an optional photo colour theme, using the payload's snake_case key names as field
 * names. The two static helpers turn the theme into colour ints for display, and fall back to app
 * colour resources when there is no theme. from copies a SearchItem into a new entry.
 */
package pl.nortatec.android.connection.model;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;

import pl.nortatec.android.R;

public class SearchEntryApiModel implements Serializable {

    /**
     * Values for item_type to be compared against. from never sets item_type, so it stays null on
     * entries built there.
     */
    public static final String TYPE_BREWERY = "brewery";
    public static final String TYPE_BEER = "beer";
    public static final String TYPE_FESTIVAL = "festival";
    public static final String TYPE_STORE = "liquorstore";

    long item_id;
    String item_type;
    long updated_at;
    long created_at;
    float rating;
    String title;
    String subtitle;
    String subtitle_alt;
    String photo_thumbnail_url;
    boolean rated;
    boolean wished;
    boolean favoured;
    /**
     * May be null. Both colour helpers check for that before parsing.
     */
    PhotoThemeModel photo_theme;

    /**
     * Parses the theme's dark colour string with Color.parseColor, which throws
     * IllegalArgumentException for a colour string it cannot read. Without a theme it returns the
     * search_entry_dark resource colour instead.
     */
    public static int getDarkColor(Context context, SearchEntryApiModel entryApiModel) {
        if (entryApiModel.photo_theme != null) {
            return Color.parseColor(entryApiModel.photo_theme.colorDark);
        }
        int color = context.getResources().getColor(R.color.search_entry_dark);
        context.getResources().getColor(R.color.search_entry_dark);
        return color;
    }

    /**
     * Makes the same choice as getDarkColor for the light colour: the theme's colorLight when a
     * theme exists, otherwise search_entry_light.
     */
    public static int getLightColor(Context context, SearchEntryApiModel entryApiModel) {
        return (entryApiModel.photo_theme != null) ?
                Color.parseColor(entryApiModel.photo_theme.colorLight) :
                context.getResources().getColor(R.color.search_entry_light);
    }


    /**
     * Copies id, texts, rating, timestamps and photo data, while item_type stays null and rated,
     * wished and favoured stay false. A theme object is always created here, so the colour helpers
     * take the parse branch for these entries. searchItem.getPhoto() is dereferenced three times
     * and must return a photo.
     */
    public static SearchEntryApiModel from(SearchItem searchItem) {
        SearchEntryApiModel model = new SearchEntryApiModel();
        model.item_id = searchItem.getId();
        model.title = searchItem.getTitle();
        model.subtitle = searchItem.getSubtitle();
        model.subtitle_alt = searchItem.getSubtitle_alt();
        model.rating = searchItem.getRating();
        model.created_at = searchItem.getCreatedAt();
        model.updated_at = searchItem.getUpdatedAt();
        PhotoThemeModel theme = new PhotoThemeModel();
        theme.colorDark = searchItem.getPhoto().getColor_dark();
        theme.colorLight = searchItem.getPhoto().getColor_light();
        model.photo_theme = theme;
        model.photo_thumbnail_url = searchItem.getPhoto().getThumbnail_url();
        return model;
    }

    public PhotoThemeModel getPhotoTheme() {
        return this.photo_theme;
    }

    public long getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public float getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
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

    public boolean isRated() {
        return rated;
    }

    public boolean isWished() {
        return wished;
    }

    public boolean isFavoured() {
        return favoured;
    }
}
