/*
 * Trending-type list fragment whose refresh clicks go to the shared base handler.
 */
package pl.nortatec.android.android.fragment.home;

import pl.nortatec.android.R;

public class TrendingBeersFragment extends AbstractListFragment {

	@Override
	public ListFragmentType getType() {
		return ListFragmentType.TRENDING;
	}

	@Override
	public String getLabel() {
		return getString(R.string.trending_beers_title);
	}

	/**
	 * Package-private so the subclass in this package can call it from its refresh_data click
	 * listener.
	 */
	void onRefreshDataClick() {
		onRefreshDataClickInternal();
	}
}
