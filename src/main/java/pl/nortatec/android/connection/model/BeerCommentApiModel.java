/*
 * A beer comment with author, rating, like count, photo, per-category scores and review link.
 * Fields are private and read through getters.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class BeerCommentApiModel implements Serializable {
    private long id;
    private RatingUserApiModel user;
    /**
     * The two timestamps are kept as raw longs, in whatever unit the server sends.
     */
    private long updated_at;
    private long created_at;
    private long beer_id;
    private int rating;
    private int likes;
    private String content;
    private PhotoApiModel photo;
    private CommentBjcpApiModel bjcp_rating;
    private String review_url;

    public long getId() {
        return id;
    }

    public RatingUserApiModel getUser() {
        return user;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getRating() {
        return rating;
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

    public String getReview_url() {
        return review_url;
    }

    /**
     * Changes only this local copy, for example 4 likes become 5; nothing here sends the like
     * anywhere.
     */
    public void incrementLike() {
        likes = getLikes() + 1;
    }
}
