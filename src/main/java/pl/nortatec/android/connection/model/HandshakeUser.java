/*
 * Profile of the current user: name, avatar, login provider, social name and flag, rating count
 * and average, favoured, wished and notification counts, an abandoned flag and a badge. fromRealm
 * is the only factory; it fills the object from a HandshakeUserRealm through the setters.
 * isLoggedIn reads only provider.
 */
package pl.nortatec.android.connection.model;

import android.text.TextUtils;

import java.io.Serializable;

import pl.nortatec.android.data.model.HandshakeUserRealm;

public class HandshakeUser implements Serializable {
    private String name;
    private String avatar;
    private String provider;
    private String social_name;
    private boolean use_social_name;
    /**
     * The id is an int here, while the comment and rating-user models use long ids.
     */
    private int id;
    private int rating_count;
    private int new_notifications;
    private float rating_average;
    private int favoured_count;
    private int wished_count;
    private boolean abandoned;
    private UserBadgeModel badge;

    /**
     * Copies each of the thirteen fields from the Realm object. Scalars and strings are copied by
     * value, and the badge is converted by UserBadgeModel.fromRealm. The argument must be
     * non-null, since its getters are called straight away.
     */
    public static HandshakeUser fromRealm(HandshakeUserRealm handshakeUserRealm) {
        HandshakeUser handshakeUser = new HandshakeUser();
        handshakeUser.setId(handshakeUserRealm.getId());
        handshakeUser.setName(handshakeUserRealm.getName());
        handshakeUser.setRating_count(handshakeUserRealm.getRating_count());
        handshakeUser.setRating_average(handshakeUserRealm.getRating_average());
        handshakeUser.setFavoured_count(handshakeUserRealm.getFavoured_count());
        handshakeUser.setWished_count(handshakeUserRealm.getWished_count());
        handshakeUser.setAvatar(handshakeUserRealm.getAvatar());
        handshakeUser.setProvider(handshakeUserRealm.getProvider());
        handshakeUser.setSocial_name(handshakeUserRealm.getSocial_name());
        handshakeUser.setUse_social_name(handshakeUserRealm.isUse_social_name());
        handshakeUser.setAbandoned(handshakeUserRealm.isAbandoned());
        handshakeUser.setBadge(UserBadgeModel.fromRealm(handshakeUserRealm.getBadge()));
        handshakeUser.setNew_notifications(handshakeUserRealm.getNew_notifications());
        return handshakeUser;
    }

    public int getRating_count() {
        return rating_count;
    }

    public float getRating_average() {
        return rating_average;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. A provider of null or "" gives false, and any
     * other provider string gives true.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(provider);
    }

    public String getSocial_name() {
        return social_name;
    }

    public boolean isUse_social_name() {
        return use_social_name;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserBadgeModel getBadge() {
        return badge;
    }

    public void setBadge(UserBadgeModel badge) {
        this.badge = badge;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFavoured_count() {
        return favoured_count;
    }

    public int getWished_count() {
        return wished_count;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public void setRating_average(float rating_average) {
        this.rating_average = rating_average;
    }

    public void setFavoured_count(int favoured_count) {
        this.favoured_count = favoured_count;
    }

    public void setWished_count(int wished_count) {
        this.wished_count = wished_count;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSocial_name(String social_name) {
        this.social_name = social_name;
    }

    public void setUse_social_name(boolean use_social_name) {
        this.use_social_name = use_social_name;
    }

    public void setAbandoned(boolean abandoned) {
        this.abandoned = abandoned;
    }

    public int getNew_notifications() {
        return new_notifications;
    }

    public void setNew_notifications(int new_notifications) {
        this.new_notifications = new_notifications;
    }
}
