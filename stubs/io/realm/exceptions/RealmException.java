// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: thrown by the
// in-memory store for JSON it can't map and for duplicate primary keys.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String message) {
        super(message);
    }

    public RealmException(String message, Throwable cause) {
        super(message, cause);
    }
}
