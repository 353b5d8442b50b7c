package pl.nortatec.android.connection.model;

import java.io.Serializable;

import pl.nortatec.android.data.model.UserBadgeRealm;

/**
 * A user's badge: its name shown on its colour.
 */
public class UserBadgeModel implements Serializable {
    private long id;
    private String name;
    private String color;

    public UserBadgeModel() {
    }

    /**
     * A null row gives null, which callers take as "no badge".
     */
    public static UserBadgeModel fromRealm(UserBadgeRealm badgeRealm) {
        if (badgeRealm == null) {
            return null;
        }
        UserBadgeModel badge = new UserBadgeModel();
        badge.id = badgeRealm.getId();
        badge.name = badgeRealm.getName();
        badge.color = badgeRealm.getColor();
        return badge;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
