// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: base class of the
// stored models. An instance is managed once the in-memory store holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * The store that holds this instance, or null while it is unmanaged.
     */
    transient Realm.Store store;
    transient boolean removed;

    /**
     * False once a managed instance is deleted; unmanaged instances are always valid.
     */
    public final boolean isValid() {
        return store == null || !removed;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (removed) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        store.checkInTransaction();
        store.remove(this);
    }
}
