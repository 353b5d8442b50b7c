/*
 * Lists the similar beers that did not fit in the details fragment, using BeerSimilarAdapter in a
 * vertical RecyclerView. The beers and a color arrive as intent extras. Once views are bound,
 * afterViews tints the toolbar, status bar and recent-tasks entry with that color and hands the
 * list to the adapter. A row click logs the beer, remembers the clicked view and starts a download
 * by id. When that download succeeds, the beer is loaded from BeerDao and the details screen is
 * opened with the remembered view.
 */
package pl.nortatec.android.beerdetails.similar;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import java.util.ArrayList;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.common.ListSeparatorItemDecorator;
import pl.nortatec.android.common.Navigator;
import pl.nortatec.android.common.interfaces.ListItemClickListener;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.connection.model.BeerSimilarApiModel;
import pl.nortatec.android.data.dao.BeerDao;
import pl.nortatec.android.util.RecentTasksStyler;
import pl.nortatec.android.util.analytics.PkTracker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_beer_list)
public class BeerSimilarListActivity extends AppCompatActivity
        implements ListItemClickListener, BeerDownloader.IOnBeerDownloadListener {

    @Extra
    int color;
    @StringRes(R.string.more_beers)
    String title;
    @Extra
    ArrayList<BeerSimilarApiModel> data;
    @Bean
    BeerSimilarAdapter beerSimilarAdapter;
    @Bean
    BeerDownloader beerDownloader;
    @Bean
    Navigator navigator;
    @Bean
    BeerDao beerDao;
    @ViewById(R.id.listOfBeersRecycler)
    FixedRecyclerView recyclerView;
    @ViewById(R.id.listOfBeersToolbar)
    Toolbar toolbar;
    @Bean
    PkTracker pkTracker;

    private View lastClickedView;

    @AfterViews
    void afterViews() {
        // The title comes from the string resource and the color from the extra; both are set
        // before this method runs.
        RecentTasksStyler.styleRecentTasksEntry(this, title, color);

        // Status bar coloring needs Lollipop or later, so older devices keep the theme's status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }

        toolbar.setTitle(title);
        toolbar.setBackgroundColor(color);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.afu_button_cancel));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(false);

        // setData copies the list without notifying, so the notifyDataSetChanged after setAdapter
        // below is what makes the rows appear.
        beerSimilarAdapter.setData(data);

        recyclerView.addItemDecoration(new ListSeparatorItemDecorator(getApplicationContext(), R.drawable.list_divider));
        beerSimilarAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(beerSimilarAdapter);
        beerSimilarAdapter.notifyDataSetChanged();
    }

    @OptionsItem(android.R.id.home)
    void onBackNavPressed() {
        onBackPressed();
    }

    @Override
    public void onBeerDownloadStarted(long beerId) {

    }

    @Override
    public void onBeerDownloadedSuccess(long beerId) {
        // The beer is read back from the DAO after the download. The view from the latest click
        // goes to the navigator, so a second click before this callback replaces it.
        BeerModel beerModel = beerDao.get(beerId);
        navigator.openBeerDetails(this, beerId, lastClickedView, beerModel);
    }

    @Override
    public void onBeerDownloadedFailed(long beerId, JudoException exception) {

    }

    @Override
    public void onBeerDownloadedFailed(String beerKey, JudoException exception) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored for onBeerDownloadedSuccess, which runs later once the download completes.
        lastClickedView = view;
        BeerSimilarApiModel beer = beerSimilarAdapter.getClickedItem(position);
        pkTracker.logBeerClick("MORE_BEERS_LIST", beer);
        beerDownloader.downloadBeerById(beer.id, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts when views are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
