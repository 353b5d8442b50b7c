/*
 * Completes SearchFragment at run time. It injects the settings, presenter, realm provider,
 * colours, tab height and input method manager, binds the layout views with their click,
 * long-click and focus listeners, and routes three broadcast actions to the parent's handlers. In
 * onCreate, the dependencies and intent filters are set up before super.onCreate, and the three
 * receivers stay registered on the activity until onDestroy, so they outlive each view. After the
 * view is created, the notifier looks up the views and calls afterViews; onDestroyView drops the
 * view references.
 */
package pl.nortatec.android.android.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.presenter.MainPresenter_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.data.Settings_;

public final class SearchFragment_
    extends SearchFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_; it is the current notifier only while onCreate
     * runs, so the registration lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onQueryFromChildFragmentReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            // Missing extras are replaced by an empty bundle, so a broadcast without a "query"
            // extra passes null, which onQueryFromChildFragment ignores.
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            java.lang.String query = extras.getString("query");
            onQueryFromChildFragment(query);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onSearchHintClosedReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            onSearchHintClosed();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onUpdateTabsReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle extras;
            // A missing "screen_count" reads as 0, and a missing "screen_name" reads as null,
            // which onUpdateTabs drops.
            if (intent.getExtras()!= null) {
                extras = intent.getExtras();
            } else {
                extras = new Bundle();
            }
            java.lang.String screenName = extras.getString("screen_name");
            int screenCount = extras.getInt("screen_count");
            onUpdateTabs(screenName, screenCount);
        }

    }
    ;
    private View contentView_;

    public SearchFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // init_ adds the filter actions, so registration has to follow it. The receivers are
        // registered with the activity rather than the view, and stay active while the fragment
        // has no view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onQueryFromChildFragmentReceiver_, intentFilter1_);
        getActivity().registerReceiver(onSearchHintClosedReceiver_, intentFilter2_);
        getActivity().registerReceiver(onUpdateTabsReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged null-checks the
        // optional buttons and the search field before attaching listeners.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_search when the parent creates no view; the root is
        // kept for the view lookups that follow.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search, container, false);
        }

        return contentView_;
    }

    public void onDestroyView() {
        // The parent first clears the search subscription; the view fields are then nulled, and a
        // recreated view is bound afresh in onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        searchInput = null;
        progress = null;
        topSearchInputContainer = null;
        tabLayout = null;
        pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the activity must already be attached. The settings, tab
        // colours and strip height are read once per fragment instance, not once per view.
        Resources resources_ = getActivity().getResources();
        settings = new Settings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        tabStripHeight = resources_.getDimensionPixelOffset(R.dimen.tab_strip_height);
        tabStripColor = ContextCompat.getColor(getActivity(), R.color.ci_magnolia);
        inactiveTabTextColor = ContextCompat.getColor(getActivity(), R.color.tab_text_inactive);
        activeTabTextColor = ContextCompat.getColor(getActivity(), R.color.tab_text_active);
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService("input_method"));
        realmProvider = RealmProvider_.getInstance_(getActivity());
        mainPresenter = MainPresenter_.getInstance_(getActivity());
        intentFilter1_.addAction("query_from_child");
        intentFilter2_.addAction("search_hint_closed");
        intentFilter3_.addAction("update_tabs_action");
    }

    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the view lookup only after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public void onViewChanged(HasViews hasViews) {
        // Binds the fields first, attaches listeners only to views that exist, and calls
        // afterViews last, because it needs tabLayout, pager and searchInput to be set.
        searchInput = ((EditText) hasViews.internalFindViewById(R.id.input_search));
        progress = hasViews.internalFindViewById(R.id.pb_loader);
        topSearchInputContainer = hasViews.internalFindViewById(R.id.container_top_search);
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        View view_btn_erase_search_input = hasViews.internalFindViewById(R.id.btn_erase_search_input);
        View view_layout_back_home = hasViews.internalFindViewById(R.id.layout_back_home);
        if (view_btn_erase_search_input!= null) {
            view_btn_erase_search_input.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onClearSearchEntryInput();
                }
            });
            view_btn_erase_search_input.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    onLongClearSearchEntryInput();
                    return true;
                }
            });
        }
        if (view_layout_back_home!= null) {
            view_layout_back_home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPress();
                }
            });
        }
        if (searchInput!= null) {
            searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean focused) {
                    onInputFocusChanged(focused, view);
                }
            });
        }
        afterViews();
    }

    public void onDestroy() {
        // Unregisters the three receivers registered in onCreate, in the same order.
        getActivity().unregisterReceiver(onQueryFromChildFragmentReceiver_);
        getActivity().unregisterReceiver(onSearchHintClosedReceiver_);
        getActivity().unregisterReceiver(onUpdateTabsReceiver_);
        super.onDestroy();
    }

}
