/*
 * Realm record for one comment action waiting to be sent, holding the beer id, the comment id, the
 * comment as a raw string and an action name. It has only plain setters and getters, so what the
 * action string and the raw text contain is decided by the code that writes them.
 */
package pl.nortatec.android.rate;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OutgoingBeerCommentRealm extends RealmObject {

    /**
     * As the primary key, beerId allows at most one stored record per beer in the Realm.
     */
    @PrimaryKey
    private long beerId;

    private String commentRaw;

    private long commentId;

    private String action;

    public void setBeerId(long beerId) {
        this.beerId = beerId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentRaw(String commentRaw) {
        this.commentRaw = commentRaw;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getBeerId() {
        return beerId;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getCommentRaw() {
        return commentRaw;
    }

    public String getAction() {
        return action;
    }
}
