/*
 * Entry point for messages: downloads go through MessagesDownloader, listing and marking as read
 * go through MessagesDao, and the read report goes straight to the API. Connection and
 * missing-API-key failures are logged to Crashlytics and swallowed, so callers get no error from
 * them. Other exceptions still propagate.
 */
package pl.nortatec.android.message;

import com.crashlytics.android.Crashlytics;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;

import java.util.List;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.exception.NoApiKeyException;
import pl.nortatec.android.connection.model.NotificationModel;

public class MessagesManager {

    Connection connection;

    MessagesDownloader messagesDownloader;

    MessagesDao messagesDao;

    public void messagedDelivered(){
        try {
            messagesDownloader.delivered();
        } catch (ConnectionException | NoApiKeyException e) {
            Crashlytics.logException(e);
        }
    }

    public void downloadMessages() {
        try {
            // Only the first page is requested.
            messagesDownloader.downloadMessages(1);
        } catch (ConnectionException | NoApiKeyException e) {
            Crashlytics.logException(e);
        }
    }

    public void read(NotificationModel notification) {
        try {
            // The read flag is saved locally before the server request, so it stays set even if
            // the request then fails.
            notification.setRead(true);
            messagesDao.upsert(notification);
            NotificationReadRequestModel notificationRequestModel = new NotificationReadRequestModel(notification.getId());
            connection.getApi().messagesRead(notificationRequestModel, new DefaultCallback<>());
        } catch (ConnectionException | NoApiKeyException e) {
            Crashlytics.logException(e);
        }
    }

    public List<NotificationModel> all() {
        return messagesDao.getAll();
    }
}
