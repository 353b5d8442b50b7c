/*
 * Declares realmGet$/realmSet$ pairs for a brewery beer record: display text (title, subtitle,
 * subtitle_alt), a float rating, a rated flag, a thumbnail URL and a photo theme link. The item_id
 * and item_type pair names a target by number plus a type string, and is kept apart from the
 * record's own id.
 */
package io.realm;

public interface BreweryBeerRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$created_at();
    public void realmSet$created_at(long value);
    public long realmGet$updated_at();
    public void realmSet$updated_at(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public float realmGet$rating();
    public void realmSet$rating(float value);
    public boolean realmGet$rated();
    public void realmSet$rated(boolean value);
    public pl.nortatec.android.data.model.PhotoThemeRealm realmGet$photo_theme();
    public void realmSet$photo_theme(pl.nortatec.android.data.model.PhotoThemeRealm value);
    public String realmGet$photo_thumbnail_url();
    public void realmSet$photo_thumbnail_url(String value);
    public long realmGet$item_id();
    public void realmSet$item_id(long value);
    public String realmGet$item_type();
    public void realmSet$item_type(String value);
    public String realmGet$subtitle_alt();
    public void realmSet$subtitle_alt(String value);
    /**
     * keywords and barcodes are RealmList to-many links to other model objects. Every other pair
     * holds a scalar, a String or a single PhotoThemeRealm link.
     */
    public io.realm.RealmList<pl.nortatec.android.data.model.KeywordRealm> realmGet$keywords();
    public void realmSet$keywords(io.realm.RealmList<pl.nortatec.android.data.model.KeywordRealm> value);
    public io.realm.RealmList<pl.nortatec.android.data.model.BeerBarcodeRealm> realmGet$barcodes();
    public void realmSet$barcodes(io.realm.RealmList<pl.nortatec.android.data.model.BeerBarcodeRealm> value);
}
