/*
 * Subclass that binds FestivalAgendaFragment to its layout, injects the agenda provider and
 * navigator, and listens for the reminder broadcast. onCreate swaps in this fragment's view
 * notifier around init_. init_ registers the listener, fetches both singletons and adds the
 * "RemindersReceiver.REMINDER_FIRED" action to the filter. The receiver is registered on the
 * activity in onCreate and unregistered in onDestroy. onViewCreated triggers onViewChanged, which
 * binds the list and runs afterViews.
 */
package pl.nortatec.android.festival.agenda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.common.Navigator_;

public final class FestivalAgendaFragment_
    extends FestivalAgendaFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * The filter stays empty until init_ adds the action, so init_ must run before the receiver is
     * registered.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    private final BroadcastReceiver onReminderFiredReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler is called on the main thread, so the adapter
            // refresh runs there.
            onReminderFired();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver belongs to the activity's registrations, so it stays active from fragment
        // creation until onDestroy, even while the view is destroyed.
        getActivity().registerReceiver(onReminderFiredReceiver_, intentFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflation is the fallback when the parent's onCreateView supplies no view.
            contentView_ = inflater.inflate(R.layout.festival_agenda_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releasing the list reference lets the old view hierarchy be collected while the fragment
        // is kept.
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The provider and navigator are taken as singletons from the activity, and init_ runs
        // before super.onCreate, so they are ready before any afterViews call.
        agendaProvider = FestivalAgendaProvider_.getInstance_(getActivity());
        navigator = Navigator_.getInstance_(getActivity());
        intentFilter.addAction("RemindersReceiver.REMINDER_FIRED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FestivalAgendaFragment_.FragmentBuilder_ builder() {
        return new FestivalAgendaFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = hasViews.internalFindViewById(R.id.list);
        afterViews();
    }

    @Override
    public void onDestroy() {
        // This must pair with the registration in onCreate, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(onReminderFiredReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FestivalAgendaFragment> {


        @Override
        public FestivalAgendaFragment build() {
            // Returning the subclass gives callers the view binding and the broadcast receiver,
            // with any builder arguments attached.
            FestivalAgendaFragment_ fragment_ = new FestivalAgendaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
