/*
 * Fetches one store by id from the API, doing a handshake first when none is available, and saves
 * the result through LiquidstoreDao. The call is synchronous, so LiquidstoreManager runs it on a
 * background thread.
 */
package pl.nortatec.android.liquidstore;

import android.content.Context;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.api.NortaTecApi;
import pl.nortatec.android.connection.downloader.HandshakePerformer;

class LiquidstoreDownloader {

    Connection connection;

    LiquidstoreDao liquidstoreDao;

    HandshakePerformer handshakePerformer;

    Context context;

    void downloadLiquidstore(long id) {
        if (!handshakePerformer.isHandshakeAvailable()) {
            handshakePerformer.performHandshake();
        }

        NortaTecApi api = connection.getApi();

        LiquidstoreModel unpacked = api.liquidstore(id);

        liquidstoreDao.upsert(unpacked);
    }

}
