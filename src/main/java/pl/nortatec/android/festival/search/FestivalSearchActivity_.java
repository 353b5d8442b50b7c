/*
 * Wires FestivalSearchActivity at runtime. Before the base onCreate, it injects services and the
 * festival id extra. Once the layout is set, it binds views and listeners, and while the screen is
 * resumed it keeps two broadcast receivers registered. onCreate swaps in this instance's
 * view-change notifier around init_, so the listener registered there attaches to it.
 * setContentView then notifies it, which runs onViewChanged and finally afterViews. The nested
 * IntentBuilder_ builds the Intent that opens this screen, carries the festival id and starts the
 * screen from a fragment, an activity or a plain context.
 */
package pl.nortatec.android.festival.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.data.search.SearchEngine_;
import pl.nortatec.android.festival.FestivalManager_;
import pl.nortatec.android.util.CustomTabManager_;
import pl.nortatec.android.util.UpdateAppManager_;

public final class FestivalSearchActivity_
    extends FestivalSearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this instance's notifier; the earlier
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last so that its notification runs onViewChanged only after every service and extra
        // is injected.
        setContentView(R.layout.festival_search_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must precede setContentView, or the view-changed notification would reach no listener
        // and no views would be bound.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        customTabManager = CustomTabManager_.getInstance_(this);
        updateAppManager = UpdateAppManager_.getInstance_(this);
        searchEngine = SearchEngine_.getInstance_(this);
        festivalManager = FestivalManager_.getInstance_(this);
        navigator = Navigator_.getInstance_(this);
        // Reads festivalId from the launching Intent; if the extra is absent, festivalId keeps its
        // default of 0.
        injectExtras_();
        // Actions matched by the two receivers registered in onResume.
        intentFilter1_.addAction("CUSTOM_TAB_INTENT_ACTION");
        intentFilter2_.addAction("ACTION.MaintenanceActivity");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views get bound whichever form is used.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FestivalSearchActivity_.IntentBuilder_ intent(Context context) {
        return new FestivalSearchActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchInput = (EditText) hasViews.internalFindViewById(R.id.search_input);
        searchResults = ((RecyclerView) hasViews.internalFindViewById(R.id.search_results));
        View view_clear = hasViews.internalFindViewById(R.id.content_screen_tl_right_iv_image);
        View view_back = hasViews.internalFindViewById(R.id.beer_details_back_container);
        if (view_clear!= null) {
            view_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClearSearchEntryInput();
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackPress();
                }

            }
            );
        }
        {
            // The watcher forwards only afterTextChanged to the activity; the other two callbacks
            // do nothing.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.search_input));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        FestivalSearchActivity_.this.afterTextChanged(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        // Runs last, after searchInput and searchResults are assigned, because afterViews uses
        // both.
        afterViews();
    }

    private void injectExtras_() {
        // Extras can be null when the Intent carries none; festivalId is then left unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("festivalId")) {
                festivalId = extras_.getLong("festivalId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so festivalId follows the newly set Intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onCustomTabReqquestedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onCustomTabReqquested(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onMaintananceBroadcastReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onMaintananceBroadcast();
        }

    }
    ;

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so broadcasts arrive only while the
        // screen is in the foreground; the two pairs of calls must stay matched.
        registerReceiver(onCustomTabReqquestedReceiver_, intentFilter1_);
        registerReceiver(onMaintananceBroadcastReceiver_, intentFilter2_);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, the mirror of registering after super.onResume.
        unregisterReceiver(onCustomTabReqquestedReceiver_);
        unregisterReceiver(onMaintananceBroadcastReceiver_);
        super.onPause();
    }

    /**
     * Builds the Intent that opens FestivalSearchActivity_ and starts it from whatever source was
     * provided.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FestivalSearchActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the id under the same "festivalId" key that injectExtras_ reads.
         */
        public FestivalSearchActivity_.IntentBuilder_ festivalId(long festivalId) {
            return ((FestivalSearchActivity_.IntentBuilder_) super.extra("festivalId", festivalId));
        }

    }

}
