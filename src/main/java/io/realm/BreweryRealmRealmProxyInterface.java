/*
 * Declares realmGet$/realmSet$ pairs for a brewery record: a long id, created_at and updated_at
 * held as long, name, description and a float rating, plus links to a photo and a photo theme.
 */
package io.realm;

public interface BreweryRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$created_at();
    public void realmSet$created_at(long value);
    public long realmGet$updated_at();
    public void realmSet$updated_at(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public pl.nortatec.android.data.model.PhotoRealm realmGet$photo();
    public void realmSet$photo(pl.nortatec.android.data.model.PhotoRealm value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public float realmGet$rating();
    public void realmSet$rating(float value);
    /**
     * beers is a RealmList of BreweryBeerRealm, so each brewery holds its beer entries as a
     * to-many link, and BreweryBeerRealmRealmProxyInterface declares their fields.
     */
    public io.realm.RealmList<pl.nortatec.android.data.model.BreweryBeerRealm> realmGet$beers();
    public void realmSet$beers(io.realm.RealmList<pl.nortatec.android.data.model.BreweryBeerRealm> value);
    public pl.nortatec.android.data.model.PhotoThemeRealm realmGet$photo_theme();
    public void realmSet$photo_theme(pl.nortatec.android.data.model.PhotoThemeRealm value);
}
