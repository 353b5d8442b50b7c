/*
 * Realm-stored user badge keyed by a numeric id, with a name and a color, plus a factory that
 * copies those three values from the API model.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.connection.model.UserBadgeModel;

public class UserBadgeRealm extends RealmObject {

    @PrimaryKey
    private long id;

    private String name;

    private String color;

    public UserBadgeRealm() {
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Builds a new unmanaged object from the API model's name, color and id; nothing is saved
     * here, so callers must write it to Realm themselves.
     */
    public static UserBadgeRealm createFromApi(UserBadgeModel userBadgeModel) {
        UserBadgeRealm realm = new UserBadgeRealm();
        realm.setName(userBadgeModel.getName());
        realm.setColor(userBadgeModel.getColor());
        realm.setId(userBadgeModel.getId());
        return realm;
    }
}
