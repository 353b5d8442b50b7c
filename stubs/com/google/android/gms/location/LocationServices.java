// Stand-in for Google Play services' LocationServices (com.google.android.gms:play-services-location; the served
// fused provider needs the Play services app, which the host lacks): its APIs hand on to Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api<Void> API = new Api<>("LocationServices.API", false);

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();
}
