/*
 * Builds a FestivalConnection with its storage and context filled in; each getInstance_ call makes
 * a new instance.
 */
package pl.nortatec.android.festival.api;

import android.content.Context;

import pl.nortatec.android.data.SecurityStorage_;

public final class FestivalConnection_ extends FestivalConnection {
    private Context context_;

    private FestivalConnection_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static FestivalConnection_ getInstance_(Context context) {
        return new FestivalConnection_(context);
    }

    /**
     * Both fields are set before afterInject, which needs them to build the API.
     */
    private void init_() {
        securityStorage = SecurityStorage_.getInstance_(context_);
        context = context_;
        afterInject();
    }

}
