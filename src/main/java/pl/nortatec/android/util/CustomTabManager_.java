/*
 * Supplies CustomTabManager instances that hold a Context. Each getInstance_ call creates a new
 * instance, and rebind replaces the stored context. init_ has no body, so both paths only store
 * the context.
 */
package pl.nortatec.android.util;

import android.content.Context;

public final class CustomTabManager_
    extends CustomTabManager
{

    private Context context;

    private CustomTabManager_(Context context) {
        this.context = context;
        init_();
    }

    public static CustomTabManager_ getInstance_(Context context) {
        return new CustomTabManager_(context);
    }

    public void rebind(Context context) {
        this.context = context;
        init_();
    }

    private void init_() {    }

}
