/*
 * Creates a MessagesManager for a Context and fills its connection, downloader and DAO from their
 * getInstance_ methods. Each manager therefore has a DAO separate from the one inside its
 * downloader.
 */
package pl.nortatec.android.message;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;

public final class MessagesManager_
    extends MessagesManager
{

    private Context context_;

    private MessagesManager_(Context context) {
        context_ = context;
        init_();
    }

    public static  MessagesManager_ getInstance_(Context context) {
        return new MessagesManager_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        messagesDownloader = MessagesDownloader_.getInstance_(context_);
        messagesDao = MessagesDao_.getInstance_(context_);
    }

}
