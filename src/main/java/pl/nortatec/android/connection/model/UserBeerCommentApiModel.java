/*
 * Holds a comment on a beer: ids, timestamps, a like count, text, an optional photo, a bjcp_rating
 * block and the linked search entry. The rating arrives as a string and becomes a float only when
 * it is read.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class UserBeerCommentApiModel implements Serializable {

    private long id;
    private long beer_id;
    private long updated_at;
    private long created_at;
    /**
     * Kept as text; getRating converts it on each call.
     */
    private String rating;
    private int likes;
    private String content;
    private PhotoApiModel photo;
    private CommentBjcpApiModel bjcp_rating;
    private SearchEntryApiModel searchentry;

    public long getId() {
        return id;
    }

    public long getBeer_id() {
        return beer_id;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    /**
     * Returns 0 when rating is null or not a number, so a missing or unreadable rating looks the
     * same as a real 0. For example, "4.5" gives 4.5f, while "abc" and null both give 0.
     */
    public float getRating() {
        if (rating == null) {
            return 0;
        }
        try {
            return Float.parseFloat(rating);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getLikes() {
        return likes;
    }

    public String getContent() {
        return content;
    }

    public PhotoApiModel getPhoto() {
        return photo;
    }

    public CommentBjcpApiModel getBjcp_rating() {
        return bjcp_rating;
    }

    public SearchEntryApiModel getSearchEntry() {
        return searchentry;
    }

}
