/*
 * Configures the shared list fragment as the recent list, labelled from a string resource, showing
 * the rate-us card whenever rateUsController allows it.
 */
package pl.nortatec.android.android.fragment.home;

import pl.nortatec.android.R;

public class RecentBeersFragment extends AbstractListFragment {

    @Override
    public ListFragmentType getType() {
        return ListFragmentType.RECENT;
    }

    @Override
    public String getLabel() {
        return getString(R.string.home_section_custom_title_1);
    }

    void onRefreshDataClick() {
        onRefreshDataClickInternal();
    }

    @Override
    protected boolean showRateUsCard() {
        return rateUsController.showRateUsCard();
    }

}
