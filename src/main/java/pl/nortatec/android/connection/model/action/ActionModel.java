/*
 * Describes an action as an id, a type string and a parameters object whose subclass carries the
 * action-specific values. Jackson reads it through ActionDeserializer instead of default field
 * binding. The FIELD_ constants hold key names for id, type and params and for the screen, item_id
 * and url parameters, and the TYPE_ constants hold two type values. Constructors build an action
 * with or without an id, or copy id and type from a stored ActionRealm.
 */
package pl.nortatec.android.connection.model.action;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;

import pl.nortatec.android.data.model.ActionRealm;
import pl.nortatec.android.festival.api.ActionDeserializer;

@JsonDeserialize(using = ActionDeserializer.class)
public class ActionModel implements Serializable {

    public static final String FIELD_ID = "id";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_PARAMS = "params";
    public static final String FIELD_PARAMS_NAVIGATION_SCREEN = "screen";
    public static final String FIELD_PARAMS_NAVIGATION_ITEM_ID = "item_id";
    public static final String FIELD_PARAMS_NAVIGATION_URL = "url";
    public static final String TYPE_NAVIGATION = "navigation";
    public static final String TYPE_NAVIGATION_EXTERNAL_URL = "external_url";

    private String id;

    private String type;

    /**
     * Declared as the base class; isStoreScreen tells subclasses apart by runtime type.
     */
    private ActionParamsBaseModel params;

    public ActionModel() {

    }

    /**
     * Leaves id null.
     */
    public ActionModel(String type, ActionParamsBaseModel params) {
        this.type = type;
        this.params = params;
    }

    public ActionModel(String id, String type, ActionParamsBaseModel params) {
        this.id = id;
        this.type = type;
        this.params = params;
    }

    /**
     * Takes id and type from the stored action; params must be supplied separately.
     */
    public ActionModel(ActionRealm action, ActionParamsBaseModel params) {
        this.id = action.getId();
        this.type = action.getType();
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public ActionParamsBaseModel getParams() {
        return params;
    }


    /**
     * True exactly when params is an ActionScreenParamsModel. The type string is not consulted,
     * and any screen parameters count whichever screen they name.
     */
    public boolean isStoreScreen() {
        return params != null && params instanceof ActionScreenParamsModel;
    }
}
