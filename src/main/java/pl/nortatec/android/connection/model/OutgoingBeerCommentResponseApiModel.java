/*
 * Server reply to a posted comment, echoing its id, content, rating, beer id and review URL.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

public class OutgoingBeerCommentResponseApiModel implements Serializable {
    public long id;
    public String content;
    public int rating;
    public long beer_id;
    public String review_url;
}
