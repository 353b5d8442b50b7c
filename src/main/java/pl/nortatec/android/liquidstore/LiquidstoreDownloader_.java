/*
 * Subclass of LiquidstoreDownloader whose fields come from a Context. getInstance_ builds a new
 * object on every call, and the constructor's init_ sets connection, a new LiquidstoreDao_, the
 * handshake performer and context before use.
 */
package pl.nortatec.android.liquidstore;

import android.content.Context;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;

public final class LiquidstoreDownloader_
    extends LiquidstoreDownloader
{

    private Context context_;

    private LiquidstoreDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static LiquidstoreDownloader_ getInstance_(Context context) {
        return new LiquidstoreDownloader_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        liquidstoreDao = LiquidstoreDao_.getInstance_(context_);
        handshakePerformer = HandshakePerformer_.getInstance_(context_);
        context = context_;
    }

}
