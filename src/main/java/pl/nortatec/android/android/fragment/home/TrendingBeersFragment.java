package pl.nortatec.android.android.fragment.home;

public class TrendingBeersFragment extends AbstractListFragment {

	@Override
	public ListFragmentType getType() {
		return ListFragmentType.TRENDING;
	}

	@Override
	public String getLabel() {
		return getString(2131624124);
	}

	/**
	 * Called by the click listener the subclass binds to refresh_data.
	 */
	void onRefreshDataClick() {
		onRefreshDataClickInternal();
	}
}
