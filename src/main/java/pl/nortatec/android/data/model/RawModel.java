/*
 * Realm-stored record tying a query string to its raw data and a long timestamp, all settable;
 * nothing here parses the data or fixes the timestamp's unit.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

public class RawModel extends RealmObject {
    private String query;
    private String rawData;
    private long timestamp;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
