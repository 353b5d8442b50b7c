/*
 * Runs one store download off the calling thread and reports the result to a listener. Each call
 * starts its own HandlerThread and posts a single task. The task downloads and saves the store,
 * reads it back through the DAO and notifies the listener. The thread's looper quits when the task
 * ends.
 */
package pl.nortatec.android.liquidstore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;

class LiquidstoreManager {

    LiquidstoreDao liquidstoreDao;

    LiquidstoreDownloader liquidstoreDownloader;

    void downloadLiquidstore(final long liquidstoreId, final LiquidstoreDownloadListener listener) {
        // A new thread is created per call. Quitting the looper in finally lets it end whether the
        // task succeeds or throws.
        HandlerThread handlerThread = new HandlerThread("downloadLiquidstore");
        handlerThread.start();
        final Looper looper = handlerThread.getLooper();
        Handler handler = new Handler(looper);

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    liquidstoreDownloader.downloadLiquidstore(liquidstoreId);

                    // The listener gets the model read back through liquidstoreDao after the
                    // upsert.
                    LiquidstoreModel downloaded = liquidstoreDao.get(liquidstoreId);

                    notifyListenerAboutSuccess(downloaded, listener);
                } catch (ConnectionException ex) {
                    Crashlytics.logException(ex);
                    notifyListenerAboutFailure(listener, null);
                } finally {
                    looper.quit();
                }
            }
        });
    }

    void notifyListenerAboutSuccess(LiquidstoreModel liquidstoreModel, LiquidstoreDownloadListener listener) {
        if (listener != null) {
            listener.onLiquidstoreDownloadSuceed(liquidstoreModel);
        }
    }

    void notifyListenerAboutFailure(LiquidstoreDownloadListener listener, String errorString) {
        if (listener != null) {
            listener.onLiquidstoreDownloadFailed(errorString);
        }
    }

}
