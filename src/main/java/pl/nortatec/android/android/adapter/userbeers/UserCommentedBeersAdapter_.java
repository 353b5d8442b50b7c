/*
 * Builds the adapter from a Context, fills RealmProvider and InitDownloader from their
 * getInstance_ factories, then calls afterInject, so bjcpConstants is ready when getInstance_
 * returns.
 */
package pl.nortatec.android.android.adapter.userbeers;

import android.content.Context;

import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.data.RealmProvider_;

public final class UserCommentedBeersAdapter_
        extends UserCommentedBeersAdapter {
    private Context context_;

    private UserCommentedBeersAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserCommentedBeersAdapter_ getInstance_(Context context) {
        return new UserCommentedBeersAdapter_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
        initDownloader = InitDownloader_.getInstance_(context_);
        afterInject();
    }
}
