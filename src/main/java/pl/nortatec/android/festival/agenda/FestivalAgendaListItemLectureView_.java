/*
 * A list-row view for one agenda lecture that inflates its own layout and binds its child views.
 * The constructor runs init_, which loads indicator sizes, schedule colours and a RemindersManager
 * before any layout exists, then calls afterInject. Inflation happens once, in onFinishInflate.
 * Its notifier call leads to onViewChanged, which looks up the row's text, indicator and schedule
 * views and routes clicks on the schedule area to onScheduleClick. Code that creates rows should
 * use build, since the plain constructor leaves the view fields unset.
 */
package pl.nortatec.android.festival.agenda;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class FestivalAgendaListItemLectureView_ extends FestivalAgendaListItemLectureView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so the layout is added only once, even if onFinishInflate runs both from
     * build and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();;

    public FestivalAgendaListItemLectureView_(Context context) {
        super(context);
        init_();
    }

    public static FestivalAgendaListItemLectureView build(Context context) {
        FestivalAgendaListItemLectureView_ instance = new FestivalAgendaListItemLectureView_(context);
        // A view created in code gets no onFinishInflate call from the framework, so it is made
        // here to inflate and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.festival_agenda_list_lecture, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in so that the listener registration below goes into this view's
        // own notifier. It is restored at the end so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        notActiveIndicatorSize = resources_.getDimensionPixelOffset(R.dimen.agenda_indicator_inactive_size);
        activeIndicatorSize = resources_.getDimensionPixelOffset(R.dimen.agenda_indicator_active_size);
        colorScheduleNotSet = ContextCompat.getColor(getContext(), R.color.agenda_schedule_not_set);
        colorScheduleSet = ContextCompat.getColor(getContext(), R.color.agenda_schedule_set);
        remindersManager = RemindersManager_.getInstance_(getContext());
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.agenda_item_title);
        subtitle = (TextView) hasViews.internalFindViewById(R.id.agenda_item_subtitle);
        person = (TextView) hasViews.internalFindViewById(R.id.agenda_item_person);
        startTime = (TextView) hasViews.internalFindViewById(R.id.agenda_item_time_start);
        stopTime = (TextView) hasViews.internalFindViewById(R.id.agenda_item_time_stop);
        indicator = hasViews.internalFindViewById(R.id.agenda_item_indicator);
        scheduleIcon = (ImageView) hasViews.internalFindViewById(R.id.agenda_item_schedule);
        {
            // The wrap view is looked up on its own and checked for null, so a layout without it
            // simply gets no click handler.
            View view = hasViews.internalFindViewById(R.id.agenda_item_schedule_wrap);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FestivalAgendaListItemLectureView_.this.onScheduleClick();
                    }

                });
            }
        }
    }

}
