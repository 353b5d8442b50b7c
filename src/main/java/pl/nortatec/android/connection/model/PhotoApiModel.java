/*
 * Photo record with URLs and raw long timestamps. Jackson maps thumbnail_url, created_at and
 * updated_at to camelCase fields.
 */
package pl.nortatec.android.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PhotoApiModel implements Serializable {
    /**
     * id and description have no annotation, so they bind by their own field names.
     */
    public long id;
    public String description;
    @JsonProperty("url")
    public String url;
    @JsonProperty("thumbnail_url")
    public String thumbnailUrl;
    @JsonProperty("created_at")
    public long createdAt;
    @JsonProperty("updated_at")
    public long updatedAt;

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
