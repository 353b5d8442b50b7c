// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: marks the classes
// that the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
