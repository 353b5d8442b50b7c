/*
 * Stores a beer type as a Realm object with a name and description, keyed by id so each type
 * exists once and beers can link to it.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BeerTypeRealm extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    private String description;

    public BeerTypeRealm() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
