/*
 * Serializable view model of a beer built from Realm records. fromRealm copies a full beer with
 * its brewery, properties and ingredients, while fromBreweryBeer copies only the summary fields of
 * an entry in a brewery's beer list. The ingredient accessors filter one shared list by type name,
 * and the property accessors split off the EBC entry. After construction, the only state that
 * changes is the favourite and wish flags and their counters.
 */
package pl.nortatec.android.common;

import android.text.TextUtils;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.data.model.BeerRealm;
import pl.nortatec.android.data.model.BreweryBeerRealm;
import pl.nortatec.android.data.model.BreweryRealm;
import pl.nortatec.android.data.model.IngredientRealm;
import pl.nortatec.android.data.model.PhotoRealm;
import pl.nortatec.android.data.model.PropertyRealm;

public class BeerModel implements Serializable {

    /**
     * Marks a property with no measured value. isValid rejects it because it is not above zero.
     */
    public static final int NO_VALUE = -1;
    private long updatedAt;
    private long id;
    private String name;
    private String description;
    private float rating;
    private int wishes;
    private int ratingCount;
    private int favourites;
    private boolean favoured;
    private boolean wished;
    private String contractor;
    private String beerTypeName;
    private String displayedStyle;
    private String photoUrl;
    private String photoThumbnail;
    private String colorLight;
    private String colorDark;
    private String webUrl;
    private BeerBrewery brewery;
    private List<BeerProperty> properties;
    private List<BeerIngredient> ingredients;


    /**
     * Returns null for a null record. The beer type, photo theme, brewery with its photo theme,
     * and the property and ingredient lists are dereferenced without checks, so all of them must
     * be present. Only the photo may be absent, which leaves both photo URLs null.
     */
    public static BeerModel fromRealm(BeerRealm realm) {
        if (realm == null) {
            return null;
        }

        BeerModel beerModel = new BeerModel();

        beerModel.id = realm.getId();
        beerModel.updatedAt = realm.getUpdated_at();
        beerModel.name = realm.getName();
        beerModel.description = realm.getDescription();
        beerModel.displayedStyle = realm.getDisplayed_style();
        beerModel.contractor = realm.getContractor();
        beerModel.rating = realm.getRating();
        beerModel.ratingCount = realm.getRating_count();
        beerModel.favourites = realm.getFavourites();
        beerModel.wishes = realm.getWishes();
        beerModel.favoured = realm.isFavoured();
        beerModel.wished = realm.isWished();
        beerModel.beerTypeName = realm.getBeer_type().getName();
        beerModel.colorLight = realm.getPhoto_theme().getColor_light();
        beerModel.colorDark = realm.getPhoto_theme().getColor_dark();
        beerModel.webUrl = realm.getWeb_url();
        PhotoRealm photoRealm = realm.getPhoto();
        beerModel.photoUrl = photoRealm != null ? realm.getPhoto().getUrl() : null;
        beerModel.photoThumbnail = photoRealm != null ? photoRealm.getThumbnail_url() : null;
        BreweryRealm breweryRealm = realm.getBrewery();
        beerModel.brewery = new BeerBrewery(
                breweryRealm.getId(),
                breweryRealm.getName(),
                breweryRealm.getDescription(),
                breweryRealm.getRating(),
                breweryRealm.getPhoto_theme().getColor_dark(),
                breweryRealm.getPhoto_theme().getColor_light()
        );
        List<PropertyRealm> propertyRealmList = realm.getProperties();
        beerModel.properties = new ArrayList<>(propertyRealmList.size());
        for (PropertyRealm propertyRealm : propertyRealmList) {
            beerModel.properties.add(new BeerProperty(propertyRealm.getType(), propertyRealm.getValue()));
        }
        List<IngredientRealm> ingredientRealms = realm.getIngredients();
        // The property count sets only the initial capacity; the list still grows to hold every
        // ingredient.
        beerModel.ingredients = new ArrayList<>(propertyRealmList.size());
        for (IngredientRealm ingredientRealm : ingredientRealms) {
            beerModel.ingredients.add(new BeerIngredient(ingredientRealm.getId(), ingredientRealm.getType(), ingredientRealm.getName()));
        }
        return beerModel;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayedStyle() {
        return displayedStyle;
    }

    public String getContractor() {
        return contractor;
    }

    public float getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getFavourites() {
        return favourites;
    }

    public int getWishes() {
        return wishes;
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

    public String getBeerTypeName() {
        return beerTypeName;
    }

    public String getColorDark() {
        return colorDark;
    }

    public String getColorLight() {
        return colorLight;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public BeerBrewery getBrewery() {
        return brewery;
    }


    /**
     * Each call builds a new list of the ingredients whose type equals the HOP type name, ignoring
     * case. It relies on the ingredient list that fromRealm sets and fromBreweryBeer leaves null.
     */
    public List<BeerIngredient> getHops() {
        return Stream.of(ingredients).filter(new Predicate<BeerIngredient>() {
            @Override
            public boolean test(BeerIngredient t) {
                return t.type.equalsIgnoreCase(IngredientRealm.Type.HOP.getName());
            }
        }).collect(Collectors.toList());
    }

    /**
     * getMalts, getYeast and getAdditional repeat the getHops filter with the MALT, YEAST and
     * ADDITIVE type names.
     */
    public List<BeerIngredient> getMalts() {
        return Stream.of(ingredients).filter(new Predicate<BeerIngredient>() {
            @Override
            public boolean test(BeerIngredient t) {
                return t.type.equalsIgnoreCase(IngredientRealm.Type.MALT.getName());
            }
        }).collect(Collectors.toList());
    }

    public List<BeerIngredient> getYeast() {
        return Stream.of(ingredients).filter(new Predicate<BeerIngredient>() {
            @Override
            public boolean test(BeerIngredient t) {
                return t.type.equalsIgnoreCase(IngredientRealm.Type.YEAST.getName());
            }
        }).collect(Collectors.toList());
    }

    public List<BeerIngredient> getAdditional() {
        return Stream.of(ingredients).filter(new Predicate<BeerIngredient>() {
            @Override
            public boolean test(BeerIngredient t) {
                return t.type.equalsIgnoreCase(IngredientRealm.Type.ADDITIVE.getName());
            }
        }).collect(Collectors.toList());
    }

    /**
     * Keeps the original order and drops every property whose lowercased type is "ebc", so "EBC"
     * and "Ebc" are both removed; getEbcProperty returns the property that is left out. It needs
     * the property list, which only fromRealm sets.
     */
    public List<BeerProperty> getPropertiesWithoutEbc(){
        List<BeerProperty> result = new ArrayList<>();
        for (BeerProperty property : properties) {
            if (!property.getType().toLowerCase().equals("ebc")) {
                result.add(property);
            }
        }
        return result;
    }

    /**
     * Returns the first property whose type lowercases to "ebc", or null when there is none.
     */
    public BeerProperty getEbcProperty(){
        for (BeerProperty property : properties) {
            if (property.getType().toLowerCase().equals("ebc")) {
                return property;
            }
        }
        return null;
    }

    /**
     * Serializable like the enclosing model, so the whole object graph can be written out
     * together.
     */
    public static class BeerIngredient implements Serializable {

        private long id;
        private String type;
        private String name;

        public BeerIngredient(long id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    public static class BeerProperty implements Serializable {
        private String type;
        private float value;

        /**
         * fromRealm uses this package-private constructor for properties that have a measurement;
         * the public one below gives a type with NO_VALUE.
         */
        BeerProperty(String type, float value) {
            this.type = type;
            this.value = value;
        }
        public BeerProperty(String type){
            this.type = type;
            this.value = NO_VALUE;
        }

        public String getType() {
            return type;
        }

        public float getValue() {
            return value;
        }

        /**
         * A property is valid only with a non-empty type and a value above zero, so ("ibu", 0) and
         * any NO_VALUE property fail.
         */
        public boolean isValid(){
            return !TextUtils.isEmpty(type) && value > 0;
        }
    }

    public static class BeerBrewery implements Serializable {
        private long id;
        private String name;
        private String description;
        private float rating;
        private String colorDark;
        private String colorLight;

        public BeerBrewery(long id, String name, String description, float rating, String colorDark, String colorLight) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.rating = rating;
            this.colorDark = colorDark;
            this.colorLight = colorLight;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getRating() {
            return rating;
        }

        public String getColorDark() {
            return colorDark;
        }

        public String getColorLight() {
            return colorLight;
        }
    }

    /**
     * Builds a partial model from a brewery's beer entry. The description comes from the alternate
     * subtitle, and the brewery, properties, ingredients, counters and flags stay at their
     * defaults of null, 0 or false. Null input gives null, and the photo theme must be present.
     */
    static BeerModel fromBreweryBeer(BreweryBeerRealm realm) {
        if (realm == null) {
            return null;
        }

        BeerModel beerModel = new BeerModel();
        beerModel.id = realm.getItem_id();
        beerModel.name = realm.getTitle();
        beerModel.description = realm.getSubtitle_alt();
        beerModel.photoThumbnail = realm.getPhoto_thumbnail_url();
        beerModel.rating = realm.getRating();
        beerModel.colorDark = realm.getPhoto_theme().getColor_dark();
        beerModel.colorLight = realm.getPhoto_theme().getColor_light();
        return beerModel;
    }

    /**
     * The counters change only in memory and have no bounds, so decreasing from 0 gives -1.
     */
    public void increaseWishes() {
        wishes++;
    }

    public void decreaseWishes() {
        wishes--;
    }

    public void increaseFavs() {
        favourites++;
    }

    public void decreaseFavs() {
        favourites--;
    }
}
