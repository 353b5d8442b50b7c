// Stand-in for Realm's native engine (io.realm), which can't load on the JVM. The in-memory store
// keeps plain instances and builds no proxy classes, so nothing implements this.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
