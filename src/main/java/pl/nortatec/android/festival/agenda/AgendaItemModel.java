/*
 * Serializable, read-only record of one agenda entry: title, performer, place, a type string with
 * a related id, start and end times, and a description. Fields expose only getters. Elsewhere the
 * times are read as seconds and the description as HTML.
 */
package pl.nortatec.android.festival.agenda;

import java.io.Serializable;

public class AgendaItemModel implements Serializable {
    private long id;
    private String title;
    private String performer;
    private String place;
    /**
     * The value "beer", compared case-insensitively, makes a click open beer details instead of
     * the description dialog.
     */
    private String item_type;
    private long item_id;
    private long start_date;
    private long end_date;
    private String description;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPerformer() {
        return performer;
    }

    public String getPlace() {
        return place;
    }

    public String getItem_type() {
        return item_type;
    }

    public long getItem_id() {
        return item_id;
    }

    public long getStart_date() {
        return start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public String getDescription() {
        return description;
    }
}
