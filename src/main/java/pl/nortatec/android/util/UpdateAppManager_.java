/*
 * Supplies the settings field from a Context. Each getInstance_ call builds a new, unshared
 * instance.
 */
package pl.nortatec.android.util;

import android.content.Context;

import pl.nortatec.android.data.Settings_;

public final class UpdateAppManager_
    extends UpdateAppManager
{

    private Context context_;

    private UpdateAppManager_(Context context) {
        context_ = context;
        init_();
    }

    public static UpdateAppManager_ getInstance_(Context context) {
        return new UpdateAppManager_(context);
    }

    private void init_() {
        settings = new Settings_(context_);
    }

    /**
     * Swaps in a new context and rebuilds settings on it, replacing the previous settings object.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
