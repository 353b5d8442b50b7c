/*
 * Subclass of LiquidstoreManager built fresh on each getInstance_ call. init_ fills the downloader
 * and DAO from the Context, and both listener notifications are moved onto the UI thread.
 */
package pl.nortatec.android.liquidstore;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;

public final class LiquidstoreManager_
    extends LiquidstoreManager
{

    private Context context_;

    private LiquidstoreManager_(Context context) {
        context_ = context;
        init_();
    }

    public static LiquidstoreManager_ getInstance_(Context context) {
        return new LiquidstoreManager_(context);
    }

    private void init_() {
        liquidstoreDownloader = LiquidstoreDownloader_.getInstance_(context_);
        liquidstoreDao = LiquidstoreDao_.getInstance_(context_);
    }

    /**
     * Both notify methods pass the base call to UiThreadExecutor.runTask as a Runnable instead of calling the
     * listener directly on the download thread.
     */
    void notifyListenerAboutSuccess(final LiquidstoreModel liquidstoreModel, final LiquidstoreDownloadListener listener) {
        // With delay 0, the task runs on the main thread, so listeners such as
        // LiquidstoreDetailsActivity can update views inside the callback.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LiquidstoreManager_.super.notifyListenerAboutSuccess(liquidstoreModel, listener);
            }
        }, 0);
    }

    void notifyListenerAboutFailure(final LiquidstoreDownloadListener listener, final String errorString) {
        // The failure path is marshalled the same way, so both outcomes reach the listener on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LiquidstoreManager_.super.notifyListenerAboutFailure(listener, errorString);
            }
        }, 0);
    }

}
