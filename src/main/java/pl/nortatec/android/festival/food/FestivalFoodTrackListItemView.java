/*
 * Card that shows one food truck: background photo, logo, name, description, a chip for each
 * semicolon-separated tag, and a more-info section that a click expands or collapses. The subclass
 * assigns the resource values and services before afterInject and binds the child views after
 * inflation. withFoodTrack therefore needs both steps done. The adapter calls withFoodTrack on
 * every bind and clear on every recycle.
 */
package pl.nortatec.android.festival.food;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.apmem.tools.layouts.FlowLayout;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.ExtendedPhotoModel;
import pl.nortatec.android.util.UserUtil;
import pl.nortatec.android.util.ViewUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class FestivalFoodTrackListItemView extends CardView {
    UserUtil userUtil;

    ImageView background;

    ImageView logo;

    /**
     * Pixel offset used for tag chip padding and each chip's right margin.
     */
    int dp4;

    int dp2;

    /**
     * Tag text size in pixels, kept as a float from getDimension.
     */
    float dp12;

    /**
     * Corner radius for the card, read from the food_tag_radius dimension.
     */
    float radius;

    TextView title;

    TextView description;

    FlowLayout type;

    int iconSize;

    View moreInfo;

    String fontPath;

    /**
     * Runs at the end of the subclass's init_, after radius has been assigned, so setRadius gets
     * the real value.
     */
    void afterInject() {
        //crop at card corners
        setUseCompatPadding(true);
        setPreventCornerOverlap(true);
        setContentPadding(0, 0, 0, 0);
        setRadius(radius);
        // Before Lollipop, CardView cannot clip children to rounded corners, so corners are
        // squared and overlap padding is turned off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setRadius(0);
            setPreventCornerOverlap(false);
        }
    }

    int tagTextColor;

    public void clear() {
        // Only a visible section is collapsed, using the quick variant because the card is being
        // reused.
        if (moreInfo.getVisibility() == VISIBLE) {
            ViewUtil.collapseQuickly(moreInfo);
        }
    }

    public FestivalFoodTrackListItemView(Context context) {
        super(context);
    }

    public void withFoodTrack(FoodTrackModel model) {
        ExtendedPhotoModel photoModel = model.getPhoto();
        // A missing photo or logo gives an empty URL rather than null.
        String photoUrl = photoModel != null ? photoModel.getUrl() : "";
        Glide.with(getContext()).load(photoUrl).into(background);

        ExtendedPhotoModel logoModel = model.getPhoto_logo();
        String thumbnailUrl = logoModel != null ? logoModel.getThumbnail_url() : "";
        userUtil.loadSearchEntryImage(getContext(), logo, thumbnailUrl, iconSize);

        title.setText(model.getName());
        description.setText(model.getDescription());

        //show tags
        type.removeAllViews();
        // "Vegan;Burgers" gives two chips. String.split drops trailing empty parts, so "a;b;" also
        // gives two, while an empty string gives one empty chip.
        String[] split = model.getTags().split(";");
        for (String s : split) {
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp4;
            type.addView(createTagView(s), lp);
        }

        // The listener is replaced on each bind. Any visibility other than VISIBLE, GONE or
        // INVISIBLE alike, leads to expanding.
        setOnClickListener(v -> {
            boolean toBeExpanded = moreInfo.getVisibility() != VISIBLE;

            if (toBeExpanded) {
                ViewUtil.expand(moreInfo);
            } else {
                ViewUtil.collapse(moreInfo);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private TextView createTagView(String s) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.background_food_tag);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(tagTextColor);
        // toLowerCase uses the default locale.
        textView.setText(s.toLowerCase());
        // dp12 is already in pixels, so the PX unit stops the size from being scaled a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp12);
        textView.setPadding(dp4, dp4, dp4, dp4);
        CalligraphyUtils.applyFontToTextView(getContext(), textView, fontPath);
        return textView;
    }

}
