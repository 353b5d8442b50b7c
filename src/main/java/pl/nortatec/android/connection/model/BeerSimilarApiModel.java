/*
 * One entry of a similar-beers list: title, subtitle, item id, thumbnail URL and rating.
 */
package pl.nortatec.android.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BeerSimilarApiModel implements Serializable {

    @JsonProperty("title")
    public String title;

    @JsonProperty("subtitle")
    public String subtitle;

    /**
     * The JSON key item_id is bound to the field id.
     */
    @JsonProperty("item_id")
    public long id;

    @JsonProperty("photo_thumbnail_url")
    public String photo_thumbnail_url;

    @JsonProperty("rating")
    public float rating;
}
