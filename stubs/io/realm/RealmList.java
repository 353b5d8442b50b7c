// Stand-in for Realm's native engine (io.realm), which can't load on the JVM: a to-many link. In the
// in-memory store it holds the linked stored objects by reference.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {

    public RealmList() {
    }
}
