/*
 * Builds a new PushController on each getInstance_ call and wires its connection and context. It
 * overrides uploadToken so the upload runs on BackgroundExecutor rather than on the caller's
 * thread.
 */
package pl.nortatec.android.push;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

import pl.nortatec.android.connection.Connection_;

public final class PushController_
    extends PushController
{

    private Context context_;

    private PushController_(Context context) {
        context_ = context;
        init_();
    }

    public static PushController_ getInstance_(Context context) {
        return new PushController_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        context = context_;
    }

    @Override
    void uploadToken(final String deviceKey, final String token) {
        // The task is queued with no delay. The superclass upload runs inside it, so
        // updateTokenRemotely returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PushController_.super.uploadToken(deviceKey, token);
                } catch (Throwable e) {
                    // Any throwable from the upload is passed to the default uncaught exception
                    // handler, so it is reported as an app crash would be, not lost on the
                    // executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
