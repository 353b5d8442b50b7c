/*
 * Card view that renders one FeedModel entry: thumbnail, title, date, creator, a shortened
 * description, a source icon tinted with the entry's color, and an optional call-to-action label.
 * Its fields are filled by a generated subclass, which injects resources and the user helper,
 * calls afterInject, and binds the child views after inflation, so withModel must only run after
 * that binding. Clicks on the action label go to the listener set through
 * setiOnBottomButtonClickListener.
 */
package pl.nortatec.android.home.feed.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import pl.nortatec.android.R;
import pl.nortatec.android.home.feed.FeedAdapter;
import pl.nortatec.android.home.feed.data.FeedModel;
import pl.nortatec.android.util.UserUtil;

public class FeedItemView extends CardView {

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView sourceView;
    protected TextView dateView;
    protected ImageView sourceIcon;
    protected TextView openAction;

    protected String readOutsidePlaceholder;
    protected String supplyPlaceholder;
    protected float radius;
    protected int imageSize;

    protected UserUtil userUtil;

    public FeedItemView(Context context) {
        super(context);
    }

    /**
     * Styling applied once the radius is injected; before API 21 the radius just set is reset to
     * zero and corner-overlap prevention is turned off.
     */
    protected void afterInject() {
        setCardBackgroundColor(0xFFFFFFFF);
        setUseCompatPadding(true);
        setPreventCornerOverlap(true);
        setContentPadding(0, 0, 0, 0);
        setRadius(radius);
        if (Build.VERSION.SDK_INT < 21) {
            setRadius(0f);
            setPreventCornerOverlap(false);
        }
    }

    private FeedAdapter.IOnFeedItemClickListener iOnBottomButtonClickListener;
    private FeedModel feedModel;
    /**
     * Last tint applied; it starts as white, so an entry whose color is white skips the tint calls
     * on the first bind.
     */
    private int currentColor = Color.WHITE;

    public void setiOnBottomButtonClickListener(FeedAdapter.IOnFeedItemClickListener onBottomButtonClickListener) {
        this.iOnBottomButtonClickListener = onBottomButtonClickListener;
    }

    public void withModel(final FeedModel model) {
        this.feedModel = model;
        // The thumbnail load is skipped in the layout editor preview.
        if (!isInEditMode()) {
            userUtil.loadFeedEntryImage(getContext(), imageView, model.getThumbnail_path(), imageSize);
        }
        titleView.setText(Html.fromHtml(model.getTitle()));
        dateView.setText(Html.fromHtml(model.getPublish_date()));
        sourceView.setText(Html.fromHtml(model.getCreator()));
        String description = model.getDescription();
        // The description is cut to at most 205 characters before HTML parsing; a 300-character
        // description keeps indices 0 to 204, and a 50-character one is kept whole.
        int maxLength = Math.min(205, description.length());
        contentView.setText(Html.fromHtml(description.substring(0, maxLength)));
        if (model.getAction() != null) {
            openAction.setVisibility(View.VISIBLE);
            openAction.setText(callToActionLabel(model));
            openAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, so it must be set before
                    // the user taps, or this call throws.
                    iOnBottomButtonClickListener.onFeedItemClick(model, FeedItemView.this);
                }
            });
        } else {
            // INVISIBLE keeps the label's space in the layout, and clearing the handler means a
            // view rebound from an entry with an action drops the old one.
            openAction.setVisibility(View.INVISIBLE);
            openAction.setOnClickListener(null);
        }
        int icon = model.isArticle() ? R.drawable.ic_book_black_18dp : R.drawable.ic_truck_delivery_black_18dp;
        Glide.with(getContext())
                .load(Integer.valueOf(icon))
                .into(sourceIcon);
        // parseColor throws IllegalArgumentException on a malformed string; the icon and creator
        // tint are reapplied only when the color differs from the last one.
        int color = Color.parseColor(model.getColor());
        if (color != currentColor) {
            currentColor = color;
            sourceIcon.setColorFilter(currentColor);
            sourceView.setTextColor(currentColor);
        }
    }

    /**
     * Each placeholder is a format string that takes the HTML-parsed creator text as its argument.
     */
    private String callToActionLabel(FeedModel model) {
        if (model.isArticle()) {
            return String.format(readOutsidePlaceholder, Html.fromHtml(model.getCreator()));
        } else {
            return String.format(supplyPlaceholder, Html.fromHtml(model.getCreator()));
        }
    }


}
