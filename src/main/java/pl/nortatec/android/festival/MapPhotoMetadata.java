/*
 * Describes the festival map image: its width and height, and the named items placed on it. mock
 * builds a fixed sample with one item.
 */
package pl.nortatec.android.festival;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;

public class MapPhotoMetadata implements Serializable {

    private int width;

    private int height;

    /**
     * Left null unless set from outside. mock is the only place here that fills it.
     */
    private List<MapPhotoItem> items;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<MapPhotoItem> getItems() {
        return items;
    }

    /**
     * Package-private fixed sample. It sets a 1619x1168 size and adds one item at 1404,920 whose
     * action is a navigation to the "festival_brewery_app" screen with parameter 82.
     */
    static MapPhotoMetadata mock() {
        MapPhotoMetadata metadata = new MapPhotoMetadata();
        metadata.width = 1619;
        metadata.height = 1168;

        metadata.items = new ArrayList<MapPhotoItem>();
        ActionModel action = new ActionModel("navigation", new ActionScreenParamsModel("festival_brewery_app",82L));
        metadata.items.add(new MapPhotoItem("PK", 1404, 920, action));
        return metadata;
    }
}
