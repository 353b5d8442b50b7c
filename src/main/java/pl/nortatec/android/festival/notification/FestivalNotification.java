package pl.nortatec.android.festival.notification;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import pl.nortatec.android.util.DateTimeUtil;

/**
 * Serializable, so instances can be passed as a whole through Bundles or Intents.
 */
public class FestivalNotification implements Serializable {

    private long id;
    private long date;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public long getDate() {
        long beforeBreweryIsOpened = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + 10;
        return beforeBreweryIsOpened;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * True only when the converted value of getDate() is strictly after currentTimeSeconds; an
     * equal time cannot be scheduled.
     */
    public boolean canBeScheduled(long currentTimeSeconds) {
        return (DateTimeUtil.convertFromServer(getDate()) > currentTimeSeconds);
    }
}
