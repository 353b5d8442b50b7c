/*
 * A Realm-persisted record for a beer shown under a brewery, with its title lines, thumbnail,
 * rating, timestamps and links to keyword, barcode and photo-theme objects. Field names use
 * snake_case. Realm maps columns by field name, so renaming a field changes the stored schema.
 * Rows are keyed by item_id rather than id, so item_id decides whether a stored beer is matched or
 * duplicated.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BreweryBeerRealm extends RealmObject {

    /**
     * Kept as a plain String, with no check against a fixed set of values.
     */
    private String item_type;
    private String photo_thumbnail_url;
    /**
     * On a new unmanaged instance this list is null until a setter assigns it, so callers must
     * check for null before adding to it.
     */
    private RealmList<KeywordRealm> keywords;
    private RealmList<BeerBarcodeRealm> barcodes;
    private String title;
    private String subtitle;
    private String subtitle_alt;
    /**
     * Stored separately from rated, so a nonzero rating and a false rated flag can both be stored
     * at once.
     */
    private float rating;
    /**
     * Realm enforces uniqueness on this key, so storing two beers with the same item_id replaces
     * or rejects one of them, depending on the insert call.
     */
    @PrimaryKey
    private long item_id;
    /**
     * Stored as a raw long; nothing here fixes the unit or epoch, so use whatever the source data
     * provides.
     */
    private long updated_at;
    private long created_at;
    /**
     * An ordinary column with no uniqueness rule, unlike item_id.
     */
    private long id;
    private boolean rated;

    private PhotoThemeRealm photo_theme;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public BreweryBeerRealm() {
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

    public String getPhoto_thumbnail_url() {
        return photo_thumbnail_url;
    }

    public void setPhoto_thumbnail_url(String photo_thumbnail_url) {
        this.photo_thumbnail_url = photo_thumbnail_url;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public RealmList<KeywordRealm> getKeywords() {
        return keywords;
    }

    /**
     * On a managed instance this setter, like the others, must run inside a Realm write
     * transaction.
     */
    public void setKeywords(RealmList<KeywordRealm> keywords) {
        this.keywords = keywords;
    }

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public RealmList<BeerBarcodeRealm> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(RealmList<BeerBarcodeRealm> barcodes) {
        this.barcodes = barcodes;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getSubtitle_alt() {
        return subtitle_alt;
    }

    public void setSubtitle_alt(String subtitle_alt) {
        this.subtitle_alt = subtitle_alt;
    }

    public PhotoThemeRealm getPhoto_theme() {
        return photo_theme;
    }

    public void setPhoto_theme(PhotoThemeRealm photo_theme) {
        this.photo_theme = photo_theme;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }
}
