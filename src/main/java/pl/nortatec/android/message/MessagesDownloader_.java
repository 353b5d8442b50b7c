/*
 * Creates a MessagesDownloader for a Context and sets its DAO, connection and handshake performer
 * from each one's getInstance_ for the same Context. Since MessagesDao_ returns a new object per
 * call, this downloader gets its own DAO.
 */
package pl.nortatec.android.message;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;

public final class MessagesDownloader_
    extends MessagesDownloader
{

    private Context context_;

    private MessagesDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static  MessagesDownloader_ getInstance_(Context context) {
        return new MessagesDownloader_(context);
    }

    private void init_() {
        messagesDao = MessagesDao_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        handshakePerformer = HandshakePerformer_.getInstance_(context_);
    }

}
