/*
 * Creates a new SocialLoginManager on each getInstance_ call with connection, handshakePerformer
 * and context assigned; the caller must still call init. It overrides handleFacebookLoginSuccess
 * and doHandshake so that the parent versions run as BackgroundExecutor tasks. The calling thread
 * therefore returns at once, and the blocking Graph requests and the handshake run off it. Any
 * Throwable from a task is passed to the thread's default uncaught exception handler instead of
 * being swallowed.
 */
package pl.nortatec.android.data.login;

import android.content.Context;

import com.facebook.Profile;

import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;

public final class SocialLoginManager_
        extends SocialLoginManager {

    private Context context_;

    private SocialLoginManager_(Context context) {
        context_ = context;
        init_();
    }

    public static SocialLoginManager_ getInstance_(Context context) {
                return new SocialLoginManager_(context);
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        handshakePerformer = HandshakePerformer_.getInstance_(context_);
        context = context_;
    }

    @Override
    void handleFacebookLoginSuccess(final Profile profile) {
        // profile is final so the task can capture it; the super call runs later, on the
        // executor's thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SocialLoginManager_.super.handleFacebookLoginSuccess(profile);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        }
        );
    }

    @Override
    void doHandshake() {
        // Reached from both the login success callback and logout, so each handshake runs
        // asynchronously.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SocialLoginManager_.super.doHandshake();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        }
        );
    }

}
