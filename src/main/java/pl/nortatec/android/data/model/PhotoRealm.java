/*
 * Realm-stored photo with a full URL, a thumbnail URL and a cover flag, each exposed through a
 * plain getter and setter.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

public class PhotoRealm extends RealmObject {
    private String url;
    private String thumbnail_url;
    /**
     * Read through is_cover() and written through setIs_cover, not the usual isX naming.
     */
    private boolean is_cover;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public boolean is_cover() {
        return is_cover;
    }

    public void setIs_cover(boolean is_cover) {
        this.is_cover = is_cover;
    }
}
