/*
 * Declares get/set pairs for a named geofence: a long id, lat and lng as doubles, and a long
 * radius whose unit these signatures do not fix.
 */
package io.realm;

public interface GeofenceRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public double realmGet$lat();
    public void realmSet$lat(double value);
    public double realmGet$lng();
    public void realmSet$lng(double value);
    public long realmGet$radius();
    public void realmSet$radius(long value);
}
