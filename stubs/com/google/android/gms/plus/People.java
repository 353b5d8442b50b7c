// Stand-in for Google+ People API (com.google.android.gms:play-services-plus, not on Maven Central).
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class People {

    public Person getCurrentPerson(GoogleApiClient client) {
        GoogleSignInAccount account = GoogleSignInAccount.fromSetting();
        if (!client.isConnected() || account == null) {
            return null;
        }
        return new Person(account);
    }
}
