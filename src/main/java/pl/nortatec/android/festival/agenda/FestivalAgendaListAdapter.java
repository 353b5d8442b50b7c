/*
 * Feeds agenda days to the generic expandable adapter, with days as headers and their items as
 * children. Headers and rows come from the build factories of the binding subclasses, so their
 * views are already bound. A day starts expanded, with its arrow flipped, only when it falls on
 * today. Each row's bell reflects the list of scheduled item ids, which the fragment replaces
 * through updateScheduledItems before notifying the list.
 */
package pl.nortatec.android.festival.agenda;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.nortatec.android.common.ExpandableListAdapter;
import pl.nortatec.android.festival.FestivalModel;

public class FestivalAgendaListAdapter extends ExpandableListAdapter<FestivalAgendaDayModel, FestivalAgendaListItemDayView, AgendaItemModel, FestivalAgendaListItemLectureView> {
    private List<Long> scheduledItems = new ArrayList<>();
    private FestivalModel festivalModel;

    public FestivalAgendaListAdapter(FestivalModel festivalModel) {
        this.festivalModel = festivalModel;
    }

    @Override
    protected FestivalAgendaListItemDayView provideHeaderView(Context context) {
        return FestivalAgendaListItemDayView_.build(context);
    }

    @Override
    protected FestivalAgendaListItemLectureView provideItemView(Context context) {
        return FestivalAgendaListItemLectureView_.build(context);
    }

    @Override
    protected void bindHeaderView(FestivalAgendaListItemDayView holder, FestivalAgendaDayModel item) {
        // The same current-day check drives both the initial expansion and the arrow, so a today
        // header opens with its arrow already flipped.
        boolean isCurrentDay = checkIsCurrentDay(item);
        holder.withAgendaModel(item, isCurrentDay);
    }

    /**
     * Compares the day of year and the year, in the device time zone. 1 May matches today's 1 May
     * only in the same year.
     */
    private boolean checkIsCurrentDay(FestivalAgendaDayModel item) {
        // The current time is read before the calendar is reused for the item's date, so one
        // Calendar instance serves both values.
        Calendar calendar = Calendar.getInstance();
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(item.date());
        return nowDay == calendar.get(Calendar.DAY_OF_YEAR) && nowYear == calendar.get(Calendar.YEAR);
    }

    @Override
    protected void bindItemView(FestivalAgendaListItemLectureView holder, AgendaItemModel model) {
        holder.withAgendaModel(festivalModel, model);
        // The long id is boxed, so contains compares values. Example: scheduled ids [12, 40] and
        // item id 40 give the active bell.
        holder.setupScheduleIcon(scheduledItems.contains(model.getId()));
    }

    @Override
    protected List<AgendaItemModel> extractItems(FestivalAgendaDayModel item) {
        // The day's list is handed over as is and becomes that header's children.
        return item.lectures();
    }

    @Override
    protected boolean setupExpandedState(FestivalAgendaDayModel festivalAgendaDayModel, int position) {
        // by default open day that in now
        return checkIsCurrentDay(festivalAgendaDayModel);
    }

    public void updateScheduledItems(List<Long> reminderSetIterms) {
        // Copying into the adapter's own list means later changes to the caller's list have no
        // effect. A null argument makes addAll throw NullPointerException.
        this.scheduledItems.clear();
        scheduledItems.addAll(reminderSetIterms);
    }
}
