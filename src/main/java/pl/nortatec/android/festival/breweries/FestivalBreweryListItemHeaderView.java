/*
 * Renders the header row for one brewery in the expandable list: a thumbnail, the name, a subtitle
 * built from rating and beer count, and an arrow flipped vertically to show whether the group is
 * open. The adapter works with it through HeaderViewInterface: setupOpenMoreIndicator syncs the
 * arrow and the expanded flag with the group state, and setOnClickListener wraps the given
 * listener so each tap first animates the arrow. The child view fields are filled by
 * FestivalBreweryListItemHeaderView_ after inflation.
 */
package pl.nortatec.android.festival.breweries;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import pl.nortatec.android.common.ExpandableListAdapter;
import pl.nortatec.android.connection.model.ExtendedPhotoModel;
import pl.nortatec.android.util.UserUtil;

import uk.co.chrisjenx.calligraphy.R;

public class FestivalBreweryListItemHeaderView extends LinearLayout implements ExpandableListAdapter.HeaderViewInterface {

    ImageView image;
    TextView  title;
    TextView  subtitle;
    View      openMore;

    int iconSize;

    UserUtil userUtil;

    void afterInject() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public FestivalBreweryListItemHeaderView(Context context) {
        super(context);
    }

    public void withBrewery(FestivalBrewery brewery) {
        ExtendedPhotoModel extendedPhotoModel = brewery.getPhoto();
        // A null photo becomes an empty URL, so no image load starts and the image view is not
        // updated for this brewery.
        String imageUrl = extendedPhotoModel != null
                ? extendedPhotoModel.getThumbnail_url() : "";
        if (!TextUtils.isEmpty(imageUrl)) {

            Glide.with(getContext()).load(imageUrl).into(image);

            userUtil.loadSearchEntryImage(getContext(), image, imageUrl, iconSize);
        }
        title.setText(brewery.getName());

        int beerCount = brewery.getBeers().size();
        final boolean isBreweryWithBeersPlaced = beerCount > 0;
        // The plural form is picked by beerCount; with zero beers a fixed fallback text is shown
        // instead and no number is printed.
        String beersStringRep = isBreweryWithBeersPlaced
                ? getResources().getQuantityString(pl.nortatec.android.R.plurals.festival_brewery_beers, beerCount)
                : "brak danych";
        float rating = brewery.getRating();

        // An exact zero rating counts as no rating and is left out; for example rating 3.7 with 5
        // beers prints "3.7 • 5" and the plural word, with the decimal separator following the
        // default locale.
        if (rating == 0.0f) {
            if (isBreweryWithBeersPlaced) {
                subtitle.setText(String.format(Locale.getDefault(), "%d %s", beerCount, beersStringRep));
            } else {
                subtitle.setText(String.format(Locale.getDefault(), "%s", beersStringRep));
            }
        } else {
            if (isBreweryWithBeersPlaced) {
                subtitle.setText(String.format(Locale.getDefault(), "%2.1f \u2022 %d %s", rating, beerCount, beersStringRep));
            } else {
                subtitle.setText(String.format(Locale.getDefault(), "%2.1f \u2022 %s", rating, beersStringRep));
            }
        }
        openMore.setScaleY(-1); //OPEN - DEFAULT

        setupBackground();
    }

    /**
     * Mirrors the group's expanded state: set by setupOpenMoreIndicator, toggled by each tap, and
     * used to choose the arrow's target scale.
     */
    private boolean expanded;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setupOpenMoreIndicator(boolean isGroupExpanded) {
        expanded = isGroupExpanded;
        // A scaleY of -1 draws the arrow flipped, which marks an expanded group.
        openMore.setScaleY(isGroupExpanded ? -1 : 1);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        // The wrapped listener always receives this header, not the tapped child, so an arrow tap
        // is reported as a tap on the row; a null listener throws when tapped.
        View.OnClickListener interceptListener = view -> {
            animateOpenMore();
            listener.onClick(FestivalBreweryListItemHeaderView.this);
        };

        super.setOnClickListener(interceptListener);
        // Giving the arrow the same listener makes a tap on it animate and report exactly like a
        // tap on the row.
        openMore.setOnClickListener(interceptListener);
    }

    /**
     * Resolves the theme's selectableItemBackground to a resource id; if the theme lacks it the id
     * is 0 and the background is cleared. The TypedArray is recycled once the id is read.
     */
    private void setupBackground() {
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        int backgroundResource = typedArray.getResourceId(0, 0);

        this.setBackgroundResource(backgroundResource);
        typedArray.recycle();
    }

    private void animateOpenMore() {
        // Stopping the running animation first lets rapid taps start from the current scale;
        // expanded is flipped before animating so the 180 ms animation heads to the new state.
        openMore.clearAnimation();
        openMore.animate().cancel();
        expanded = !expanded;
        openMore.animate()
                .scaleY(expanded ? -1.0f : 1.0f)
                .setDuration(180)
                .start();
    }
}
