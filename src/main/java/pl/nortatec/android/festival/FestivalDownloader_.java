/*
 * Concrete FestivalDownloader whose factory builds a new instance on every call and fills its
 * connection and DAO from the given context in the constructor, so the object is ready to download
 * once returned.
 */
package pl.nortatec.android.festival;

import android.content.Context;

import pl.nortatec.android.data.dao.FestivalDao_;
import pl.nortatec.android.festival.api.FestivalConnection_;

public final class FestivalDownloader_
        extends FestivalDownloader {

    private Context context_;

    private FestivalDownloader_(Context context) {
        context_ = context;
        init_();
    }

    public static FestivalDownloader_ getInstance_(Context context) {
        return new FestivalDownloader_(context);
    }

    private void init_() {
        festivalConnection = FestivalConnection_.getInstance_(context_);
        festivalDao = FestivalDao_.getInstance_(context_);
    }

}
