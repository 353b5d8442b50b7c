/*
 * Shows one brewery: a header filled from the launch values (title, subtitle, rating, colors), a
 * two-page tab pager, and a download of the brewery by id. On success it reads the brewery from
 * the DAO, sets the photo and recent bar, and stores a runnable that pushes the brewery to every
 * pager page. That runnable is handed to the base class through getActionAfterPhotoLoaded rather
 * than run directly. A failed download hides the progress and shows a toast only for connection
 * errors. The id is written to the saved state so a recreated activity downloads the same brewery.
 */
package pl.nortatec.android.brewerydetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;

import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.SlidingTabLayout;
import pl.nortatec.android.android.ui.view.WrapContentViewPager;
import pl.nortatec.android.common.AbstractDetailActivity;
import pl.nortatec.android.common.BreweryModel;
import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;
import pl.nortatec.android.connection.downloader.BreweryDownloader;
import pl.nortatec.android.data.dao.BreweryDao;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.Logger;
import pl.nortatec.android.util.analytics.PkTracker;

public class BreweryDetailActivityImpl extends AbstractDetailActivity
        implements BreweryDownloader.IOnBreweryDownloadListener {

    BreweryDownloader breweryDownloader;

    BreweryDao breweryDao;

    int initialColor;

    int initialStripColor;

    long breweryId;

    String title;

    String subTitle;

    float rating;

    PkTracker pkTracker;

    WrapContentViewPager pager;

    private BreweryModel brewery;

    private NavigationAdapter pagerAdapter;

    private Runnable actiionAfterPhotoLoaded;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger.l("BreweryDetailActivityImpl.onAttachFragment_2: " + fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the screen name to the tracker once per creation, including recreations.
        pkTracker.logScreen("BREWERY_DETAILS");

        // title, subTitle, rating and both colors are already set here, because
        // BreweryDetailActivityImpl_ injects the extras before calling this onCreate.
        fillViews(title, subTitle, rating);
        // The adapter must exist before any download result arrives, since propagateBreweryChanged
        // iterates over it.
        setupPager();
        initColorize(initialColor, initialStripColor);
        // A saved id overrides the one from the launch extras, which were injected earlier.
        if (savedInstanceState != null) {
            breweryId = savedInstanceState.getLong("brewery_id");
        }

        showProgress();

        // This activity is the listener, so the outcome returns through onBreweryDownloadedSuccess
        // or onBreweryDownloadedFailed.
        breweryDownloader.downloadBreweryById(breweryId, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key, "brewery_id", as the launch extra.
        outState.putLong("brewery_id", breweryId);
        super.onSaveInstanceState(outState);
    }

    final void propagateBreweryChanged() {
        // With two pages the loop visits indices 0 and 1. Both page types from createItem extend
        // BreweryDetailBaseFragment, which implements IOnBreweryChangedListener.
        for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
            ((IOnBreweryChangedListener) ((NavigationAdapter) pagerAdapter).getItemAt(i)).onBreweryChanged(brewery);
        }
    }

    @Override
    protected Runnable getActionOnSubTitleClick() {
        return null;
    }

    private void setupView() {
        // Uses the brewery loaded in onBreweryDownloadedSuccess, so it is only called after that
        // assignment.
        fillPhoto(brewery.getPhotoUrl());
        setupRecentBar(brewery.getName());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBreweryDownloadedSuccess(long id) {
        hideProgress();
        // Propagation to the pages is stored, not run here; the base class obtains it through
        // getActionAfterPhotoLoaded.
        actiionAfterPhotoLoaded = new Runnable() {
            @Override
            public void run() {
                propagateBreweryChanged();
            }
        };
        // The brewery is read back from the DAO using the field breweryId; the id argument of this
        // callback is not used.
        brewery = breweryDao.get(breweryId);
        setupView();
    }

    @Override
    public void onBreweryDownloadedStart(long breweryId) {

    }

    @Override
    public void onBreweryDownloadedFailed(long breweryId, JudoException e) {
        hideProgress();

        // Only ConnectionException produces a toast; any other JudoException just ends the
        // progress display.
        if(e instanceof ConnectionException) {
            InfoUtil.showToast(this, R.string.connection_error);
        }
    }

    @Override
    protected void onRateClicked() {

    }

    @Override
    protected Runnable getActionAfterPhotoLoaded() {
        return actiionAfterPhotoLoaded;
    }


    private void setupPager() {
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        slidingTabLayout.setTabTextColor(Color.WHITE);
        // The tab indicator is white at every position.
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.WHITE;
            }
        });
        slidingTabLayout.setViewPager(pager);
    }

    public class NavigationAdapter extends FixedCacheFragmentStatePagerAdapter {
        /**
         * The array length fixes the page count at two; index 0 is the beers tab and index 1 the
         * description tab, matching createItem.
         */
        private final String[] TITLES = new String[]{"PIWA", "O BROWARZE"};

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            Fragment frag = null;
            // Position 1 gives the description fragment; any other position, including 0, gives
            // the beers fragment.
            switch (position) {
                case 1:
                    frag = BreweryDetailFragment_.builder().build();
                    break;

                default:
                    frag = BreweryBeersFragment_.builder().build();
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }


    public interface IOnBreweryChangedListener {
        void onBreweryChanged(BreweryModel brewery);
    }

}
