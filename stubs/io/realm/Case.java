// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: string matching mode
// of the in-memory queries.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
