/*
 * Realm-stored copy of a message (id, title, content and an optional action), built from a
 * connection-layer MessageModel and read through getters.
 */
package pl.nortatec.android.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import pl.nortatec.android.connection.model.MessageModel;

public class MessageRealm extends RealmObject {
    /**
     * Primary key: Realm keeps at most one stored message per id.
     */
    @PrimaryKey
    private long id;
    private String title;
    private String content;
    private ActionRealm action;

    /**
     * Realm needs this no-argument constructor to create instances itself.
     */
    public MessageRealm() {
    }

    public MessageRealm(MessageModel messageModel){
        this.id = messageModel.getId();
        this.title = messageModel.getTitle();
        this.content = messageModel.getContent();
        // With no action on the model the field stays null instead of wrapping a null.
        if(messageModel.getAction() != null) {
            this.action = new ActionRealm(messageModel.getAction());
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

    public ActionRealm getAction() {
        return action;
    }
}
