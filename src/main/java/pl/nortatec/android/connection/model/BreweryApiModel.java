/*
 * Brewery record whose created_at and updated_at JSON keys map to camelCase long fields.
 */
package pl.nortatec.android.connection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BreweryApiModel implements Serializable {
    public long id;
    public String name;
    public String description;
    public float rating;

    @JsonProperty("created_at")
    public long createdAt;

    @JsonProperty("updated_at")
    public long updatedAt;
}
