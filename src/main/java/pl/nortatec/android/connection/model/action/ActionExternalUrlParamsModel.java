/*
 * Action parameters holding one URL. The empty constructor leaves url null, and the other
 * constructor sets it.
 */
package pl.nortatec.android.connection.model.action;

public class ActionExternalUrlParamsModel extends ActionParamsBaseModel {

    private String url;

    public ActionExternalUrlParamsModel() {}

    public ActionExternalUrlParamsModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
