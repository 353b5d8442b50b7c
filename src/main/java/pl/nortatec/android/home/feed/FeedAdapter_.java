/*
 * Builds a FeedAdapter whose protected display fields are filled from the given Context: strings,
 * drawables and colours for the weekly and monthly reward cards, plus the layout inflater and a
 * navigator. Instances come only from getInstance_, and init_ runs in the constructor, so all of
 * these are set before the adapter is used.
 */
package pl.nortatec.android.home.feed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;

import pl.nortatec.android.R;
import pl.nortatec.android.common.Navigator_;

public final class FeedAdapter_ extends FeedAdapter {
    private Context context_;

    private FeedAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FeedAdapter_ getInstance_(Context context) {
        return new FeedAdapter_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        weeklyCraft = resources_.getString(R.string.craft_of_the_week);
        monthlyCraft = resources_.getString(R.string.craft_of_the_month);
        weeklyCraftShort = resources_.getString(R.string.craft_of_the_week_short);
        monthlyCraftShort = resources_.getString(R.string.craft_of_the_month_short);
        botmBackground = ContextCompat.getDrawable(context_, R.drawable.header_background_botm);
        botwBackground = ContextCompat.getDrawable(context_, R.drawable.header_background_botw);
        botwColor = ContextCompat.getColor(context_, R.color.goldenLight);
        botmColor = ContextCompat.getColor(context_, R.color.bronze);
        // This literal is the value of Context.LAYOUT_INFLATER_SERVICE.
        layoutInflater = ((LayoutInflater) context_.getSystemService("layout_inflater"));
        navigator = Navigator_.getInstance_(context_);
    }

}
