/*
 * Realm-stored typed numeric value: a float paired with a string naming its type, both with plain
 * getters and setters.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

public class PropertyRealm extends RealmObject {
    private float value;
    private String type;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
