/*
 * Realm-stored search entry keyed by a string, plus static helpers. Lookup helpers query stored
 * entries by item_type and a title or id. Colour helpers turn the photo theme of an entry object
 * into a colour int, falling back to the item_dark or item_light colour resource when the entry or
 * its theme is null.
 */
package pl.nortatec.android.data.model;

import android.content.Context;
import android.graphics.Color;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.SearchEntryApiModel;

public class SearchEntryRealm extends RealmObject {
    /**
     * String primary key: Realm stores at most one entry per key value.
     */
    @PrimaryKey
    private String key;
    private String title;
    private String subtitle;
    private String subtitle_alt;
    private long item_id;
    private String item_type;
    private RealmList<KeywordRealm> keywords;
    private float rating;
    private long updated_at;
    private long created_at;
    private RealmList<BeerBarcodeRealm> barcodes;
    private PhotoThemeRealm photo_theme;
    private String photo_thumbnail_url;
    private boolean rated;

    /**
     * Returns the first stored brewery whose title equals name exactly (Realm's equalTo is
     * case-sensitive by default), or null when none matches; among several with the same name, the
     * order is not fixed here.
     */
    public static SearchEntryRealm getBreweryByName(Realm realm, String name) {
        return realm.where(SearchEntryRealm.class)
                .equalTo("item_type", "brewery")
                .equalTo("title", name)
                .findFirst();
    }

    /**
     * Lookup by item_id; because item_type is fixed to "brewery", a store sharing the same id does
     * not match.
     */
    public static SearchEntryRealm getBreweryById(Realm realm, long id) {
        return realm.where(SearchEntryRealm.class)
                .equalTo("item_type", "brewery")
                .equalTo("item_id", id)
                .findFirst();
    }

    /**
     * Stores are entries whose item_type is "liquorstore"; returns null when no such id is stored.
     */
    public static SearchEntryRealm getStoreById(Realm realm, long id) {
        return realm.where(SearchEntryRealm.class)
                .equalTo("item_type", "liquorstore")
                .equalTo("item_id", id)
                .findFirst();
    }

    /**
     * Default dark colour from resources, the value each dark overload below falls back to.
     */
    public static int getDarkColor(Context context) {
        return context.getResources().getColor(R.color.item_dark);
    }

    /**
     * A null model or missing theme gives the resource colour; otherwise the theme's dark string
     * is parsed, so "#336699" yields 0xFF336699, and an unparseable string makes Color.parseColor
     * throw IllegalArgumentException.
     */
    public static int getDarkColor(Context context, SearchEntryModel model) {
        if (model == null) {
            return context.getResources().getColor(R.color.item_dark);
        }

        PhotoThemeModel ptm = model.getPhotoThemeModel();

        if (ptm != null) {
            return Color.parseColor(ptm.getColorDark());
        } else {
            return context.getResources().getColor(R.color.item_dark);
        }
    }

    /**
     * Same rules, reading the theme stored on the Realm entry through getPhoto_theme.
     */
    public static int getDarkColor(Context context, SearchEntryRealm model) {
        if (model == null) {
            return context.getResources().getColor(R.color.item_dark);
        }

        PhotoThemeRealm ptr = model.getPhoto_theme();

        if (ptr != null) {
            return Color.parseColor(ptr.getColor_dark());
        } else {
            return context.getResources().getColor(R.color.item_dark);
        }
    }

    /**
     * Same rules for the API model, whose theme class exposes colorDark as a field instead of
     * through a getter.
     */
    public static int getDarkColor(Context context, SearchEntryApiModel model) {
        if (model == null) {
            return context.getResources().getColor(R.color.item_dark);
        }

        pl.nortatec.android.connection.model.PhotoThemeModel ptm = model.getPhotoTheme();

        if (ptm != null) {
            return Color.parseColor(ptm.colorDark);
        } else {
            return context.getResources().getColor(R.color.item_dark);
        }
    }

    /**
     * Light counterpart; the light helpers take a SearchEntryModel or SearchEntryApiModel, with no
     * overload for a stored SearchEntryRealm.
     */
    public static int getLightColor(Context context) {
        return context.getResources().getColor(R.color.item_light);
    }

    public static int getLightColor(Context context, SearchEntryModel model) {
        if (model == null) {
            return context.getResources().getColor(R.color.item_light);
        }

        PhotoThemeModel ptm = model.getPhotoThemeModel();

        if (ptm != null) {
            return Color.parseColor(ptm.getColorLight());
        } else {
            return context.getResources().getColor(R.color.item_light);
        }
    }

    public static int getLightColor(Context context, SearchEntryApiModel model) {
        if (model == null) {
            return context.getResources().getColor(R.color.item_light);
        }

        pl.nortatec.android.connection.model.PhotoThemeModel ptm = model.getPhotoTheme();

        if (ptm != null) {
            return Color.parseColor(ptm.colorLight);
        } else {
            return context.getResources().getColor(R.color.item_light);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle_alt() {
        return subtitle_alt;
    }

    public void setSubtitle_alt(String subtitle_alt) {
        this.subtitle_alt = subtitle_alt;
    }

    public String getPhoto_thumbnail_url() {
        return photo_thumbnail_url;
    }

    public String getItem_type() {
        return item_type;
    }

    public RealmList<KeywordRealm> getKeywords() {
        return keywords;
    }

    public long getItem_id() {
        return item_id;
    }

    public String getKey() {
        return key;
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

    public PhotoThemeRealm getPhoto_theme() {
        return photo_theme;
    }

    public boolean isRated() {
        return rated;
    }
}
