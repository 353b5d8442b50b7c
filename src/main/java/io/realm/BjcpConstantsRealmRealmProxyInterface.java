/*
 * Declares get/set pairs for seven int limits: five upper bounds for BJCP rating categories, and a
 * minimum and a maximum for user name length.
 */
package io.realm;

public interface BjcpConstantsRealmRealmProxyInterface {
    public int realmGet$BEER_RATING_BJCP_APPEARANCE_MAX();
    public void realmSet$BEER_RATING_BJCP_APPEARANCE_MAX(int value);
    public int realmGet$BEER_RATING_BJCP_AROMA_MAX();
    public void realmSet$BEER_RATING_BJCP_AROMA_MAX(int value);
    public int realmGet$BEER_RATING_BJCP_FLAVOR_MAX();
    public void realmSet$BEER_RATING_BJCP_FLAVOR_MAX(int value);
    public int realmGet$BEER_RATING_BJCP_OVERALL_IMPRESSION_MAX();
    public void realmSet$BEER_RATING_BJCP_OVERALL_IMPRESSION_MAX(int value);
    public int realmGet$BEER_RATING_BJCP_MOUTHFEEL_MAX();
    public void realmSet$BEER_RATING_BJCP_MOUTHFEEL_MAX(int value);
    /**
     * The USER_NAME_CHAR_MIN and USER_NAME_CHAR_MAX setters are independent, so nothing in this
     * interface keeps the minimum at or below the maximum.
     */
    public int realmGet$USER_NAME_CHAR_MIN();
    public void realmSet$USER_NAME_CHAR_MIN(int value);
    public int realmGet$USER_NAME_CHAR_MAX();
    public void realmSet$USER_NAME_CHAR_MAX(int value);
}
