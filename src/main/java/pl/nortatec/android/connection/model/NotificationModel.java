/*
 * Holds one inbox notification as a serializable object. It is built either with no arguments or
 * from a stored NotificationRealm row plus action parameters, which are handed on to the nested
 * MessageModel. After construction, only the read flag can change, through setRead.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

import pl.nortatec.android.connection.model.action.ActionParamsBaseModel;
import pl.nortatec.android.data.model.NotificationRealm;

/**
 * One inbox entry: a message with its dates and push and read flags.
 */
public class NotificationModel implements Serializable {
    private long id;
    private long created_at;
    private boolean push;
    private boolean read;
    private String display_date;
    private MessageModel message;

    public NotificationModel() {
    }

    /**
     * Each scalar field is read from the row. The message is built by MessageModel's constructor
     * from the row's message record and the given actionParams.
     */
    public NotificationModel(NotificationRealm notification, ActionParamsBaseModel actionParams) {
        this.id = notification.getId();
        this.created_at = notification.getCreated_at();
        this.push = notification.getPush();
        this.read = notification.isRead();
        this.display_date = notification.getDisplayDate();
        this.message = new MessageModel(notification.getMessageRealm(), actionParams);
    }

    public long getId() {
        return id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public boolean getPush() {
        return push;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getDisplay_date() {
        return display_date;
    }

    public MessageModel getMessage() {
        return message;
    }
}
