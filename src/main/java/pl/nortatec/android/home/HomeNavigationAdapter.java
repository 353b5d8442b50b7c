/*
 * Supplies the four pages of the home ViewPager. createItem builds a fresh fragment for a
 * position: 0 is home, 1 trending, 2 top, and every other position recent.
 */
package pl.nortatec.android.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pl.nortatec.android.android.fragment.home.HomeFragment_;
import pl.nortatec.android.android.fragment.home.RecentBeersFragment_;
import pl.nortatec.android.android.fragment.home.TopBeersFragment_;
import pl.nortatec.android.android.fragment.home.TrendingBeersFragment_;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;

public class HomeNavigationAdapter extends FixedCacheFragmentStatePagerAdapter {

    public HomeNavigationAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Fragment createItem(int position) {
        Fragment f;

        switch (position) {
            case 0:
                f = HomeFragment_.builder().build();
                break;

            case 1:
                f = TrendingBeersFragment_.builder().build();
                break;

            case 2:
                f = TopBeersFragment_.builder().build();
                break;

            // With getCount at 4, only position 3 reaches this branch.
            default:
                f = RecentBeersFragment_.builder().build();
        }

        return f;
    }

    @Override
    public int getCount() {
        // HomePageChangeListener relies on this count through its hard-coded tab indexes,
        // including the position < 3 guard and the case 3 label.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no text titles, and the tabs are identified by their icons, which
        // HomePageChangeListener tints.
        return "";
    }
}
