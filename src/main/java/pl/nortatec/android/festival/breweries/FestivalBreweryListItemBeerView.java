/*
 * Shows one festival beer as a vertical tile with a thumbnail, title, alternate subtitle, starter
 * badge, premiere marker and a wished, rated or not-rated icon. The child view fields, iconSize
 * and userUtil start empty and are filled by FestivalBreweryListItemBeerView_, which sets iconSize
 * and userUtil before afterInject and finds the children after inflating the layout, so withBeer
 * needs an inflated instance. withBeer binds the data and sends taps on the tasted and starter
 * icons to the two listener interfaces, passing the beer and this view back so the caller can
 * update the tile, for example through setupRatedIcon.
 */
package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.SearchEntryWithKeywordsModel;
import pl.nortatec.android.util.UserUtil;

public class FestivalBreweryListItemBeerView extends LinearLayout {

    ImageView image;
    TextView  title;
    TextView  subtitle;
    ImageView tastedIcon;
    ImageView starterIcon;
    View      premiereContainer;

    /**
     * Pixel size passed to the thumbnail loader, read from a dimension resource before afterInject
     * runs.
     */
    int iconSize;

    UserUtil userUtil;

    /**
     * Runs during construction, before the layout is inflated, so it may only set properties of
     * this LinearLayout; the child view fields are still null here.
     */
    void afterInject() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.background_festival_beer);
    }

    public FestivalBreweryListItemBeerView(Context context) {
        super(context);
    }

    public void withBeer(FestivalBeer beer, OnRatedClickListener rateListener, OnStarterClickListener starterListener) {
        SearchEntryWithKeywordsModel searchentry = beer.getSearchentry();

        userUtil.loadSearchEntryImage(getContext(), image, searchentry.getPhoto_thumbnail_url(), iconSize);
        title.setText(searchentry.getTitle());
        subtitle.setText(searchentry.getSubtitle_alt());

        // Loading null when the beer is not a starter replaces whatever an earlier beer put into
        // this icon, so a rebound tile does not keep a stale badge.
        Glide.with(getContext())
                .load(beer.isStarter()
                           ? Integer.valueOf(R.drawable.ic_festival_starter)
                           : null)
                .into(starterIcon);

        // INVISIBLE rather than GONE keeps the premiere container's space, so the layout of the
        // tile does not change between premiere and other beers.
        premiereContainer.setVisibility(beer.isPremiere() ? VISIBLE : INVISIBLE);
        setupRatedIcon(beer);

        // These IDs are those of tastedIcon and starterIcon, so the clicks land on those icons.
        View rateButton = findViewById(R.id.festival_brewery_beer_tasted);
        // Each bind installs new click listeners, so the lambdas capture the beer just bound; a
        // null listener argument throws only when the icon is tapped.
        rateButton.setOnClickListener(view -> {
            handleRateClick(beer, rateListener);
        });
        View starterButton = findViewById(R.id.festival_brewery_beer_starter);
        starterButton.setOnClickListener(view -> {
            handleStarterClick(beer, starterListener);
        });
    }

    /**
     * Wished takes priority over rated: a beer that is both wished and rated shows the wished
     * icon, and only a non-wished beer shows rated or not-rated.
     */
    public void setupRatedIcon(FestivalBeer beer) {
        try {
            if (beer.getSearchentry().isWished()) {
                Glide.with(getContext())
                        .load(Integer.valueOf(R.drawable.ic_festival_wished))
                        .into(tastedIcon);
            } else {
                Glide.with(getContext())
                        .load(Integer.valueOf(beer.isRated()
                                   ? R.drawable.ic_festival_rated
                                   : R.drawable.ic_festival_not_rated))
                        .into(tastedIcon);
            }
        } catch (IllegalArgumentException e) {
            // image load rejected; the current icon is kept
        }
    }

    /**
     * Passes this tile so the listener can refresh it, for example after a starter change.
     */
    private void handleStarterClick(FestivalBeer beer, OnStarterClickListener listener) {
        listener.onStarterBeerClick(beer, this);
    }

    /**
     * Passes this tile so the listener can call setupRatedIcon on it once the rating changes.
     */
    private void handleRateClick(FestivalBeer beer, OnRatedClickListener listener) {
        listener.onRateBeerClick(beer, this);
    }

    public ImageView getImageView() {
        return image;
    }

    public interface OnRatedClickListener {

        void onRateBeerClick(FestivalBeer beer, FestivalBreweryListItemBeerView view);
    }

    public interface OnStarterClickListener {

        void onStarterBeerClick(FestivalBeer beer, FestivalBreweryListItemBeerView view);
    }
}
