/*
 * Declares the accessor contract for a beer record. Each persisted field gets a realmGet$ reader
 * and a realmSet$ writer with the same value type, so code typed against this interface can read
 * and write every field without touching the fields directly. Scalar fields use primitives or
 * String, single links use one model object, and list fields use RealmList. No call order is
 * implied, and each pair stands apart from the others.
 */
package io.realm;

public interface BeerRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public long realmGet$created_at();
    public void realmSet$created_at(long value);
    public long realmGet$updated_at();
    public void realmSet$updated_at(long value);
    public float realmGet$rating();
    public void realmSet$rating(float value);
    public int realmGet$rating_count();
    public void realmSet$rating_count(int value);
    public int realmGet$favourites();
    public void realmSet$favourites(int value);
    public int realmGet$wishes();
    public void realmSet$wishes(int value);
    /**
     * The three RealmList pairs (ingredients, properties, barcodes) hold to-many links, while
     * beer_type, photo, photo_theme and brewery each hold a single object link.
     */
    public io.realm.RealmList<pl.nortatec.android.data.model.IngredientRealm> realmGet$ingredients();
    public void realmSet$ingredients(io.realm.RealmList<pl.nortatec.android.data.model.IngredientRealm> value);
    public io.realm.RealmList<pl.nortatec.android.data.model.PropertyRealm> realmGet$properties();
    public void realmSet$properties(io.realm.RealmList<pl.nortatec.android.data.model.PropertyRealm> value);
    public String realmGet$displayed_style();
    public void realmSet$displayed_style(String value);
    public pl.nortatec.android.data.model.BeerTypeRealm realmGet$beer_type();
    public void realmSet$beer_type(pl.nortatec.android.data.model.BeerTypeRealm value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public pl.nortatec.android.data.model.PhotoRealm realmGet$photo();
    public void realmSet$photo(pl.nortatec.android.data.model.PhotoRealm value);
    public pl.nortatec.android.data.model.PhotoThemeRealm realmGet$photo_theme();
    public void realmSet$photo_theme(pl.nortatec.android.data.model.PhotoThemeRealm value);
    public String realmGet$web_url();
    public void realmSet$web_url(String value);
    public String realmGet$contractor();
    public void realmSet$contractor(String value);
    public io.realm.RealmList<pl.nortatec.android.data.model.BeerBarcodeRealm> realmGet$barcodes();
    public void realmSet$barcodes(io.realm.RealmList<pl.nortatec.android.data.model.BeerBarcodeRealm> value);
    /**
     * The favoured and wished booleans sit beside the int counts favourites and wishes, but these
     * signatures alone do not tie a flag to its count.
     */
    public boolean realmGet$favoured();
    public void realmSet$favoured(boolean value);
    public boolean realmGet$wished();
    public void realmSet$wished(boolean value);
    public pl.nortatec.android.data.model.BreweryRealm realmGet$brewery();
    public void realmSet$brewery(pl.nortatec.android.data.model.BreweryRealm value);
}
