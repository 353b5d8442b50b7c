/*
 * Keeps one process-wide CommentUploader, created on the first getInstance_ call. It wires
 * connection, realmProvider and context from the application context. Because the instance is
 * shared, the lock in tryUploadScheduledComments applies to all callers that use it.
 */
package pl.nortatec.android.rate;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.RealmProvider_;

public final class CommentUploader_
    extends CommentUploader
{

    private static CommentUploader_ instance_;
    private Context context_;

    private CommentUploader_(Context context) {
        context_ = context;
    }

    public static CommentUploader_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, so the shared instance does not hold whichever
            // caller's context arrived first.
            instance_ = new CommentUploader_(context.getApplicationContext());
            // init_ runs after instance_ is assigned, between the two OnViewChangedNotifier.replaceNotifier calls.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        realmProvider = RealmProvider_.getInstance_(context_);
        context = context_;
    }

}
