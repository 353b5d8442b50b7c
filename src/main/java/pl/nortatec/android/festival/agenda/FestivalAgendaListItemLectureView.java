/*
 * Row for one agenda item. It shows title, place, performer, start and end times, a marker that
 * grows while the item is running, and a bell for its reminder. withAgendaModel stores the item
 * and festival and fills the views, and the adapter then calls setupScheduleIcon. onScheduleClick
 * uses the stored item and festival with RemindersManager to set or cancel a reminder, then flips
 * the icon locally. Empty texts hide their view instead of leaving a blank line.
 */
package pl.nortatec.android.festival.agenda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import pl.nortatec.android.R;
import pl.nortatec.android.festival.FestivalModel;
import pl.nortatec.android.util.DateTimeUtil;
import pl.nortatec.android.util.InfoUtil;

/**
 * Agenda item
 */
public class FestivalAgendaListItemLectureView extends LinearLayout {

    TextView startTime;
    TextView stopTime;
    TextView title;
    TextView person;
    TextView subtitle;

    View indicator;

    @ColorInt
    int colorScheduleNotSet;
    @ColorInt
    int colorScheduleSet;

    /**
     * These two sizes give the marker's square edge for a running and a non-running item.
     */
    int activeIndicatorSize;
    int notActiveIndicatorSize;

    RemindersManager remindersManager;
    ImageView scheduleIcon;

    /**
     * One static formatter serves every row. Since afterInject sets it to GMT, times are shown as
     * stored, without shifting to the device zone. Example: a start of 3600 seconds becomes
     * 3,600,000 ms and shows as "01:00".
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public FestivalAgendaListItemLectureView(Context context) {
        super(context);
    }

    void afterInject() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The zone is set on the shared static instance each time a row is injected, so it applies
        // to all rows.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private AgendaItemModel agendaItemModel;
    private FestivalModel festival;

    public void withAgendaModel(FestivalModel festival, AgendaItemModel item) {
        agendaItemModel = item;
        this.festival = festival;

        setText(title, item.getTitle());
        setText(subtitle, item.getPlace());
        setText(person, item.getPerformer());

        // Example: a start of 1000 and an end of 1005 differ by 5, so only the start time is
        // shown.
        if (checkOnlyOneTime(item)) {
            stopTime.setVisibility(GONE);
        } else {
            setText(stopTime, df.format(new Date(TimeUnit.SECONDS.toMillis(item.getEnd_date()))));
            stopTime.setVisibility(VISIBLE);
        }

        setText(startTime, df.format(new Date(TimeUnit.SECONDS.toMillis(item.getStart_date()))));
        setupIndicator();
    }

    private void setupIndicator() {
        FrameLayout.LayoutParams params;
        // A running item gets the now marker at the larger size, and every other item gets the
        // plain marker at the smaller size.
        if (checkIsNowItem()) {
            indicator.setBackgroundResource(R.drawable.marker_now);
            params = new FrameLayout.LayoutParams(activeIndicatorSize, activeIndicatorSize);
        } else {
            indicator.setBackgroundResource(R.drawable.marker);
            params = new FrameLayout.LayoutParams(notActiveIndicatorSize, notActiveIndicatorSize);
        }
        // The marker is centered both ways in its frame, whichever size was chosen.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        indicator.setLayoutParams(params);
    }

    public void setupScheduleIcon(boolean reminderIsSet) {
        @DrawableRes int res;
        @ColorInt int color;
        if (reminderIsSet) {
            res = R.drawable.ic_notifications_active_white_24dp;
            color = colorScheduleSet;
        } else {
            res = R.drawable.ic_notifications_none_white_24dp;
            color = colorScheduleNotSet;
        }
        scheduleIcon.setImageResource(res);
        // MULTIPLY tints the white icon with the chosen color.
        scheduleIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private boolean checkOnlyOneTime(AgendaItemModel item) {
        // return true when end time and start time are the same OR diff less than 10 sec
        return Math.abs(item.getEnd_date() - item.getStart_date()) < 10;
    }

    void onScheduleClick() {
        // Past events get only a toast, and the icon stays as it was.
        if (remindersManager.isPastEvent(agendaItemModel)) {
            InfoUtil.showToast(getContext(), "Przypomnienie nie zostało ustawione\t");
        } else {
            boolean reminderSet = remindersManager.isReminderSet(agendaItemModel);
            if (reminderSet) {
                remindersManager.cancelRemider(festival.getId(), agendaItemModel.getId(), true);
            } else {
                remindersManager.remindsAgendaEvent(festival, agendaItemModel);
            }
            // The icon is set from the state read before the click rather than read again from the
            // manager.
            setupScheduleIcon(!reminderSet);
        }
    }

    private static void setText(TextView view, String text) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the view.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    private boolean checkIsNowItem() {
        Calendar instance = Calendar.getInstance();
        // Setting the zone does not change getTimeInMillis, which is always epoch milliseconds.
        instance.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = instance.getTimeInMillis();

        long itemStart = DateTimeUtil.convertFromServer(agendaItemModel.getStart_date());
        long itemEnd = DateTimeUtil.convertFromServer(agendaItemModel.getEnd_date());

        // Both ends are inclusive, so an item that starts or ends at exactly now counts as
        // running.
        return itemStart <= now && itemEnd >= now;
    }
}
