/*
 * Declares paired realmGet$/realmSet$ accessors for a beer type's long id, name and description.
 */
package io.realm;

public interface BeerTypeRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}
