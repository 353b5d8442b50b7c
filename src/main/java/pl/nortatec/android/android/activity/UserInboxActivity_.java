/*
 * Subclass of UserInboxActivity that supplies its dependencies and views and moves two of its
 * methods onto other threads. onCreate swaps in its own notifier while init_ registers this
 * activity and fetches HandshakePerformer, RealmProvider and MessagesManager. It restores the
 * previous notifier and then sets the layout, which makes onViewChanged bind the views, wire the
 * OK and switcher touch handlers and call afterViews. setupList is handed to the UI thread and
 * messagedDelivered to a background executor. Calls to those methods from the parent class
 * therefore take these routes too.
 */
package pl.nortatec.android.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.message.MessagesManager_;

public final class UserInboxActivity_ extends UserInboxActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ attaches to onViewChangedNotifier_ only because it is
        // installed here; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, and through it
        // afterViews.
        setContentView(R.layout.activity_user_inbox);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        handshakePerformer = HandshakePerformer_.getInstance_(this);
        realmProvider = RealmProvider_.getInstance_(this);
        messagesManager = MessagesManager_.getInstance_(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public void onViewChanged(HasViews hasViews) {
        list = (FixedRecyclerView) hasViews.internalFindViewById(R.id.inbox_list);
        viewSwitcher = (ViewSwitcher) hasViews.internalFindViewById(R.id.view_switcher);
        title = (TextView) hasViews.internalFindViewById(R.id.message_title);
        subTitle = (TextView) hasViews.internalFindViewById(R.id.message_sub_title);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.inbox_empty);
        storeButton = hasViews.internalFindViewById(R.id.inbox_store_button);
        // The OK view may be absent from the layout; the null check skips its click wiring in that
        // case.
        View touch = hasViews.internalFindViewById(R.id.inbox_ok);
        if (touch != null) {
            touch.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    onOkCLick();
                }
            });
        }
        // This listener returns true and so consumes touches on the switcher, unlike the decor
        // view listener in the parent, which returns false.
        if (viewSwitcher != null) {
            viewSwitcher.setOnTouchListener(new android.view.View.OnTouchListener() {

                public boolean onTouch(View view, MotionEvent event) {
                    UserInboxActivity_.this.onTouch(view, event);
                    return true;
                }
            });
        }
        afterViews();
    }

    /**
     * Passes the parent's setupList to UiThreadExecutor with an empty id and zero delay, so
     * afterViews and showMainList reach it through the UI thread executor.
     */
    void setupList() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                UserInboxActivity_.super.setupList();
            }
        }
        , 0L);
    }

    void messagedDelivered() {
        // Runs the parent's messagedDelivered on BackgroundExecutor with zero delay and an empty
        // id and serial. Anything it throws is passed to the default uncaught-exception handler
        // instead of being lost on the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserInboxActivity_.super.messagedDelivered();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        }
);
    }


    // IntentBuilder
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserInboxActivity_.class);
        }

        /**
         * Same launcher order as elsewhere: support fragment, framework fragment, then an Activity
         * context, with a plain startActivity fallback that ignores requestCode.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
