/*
 * Fetches one page of notifications from the API, stores each one through MessagesDao, and reports
 * delivery back to the server.
 */
package pl.nortatec.android.message;

import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;

import java.util.List;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.model.NotificationModel;

public class MessagesDownloader {

    Connection connection;

    MessagesDao messagesDao;

    HandshakePerformer handshakePerformer;

    void downloadMessages(int page) {
        // A handshake is done first when none is available, so the notifications request below
        // runs after it. An empty page stores nothing.
        if (!handshakePerformer.isHandshakeAvailable()) {
            handshakePerformer.performHandshake();
        }
        List<NotificationModel> notifications = connection.getApi().notifications(page);
        for (NotificationModel notification : notifications) {
            messagesDao.upsert(notification);
        }
    }

    void delivered() {
        connection.getApi().notificationsDelivered(-1L, new DefaultCallback<>());
    }
}
