/*
 * Sets up Realm's default configuration and hands out instances from it. init needs context set
 * first, and must run before getRealm because Realm.init has to happen before any instance is
 * opened.
 */
package pl.nortatec.android.data;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmProvider {

    Context context;

    public void init() {
        Realm.init(context);
        // When the schema version changes, the stored pk_db data is deleted instead of migrated.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("pk_db").schemaVersion(2).deleteRealmIfMigrationNeeded().build());
    }


    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }


}
