/*
 * Declares paired getters and setters for a string id, a long last-notification time and a boolean
 * fired flag.
 */
package io.realm;

public interface NotificationStorageModelRealmProxyInterface {
    public String realmGet$id();
    public long realmGet$lastNotificationTime();
    public boolean realmGet$isFired();
    public void realmSet$id(String value);
    public void realmSet$lastNotificationTime(long value);
    public void realmSet$isFired(boolean value);
}
