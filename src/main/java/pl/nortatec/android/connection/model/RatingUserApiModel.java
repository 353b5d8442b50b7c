/*
 * Author of a rating, with name, social name and flag, avatar, badge, rating average, rating count
 * and id. Some fields are public and some are private with getters only.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class RatingUserApiModel implements Serializable {
    public String name;
    public String social_name;
    public boolean use_social_name;
    public String avatar;
    public UserBadgeModel badge;
    private float rating_average;
    private long rating_count;
    private long id;

    public long getRating_count() {
        return rating_count;
    }

    public float getRating_average() {
        return rating_average;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSocial_name() {
        return social_name;
    }

    /**
     * Named getUse_social_name rather than isUse_social_name, unlike the matching getter in
     * HandshakeUser.
     */
    public boolean getUse_social_name() {
        return use_social_name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserBadgeModel getBadge() {
        return badge;
    }
}
