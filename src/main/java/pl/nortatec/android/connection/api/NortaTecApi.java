/*
 * Declares the typed REST endpoints that the networking library turns into HTTP calls. Each path
 * template takes the method's non-@Post arguments in order as {0}, {1}, and an @Post argument
 * becomes the JSON body. Methods marked async = false run on the calling thread and return their
 * result directly, while the others report through their callback. Cache, timeout and single-call
 * annotations set, per endpoint, how long stale data may be reused and how duplicate calls are
 * handled. Several paths are declared twice, once in a cached form and once in an uncached form.
 */
package pl.nortatec.android.connection.api;

import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.annotations.SingleCall;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.controllers.json.simple.JsonSimpleRestController;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;

import java.util.List;

import pl.nortatec.android.beerdetails.availability.AvailabilityModel;
import pl.nortatec.android.connection.model.BeerCommentsApiModel;
import pl.nortatec.android.connection.model.BeerProposalRequestModel;
import pl.nortatec.android.connection.model.BeerSimilarListApiModel;
import pl.nortatec.android.connection.model.ChangeUserNameModel;
import pl.nortatec.android.connection.model.HandshakeRequestApiModel;
import pl.nortatec.android.connection.model.HandshakeResponseModel;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.connection.model.HomeModel;
import pl.nortatec.android.connection.model.LogoutResponse;
import pl.nortatec.android.connection.model.OutgoingBeerComment;
import pl.nortatec.android.connection.model.OutgoingBeerCommentResponseApiModel;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.connection.model.SearchEntryApiModelList;
import pl.nortatec.android.connection.model.SearchResponse;
import pl.nortatec.android.connection.model.SocialLoginRequestApiModel;
import pl.nortatec.android.connection.model.UserBeersCommentsApiModel;
import pl.nortatec.android.connection.model.UserGeofenceRequestModel;
import pl.nortatec.android.home.feed.data.FeedModel;
import pl.nortatec.android.liquidstore.LiquidstoreModel;
import pl.nortatec.android.message.NotificationReadRequestModel;
import pl.nortatec.android.message.UserNotifications;
import pl.nortatec.android.push.api.UploadPushTokenRequest;

public interface NortaTecApi {

    // region handshake
    @RawRestController.Rest("handshake")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = false, timeout = 35000)
    HandshakeResponseModel handshakeSync(@RawRestController.Post HandshakeRequestApiModel handshakeRequestModel);
    // endregion

    // region user
    @RawRestController.Rest("user/login/social")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(timeout = 25000, async = true)
    void socialLogin(@RawRestController.Post SocialLoginRequestApiModel socialRequestModel, Callback<HandshakeUser> callback);

    /**
     * {0} is the page; synchronous, so it blocks for up to 35 000 ms.
     */
    @RawRestController.Rest("notifications/list/{0}")
    @RequestMethod(timeout = 35000, async = false)
    UserNotifications notifications(int page);


    /**
     * Marks notifications as read; the request model is the whole JSON body and the callback
     * receives no value (Void).
     */
    @RawRestController.Rest("notifications/read")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(timeout = 35000, async = true)
    void messagesRead(@RawRestController.Post NotificationReadRequestModel request, DefaultCallback<Void> callback);

    @RawRestController.Rest("notifications/delivered")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(timeout = 35000, async = true)
    void notificationsDelivered(@RawRestController.Post long notificationId, DefaultCallback<String> callback);

    /**
     * Yields the same HandshakeUser type as socialLogin, with the name-change model sent as the
     * body.
     */
    @RawRestController.Rest("user/name/change")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(timeout = 35000, async = true)
    void changeUserName(@RawRestController.Post ChangeUserNameModel changeUserNameModel, Callback<HandshakeUser> callback);

    /**
     * {0} is the user id. A disk cache entry lives 2*60*1000 = 120 000 ms but, with ON_ALL_ERROR,
     * is handed back only when the live request fails; CANCEL_NEW drops a repeat call made while
     * one is still running.
     */
    @RawRestController.Rest("user/{0}/favourites")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(timeout = 7000)
    void userFavourites(long id, Callback<SearchEntryApiModelList> callback);

    /**
     * Uses the same caching and single-call rules as userFavourites for the wishlist path; for
     * example, userWishes(42, cb) requests user/42/wishlist.
     */
    @RawRestController.Rest("user/{0}/wishlist")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(timeout = 7000)
    void userWishes(long id, Callback<SearchEntryApiModelList> callback);


    /**
     * Runs synchronously, blocking up to 35 000 ms; the reply is untyped (Object), so callers get
     * no parsed model.
     */
    @RawRestController.Rest("user/device/token/update")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = false, timeout = 35000)
    Object uploadToken(@RawRestController.Post UploadPushTokenRequest request);

    /**
     * Unlike its neighbours it leaves async unset, so it runs under the annotation's default mode
     * while still reporting through the Void callback.
     */
    @RawRestController.Rest("user/geofence/update")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(timeout = 35000)
    void userGeofence(@RawRestController.Post UserGeofenceRequestModel request, DefaultCallback<Void> callback);

    /**
     * For example, userComments(7, 3, cb) requests user/7/comments/newest/3. With onlyOnError =
     * NO, a page stored at DISK_DATA level is reused for up to 120 000 ms before the network is
     * asked again.
     */
    @RawRestController.Rest("user/{0}/comments/newest/{1}")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_DATA, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.NO)
    @RequestMethod(timeout = 7000)
    void userComments(long id, int page, Callback<UserBeersCommentsApiModel> callback);
    // endregion

    // region logout
    @RawRestController.Rest("app/logout")
    @RequestMethod(timeout = 35000, async = false)
    LogoutResponse logout();
    // endregion

    // region home
    @RawRestController.Rest("home")
    @LocalCache(enabled = false)
    @RequestMethod(timeout = 4000)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void homeNoCache(Callback<HomeModel> callback);

    /**
     * Shares the home path with homeNoCache, which has caching disabled. Here a disk copy up to
     * 120 000 ms old is returned without contacting the server, so homeNoCache is the one to call
     * when fresh data is required.
     */
    @RawRestController.Rest("home")
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.NO)
    @RequestMethod(timeout = 4000)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void home(Callback<HomeModel> callback);

    /**
     * {0} is the feed page, so homePage(2, cb) requests home/feed/2, cached on disk for 120 000 ms
     * with onlyOnError = NO.
     */
    @RawRestController.Rest("home/feed/{0}")
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.NO)
    @RequestMethod(timeout = 4000)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void homePage(int page, Callback<List<FeedModel>> callback);

    /**
     * The page argument fills start={0} and amount fills {1}, so trendingNoCache(20, 10, cb)
     * requests trending?start=20&amount=10. Its cache, at the default level, is served only when
     * the request fails, so results are normally live.
     */
    @RawRestController.Rest("trending?start={0}&amount={1}")
    @LocalCache(lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(timeout = 4000, async = true)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void trendingNoCache(int page, int amount, Callback<List<SearchEntryApiModel>> callback);

    /**
     * Same path as trendingNoCache, but a disk entry under 120 000 ms old is returned directly
     * instead of being kept only for errors.
     */
    @RawRestController.Rest("trending?start={0}&amount={1}")
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.NO)
    @RequestMethod(timeout = 4000, async = true)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void trending(int page, int amount, Callback<List<SearchEntryApiModel>> callback);

    /**
     * Uncached counterpart of top: results come live, and a copy cached for 120 000 ms is used
     * only when the request errors.
     */
    @RawRestController.Rest("top?start={0}&amount={1}")
    @LocalCache(lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(timeout = 4000, async = true)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void topNoCache(int page, int amount, Callback<List<SearchEntryApiModel>> callback);

    /**
     * Cached form of top: a call whose start/amount pair was answered within the last 120 000 ms
     * is served from disk.
     */
    @RawRestController.Rest("top?start={0}&amount={1}")
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.NO)
    @RequestMethod(timeout = 4000, async = true)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void top(int page, int amount, Callback<List<SearchEntryApiModel>> callback);

    /**
     * Follows the same pattern as topNoCache for the recent list: page fills start and amount
     * fills the count.
     */
    @RawRestController.Rest("recent?start={0}&amount={1}")
    @LocalCache(lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(timeout = 4000, async = true)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void recentNoCache(int page, int amount, Callback<List<SearchEntryApiModel>> callback);

    /**
     * Cached form of recent, matching top and trending: the disk entry is reused freely for 120
     * 000 ms.
     */
    @RawRestController.Rest("recent?start={0}&amount={1}")
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.NO)
    @RequestMethod(timeout = 4000, async = true)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    void recent(int page, int amount, Callback<List<SearchEntryApiModel>> callback);
    // endregion

    // region search
    @RawRestController.Rest("search/{0}")
    @RequestMethod(async = false, timeout = 35000)
    SearchResponse search(String query);
    // endregion

    // region beer details
    @RawRestController.Rest("liquorstore/{0}")
    @LocalCache(lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(async = false, timeout = 4000)
    LiquidstoreModel liquidstore(long liquorStoreId);

    /**
     * For example, availability(12, 4) requests beer/12/availability/4. It runs synchronously with
     * a short 4000 ms timeout and falls back to a copy cached within 120 000 ms only if the call
     * fails.
     */
    @RawRestController.Rest("beer/{0}/availability/{1}")
    @LocalCache(lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(async = false, timeout = 4000)
    AvailabilityModel availability(long beerId, long liquorStoreId);

    /**
     * No lifeTime is given, so the DISK_DATA entry lasts for the annotation's default, and it is
     * returned only when the request errors.
     */
    @RawRestController.Rest("beer/{0}/similar")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_DATA, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(async = true, timeout = 35000)
    void rawBeerSimilar(long id, Callback<BeerSimilarListApiModel> callback);

    /**
     * For example, beerComments(5, 2, cb) requests beer/5/comments_hf?page=2; the DISK_DATA copy,
     * up to 120 000 ms old, stands in only after an error.
     */
    @RawRestController.Rest("beer/{0}/comments_hf?page={1}")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_DATA, lifeTime = 2 * 60 * 1000, onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR)
    @RequestMethod(async = true, timeout = 7000)
    void beerComments(long id, int page, Callback<BeerCommentsApiModel> callback);

    /**
     * Same path with no LocalCache, so each call goes to the network; CANCEL_NEW still drops a
     * duplicate while one is in flight.
     */
    @RawRestController.Rest("beer/{0}/comments_hf?page={1}")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @RequestMethod(async = true, timeout = 7000)
    void beerCommentsNoCache(long id, int page, Callback<BeerCommentsApiModel> callback);

    /**
     * {0} is the beer id and the comment model is the body. The call blocks up to 35 000 ms and
     * returns nothing, unlike addBeerComment, whose callback gets the response model.
     */
    @RawRestController.Rest("beer/{0}/comments/add")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = false, timeout = 35000)
    void addBeerCommentSync(long id, @RawRestController.Post OutgoingBeerComment outgoingBeerComment);

    /**
     * Asynchronous twin of addBeerCommentSync; the callback receives
     * OutgoingBeerCommentResponseApiModel.
     */
    @RawRestController.Rest("beer/{0}/comments/add")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = true, timeout = 35000)
    void addBeerComment(long id, @RawRestController.Post OutgoingBeerComment outgoingBeerComment, Callback<OutgoingBeerCommentResponseApiModel> callback);

    /**
     * {0} here is the comment id, not a beer id; this is a blocking edit that uses the same body
     * model as adding a comment.
     */
    @RawRestController.Rest("comment/{0}/edit")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = false, timeout = 35000)
    void editBeerCommentSync(long id, @RawRestController.Post OutgoingBeerComment outgoingBeerComment);

    /**
     * Asynchronous edit with the same path and body as editBeerCommentSync, reporting through the
     * callback.
     */
    @RawRestController.Rest("comment/{0}/edit")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = true, timeout = 35000)
    void editBeerComment(long id, @RawRestController.Post OutgoingBeerComment outgoingBeerComment, Callback<OutgoingBeerCommentResponseApiModel> callback);

    @RawRestController.Rest("comment/{0}/like")
    @HttpTransportLayer.HttpMethod("POST")
    @JsonSimpleRestController.JsonPost
    @RequestMethod(timeout = 35000, async = true)
    void likeComment(long id, Callback<Void> callback);

    /**
     * Sends the proposal model as the JSON body to a fixed path; the callback gets no value.
     */
    @RawRestController.Rest("propose/beer")
    @JsonSimpleRestController.JsonPost(singleFlat = true)
    @RequestMethod(async = true, timeout = 35000)
    void beerProposal(@RawRestController.Post BeerProposalRequestModel request, Callback<Void> callback);
    // endregion
}
