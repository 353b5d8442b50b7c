/*
 * Serializable search result for display, built by from() out of a connection-layer SearchItem,
 * whose photo and action are flattened into a thumbnail URL, a colour theme and an item id.
 * Jackson annotations name the JSON fields. Equality and hashing use only id, title, subtitle and
 * type, so results that differ only in rating or photo count as equal.
 */
package pl.nortatec.android.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import pl.nortatec.android.connection.model.SearchItem;

public class SearchEntryModel implements Serializable {
    @JsonProperty(value = "title")
    private String title;
    @JsonProperty(value = "subtitle")
    private String subtitle;
    @JsonProperty(value = "rating")
    private float rating;
    @JsonProperty(value = "photo_thumbnail_url")
    private String photoThumbnailUrl;

    /**
     * Has no JsonProperty, unlike the other fields; from() fills it through PhotoThemeModel.from.
     */
    private PhotoThemeModel photoThemeModel;

    @JsonProperty(value = "item_type")
    private String itemType;
    @JsonProperty(value = "item_id")
    private long itemId;

    /**
     * The item's photo, action and action params must be non-null, since each is dereferenced
     * without a check.
     */
    public static SearchEntryModel from(SearchItem searchItem) {
        SearchEntryModel model = new SearchEntryModel();
        model.title = searchItem.getTitle();
        model.subtitle = searchItem.getSubtitle();
        model.rating = searchItem.getRating();
        model.photoThumbnailUrl = searchItem.getPhoto().getThumbnail_url();
        model.itemType = searchItem.getType();
        model.itemId = searchItem.getAction().getParams().getItem_id();
        model.photoThemeModel = PhotoThemeModel.from(searchItem.getPhoto());
        return model;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getRating() {
        return rating;
    }

    public String getPhotoThumbnailUrl() {
        return photoThumbnailUrl;
    }

    public PhotoThemeModel getPhotoThemeModel() {
        return photoThemeModel;
    }

    public String getItemType() {
        return itemType;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * Title, subtitle and itemType must be non-null on this object, as equals is called on them
     * directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchEntryModel that = (SearchEntryModel) o;

        if (itemId != that.itemId) return false;
        if (!title.equals(that.title)) return false;
        if (!subtitle.equals(that.subtitle)) return false;
        return itemType.equals(that.itemType);

    }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        result = 31 * result + subtitle.hashCode();
        result = 31 * result + itemType.hashCode();
        // Folds the 64-bit id into 32 bits: for itemId 5 the high half is 0, so the term is 5.
        result = 31 * result + (int) (itemId ^ (itemId >>> 32));
        return result;
    }
}
