package pl.nortatec.android.rate;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.model.BeerCommentsApiModel;

/**
 * Fetches a page of comments for a beer and reports back through IOnCommentsDownloadListener.
 */
public class CommentsDownloader {

    Connection connection;

    /**
     * Shared by every request on this instance. Listener copies it when the request is sent, so
     * each response reports its own request's value.
     */
    private long lastId;


    /**
     * Same as downloadBeerComments but through the no-cache API call. The int lastId goes to the
     * API; the callbacks receive the field instead.
     */
    public void downloadBeerCommentsNoCache(long beerId, int lastId, IOnCommentsDownloadListener downloadListener) {
        this.lastId = beerId;
        downloadListener.onCommentsDownloadStarted(this.lastId);
        connection.getApi().beerCommentsNoCache(beerId, lastId, new Listener(downloadListener));
    }

    public void downloadBeerComments(long beerId, int lastId, IOnCommentsDownloadListener downloadListener) {
        this.lastId = beerId;
        downloadListener.onCommentsDownloadStarted(this.lastId);
        connection.getApi().beerComments(beerId, lastId, new Listener(downloadListener));
    }

    /**
     * Every callback receives the value the outer lastId field had when the request was sent.
     */
    public interface IOnCommentsDownloadListener {
        void onCommentsDownloadStarted(long lastId);
        void onCommentsDownloadSucceed(long lastId, BeerCommentsApiModel beerCommentsApiModel);
        void onCommentsDownloadFailed(long lastId);
    }

    /**
     * A non-static inner class, so it can read the outer lastId. Start, progress and finish events
     * are ignored.
     */
    private class Listener implements Callback<BeerCommentsApiModel> {

        private IOnCommentsDownloadListener downloadListener;
        private final long lastId;

        private Listener(IOnCommentsDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            this.lastId = CommentsDownloader.this.lastId;
        }

        @Override
        public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {

        }

        @Override
        public void onSuccess(BeerCommentsApiModel fetchedData) {
            downloadListener.onCommentsDownloadSucceed(lastId, fetchedData);
        }

        @Override
        public void onError(JudoException e) {
            downloadListener.onCommentsDownloadFailed(lastId);
        }

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onFinish() {

        }
    }
}
