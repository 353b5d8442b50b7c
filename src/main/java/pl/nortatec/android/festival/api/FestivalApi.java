/*
 * Declares the blocking call that fetches one festival by id, which fills the {0} placeholder, so
 * id 5 requests festival/5.
 */
package pl.nortatec.android.festival.api;

import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;

import pl.nortatec.android.festival.FestivalModel;

public interface FestivalApi {

    @RawRestController.Rest("festival/{0}")
    @LocalCache(
            lifeTime = 2 * 60 * 1000,
            onlyOnError = LocalCache.OnlyOnError.ON_ALL_ERROR
    )
    @RequestMethod(async = false, timeout = 4000)
    FestivalModel festival(long festivalId);
}
