/*
 * Subclass that inflates festival_agenda_list_day into the header and binds title and openMore.
 * The constructor runs afterInject with this view's notifier installed. build creates the view and
 * calls onFinishInflate directly, which inflates once, binds the children through onViewChanged
 * and then continues the normal callback.
 */
package pl.nortatec.android.festival.agenda;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class FestivalAgendaListItemDayView_
    extends FestivalAgendaListItemDayView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FestivalAgendaListItemDayView_(Context context) {
        super(context);
        init_();
    }

    public static FestivalAgendaListItemDayView build(Context context) {
        FestivalAgendaListItemDayView_ instance = new FestivalAgendaListItemDayView_(context);
        // Views created in code get no framework inflate callback, so build calls it to inflate
        // and bind the children before anyone uses the header.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate is reached both
        // from build and from the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.festival_agenda_list_day, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The layout is inflated into this view, so its own children are searched.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(R.id.title);
        openMore = hasViews.internalFindViewById(R.id.open_more);
    }

}
