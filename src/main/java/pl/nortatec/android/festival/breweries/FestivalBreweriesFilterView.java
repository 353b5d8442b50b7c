/*
 * Shows four toggle boxes (rated, wished, premiere, starter) that act as mutually exclusive
 * filters. A tap toggles the tapped filter, clears the other three, mirrors the result into each
 * box's selected state and notifies the listener. The subclass calls afterInject for layout
 * settings and afterViews once the boxes are found. Callers read the flags through the getters
 * when notified.
 */
package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FestivalBreweriesFilterView extends LinearLayout {

    // Injected by FestivalBreweriesFilterView_
    int padding;

    View ratedBox;

    View starterBox;

    View wishedBox;

    View premiereBox;

    private OnBreweriesFilterChanged onBreweriesFilterChanged;

    private boolean isPremiereFilter;

    private boolean isRatedFilter;

    private boolean isWishedFilter;

    private boolean isStarterFilter;

    public FestivalBreweriesFilterView(Context context) {
        super(context);
    }

    void afterInject() {
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    /**
     * One shared listener serves all four boxes and tells them apart by identity.
     */
    void afterViews() {
        ratedBox.setOnClickListener(onClickListener);
        wishedBox.setOnClickListener(onClickListener);
        premiereBox.setOnClickListener(onClickListener);
        starterBox.setOnClickListener(onClickListener);
    }

    public void setOnBreweriesFilterChanged(OnBreweriesFilterChanged onBreweriesFilterChanged) {
        this.onBreweriesFilterChanged = onBreweriesFilterChanged;
    }

    /**
     * It is assigned by a field initializer, so it exists before afterViews attaches it.
     */
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with rated on, tapping wished turns rated off and wished on; tapping wished
            // again leaves no filter on.
            if (v.equals(ratedBox)) {
                isRatedFilter = !isRatedFilter;
                isWishedFilter = false;
                isPremiereFilter = false;
                isStarterFilter = false;
            } else if (v.equals(wishedBox)) {
                isWishedFilter = !isWishedFilter;
                isRatedFilter = false;
                isPremiereFilter = false;
                isStarterFilter = false;
            } else if (v.equals(premiereBox)) {
                isPremiereFilter = !isPremiereFilter;
                isWishedFilter = false;
                isRatedFilter = false;
                isStarterFilter = false;
            } else if (v.equals(starterBox)) {
                isStarterFilter = !isStarterFilter;
                isPremiereFilter = false;
                isWishedFilter = false;
                isRatedFilter = false;
            }

            ratedBox.setSelected(isRatedFilter);
            wishedBox.setSelected(isWishedFilter);
            premiereBox.setSelected(isPremiereFilter);
            starterBox.setSelected(isStarterFilter);

            // This is called on every tap, so a listener must be set before the boxes can be
            // clicked.
            onBreweriesFilterChanged.onFiltersChanged();
        }
    };

    /**
     * At most one flag is on at a time, so this is true exactly when one filter is active.
     */
    public boolean isAnyFilter() {
        return isPremiereFilter || isRatedFilter || isWishedFilter || isStarterFilter;
    }

    public boolean isPremiereFilter() {
        return isPremiereFilter;
    }

    public boolean isRatedFilter() {
        return isRatedFilter;
    }

    public boolean isWishedFilter() {
        return isWishedFilter;
    }

    public boolean isStarterFilter() {
        return isStarterFilter;
    }

    public interface OnBreweriesFilterChanged {
        void onFiltersChanged();
    }
}
