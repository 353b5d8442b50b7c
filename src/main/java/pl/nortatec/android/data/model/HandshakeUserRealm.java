/*
 * Turns a HandshakeUser received from the API into a Realm-storable user, keyed by an int id.
 * createFromApi copies every profile, social-name and counter field, and converts the nested badge
 * with UserBadgeRealm.createFromApi. The object it returns is unmanaged: it only becomes a stored
 * row once a caller passes it to Realm, and that call decides whether an existing user with the
 * same id is replaced.
 */
package pl.nortatec.android.data.model;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.connection.model.HandshakeUser;

public class HandshakeUserRealm extends RealmObject {

    /**
     * An int key, unlike the long keys of the other models here; API ids must fit in an int.
     */
    @PrimaryKey
    private int id;
    private String provider;
    private String social_name;
    /**
     * A flag stored next to social_name and name; this class does not pick which name to display,
     * so callers read the flag and choose.
     */
    private boolean use_social_name;
    private boolean abandoned;
    private String name;
    private String avatar;
    /**
     * A link to a separate Realm object, created from the API badge in createFromApi rather than
     * shared with it.
     */
    private UserBadgeRealm badge;
    private int rating_count;
    private float rating_average;
    private int wished_count;
    private int favoured_count;
    /**
     * Copied from the API at conversion time, so it becomes stale until the next handshake
     * conversion is stored.
     */
    private int new_notifications;

    /**
     * Runs outside any transaction and writes only an unmanaged object, so it needs no open Realm.
     * The setters run in declaration order, but each writes its own field, so the order does not
     * matter.
     */
    public static HandshakeUserRealm createFromApi(@NonNull HandshakeUser handshakeUser) {
        HandshakeUserRealm userRealm = new HandshakeUserRealm();
        userRealm.setId(handshakeUser.getId());
        userRealm.setAvatar(handshakeUser.getAvatar());
        userRealm.setName(handshakeUser.getName());
        // The API badge is passed straight through, so how a missing badge is handled depends on
        // UserBadgeRealm.createFromApi.
        userRealm.setBadge(UserBadgeRealm.createFromApi(handshakeUser.getBadge()));
        userRealm.setProvider(handshakeUser.getProvider());
        userRealm.setSocial_name(handshakeUser.getSocial_name());
        userRealm.setUse_social_name(handshakeUser.isUse_social_name());
        userRealm.setAbandoned(handshakeUser.isAbandoned());
        userRealm.setRating_count(handshakeUser.getRating_count());
        // Average and count are copied separately and are not recomputed from each other here.
        userRealm.setRating_average(handshakeUser.getRating_average());
        userRealm.setWished_count(handshakeUser.getWished_count());
        userRealm.setFavoured_count(handshakeUser.getFavoured_count());
        userRealm.setNew_notifications(handshakeUser.getNew_notifications());
        return userRealm;
    }

    public int getRating_count() {
        return rating_count;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public float getRating_average() {
        return rating_average;
    }

    public void setRating_average(float rating_average) {
        this.rating_average = rating_average;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSocial_name() {
        return social_name;
    }

    public void setSocial_name(String social_name) {
        this.social_name = social_name;
    }

    public boolean isUse_social_name() {
        return use_social_name;
    }

    public void setUse_social_name(boolean use_social_name) {
        this.use_social_name = use_social_name;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public void setAbandoned(boolean abandoned) {
        this.abandoned = abandoned;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public UserBadgeRealm getBadge() {
        return badge;
    }

    public void setBadge(UserBadgeRealm badge) {
        this.badge = badge;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWished_count() {
        return wished_count;
    }

    public void setWished_count(int wished_count) {
        this.wished_count = wished_count;
    }

    public int getFavoured_count() {
        return favoured_count;
    }

    public void setFavoured_count(int favoured_count) {
        this.favoured_count = favoured_count;
    }

    public int getNew_notifications() {
        return new_notifications;
    }

    public void setNew_notifications(int new_notifications) {
        this.new_notifications = new_notifications;
    }

    /**
     * Realm needs this public no-argument constructor; createFromApi also uses it to build the
     * unmanaged instance.
     */
    public HandshakeUserRealm() {
    }
}
