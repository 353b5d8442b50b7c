/*
 * A card tile that shows an item's title, subtitle, rating and thumbnail over a tinted title
 * strip, with the tile color taken from the item's dark color. setupView fills the texts and
 * starts a Glide image load. The load listener either clears the view's background on success, or
 * swaps in a bear drawable and the fallback color on failure. The view fields are bound and the
 * resource fields filled by the generated subclass, so setupView relies on that wiring. The rate
 * listener belongs after setupView because it depends on the rating badge's visibility.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import java.util.Locale;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.util.ColorUtils;
import pl.nortatec.android.util.ViewUtil;

@SuppressWarnings("WeakerAccess")
public class BeerCardItemForRewardView extends FrameLayout {
    /**
     * Bound by the generated subclass after the layout is inflated and null until then, so calling
     * setupView earlier throws NullPointerException.
     */
    TextView name;

    ImageView image;

    TextView subName;

    TextView rate;

    View titleContainer;

    float radius;

    int radiusFix;

    int ratingSize;

    /**
     * Filled from the primary color resource by the generated subclass; applied to the tile when
     * the image fails to load.
     */
    int FALLBACK_BACKGROUND_COLOR;

    /**
     * The tile color now in use: the item's dark color after setup, or the fallback color once an
     * image load fails.
     */
    private int currentTileColor;
    private String nameRaw;
    private String subNameRaw;
    private long itemId;
    private String photoUrl;

    public BeerCardItemForRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeerCardItemForRewardView setupView(SearchEntryApiModel item) {
        int color = SearchEntryApiModel.getDarkColor(getContext(), item);
        setupViewInner(item.getTitle(), item.getSubtitle(), item.getRating(), item.getPhoto_thumbnail_url(), color);
        itemId = item.getItem_id();
        return this;
    }

    private void setupViewInner(final String name, final String subname, final float rating, final String photoUrl, int color) {
        this.currentTileColor = color;
        this.nameRaw = name;
        this.subNameRaw = subname;
        this.photoUrl = photoUrl;
        this.name.setText(name);
        this.subName.setText(subname);
        titleContainer.setBackgroundColor(ColorUtils.applyAlpha(currentTileColor, 0.9f));
        setupRate(rating);

        // The placeholder is a plain block of the tile color, so the image area is colored while
        // the thumbnail loads.
        Glide.with(getContext())
                .load(photoUrl)
                .placeholder(new ColorDrawable(currentTileColor))
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        image.setImageResource(R.drawable.bear);
                        setDefaultTitleContainerBackground();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        BeerCardItemForRewardView.this.setBackgroundColor(Color.TRANSPARENT);
                        return false;
                    }
                })
                .into(image);
        // The ripple uses the tile color at the time of the call; a later load failure replaces it
        // with a ripple in the fallback color.
        setForeground(ViewUtil.createRipple(currentTileColor, 1f, false));
    }

    private void setupRate(float rating) {
        // A rating of exactly 0 hides the badge but keeps its space (INVISIBLE, not GONE). Any
        // other value is shown with one decimal in the default locale, e.g. 4.25 gives "4.3", or
        // "4,3" where the comma is the decimal separator.
        if (rating == 0)
            rate.setVisibility(INVISIBLE);
        else {
            rate.setVisibility(VISIBLE);
            rate.setText(String.format(Locale.getDefault(), "%1.1f", rating));
        }
    }

    private void setDefaultTitleContainerBackground() {
        // Only the view's background and ripple change here; the title strip keeps the tint set in
        // setupViewInner.
        this.currentTileColor = FALLBACK_BACKGROUND_COLOR;
        setBackgroundColor(currentTileColor);
        setForeground(ViewUtil.createRipple(currentTileColor, 1f, false));
    }

    public ImageView getImage() {
        return image;
    }

    public int getCurrentTileColor() {
        return currentTileColor;
    }

    public void setOnRateClickListener(final OnRateClickListener listener) {
        // The handler is attached only while the rating badge is visible, so nothing is attached
        // for an item rated 0. The handler reads the name, subtitle, photo URL and id at click
        // time, so it reports the item from the latest setupView.
        if (rate.getVisibility() == VISIBLE) {
            rate.setOnClickListener(view -> listener.onRateClicked(nameRaw, subNameRaw, photoUrl, itemId));
        }
    }

    public interface OnRateClickListener {
        void onRateClicked(String name, String subname, String photoUrl, long itemId);
    }
}
