/*
 * A named point on the festival map image, with x and y coordinates and an optional action. It is
 * serializable so it can be stored or passed along with MapPhotoMetadata.
 */
package pl.nortatec.android.festival;

import java.io.Serializable;

import pl.nortatec.android.connection.model.action.ActionModel;

public class MapPhotoItem implements Serializable {

    private String name;

    /**
     * The sample item uses 1404,920, which lies inside its metadata's 1619x1168 size.
     */
    private int x;

    private int y;

    private ActionModel action;

    public MapPhotoItem() {
    }

    MapPhotoItem(String name, int x, int y, ActionModel action) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ActionModel getAction() {
        return action;
    }

    /**
     * -1 marks a missing coordinate. A point fails if either x or y is -1.
     */
    public boolean hasGoodCoordinates() {
        return x != -1 && y != -1;
    }

    public static MapPhotoItem forSpinner(String name) {
        // A spinner entry has only a name. Both hasGoodCoordinates and hasInFestivalAction return
        // false for it.
        return new MapPhotoItem(name, -1, -1, null);
    }

    public boolean hasInFestivalAction() {
        return action != null;
    }
}
