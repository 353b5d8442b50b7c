/*
 * Declares paired getters and setters for an action string, a raw comment string and a long beer
 * id.
 */
package io.realm;

public interface OutgoingBeerCommentRealmRealmProxyInterface {
    public String realmGet$action();
    public String realmGet$commentRaw();
    public long realmGet$beerId();
    public void realmSet$action(String value);
    public void realmSet$commentRaw(String value);
    public void realmSet$beerId(long value);
}
