/*
 * Declares realmGet$/realmSet$ pairs for a user record: profile fields, a rating average and
 * count, counters for notifications and for wished and favoured items, an abandoned flag, and a
 * link to a UserBadgeRealm. Unlike every other interface here that has an id, its id is an int
 * rather than a long.
 */
package io.realm;

public interface HandshakeUserRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public float realmGet$rating_average();
    public void realmSet$rating_average(float value);
    public int realmGet$rating_count();
    public void realmSet$rating_count(int value);
    public pl.nortatec.android.data.model.UserBadgeRealm realmGet$badge();
    public void realmSet$badge(pl.nortatec.android.data.model.UserBadgeRealm value);
    /**
     * social_name and use_social_name are separate pairs, so a caller choosing which name to show
     * must read both; nothing in this interface links them.
     */
    public String realmGet$social_name();
    public void realmSet$social_name(String value);
    public boolean realmGet$use_social_name();
    public void realmSet$use_social_name(boolean value);
    public String realmGet$provider();
    public void realmSet$provider(String value);
    public int realmGet$new_notifications();
    public void realmSet$new_notifications(int value);
    public int realmGet$wished_count();
    public void realmSet$wished_count(int value);
    public int realmGet$favoured_count();
    public void realmSet$favoured_count(int value);
    public boolean realmGet$abandoned();
    public void realmSet$abandoned(boolean value);
}
