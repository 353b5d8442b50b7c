/*
 * CardView that shows a banner in one of two forms: a single full-size image for custom models, or
 * header, title and subtitle texts with an optional logo. Images are loaded with Glide. The child
 * view fields start null here and are filled by BannerView_ after it inflates the layout, which
 * then calls afterViews. setupView returns this for chaining and must only be called once those
 * fields are bound.
 */
package pl.nortatec.android.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import pl.nortatec.android.banner.BannerModel;
import pl.nortatec.android.connection.model.ExtendedPhotoModel;

public class BannerView extends CardView {


    TextView info;
    TextView title;
    TextView subtitle;

    ImageView background;

    ImageView logo;

    View logoContainer;

    View texts;

    public BannerView(Context context) {
        super(context);
    }

    void afterViews() {
        setupForeground();
    }

    public BannerView setupView(BannerModel model) {

        // In the custom branch getPhoto().getUrl() is called directly, so a custom model is
        // expected to carry a photo.
        if (model.getCustom()) {
            texts.setVisibility(GONE);
            background.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(model.getPhoto().getUrl())
                    .into(background);
        } else {
            texts.setVisibility(VISIBLE);
            background.setVisibility(GONE);
            ExtendedPhotoModel logoModel = model.getPhoto();
            // Without a photo the whole logo container is hidden rather than leaving an empty
            // image.
            if (logoModel != null) {
                logoContainer.setVisibility(VISIBLE);
                Glide.with(getContext()).load(logoModel.getUrl()).into(logo);
            } else {
                logoContainer.setVisibility(GONE);
            }
            info.setText(model.getHeader());
            title.setText(model.getTitle());
            subtitle.setText(model.getSubtitle());
        }
        return this;
    }

    private void setupForeground() {
        // Resolves the theme's selectableItemBackground drawable to use as a touch-feedback
        // foreground. The TypedArray is recycled once the drawable has been read, and before the
        // drawable is applied.
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        Drawable selectableItemBackground = ta.getDrawable(0);
        ta.recycle();
        setForeground(selectableItemBackground);
    }
}
