/*
 * Builds the adapter from a Context and loads minHeight before any row is bound.
 */
package pl.nortatec.android.android.adapter.userbeers;

import android.content.Context;

import pl.nortatec.android.R;

public final class UserWishedFavouredBeersAdapter_ extends UserWishedFavouredBeersAdapter {
    private Context context_;

    private UserWishedFavouredBeersAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserWishedFavouredBeersAdapter_ getInstance_(Context context) {
        return new UserWishedFavouredBeersAdapter_(context);
    }

    private void init_() {
        // getDimensionPixelOffset truncates to an int; for example, 48.7 px becomes 48.
        minHeight = context_.getResources().getDimensionPixelOffset(R.dimen.list_item_min_height);
    }

}
