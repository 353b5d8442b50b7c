/*
 * Models a beer as a Realm object keyed by id. It links to its type, brewery, photo and photo
 * theme, and holds lists of ingredients, barcodes and properties. Apart from the static photo URL
 * helper, every member is a plain getter or setter, so the class holds state without logic of its
 * own. The three list fields carry Jackson's ignore annotation, so Jackson mapping of this class
 * leaves them out and they are filled through their setters instead.
 */
package pl.nortatec.android.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BeerRealm extends RealmObject {

    /**
     * Primary key; a second beer with the same id refers to the same record rather than adding a
     * new one.
     */
    @PrimaryKey
    private long id;
    private String name;
    /**
     * A link to a BeerTypeRealm record, which has its own primary key, so several beers can point
     * at the same type record.
     */
    private BeerTypeRealm beer_type;
    private float rating;
    private int rating_count;
    /**
     * Jackson skips this list when reading or writing JSON, so ingredients arrive only through
     * setIngredients.
     */
    @JsonIgnore
    private RealmList<IngredientRealm> ingredients;
    private BreweryRealm brewery;
    private String contractor;
    private PhotoRealm photo;
    private String description;
    /**
     * Barcodes are a list of separate BeerBarcodeRealm objects rather than strings, so one beer
     * can carry several codes.
     */
    @JsonIgnore
    private RealmList<BeerBarcodeRealm> barcodes;
    /**
     * Like ingredients and barcodes, properties are ignored by Jackson and must be set directly.
     */
    @JsonIgnore
    private RealmList<PropertyRealm> properties;
    private long updated_at;
    private long created_at;
    private String displayed_style;
    private String web_url;
    private PhotoThemeRealm photo_theme;
    /**
     * favourites and wishes are int counters kept separately from the boolean favoured and wished
     * flags below; nothing in this class keeps the counters and flags in step.
     */
    private int favourites;
    private int wishes;
    private boolean favoured;
    private boolean wished;

    public BeerRealm() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BeerTypeRealm getBeer_type() {
        return beer_type;
    }

    public void setBeer_type(BeerTypeRealm beer_type) {
        this.beer_type = beer_type;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getRating_count() {
        return rating_count;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    /**
     * Stores the list reference exactly as passed, including null.
     */
    public void setIngredients(RealmList<IngredientRealm> ingredients) {
        this.ingredients = ingredients;
    }

    public RealmList<IngredientRealm> getIngredients() {
        return ingredients;
    }

    public BreweryRealm getBrewery() {
        return brewery;
    }

    public void setBrewery(BreweryRealm brewery) {
        this.brewery = brewery;
    }

    public String getContractor() {
        return contractor;
    }

    public void setContractor(String contractor) {
        this.contractor = contractor;
    }

    public PhotoRealm getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoRealm photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RealmList<BeerBarcodeRealm> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(RealmList<BeerBarcodeRealm> barcodes) {
        this.barcodes = barcodes;
    }

    public RealmList<PropertyRealm> getProperties() {
        return properties;
    }

    public void setProperties(RealmList<PropertyRealm> properties) {
        this.properties = properties;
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

    public String getDisplayed_style() {
        return displayed_style;
    }

    public void setDisplayed_style(String displayed_style) {
        this.displayed_style = displayed_style;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Static, so it takes the beer as an argument, which must be non-null. It returns the photo's
     * URL, or an empty string when the beer has no PhotoRealm. For example, a beer whose photo was
     * never set yields "" rather than throwing.
     */
    public static String getPhotoUrl(BeerRealm beerRealm) {
        return beerRealm.getPhoto() != null ? beerRealm.getPhoto().getUrl() : "";
    }

    public PhotoThemeRealm getPhoto_theme() {
        return photo_theme;
    }

    public void setPhoto_theme(PhotoThemeRealm photo_theme) {
        this.photo_theme = photo_theme;
    }

    public int getFavourites() {
        return favourites;
    }

    public void setFavourites(int favourites) {
        this.favourites = favourites;
    }

    public int getWishes() {
        return wishes;
    }

    public void setWishes(int wishes) {
        this.wishes = wishes;
    }

    public boolean isFavoured() {
        return favoured;
    }

    public void setFavoured(boolean favoured) {
        this.favoured = favoured;
    }

    public boolean isWished() {
        return wished;
    }

    public void setWished(boolean wished) {
        this.wished = wished;
    }
}
