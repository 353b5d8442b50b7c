/*
 * Accessors for a stored location: latitude and longitude as doubles, and a timestamp as a long.
 */
package io.realm;

public interface LocationRealmRealmProxyInterface {
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
