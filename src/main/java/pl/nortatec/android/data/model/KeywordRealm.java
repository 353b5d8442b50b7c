/*
 * Realm-stored keyword with a float weight; with no setters declared, callers here only read both.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

public class KeywordRealm extends RealmObject {
    private String keyword;
    private float weight;

    public String getKeyword() {
        return keyword;
    }

    public float getWeight() {
        return weight;
    }
}
