/*
 * Declares realmGet$/realmSet$ pairs for an ingredient's long id, its name and a String type.
 */
package io.realm;

public interface IngredientRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
