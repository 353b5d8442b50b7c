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
     * each response reports its own request's beer.
     */
    private long beerId;


    /**
     * Same as downloadBeerComments but through the no-cache API call. The page goes to the API;
     * the callbacks receive the beer id.
     */
    public void downloadBeerCommentsNoCache(long beerId, int page, IOnCommentsDownloadListener downloadListener) {
        this.beerId = beerId;
        downloadListener.onCommentsDownloadStarted(this.beerId);
        connection.getApi().beerCommentsNoCache(beerId, page, new Listener(downloadListener));
    }

    public void downloadBeerComments(long beerId, int page, IOnCommentsDownloadListener downloadListener) {
        this.beerId = beerId;
        downloadListener.onCommentsDownloadStarted(this.beerId);
        connection.getApi().beerComments(beerId, page, new Listener(downloadListener));
    }

    /**
     * Every callback receives the beer id of the request it answers.
     */
    public interface IOnCommentsDownloadListener {
        void onCommentsDownloadStarted(long beerId);
        void onCommentsDownloadSucceed(long beerId, BeerCommentsApiModel beerCommentsApiModel);
        void onCommentsDownloadFailed(long beerId);
    }

    /**
     * A non-static inner class, so it can read the outer beerId. Start, progress and finish events
     * are ignored.
     */
    private class Listener implements Callback<BeerCommentsApiModel> {

        private IOnCommentsDownloadListener downloadListener;
        private final long beerId;

        private Listener(IOnCommentsDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            this.beerId = CommentsDownloader.this.beerId;
        }

        @Override
        public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {

        }

        @Override
        public void onSuccess(BeerCommentsApiModel fetchedData) {
            downloadListener.onCommentsDownloadSucceed(beerId, fetchedData);
        }

        @Override
        public void onError(JudoException e) {
            downloadListener.onCommentsDownloadFailed(beerId);
        }

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onFinish() {

        }
    }
}
