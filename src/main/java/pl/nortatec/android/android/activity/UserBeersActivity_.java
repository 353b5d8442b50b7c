/*
 * Subclass of UserBeersActivity that fills in its dependencies, intent extras and views, and hooks
 * up its menu, click and broadcast handlers. In onCreate, init_ registers this activity as a view
 * listener, reads strings, a dimension and a colour, and obtains singletons through getInstance_.
 * It then reads the intent extras and calls afterInject. Setting the layout afterwards makes
 * onViewChanged look up the views, wire the refresh click and call afterViews. Two broadcast
 * receivers are active only between onResume and onPause. IntentBuilder_ writes the same extra
 * keys that injectExtras_ reads.
 */
package pl.nortatec.android.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.adapter.UserGrouppedAdapter_;
import pl.nortatec.android.android.adapter.userbeers.UserCommentedBeersAdapter_;
import pl.nortatec.android.android.adapter.userbeers.UserWishedFavouredBeersAdapter_;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class UserBeersActivity_ extends UserBeersActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration inside init_ attaches to this
        // activity's own notifier; the previous notifier is put back once super.onCreate returns,
        // so later registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate so that the overridden setContentView fires
        // onViewChanged with the inflated views available.
        setContentView(R.layout.fragment_beers_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources = getResources();
        // Registers with whichever notifier is installed at this moment, which is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        rateCountPlaceholder = resources.getString(R.string.user_comments_placeholder);
        wishCountPlaceholder = resources.getString(R.string.user_wished_beers_placeholder);
        iconSize = resources.getDimensionPixelOffset(R.dimen.icon_size_medium);
        brandColor = ContextCompat.getColor(this, R.color.mediumBrandColor);
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        connection = Connection_.getInstance_(this);
        commentedAdapter = UserCommentedBeersAdapter_.getInstance_(this);
        wishFavAdapter = UserWishedFavouredBeersAdapter_.getInstance_(this);
        userGrouppedAdapter = UserGrouppedAdapter_.getInstance_(this);
        handshakePerformer = HandshakePerformer_.getInstance_(this);
        realmProvider = RealmProvider_.getInstance_(this);
        pkTracker = PkTracker_.getInstance_(this);
        // Extras are read before afterInject so that userId, title, relatedTopic and
        // commentedBeersCount are already set when it runs.
        injectExtras_();
        // The filters get their actions here, but the receivers that use them are only registered
        // in onResume.
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
        afterInject();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the view fields are looked up again whenever
        // the content is replaced.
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

    /**
     * Views are found by id from the current content; the refresh_data view may be missing, and
     * the null check then skips its click wiring instead of crashing. afterViews runs last, once
     * every view field has been assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        list = (FixedRecyclerView) hasViews.internalFindViewById(R.id.list);
        empty = hasViews.internalFindViewById(R.id.empty);
        emptyLabel = (TextView) hasViews.internalFindViewById(R.id.emptyLabel);
        container = hasViews.internalFindViewById(R.id.container);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        View logo = hasViews.internalFindViewById(R.id.refresh_data);
        if (logo != null) {
            logo.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    refresh();
                }
            });
        }
        afterViews();
    }

    /**
     * Returns true for the two handled menu ids; any other item is passed to the parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.group_by: 
            onGroupMenuItemClick(item);
            return true;

        case R.id.sorting: 
            onSortMenuItemClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each field is assigned only when its key is present, so a missing key, or no extras bundle
     * at all, leaves the field unchanged.
     */
    private void injectExtras_() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("userId")) {
                userId = extras_.getLong("userId");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("relatedTopic")) {
                relatedTopic = (RelatedTopics) extras_.getSerializable("relatedTopic");
            }
            if (extras_.containsKey("commentedBeersCount")) {
                commentedBeersCount = extras_.getInt("commentedBeersCount");
            }
        }
    }

    /**
     * Re-reads the extras so the fields follow the latest intent and not only the launching one.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public void onResume() {
        super.onResume();
        // Paired with the unregistration in onPause, so broadcasts reach this activity only while
        // it is resumed.
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter1_);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter2_);
    }

    public void onPause() {
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        super.onPause();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes the received intent on to onCustomTabReqquested; the receiver below calls
     * onMaintananceBroadcast without the intent.
     */
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }

    }
;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }

    }
;

    // IntentBuilder
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserBeersActivity_.class);
        }

        /**
         * Picks the launcher in order: support fragment (without lastOptions), then framework
         * fragment, then an Activity context through ActivityCompat. A plain Context falls back to
         * startActivity, where requestCode is not used and no result comes back.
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

        /**
         * The key must match the one injectExtras_ reads; the same holds for title, relatedTopic
         * and commentedBeersCount.
         */
        public IntentBuilder_ userId(long userId) {
            return super.extra("userId", userId);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ relatedTopic(RelatedTopics relatedTopic) {
            return super.extra("relatedTopic", relatedTopic);
        }

        public IntentBuilder_ commentedBeersCount(int commentedBeersCount) {
            return super.extra("commentedBeersCount", commentedBeersCount);
        }

    }

}
