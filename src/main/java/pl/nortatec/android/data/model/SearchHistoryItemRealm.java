/*
 * Realm-stored search history entry: the query text, the item type it was searched for, and a long
 * timestamp, each with a getter and setter and no validation.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

public class SearchHistoryItemRealm extends RealmObject {
    private String searchQuery;
    private String searchItemType;
    /**
     * No unit is fixed here; the callers that set it decide what it counts.
     */
    private long timestamp;

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSearchItemType() {
        return searchItemType;
    }

    public void setSearchItemType(String searchItemType) {
        this.searchItemType = searchItemType;
    }
}
