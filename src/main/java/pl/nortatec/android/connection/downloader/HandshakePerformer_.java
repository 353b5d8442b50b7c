/*
 * Builds a HandshakePerformer with its settings, secure storage, connection, Realm provider and
 * context filled in; getInstance_ returns a new instance on each call.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.SecurityStorage_;
import pl.nortatec.android.data.Settings_;

public final class HandshakePerformer_
    extends HandshakePerformer
{

    private Context context_;

    private HandshakePerformer_(Context context) {
        context_ = context;
        init_();
    }

    public static HandshakePerformer_ getInstance_(Context context) {
        return new HandshakePerformer_(context);
    }

    private void init_() {
        // Settings are constructed directly around the context, while the other fields come from
        // factories.
        settings = new Settings_(context_);
        securityStorage = SecurityStorage_.getInstance_(context_);
        connection = Connection_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }
}
