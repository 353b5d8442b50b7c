/*
 * Declares endpoints whose replies reach callers as unparsed String bodies instead of models, plus
 * state-changing POSTs on a beer's favourite and wishlist sets. Path placeholders take the method
 * arguments in order.
 */
package pl.nortatec.android.connection.api;

import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.annotations.SingleCall;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;

public interface NortaTecRawApi {

    /**
     * Blocks the caller up to 35 000 ms. With onlyOnError = NO and no lifeTime, a disk copy within
     * the default lifetime is returned without a request.
     */
    @RequestMethod(async = false, timeout = 35000)
    @RawRestController.Rest("constants")
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, onlyOnError = LocalCache.OnlyOnError.NO)
    String constants();

    /**
     * POSTs with a JSON mime type but no body argument, and the beer id fills the path; unfavBeer,
     * wishBeer and unwishBeer differ only in the path.
     */
    @HttpTransportLayer.HttpMethod("POST")
    @RawRestController.RawPost
    @RawRestController.Rest(mimeType = "application/json", value = "beer/{0}/favourite/add")
    @RequestMethod(timeout = 35000)
    void favBeer(long id, Callback<String> callback);

    @HttpTransportLayer.HttpMethod("POST")
    @RawRestController.RawPost
    @RawRestController.Rest(mimeType = "application/json", value = "beer/{0}/favourite/remove")
    @RequestMethod(timeout = 35000)
    void unfavBeer(long id, Callback<String> callback);

    @HttpTransportLayer.HttpMethod("POST")
    @RawRestController.RawPost
    @RawRestController.Rest(mimeType = "application/json", value = "beer/{0}/wishlist/add")
    @RequestMethod(timeout = 35000)
    void wishBeer(long id, Callback<String> callback);

    @HttpTransportLayer.HttpMethod("POST")
    @RawRestController.RawPost
    @RawRestController.Rest(mimeType = "application/json", value = "beer/{0}/wishlist/remove")
    @RequestMethod(timeout = 35000)
    void unwishBeer(long id, Callback<String> callback);

    /**
     * The cache lifetime equals the 3000 ms timeout, so a repeat call within 3 s reuses the disk
     * copy, and CANCEL_NEW drops a duplicate still in flight.
     */
    @RawRestController.Rest("beer/{0}")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 3000)
    @RequestMethod(timeout = 3000)
    void rawBeerById(long id, Callback<String> callback);

    /**
     * The barcode string fills {0}; for example, rawBeerByBarcode("123", cb) requests
     * beer/barcode/123.
     */
    @RawRestController.Rest("beer/barcode/{0}")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 3000)
    @RequestMethod(timeout = 3000)
    void rawBeerByBarcode(String barcode, Callback<String> callback);

    /**
     * Follows the same 3000 ms cache and timeout rules as rawBeerById, for brewery records.
     */
    @RawRestController.Rest("brewery/{0}")
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_NEW)
    @LocalCache(cacheLevel = LocalCache.CacheLevel.DISK_CACHE, lifeTime = 3000)
    @RequestMethod(timeout = 3000)
    void rawBreweryById(long id, Callback<String> callback);

}
