/*
 * Turns incoming Firebase data messages into local notifications. The payload's "message" entry is
 * JSON text, parsed into a MessageModel with FestivalConnection's mapper. NotificationController
 * then shows either a store supply notification or a plain one, depending on whether the model has
 * an action. The other Firebase callbacks only log.
 */
package pl.nortatec.android.push;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import pl.nortatec.android.connection.model.MessageModel;
import pl.nortatec.android.festival.api.FestivalConnection;
import pl.nortatec.android.notification.NotificationController;
import pl.nortatec.android.util.Logger;

public class MessagingService extends FirebaseMessagingService {

    NotificationController notificationController;

    FestivalConnection festivalConnection;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.l(remoteMessage.getData().toString());

        // Only the "message" data entry is used; other keys in the payload are logged but ignored.
        final String messageRaw = remoteMessage.getData().get("message");
        ObjectMapper mapper = festivalConnection.getMapper();
        try {
            MessageModel messageModel = mapper.readValue(messageRaw, MessageModel.class);
            // A non-null action picks the store supply notification; without one a no-action
            // notification is shown.
            if(messageModel.getAction() != null){
                notificationController.showStoreSupplyNotification(messageModel);
            } else {
                notificationController.showNoActionNotification(messageModel);
            }
        } catch (IOException e) {
            // A payload that fails to parse shows no notification; the error is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logger.l("onDeletedMessages");
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Logger.l("onMessageSent: "+s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        Logger.l("onSendError: "+s+",e: "+e);
    }
}
