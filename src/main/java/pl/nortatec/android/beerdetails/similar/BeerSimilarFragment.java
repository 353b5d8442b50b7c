/*
 * Shows up to five beers similar to the current beer in a LinearLayout and links any others to a
 * separate list screen. When the beer changes, the fragment asks the API for similar beers and
 * passes itself as the callback. onStart clears the old rows, and onSuccess either adds one
 * ListItemView per beer plus an optional "more" row, or shows the empty-state labels. View fields
 * are checked for null because they are unset while no view exists, and row clicks open beers
 * through the details activity.
 */
package pl.nortatec.android.beerdetails.similar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

import java.util.ArrayList;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.beerdetails.common.BeerBaseFragment;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.model.BeerSimilarApiModel;
import pl.nortatec.android.connection.model.BeerSimilarListApiModel;
import pl.nortatec.android.util.analytics.PkTracker;

@EFragment(R.layout.fragment_details_similar)
public class BeerSimilarFragment extends BeerBaseFragment implements Callback<BeerSimilarListApiModel> {

    @ViewById(R.id.similarBeerListLayout)
    LinearLayout container;

    @ViewById(R.id.similarBeerListMoreBeers)
    View beerList;

    @ViewById(R.id.similarBeerListMainLabel)
    TextView mainLabel;

    @ViewById(R.id.similarBeerListSecondaryLabel)
    TextView secondLabel;

    @ViewById(R.id.beers_similar_progressBar)
    View mainContainer;

    @Bean
    Connection connection;

    @Bean
    PkTracker pkTracker;

    @DimensionPixelOffsetRes(R.dimen.footer_size)
    int minHeight;

    @SystemService
    LayoutInflater inflater;

    @Override
    public void onBeerChanged(BeerModel beer) {
        super.onBeerChanged(beer);
        // Uses the current beer from the base class rather than the argument, and only sends a
        // request when the layout is bound and a beer exists.
        beer = getCurrentBeer();
        if (container != null && beer != null) {
            connection.getApi().rawBeerSimilar(beer.getId(), this);
        }
    }

    @Override
    public void onBeerChangedFromSimilar(BeerModel beer) {
        super.onBeerChangedFromSimilar(beer);
        // Requests only while the view is bound, so the results have a container to fill.
        if (container != null) {
            connection.getApi().rawBeerSimilar(getCurrentBeer().getId(), this);
        }
    }

    @Override
    public View getContainerView() {
        return mainContainer;
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        // Clears the previous beer's rows before new results arrive, so lists from successive
        // beers do not pile up in the container.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (container != null) {
                container.removeAllViews();
            }
        }
    }

    @Override
    public void onSuccess(BeerSimilarListApiModel response) {
        // The callback can arrive after the fragment is detached or while the activity is
        // finishing. Views are touched only while the fragment is attached and its views are bound.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded() && container != null) {
            View child;
            if (!response.isEmpty()) {
                beerList.setVisibility(View.GONE);
                // Caps the shown rows at five: 3 results give 3 rows, while 8 results give 5 rows
                // plus a "more" row holding the other 3.
                int limit = 5;
                int responseSize = response.size();
                if (responseSize <= limit) {
                    limit = responseSize;
                }
                for (int i = 0; i < limit; i++) {
                    final BeerSimilarApiModel beer = response.get(i);
                    ListItemView listItemView = ListItemView_.build(getActivity());
                    child = listItemView.setupView(beer);
                    // Each click logs the beer under the similar-beers screen key, then hands the
                    // captured beer to the details activity.
                    child.setOnClickListener((view) -> {
                        pkTracker.logBeerClick("BEER_DETAILS_SIMILAR", beer);
                        getDetailActivity().onSimilarClick(beer);
                    });
                    // Each row spans the container width and takes the footer dimension as its
                    // height.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, minHeight);
                    container.addView(child, params);
                }
                addsShowMoreIfNeeded(response);
            } else {
                // With no results, the "more beers" view is shown with the empty-state texts in
                // place of any rows.
                beerList.setVisibility(View.VISIBLE);
                mainLabel.setText(R.string.similar_beer_empty);
                secondLabel.setText(R.string.beer_similar_empty_second);
            }
        }
    }

    // Beers beyond the first five are opened in a separate list screen
    private void addsShowMoreIfNeeded(BeerSimilarListApiModel response) {
        if (response.size() > 5) {
            // The tail is copied into an ArrayList because the intent builder takes that type;
            // with 8 results it holds indices 5 to 7.
            ArrayList<BeerSimilarApiModel> data = new ArrayList<>();
            data.addAll(response.subList(5, response.size()));
            // Inflated against the container but not attached, so it gets layout params from the
            // item layout; addView then places it after the beer rows.
            View child = inflater.inflate(R.layout.item_beer_list_more, container, false);
            // The list activity receives the fragment's color and the remaining beers as intent
            // extras.
            child.setOnClickListener((view) -> BeerSimilarListActivity_
                    .intent(getActivity())
                    .color(color)
                    .data(data)
                    .start());
            container.addView(child);
        }
    }

    @Override
    public void onError(JudoException exception) {

    }

    @Override
    public void onProgress(int total) {

    }

    @Override
    public void onFinish() {

    }
}
