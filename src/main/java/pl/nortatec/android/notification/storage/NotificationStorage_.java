/*
 * Builds a new NotificationStorage on every getInstance_ call. It fills realmProvider from
 * RealmProvider_ with the given context in the constructor, so the storage is usable right away.
 */
package pl.nortatec.android.notification.storage;

import android.content.Context;

import pl.nortatec.android.data.RealmProvider_;

public final class NotificationStorage_
    extends NotificationStorage
{

    private Context context_;

    private NotificationStorage_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationStorage_ getInstance_(Context context) {
        return new NotificationStorage_(context);
    }

    private void init_() {
        realmProvider = RealmProvider_.getInstance_(context_);
    }

}
