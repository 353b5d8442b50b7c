// Stand-in for Google Play services' Api (com.google.android.gms:play-services-base): names an API that a
// GoogleApiClient is built with, and whether it needs a signed-in Google account.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;
    private final boolean requiresSignIn;

    public Api(String name, boolean requiresSignIn) {
        this.name = name;
        this.requiresSignIn = requiresSignIn;
    }

    public String getName() {
        return name;
    }

    boolean requiresSignIn() {
        return requiresSignIn;
    }
}
