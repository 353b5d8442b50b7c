/*
 * Serializable request body holding only the id of the notification marked read.
 */
package pl.nortatec.android.message;

import java.io.Serializable;

public class NotificationReadRequestModel implements Serializable{

    private long id;

    public NotificationReadRequestModel(long id) {
        this.id = id;
    }
}
