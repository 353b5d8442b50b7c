// Stand-in for the Facebook SDK's AccessToken (com.facebook.android:facebook-core): the token of the signed-in
// account (see FacebookAccount), set by LoginManager.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    final FacebookAccount account;

    AccessToken(FacebookAccount account, Collection<String> permissions) {
        // The token string here is a random UUID, whereas the SDK's tokens are issued by
        // Facebook's servers.
        this.token = UUID.randomUUID().toString();
        this.userId = account.id;
        this.permissions = new HashSet<>(permissions);
        this.account = account;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
