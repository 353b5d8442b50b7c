/*
 * Stores an action as a Realm object, with its id, type and parameters all held as plain strings.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;

import pl.nortatec.android.connection.model.action.ActionModel;

public class ActionRealm extends RealmObject {

    private String id;
    private String type;
    private String params;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads records back.
     */
    public ActionRealm() {
    }

    /**
     * The action and its params must be non-null, because getParams() is dereferenced directly to
     * take the raw parameter string.
     */
    public ActionRealm(ActionModel action) {
        this.id = action.getId();
        this.type = action.getType();
        this.params = action.getParams().getParamsRaw();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
