/*
 * Scores of one comment across five sensory categories. getProperValue returns the score for a
 * layout group by matching the group's name string resource.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

import pl.nortatec.android.R;
import pl.nortatec.android.data.model.BjcpGroupForLayout;

public class CommentBjcpApiModel implements Serializable {
    public long id;
    public long aroma;
    public long appearance;
    public long flavor;
    public long mouthfeel;
    public long overall_impression;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAroma() {
        return aroma;
    }

    public long getAppearance() {
        return appearance;
    }

    public long getFlavor() {
        return flavor;
    }

    public long getMouthfeel() {
        return mouthfeel;
    }

    public long getOverall_impression() {
        return overall_impression;
    }

    /**
     * Picks the score that matches the group's name resource. For example, a group named by
     * R.string.sensory_evaluation_flavor gets model.flavor. A group with any other name resource
     * gets 0. The switch compiles only because the R.string ids are compile-time constants, and
     * both arguments must be non-null.
     */
    @SuppressWarnings("WeakerAccess")
    public static long getProperValue(CommentBjcpApiModel model, BjcpGroupForLayout group) {
        // group name string resource ids
        switch (group.getNameResId()) {
            case R.string.sensory_evaluation_appearance:
                return model.appearance;
            case R.string.sensory_evaluation_aroma:
                return model.aroma;
            case R.string.sensory_evaluation_flavor:
                return model.flavor;
            case R.string.sensory_evaluation_mouthfeel:
                return model.mouthfeel;
            case R.string.sensory_evaluation_overall_impression:
                return model.overall_impression;
            default:
                return 0;
        }
    }
}
