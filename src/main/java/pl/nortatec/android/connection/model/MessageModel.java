/*
 * Message with id, title, content and an optional action. It is built either empty or from a
 * stored MessageRealm plus action parameters.
 */
package pl.nortatec.android.connection.model;

import java.io.Serializable;

import pl.nortatec.android.connection.model.action.ActionModel;
import pl.nortatec.android.connection.model.action.ActionParamsBaseModel;
import pl.nortatec.android.data.model.ActionRealm;
import pl.nortatec.android.data.model.MessageRealm;

public class MessageModel implements Serializable {
    private long id;
    private String title;
    private String content;
    private ActionModel action;

    /**
     * Leaves all fields at their defaults: null strings and action, id 0.
     */
    public MessageModel() {
    }

    /**
     * Copies id, title and content from the stored message. The action is built only when the
     * stored message has one, so action stays null otherwise. actionParams is used only in that
     * case.
     */
    public MessageModel(MessageRealm message, ActionParamsBaseModel actionParams) {
        this.id = message.getId();
        this.title = message.getTitle();
        this.content = message.getContent();

        ActionRealm actionRealm = message.getAction();
        if (actionRealm != null) {
            this.action = new ActionModel(actionRealm, actionParams);
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ActionModel getAction() {
        return action;
    }
}
