/*
 * Base for festival tab fragments: the activity's adapter pushes the shared FestivalModel in
 * through setFestivalModel and calls onFestivalChanged after restore, and the scroll hooks do
 * nothing unless overridden.
 */
package pl.nortatec.android.festival;

import android.support.v4.app.Fragment;

public abstract class FestivalAwareFragment extends Fragment {

    protected FestivalModel festivalModel;

    protected abstract void onFestivalChanged();

    public void setFestivalModel(FestivalModel festivalModel) {
        this.festivalModel = festivalModel;
    }

    public void notifyAboutScrollingStartEvent() {
    }

    public void notifyAboutScrollingIdleEvent(int scrollPosition) {
    }

}
