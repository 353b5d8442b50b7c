/*
 * Action parameters naming a screen and an item id. The empty constructor leaves screen null and
 * item_id 0, so an id that was never set reads as 0.
 */
package pl.nortatec.android.connection.model.action;

public class ActionScreenParamsModel extends ActionParamsBaseModel {

    public ActionScreenParamsModel() {}

    public ActionScreenParamsModel(String screen, long item_id) {
        this.screen = screen;
        this.item_id = item_id;
    }

    private String screen;
    private long item_id;

    public String getScreen() {
        return screen;
    }

    public long getItem_id() {
        return item_id;
    }




}
