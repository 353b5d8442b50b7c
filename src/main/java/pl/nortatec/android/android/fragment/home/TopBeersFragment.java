package pl.nortatec.android.android.fragment.home;

/**
 * List fragment of type TOP with its own label.
 */
public class TopBeersFragment extends AbstractListFragment {

    @Override
    public ListFragmentType getType() {
        return ListFragmentType.TOP;
    }

    @Override
    public String getLabel() {
        return getString(2131624122);
    }

    void onRefreshDataClick() {
        onRefreshDataClickInternal();
    }
}
