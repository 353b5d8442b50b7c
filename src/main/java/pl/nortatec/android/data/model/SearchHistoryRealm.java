/*
 * Realm-stored search history that holds an ordered list of search entry objects through a plain
 * getter and setter.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SearchHistoryRealm extends RealmObject {

    private RealmList<SearchEntryRealm> searchEntries;


    public RealmList<SearchEntryRealm> getSearchEntries() {
        return searchEntries;
    }

    public void setSearchEntries(RealmList<SearchEntryRealm> searchEntries) {
        this.searchEntries = searchEntries;
    }
}
