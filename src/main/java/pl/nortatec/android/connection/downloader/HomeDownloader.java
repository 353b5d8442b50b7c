/*
 * Thin pass-through to the home API: it picks the cached or uncached home call and forwards paged
 * feed requests, with results delivered to the given fragment callback.
 */
package pl.nortatec.android.connection.downloader;

import com.github.kubatatami.judonetworking.callbacks.SupportFragmentCallback;

import java.util.List;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.model.HomeModel;
import pl.nortatec.android.home.feed.data.FeedModel;

public class HomeDownloader {

    Connection connection;

    public void download(boolean useCache, SupportFragmentCallback<HomeModel> callback) {
        if (useCache) {
            connection.getApi().home(callback);
        } else {
            connection.getApi().homeNoCache(callback);
        }
    }

    /**
     * offset is passed unchanged to the paged feed call.
     */
    public void downloadFeedPage(final int offset, SupportFragmentCallback<List<FeedModel>> callback) {
        connection.getApi().homePage(offset, callback);
    }
}
