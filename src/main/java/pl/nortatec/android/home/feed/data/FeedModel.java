/*
 * Serializable feed entry holding an article's display fields and an optional action. It acts as
 * its own ArticleItem payload: getItem returns the same instance, and viewType is a constant 3 for
 * every instance.
 */
package pl.nortatec.android.home.feed.data;

import java.io.Serializable;

import pl.nortatec.android.connection.model.action.ActionModel;

public class FeedModel implements Serializable, ArticleItem {

    private long id;
    private String creator;
    private String title;
    private String description;
    private String publish_date;
    private String thumbnail_path;
    private String icon_name;
    private String color;

    private ActionModel action;

    public long getId() {
        return id;
    }

    public String getCreator() {
        return creator;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public String getColor() {
        return color;
    }

    public ActionModel getAction() {
        return action;
    }

    public boolean isArticle() {
        // Every icon name except "truck" counts as an article, and the view picks its icon and
        // label from this result; icon_name must be non-null here, or equals throws
        // NullPointerException.
        return !icon_name.equals("truck");
    }

    @Override
    public FeedModel getItem() {
        return this;
    }

    @Override
    public int viewType() {
        return 3;
    }
}
