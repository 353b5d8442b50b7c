/*
 * Creates a HomePageChangeListener for a Context, resolving stripColor once from the brand colour
 * resource and getting a PkTracker_ instance. The pager, tab layout and menu delegate still have
 * to be set afterwards.
 */
package pl.nortatec.android.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import pl.nortatec.android.R;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class HomePageChangeListener_
    extends HomePageChangeListener
{


    private HomePageChangeListener_(Context context) {
        context_ = context;
        init_();
    }

    public static HomePageChangeListener_ getInstance_(Context context) {
        return new HomePageChangeListener_(context);
    }

    private void init_() {
        stripColor = ContextCompat.getColor(context_, R.color.mediumBrandColor);
        pkTracker = PkTracker_.getInstance_(context_);
    }

    private Context context_;

}
