/*
 * Top-beers list page: reports the TOP type and a localized label, and passes refresh clicks to
 * the shared refresh logic.
 */
package pl.nortatec.android.android.fragment.home;

import pl.nortatec.android.R;

public class TopBeersFragment extends AbstractListFragment {

    @Override
    public ListFragmentType getType() {
        return ListFragmentType.TOP;
    }

    @Override
    public String getLabel() {
        return getString(R.string.top_beers_title);
    }

    void onRefreshDataClick() {
        onRefreshDataClickInternal();
    }
}
