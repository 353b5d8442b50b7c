// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: sort order of the
// in-memory queries.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
