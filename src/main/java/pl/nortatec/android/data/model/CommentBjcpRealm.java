/*
 * Stores the five BJCP category scores of one comment, keyed by its own id and pointing to the
 * comment through comment_id. The class is both a Realm model and Serializable, so the same object
 * can be stored in Realm and passed through Java serialization.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class CommentBjcpRealm extends RealmObject implements Serializable {

    @PrimaryKey
    private long id;
    /**
     * A numeric reference, not a Realm link, so Realm does not check that a matching comment
     * exists.
     */
    private long comment_id;
    /**
     * Each category score is a whole number; the five score fields line up with the five groups
     * built by BjcpGroupForLayout.createGroups.
     */
    private long aroma;
    private long appearance;
    private long flavor;
    private long mouthfeel;
    private long overall_impression;

    /**
     * Realm and Java serialization both create instances through this no-argument constructor.
     */
    public CommentBjcpRealm() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public long getAroma() {
        return aroma;
    }

    public void setAroma(long aroma) {
        this.aroma = aroma;
    }

    public long getAppearance() {
        return appearance;
    }

    public void setAppearance(long appearance) {
        this.appearance = appearance;
    }

    public long getFlavor() {
        return flavor;
    }

    public void setFlavor(long flavor) {
        this.flavor = flavor;
    }

    public long getMouthfeel() {
        return mouthfeel;
    }

    public void setMouthfeel(long mouthfeel) {
        this.mouthfeel = mouthfeel;
    }

    public long getOverall_impression() {
        return overall_impression;
    }

    public void setOverall_impression(long overall_impression) {
        this.overall_impression = overall_impression;
    }
}
