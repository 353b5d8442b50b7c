/*
 * Serializable value holding a notification's id, server date, title and content, plus a check of
 * whether its date, converted from server time by DateTimeUtil, still lies after a given current
 * time.
 */
package pl.nortatec.android.festival.notification;

import java.io.Serializable;

import pl.nortatec.android.util.DateTimeUtil;

public class FestivalNotification implements Serializable {

    private long id;
    private long date;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * True only when the converted date is strictly later, so a date equal to the current time
     * cannot be scheduled.
     */
    public boolean canBeScheduled(long currentTimeSeconds) {
        return (DateTimeUtil.convertFromServer(getDate()) > currentTimeSeconds);
    }
}
