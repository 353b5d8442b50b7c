// Stand-in for Google+ (com.google.android.gms:play-services-plus, not on Maven Central): the API needs a signed-in
// Google account (see GoogleSignInAccount); its person is that account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api<Void> API = new Api<>("Plus.API", true);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People();
}
