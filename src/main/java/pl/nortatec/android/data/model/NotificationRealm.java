/*
 * Realm-stored notification copied from a NotificationModel: id, creation time, push and read
 * flags, a display date, and its message converted into a nested MessageRealm.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.connection.model.NotificationModel;

public class NotificationRealm extends RealmObject {
    /**
     * Primary key, so Realm keeps at most one record per notification id.
     */
    @PrimaryKey
    private long id;
    private long created_at;

    private boolean push;
    private boolean read;
    private String displayDate;

    private MessageRealm messageRealm;

    /**
     * Empty constructor that Realm needs to build instances.
     */
    public NotificationRealm(){

    }

    public NotificationRealm(NotificationModel notification){
        this.id = notification.getId();
        this.created_at = notification.getCreated_at();
        this.push = notification.getPush();
        this.read = notification.isRead();
        this.displayDate = notification.getDisplay_date();
        // Unlike MessageRealm's action, the message is converted with no null check, so the model
        // must carry a message or the MessageRealm constructor fails when it reads its id.
        this.messageRealm = new MessageRealm(notification.getMessage());
    }

    public long getId() {
        return id;
    }

    public boolean getPush() {
        return push;
    }

    public MessageRealm getMessageRealm() {
        return messageRealm;
    }

    public boolean isRead() {
        return read;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getDisplayDate(){
        return displayDate;
    }
}
