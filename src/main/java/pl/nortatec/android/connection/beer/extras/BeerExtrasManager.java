/*
 * Toggles a beer's wished and favourite state on the server and mirrors the change in the local
 * beer store before the reply arrives. Each public method wraps the caller's callback in an
 * anonymous subclass. In onStart the wrapper flips the stored flag and adjusts its counter, in
 * onSuccess it stores the server's JSON, and in onError it flips the flag back. It then forwards
 * each outcome through the listener field. Callers therefore see results by overriding the extra
 * hooks of FavouriteWishCallback, not the Callback methods.
 */
package pl.nortatec.android.connection.beer.extras;

import android.content.Context;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.data.dao.BeerDao;

public class BeerExtrasManager {

    BeerDao beerDao;
    BeerDownloader beerDownloader;
    Connection connection;
    Context context;

    public void wishBeer(final long beerId, final boolean wishBeer, WishedCallback callback) {
        final WishedCallback wishedCallback = new WishedCallback(wishBeer, callback) {
            // Set only when onStart actually changed a stored beer, so onError reverts only what
            // was applied. It is cleared after reverting so that a repeated onError cannot undo
            // the change twice.
            boolean locallyChanged;

            @Override
            public void onSuccess(String s) {
                // The server's JSON overwrites the local copy that was edited in onStart before
                // the caller is told, so listeners that read the store see the server's state.
                beerDao.upsert(s);
                super.onSuccess(s);
            }

            @Override
            public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
                super.onStart(cacheInfo, asyncResult);

                // Update the locally stored beer before the request completes
                BeerModel beer = beerDao.get(beerId);
                if (beer != null) {
                    setupBeerAsWished(beer, wishBeer);
                    locallyChanged = true;
                }
                // The start hook reaches the caller only when the device is online. Offline, the
                // local change is still applied.
                if (Connection.isOnline(context) && listener != null) {
                    listener.onWishedStarted(wishBeer);
                }
            }

            @Override
            public void onError(JudoException e) {
                // Reverting calls the same helper with the opposite flag. For example, when
                // wishing, a beer with 10 wishes goes to 11 in onStart and back to 10 here, with
                // wished set to false.
                if (locallyChanged) {
                    BeerModel beer = beerDao.get(beerId);
                    if (beer != null) {
                        setupBeerAsWished(beer, !wishBeer);
                    }
                    locallyChanged = false;
                }
                super.onError(e);
            }
        };

        // The flag only picks the endpoint. Both calls share the same wrapper, whose behaviour
        // depends on wishBeer.
        if (wishBeer) {
            connection.getRawApi().wishBeer(beerId, wishedCallback);
        } else {
            connection.getRawApi().unwishBeer(beerId, wishedCallback);
        }
    }

    /**
     * Same flow as wishBeer, applied to the favoured flag and favourite counter.
     */
    public void favBeer(final long beerId, final boolean favBeer, FavouredCallback callback) {
        FavouredCallback favouredCallback = new FavouredCallback(favBeer, callback) {
            boolean locallyChanged;

            @Override
            public void onSuccess(String s) {
                beerDao.upsert(s);
                super.onSuccess(s);
            }

            @Override
            public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
                super.onStart(cacheInfo, asyncResult);

                BeerModel beer = beerDao.get(beerId);
                if (beer != null) {
                    setupBeerAsFavourited(beer, favBeer);
                    locallyChanged = true;
                }
                if (Connection.isOnline(context) && listener != null) {
                    listener.onFavouritedStarted(favBeer);
                }
            }

            @Override
            public void onError(JudoException e) {
                if (locallyChanged) {
                    BeerModel beer = beerDao.get(beerId);
                    if (beer != null) {
                        setupBeerAsFavourited(beer, !favBeer);
                    }
                    locallyChanged = false;
                }
                super.onError(e);
            }
        };
        if (favBeer) {
            connection.getRawApi().favBeer(beerId, favouredCallback);
        } else {
            connection.getRawApi().unfavBeer(beerId, favouredCallback);
        }
    }

    /**
     * Sets the flag, moves the counter by one in the matching direction, then writes the beer
     * back. It does not look at the current state, so applying true twice counts twice.
     */
    private void setupBeerAsWished(BeerModel beer, boolean wished) {
        beer.setWished(wished);
        if (wished) {
            beer.increaseWishes();
        } else {
            beer.decreaseWishes();
        }
        beerDao.upsert(beer);
    }

    /**
     * Same as setupBeerAsWished for the favourite flag and count; the parameter named wished holds
     * the favoured value.
     */
    private void setupBeerAsFavourited(BeerModel beer, boolean wished) {
        beer.setFavoured(wished);
        if (wished) {
            beer.increaseFavs();
        } else {
            beer.decreaseFavs();
        }
        beerDao.upsert(beer);
    }

    /**
     * Sends success to the listener's onWished with the requested state and sends errors to
     * onErrorWished. The public no-arg constructor lets callers subclass it as their listener.
     */
    public static class WishedCallback extends FavouriteWishCallback {

        public WishedCallback() {}

        WishedCallback(boolean wished, FavouriteWishCallback listener) {
            this.wished = wished;
            this.listener = listener;
        }

        @Override
        public void onSuccess(String s) {
            if (listener != null) {
                listener.onWished(wished);
            }
        }

        @Override
        public void onError(JudoException e) {
            if (listener != null) {
                listener.onErrorWished();
            }
        }
    }

    /**
     * Favourite counterpart: success goes to onFavourited, and errors go to onErrorWished.
     */
    public static class FavouredCallback extends FavouriteWishCallback {

        public FavouredCallback() {}

        FavouredCallback(boolean favoured, FavouriteWishCallback listener) {
            this.wished = favoured;
            this.listener = listener;
        }

        @Override
        public void onSuccess(String s) {
            if (listener != null) {
                listener.onFavourited(wished);
            }
        }

        @Override
        public void onError(JudoException e) {
            if (listener != null) {
                listener.onErrorWished();
            }
        }
    }

    /**
     * Base shared by the wrappers and the callers' listeners. Every Callback method except
     * onSuccess is a no-op, and the extra hooks are no-ops for listeners to override.
     */
    abstract static class FavouriteWishCallback implements Callback<String> {

        /**
         * The requested target state, reported back on success; in FavouredCallback it holds the
         * favoured flag.
         */
        boolean wished;
        /**
         * The caller's callback that receives the hooks; when it is null, results are dropped.
         */
        FavouriteWishCallback listener;

        public FavouriteWishCallback() {}

        @Override
        public void onProgress(int progress) {}

        @Override
        public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {}

        @Override
        public void onFinish() {}

        @Override
        public abstract void onSuccess(String s);

        public void onWishedStarted(boolean wished) {}

        public void onFavouritedStarted(boolean favoured) {}

        public void onWished(boolean wished) {}

        public void onFavourited(boolean favoured) {}

        public void onErrorWished() {}
    }
}
