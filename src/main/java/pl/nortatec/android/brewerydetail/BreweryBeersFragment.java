/*
 * Fills a container with one row per beer of the current brewery, or shows an empty-state view
 * with two texts when the brewery has no beers. Tapping a row builds an intent for the beer detail
 * screen with the beer's id, colors, name and rating. It merges that intent with scale-up
 * animation options anchored at the row's image and starts the screen. The view fields are set by
 * BreweryBeersFragment_, and setupView runs both on brewery changes and on view binding, so
 * whichever of the two comes second draws the list.
 */
package pl.nortatec.android.brewerydetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.beerdetails.BeerDetailActivityImpl_;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.data.dao.BeerDao;
import pl.nortatec.android.util.ActivityAnimationUtils;
import pl.nortatec.android.util.Logger;

public class BreweryBeersFragment extends BreweryDetailBaseFragment {

    ViewGroup container;

    View beerList;

    View mainContainer;

    TextView mainLabel;

    TextView secondLabel;

    BeerDownloader beerDownloader;

    BeerDao beerDao;


    @Override
    protected void setupView() {
        // All four checks matter because setupView has two callers: onBreweryChanged can arrive
        // while the views are still null, and onViewChanged can run before any brewery is set.
        // Only the call that finds both in place draws anything.
        if (isActivityLive() && brewery != null && container != null && brewery.getBeers() != null) {
            Logger.l("BreweryRealm beers size: " + brewery.getBeers().size());
            if (!brewery.getBeers().isEmpty()) {
                // The same view is made visible in the empty branch together with the empty-state
                // texts, so it is hidden while there are beers to list.
                beerList.setVisibility(View.GONE);
                // Clearing first stops repeated calls, one per brewery change or view rebind, from
                // appending duplicate rows.
                container.removeAllViews();

                for (final BeerModel model : brewery.getBeers()) {
                    final ListItemView view = ListItemView_.build(getActivity())
                            .setupViewInBreweryDeatils(model);

                    // model and view are final, so each listener captures the pair for its own
                    // row.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleBeerClick(model, view);
                        }
                    });

                    container.addView(view);

                }
            } else {
                container.removeAllViews();
                beerList.setVisibility(View.VISIBLE);
                mainLabel.setText(R.string.brewery_beers_empty);
                secondLabel.setText(R.string.brewery_beers_empty_second);
            }
        }

    }

    private void handleBeerClick(BeerModel model, ListItemView view) {
        // Both colors are strings read by Color.parseColor, which throws IllegalArgumentException
        // on an unrecognised format, so a malformed color aborts the click before any screen
        // starts.
        Intent intent = BeerDetailActivityImpl_.intent(this)
                .beerId(model.getId())
                .initialColor(Color.parseColor(model.getColorDark()))
                .title(model.getName())
                .subTitle("")
                .rating(model.getRating())
                .initialStripColor(Color.parseColor(model.getColorLight()))
                .get();

        // scale-up transition options are merged into the intent extras
        Bundle bundle = ActivityAnimationUtils.getScaleUpBundle(view.getImageView());
        // The intent extras are copied into the animation bundle and the result goes back into the
        // intent, so on a key clash the intent's own value wins. The same merged bundle is also
        // passed as the start options.
        bundle.putAll(intent.getExtras());
        intent = intent.putExtras(bundle);
        ActivityCompat.startActivity(getActivity(), intent, intent.getExtras());
    }

    @Override
    public View getContainerView() {
        // Gives the outer view of the tab to ContainerViewProvider callers rather than the inner
        // row container.
        return mainContainer;
    }
}
