/*
 * Base class for action parameters, holding a raw string in paramsRaw that subclasses inherit next
 * to their own fields.
 */
package pl.nortatec.android.connection.model.action;

import java.io.Serializable;

public class ActionParamsBaseModel implements Serializable {

    public void setParamsRaw(String paramsRaw) {
        this.paramsRaw = paramsRaw;
    }

    private String paramsRaw;

    public String getParamsRaw() {
        return paramsRaw;
    }
}
