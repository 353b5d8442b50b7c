/*
 * Realm row for one notification key, holding whether it fired and when, in milliseconds from
 * System.currentTimeMillis().
 */
package pl.nortatec.android.notification.storage;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NotificationStorageModel extends RealmObject {

    /**
     * Queries pass this string as the field name, so it must stay equal to the name of the id
     * field.
     */
    static final String FIELD_ID = "id";

    /**
     * Primary key, so copyToRealmOrUpdate overwrites the existing row for the same key instead of
     * adding another.
     */
    @PrimaryKey
    private String id;

    private long lastNotificationTime;
    private boolean isFired;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastNotificationTime() {
        return lastNotificationTime;
    }

    public void setLastNotificationTime(long lastNotificationTime) {
        this.lastNotificationTime = lastNotificationTime;
    }

    public boolean isFired() {
        return isFired;
    }

    public void setFired(boolean fired) {
        isFired = fired;
    }
}
