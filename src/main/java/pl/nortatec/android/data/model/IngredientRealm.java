/*
 * A stored ingredient with an id, a name and a free-text type. The nested Type enum lists four
 * ingredient kinds, each with its type string and the string resource for its heading.
 */
package pl.nortatec.android.data.model;

import android.support.annotation.StringRes;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.R;

public class IngredientRealm extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    /**
     * Plain String rather than the enum, so linking a row to a Type constant means comparing this
     * value with Type.getName().
     */
    private String type;

    public IngredientRealm() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each constant carries the exact string compared against the stored type and the label
     * resource used in the profile ingredient sections.
     */
    public enum Type {
        YEAST("YEAST", R.string.profile_ingredients_yeasts),
        HOP("HOP", R.string.profile_ingredients_hops),
        MALT("MALT", R.string.profile_ingredients_malts),
        ADDITIVE("ADDITIVE", R.string.profile_ingredients_additives);

        /**
         * Holds the same text as the constant's own identifier; getName returns this field.
         */
        private final String name;
        @StringRes
        private final int resIdName;

        Type(final String name, @StringRes final int resIdName) {
            this.name = name;
            this.resIdName = resIdName;
        }

        /**
         * Returns the string to compare with IngredientRealm.getType; the comparison is
         * case-sensitive if done with equals.
         */
        public String getName() {
            return name;
        }

        @StringRes
        public int getResIdName() {
            return resIdName;
        }
    }
}
