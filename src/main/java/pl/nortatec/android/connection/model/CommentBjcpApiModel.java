package pl.nortatec.android.connection.model;

import java.io.Serializable;

import pl.nortatec.android.data.model.BjcpGroupForLayout;

/**
 * Holds one long score per BJCP category, read back per layout group through getProperValue.
 */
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
     * Picks the score whose group name resource id matches. An unmatched id gives 0, so stale ids
     * make every category read as 0.
     */
    @SuppressWarnings("WeakerAccess")
    public static long getProperValue(CommentBjcpApiModel model, BjcpGroupForLayout group) {
        // group name string resource ids
        switch (group.getNameResId()) {
            case 2131624040:
                return model.appearance;
            case 2131624041:
                return model.aroma;
            case 2131624042:
                return model.flavor;
            case 2131624043:
                return model.mouthfeel;
            case 2131624044:
                return model.overall_impression;
            default:
                return 0;
        }
    }
}
