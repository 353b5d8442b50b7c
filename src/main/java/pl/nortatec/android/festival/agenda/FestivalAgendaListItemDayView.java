/*
 * Header row for one agenda day. It shows the date as a capitalized Polish weekday and day number,
 * and an arrow that is mirrored vertically while the day is expanded. The adapter sets expanded
 * through setupOpenMoreIndicator, and every click toggles it through animateOpenMore. The offset
 * decoration reads it through isExpanded. The click listener is wrapped so that clicks on the row
 * and on the arrow both animate and report the header itself.
 */
package pl.nortatec.android.festival.agenda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.nortatec.android.R;
import pl.nortatec.android.common.ExpandableListAdapter;

/**
 * Agenda day header
 */
public class FestivalAgendaListItemDayView extends LinearLayout implements ExpandableListAdapter.HeaderViewInterface {

    TextView title;
    FrameLayout openMore;

    private boolean expanded;

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat df = new SimpleDateFormat("EEEE d", new Locale("pl", "PL"));

    public FestivalAgendaListItemDayView(Context context) {
        super(context);
    }

    void afterInject() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void withAgendaModel(FestivalAgendaDayModel item, boolean isCurrentDay) {
        String s = df.format(new Date(item.date()));
        // The pattern always yields a non-empty string, so substring(0, 1) is safe. Lowercasing
        // the rest leaves the digits unchanged.
        s = s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();// make first Letter Upper Case;
        title.setText(s);
        setupOpenMoreIndicator(isCurrentDay);
        setupBackground();
    }

    @Override
    public View getView() {
        return this;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setupOpenMoreIndicator(boolean moreOpen) {
        expanded = moreOpen;
        // A scaleY of -1 mirrors the arrow. Set without animation here, it matches the state
        // chosen by the adapter on bind.
        openMore.setScaleY(moreOpen ? -1.f : 1.f);
        invalidate();
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Reporting this header instead of the clicked view means a tap on the arrow looks the
        // same to the adapter as a tap on the row.
        OnClickListener clickListener = view -> {
            animateOpenMore();
            listener.onClick(FestivalAgendaListItemDayView.this);
        };
        super.setOnClickListener(clickListener);
        // openMore must already be bound when this runs. build() ensures that by inflating before
        // returning.
        openMore.setOnClickListener(clickListener);
    }

    private void setupBackground() {
        setBackgroundResource(R.drawable.dark_selectable_background);
    }

    private void animateOpenMore() {
        openMore.clearAnimation();
        openMore.animate().cancel();
        // The state flips before the listener runs, so the arrow and isExpanded already show the
        // new state when the adapter reacts.
        expanded = !expanded;
        // Flips the arrow to match the toggled expanded state over 180 ms.
        openMore.animate()
                .scaleY(expanded ? -1.f : 1.f)
                .setDuration(180)
                .start();
    }
}
