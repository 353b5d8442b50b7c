/*
 * Shows one user's beer comment as a horizontal card: name, sub-line, avatar, text with links,
 * rounded rating, creation date, like count and an optional panel of five BJCP score bars. The
 * view fields start null. The UserCommentView_ subclass binds them after its layout inflates, and
 * it also fills paddingLr, size and userUtil, so setupView must run only after that. setupView
 * hands everything to setupViewInner, which writes each widget from the comment model. It also
 * hides the parts the comment leaves empty, so the same card can be filled again for another
 * comment.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.nortatec.android.R;
import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.connection.model.CommentBjcpApiModel;
import pl.nortatec.android.connection.model.UserBeerCommentApiModel;
import pl.nortatec.android.util.CustomTabManager;
import pl.nortatec.android.util.UserUtil;
import pl.nortatec.android.util.ViewUtil;
import pl.nortatec.android.view.RatingView;

public class UserCommentView extends LinearLayout {

    /**
     * Shared by every instance together with sDate. Each setup overwrites sDate before formatting,
     * so setup must stay on one thread, because SimpleDateFormat is not thread-safe. The kk
     * pattern gives hours 1–24, so midnight prints as 24.
     */
    private static final SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy kk:mm", Locale.getDefault());
    private static Date sDate = new Date();
    TextView userName;
    TextView sub;
    ImageView userImage;
    TextView userComment;
    TextView likes;
    RatingView userRate;
    UserBadgeView badgeView;
    TextView date;
    LinearLayout bjcpContainer;
    View bjcpLAbel;
    View progress;
    ImageView likesIcon;
    /**
     * Runs once the child views are bound: it makes the card lay its children out side by side and
     * gives it the card background.
     */
    void afterViews() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.elevation_bg);
    }
    
    /**
     * Padding used on all four sides in setupViewInner, read from a dimension resource by the
     * subclass.
     */
    int paddingLr;
    /**
     * Avatar size in pixels, passed to the image loader.
     */
    int size;
    UserUtil userUtil;
    
    // Replaces every URLSpan with a DefensiveURLSpan so that link clicks go through a broadcast
    private void fixTextView(TextView textView) {

        SpannableString text = SpannableString.valueOf(textView.getText());

        // Start and end are read before removal, because getSpanStart and getSpanEnd return -1
        // once the span is gone. The replacement is set over the same range with no flags.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            span = new DefensiveURLSpan(span.getURL());
            text.setSpan(span, start, end, 0);
        }
    }

    /**
     * Link span whose click sends a broadcast built by CustomTabManager for the span's URL,
     * instead of URLSpan's default view intent.
     */
    public static class DefensiveURLSpan extends URLSpan {


        public DefensiveURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            widget.getContext()
                    .sendBroadcast(CustomTabManager.createIntentWithUrl(getURL()));

        }

    }

    /**
     * Public entry point. userNameStr and dateStr go straight into the name and sub text views,
     * while the date line is built from the comment's own creation time.
     */
    public void setupView(UserBeerCommentApiModel comment, String userNameStr,
            String dateStr, final String userImageUrl, final BjcpConstants bjcpConstants) {
        final int w = -1;
        setupViewInner(comment, userNameStr, dateStr, userImageUrl, w,
                bjcpConstants);
    }


    private void setupViewInner(UserBeerCommentApiModel comment, String userNameStr,
            String dateStr, final String userImageUrl, int w,
            BjcpConstants bjcpConstants) {


        // Padding is set again on each call, to paddingLr on every side.
        setPadding(paddingLr, paddingLr, paddingLr, paddingLr);

        userName.setText(userNameStr);
        sub.setText(dateStr);
        String content = comment.getContent();
        // Null or empty content hides the text view. Otherwise the trimmed text is shown and its
        // link spans are swapped.
        if (!TextUtils.isEmpty(content)) {
            userComment.setVisibility(View.VISIBLE);
            userComment.setText(content.trim());
            fixTextView(userComment);
        } else {
            userComment.setVisibility(View.GONE);
        }

        // Rounded to a whole value before display, e.g. 3.5 becomes 4 and 3.4 becomes 3.
        userRate.setRate(Math.round(comment.getRating()));

        // created_at is in seconds, e.g. 90 becomes 90000 ms past the epoch before formatting.
        sDate.setTime(TimeUnit.SECONDS.toMillis(comment.getCreated_at()));
        date.setText(fmtOut.format(sDate));


        int numberOfLikes = comment.getLikes();
        // Zero or negative likes hide both the count and the icon. Otherwise the icon's drawable
        // is tinted with the accent colour.
        if (numberOfLikes > 0) {
            likes.setText(String.valueOf(numberOfLikes));
            likes.setVisibility(View.VISIBLE);
            likesIcon.setVisibility(View.VISIBLE);
            Drawable drawable = likesIcon.getDrawable();
            ViewUtil.tintDrawable(drawable, getResources().getColor(R.color.Accent));
        } else {
            likes.setVisibility(View.GONE);
            likesIcon.setVisibility(View.GONE);
        }

        userUtil.loadSearchEntryImage(getContext(), userImage, userImageUrl, size);
        CommentBjcpApiModel bjcpRateting = comment.getBjcp_rating();
        // A null BJCP rating hides both the chart container and its label.
        if (bjcpRateting != null) {

            int childCount = bjcpContainer.getChildCount();
            bjcpContainer.setVisibility(View.VISIBLE);
            bjcpLAbel.setVisibility(View.VISIBLE);
            // A non-empty container means the card was set up before and already holds the five
            // charts in the order aroma, appearance, flavor, mouthfeel, overall impression. They
            // are updated by index, so both branches must keep that order. Each bar gets its score
            // and the category maximum from bjcpConstants.
            if (childCount > 0) {

                HorizontalChartView chartView = (HorizontalChartView) bjcpContainer.getChildAt(0);

                chartView.setup(getContext().getString(R.string.comment_aroma), bjcpRateting.getAroma(), bjcpConstants.getBeerRatingBjcpAromaMax());

                chartView = (HorizontalChartView) bjcpContainer.getChildAt(1);

                chartView.setup(getContext().getString(R.string.comment_appearance), bjcpRateting.getAppearance(), bjcpConstants.getBeerRatingBjcpAppearanceMax());

                chartView = (HorizontalChartView) bjcpContainer.getChildAt(2);

                chartView.setup(getContext().getString(R.string.comment_flavor), bjcpRateting.getFlavor(), bjcpConstants.getBeerRatingBjcpFlavorMax());

                chartView = (HorizontalChartView) bjcpContainer.getChildAt(3);

                chartView.setup(getContext().getString(R.string.comment_mouthfeel), bjcpRateting.getMouthfeel(), bjcpConstants.getBeerRatingBjcpMouthfeelMax());

                chartView = (HorizontalChartView) bjcpContainer.getChildAt(4);

                chartView.setup(getContext().getString(R.string.comment_overall_impression), bjcpRateting.getOverall_impression(), bjcpConstants.getBeerRatingBjcpOverallImpressionMax());
            } else {
                // First use: each chart is built, set up (setup returns the chart itself) and
                // appended in the fixed order that the reuse branch relies on.
                HorizontalChartView chartView;
                chartView = HorizontalChartView_.build(getContext()).setup(getContext().getString(R.string.comment_aroma), bjcpRateting.getAroma(), bjcpConstants.getBeerRatingBjcpAromaMax());
                bjcpContainer.addView(chartView);
                chartView = HorizontalChartView_.build(getContext()).setup(getContext().getString(R.string.comment_appearance), bjcpRateting.getAppearance(), bjcpConstants.getBeerRatingBjcpAppearanceMax());
                bjcpContainer.addView(chartView);
                chartView = HorizontalChartView_.build(getContext()).setup(getContext().getString(R.string.comment_flavor), bjcpRateting.getFlavor(), bjcpConstants.getBeerRatingBjcpFlavorMax());
                bjcpContainer.addView(chartView);
                chartView = HorizontalChartView_.build(getContext()).setup(getContext().getString(R.string.comment_mouthfeel), bjcpRateting.getMouthfeel(), bjcpConstants.getBeerRatingBjcpMouthfeelMax());
                bjcpContainer.addView(chartView);

                chartView = HorizontalChartView_.build(getContext()).setup(getContext().getString(R.string.comment_overall_impression), bjcpRateting.getOverall_impression(), bjcpConstants.getBeerRatingBjcpOverallImpressionMax());
                bjcpContainer.addView(chartView);
            }

        } else {

            bjcpContainer.setVisibility(GONE);
            bjcpLAbel.setVisibility(GONE);
        }
    }

    public UserCommentView(Context context) {
        super(context);
    }

	public ImageView getUserImage() {
		return userImage;
	}
}
