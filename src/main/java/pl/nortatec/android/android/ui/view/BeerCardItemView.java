/*
 * A card tile built on CardView that shows an item's title, subtitle, rating and thumbnail over a
 * tinted title strip. afterInject sets up padding and corner radius once the radius resource is
 * read. setupView fills the texts and starts a Glide load, whose listener either clears the card
 * background or swaps in a bear drawable and the fallback color. The generated subclass creates
 * the card from code, reads resources, binds the child views and calls afterInject, and setupView
 * relies on that wiring having run.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.View;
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
public class BeerCardItemView extends CardView {
    /**
     * Bound by the generated subclass after inflation; null before that.
     */
    TextView name;

    ImageView image;

    TextView subName;

    TextView rate;

    View titleContainer;

    /**
     * Corner radius in pixels, read by the generated subclass before afterInject uses it.
     */
    float radius;

    int radiusFix;

    int ratingSize;

    /**
     * Primary color read by the generated subclass; applied to the card when the image fails to
     * load.
     */
    int FALLBACK_BACKGROUND_COLOR;

    /**
     * The tile color now in use, which starts as the item's dark color and becomes the fallback
     * color after a failed load.
     */
    private int currentTileColor;
    private String nameRaw;
    private String subNameRaw;
    private long itemId;
    private String photoUrl;

    public BeerCardItemView(Context context) {
        super(context);
    }

    /**
     * Must run after radius is set, which is why the generated subclass calls it at the end of its
     * resource reading. Compat padding reserves room for the card shadow, and the zero content
     * padding lets the children reach the card edges.
     */
    void afterInject() {
        setUseCompatPadding(true);
        setPreventCornerOverlap(true);
        setContentPadding(0, 0, 0, 0);
        setRadius(radius);

        // Rounded corners are disabled before Lollipop
        if (Build.VERSION.SDK_INT < 21) {
            setRadius(0);
            setPreventCornerOverlap(false);
        }
    }

    public BeerCardItemView setupView(SearchEntryApiModel item) {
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
        // The strip tint is set before the image load starts, and neither listener outcome changes
        // it.
        titleContainer.setBackgroundColor(ColorUtils.applyAlpha(currentTileColor, 0.9f));
        setupRate(rating);

        // The color placeholder fills the image area until the thumbnail arrives.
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
                        BeerCardItemView.this.setCardBackgroundColor(Color.TRANSPARENT);
                        return false;
                    }
                })
                .into(image);
        setForeground(ViewUtil.createRipple(currentTileColor, 1f, false));
    }

    private void setupRate(float rating) {
        // Exactly 0 hides the badge while keeping its space; any other value is shown with one
        // decimal in the default locale, e.g. 3.75 becomes "3.8".
        if (rating == 0)
            rate.setVisibility(INVISIBLE);
        else {
            rate.setVisibility(VISIBLE);
            rate.setText(String.format(Locale.getDefault(), "%1.1f", rating));
        }
    }

    private void setDefaultTitleContainerBackground() {
        this.currentTileColor = FALLBACK_BACKGROUND_COLOR;
        setCardBackgroundColor(currentTileColor);
        setForeground(ViewUtil.createRipple(currentTileColor, 1f, false));
    }

    public ImageView getImage() {
        return image;
    }

    public int getCurrentTileColor() {
        return currentTileColor;
    }

    public void setOnRateClickListener(final OnRateClickListener listener) {
        // Nothing is attached while the badge is hidden. The handler reads the stored fields when
        // clicked, so it reports the item from the latest setupView.
        if (rate.getVisibility() == VISIBLE) {
            rate.setOnClickListener(view -> listener.onRateClicked(nameRaw, subNameRaw, photoUrl, itemId));
        }
    }

    public interface OnRateClickListener {
        void onRateClicked(String name, String subname, String photoUrl, long itemId);
    }
}
