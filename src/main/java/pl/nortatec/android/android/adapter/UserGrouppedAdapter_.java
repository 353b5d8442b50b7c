/*
 * Builds UserGrouppedAdapter instances that keep the given context; getInstance_ creates a new
 * adapter on every call.
 */
package pl.nortatec.android.android.adapter;

import android.content.Context;

public final class UserGrouppedAdapter_
        extends UserGrouppedAdapter {

    private Context context_;

    private UserGrouppedAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserGrouppedAdapter_ getInstance_(Context context) {
        return new UserGrouppedAdapter_(context);
    }

    private void init_() {
    }

}
