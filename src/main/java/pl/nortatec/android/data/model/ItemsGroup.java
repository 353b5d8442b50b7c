package pl.nortatec.android.data.model;

/**
 * An immutable summary for a grouped list row: an icon URL, title, subtitle, average rate and item
 * count.
 */
public class ItemsGroup {

    /**
     * Set by the constructor but not exposed by any getter.
     */
    private long id;
    private String iconUrl;
    private String title;
    private String subtitle;
    private float rate;
    private int count;

    /**
     * Takes every value at once, and the fields are never changed afterwards, so a new instance is
     * needed to change a row.
     */
    public ItemsGroup(long id, String iconUrl, String title, String subtitle, float rate, int count) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.rate = rate;
        this.count = count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getRate() {
        return rate;
    }

    public int getCount() {
        return count;
    }
}
