/*
 * Shows one beer comment: author name, avatar and badge, text, star rating, date, like count,
 * optional BJCP score charts and an optional review link. A caller binds data with setupView or
 * setupViewForQuickView, and both lead to setupInternal, which fills every child from a
 * BeerCommentApiModel. The like area keeps a small pending state: the like click listener hides
 * the likes and shows a progress view, and hideProgress or the next bind restores them. Child
 * views, paddings and helpers must already be assigned before any setup method runs.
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.nortatec.android.R;
import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.connection.model.CommentBjcpApiModel;
import pl.nortatec.android.util.CustomTabManager;
import pl.nortatec.android.util.UserUtil;
import pl.nortatec.android.util.ViewUtil;
import pl.nortatec.android.view.RatingView;

public class CommentShortView extends LinearLayout {

    TextView userName;
    ImageView userImage;
    TextView userComment;

    UserBadgeView badgeView;

    TextView date;
    TextView likes;
    LinearLayout bjcpContainer;
    View bjcpLAbel;
    View reviewButton;
    View progress;
    View likesContainer;
    View likesInnerContainer;
    ImageView likesIcon;
    RatingView ratingBar;

    /**
     * Runs once the child views are bound; clearing the will-not-draw flag makes this layout call
     * its own onDraw, which a LinearLayout otherwise skips.
     */
    void afterViews() {
        setWillNotDraw(false);
    }

    /**
     * Read by fixed index in setupInternal: 0 aroma, 1 appearance, 2 flavor, 3 mouthfeel, 4
     * overall impression, so the list must hold all five charts in that order.
     */
    List<HorizontalChartView> bjcpViews;

    UserUtil userUtil;

    InitDownloader initDownloader;

    /**
     * Pixel paddings: setupView uses paddingLr on every side, while the quick view uses
     * paddingShort left and right with paddingLr top and bottom.
     */
    int paddingLr;
    int paddingShort;

    int commentOwnerBackground;

    /**
     * Shared by every instance; kk is the 1 to 24 hour field, so a comment made at midnight shows
     * 24:00 rather than 00:00.
     */
    private static final SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy kk:mm", Locale.getDefault());

    /**
     * Replaces each URLSpan in the text with a DefensiveURLSpan over the same start and end, so a
     * tapped link goes through its broadcast instead of URLSpan's default view-intent handling.
     */
    private void fixTextView(TextView comment) {
        SpannableString s = SpannableString.valueOf(comment.getText());
        URLSpan[] urls = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : urls) {
            // Remove our URLSpan
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new DefensiveURLSpan(span.getURL());

            // Apply an improved URLSpan
            s.setSpan(span, start, end, 0);
        }
    }

    /**
     * Link span whose click sends a broadcast built by CustomTabManager from the span's URL,
     * rather than starting an activity itself.
     */
    public static class DefensiveURLSpan extends URLSpan {
        public DefensiveURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            widget.getContext().sendBroadcast(CustomTabManager.createIntentWithUrl(getURL()));
        }
    }

    /**
     * Call before rebinding a reused view: setupInternal only ever makes the text visible, and
     * leaves it untouched when the new comment has no content, so old text would otherwise stay on
     * screen.
     */
    public void resetView() {
        userComment.setVisibility(GONE);
    }

    public void setupViewForQuickView(final BeerCommentApiModel comment, Boolean isFromUser, final BjcpConstants bjcpConstants) {
        setupInternal(comment, paddingShort, paddingLr, isFromUser, bjcpConstants);
    }

    public void setupView(final BeerCommentApiModel comment, Boolean isFromUser, final BjcpConstants bjcpConstants) {
        setupInternal(comment, paddingLr, paddingLr, isFromUser, bjcpConstants);
    }

    /**
     * Fills every child from the comment in a fixed order and ends with hideProgress, so each bind
     * also clears any pending like request state.
     */
    private void setupInternal(final BeerCommentApiModel comment, int paddingLeftRight, int verticalPadding, Boolean isFromUser, final BjcpConstants bjcpConstants) {
        // Null leaves the current background as it is; true picks the alternate user background
        // and false the plain item background.
        if (isFromUser != null) {
            setBackgroundResource(isFromUser ? R.drawable.user_comment_background_alt : R.drawable.item_background);
        }
        setPadding(paddingLeftRight, verticalPadding, paddingLeftRight, verticalPadding);
        userName.setText(userUtil.resolveUserName(comment.getUser()));
        String content = comment.getContent();
        // Null or empty content skips the text block, so its visibility stays whatever resetView
        // or an earlier bind left.
        if (!TextUtils.isEmpty(content)) {
            userComment.setText(content.trim());
            fixTextView(userComment);
            userComment.setVisibility(View.VISIBLE);
        }
        int rate = comment.getRating();
        ratingBar.setRate(rate);

        // created_at is in seconds; for example 90 becomes 90000 ms before the Date is built and
        // formatted.
        date.setText(fmtOut.format(new Date(TimeUnit.SECONDS.toMillis(comment.getCreated_at()))));
        if (comment.getUser().getBadge() != null) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setupView(comment.getUser().getBadge());
        } else {
            badgeView.setVisibility(GONE);
        }

        // Positive counts show the number in the active colour and tint the icon to match; zero or
        // negative counts hide the number and tint the icon grey. The tint is applied to the
        // icon's current drawable on each bind.
        int likesCount = comment.getLikes();
        if (likesCount > 0) {
            int likesColor = getResources().getColor(R.color.ci_comic);
            likes.setTextColor(likesColor);
            likes.setText(String.valueOf(likesCount));
            likes.setVisibility(VISIBLE);
            Drawable likesDrawable = ViewUtil.tintDrawable(likesIcon.getDrawable(), likesColor);
            likesIcon.setImageDrawable(likesDrawable);
        } else {
            int grayColor = getResources().getColor(R.color.gray_600);
            likes.setVisibility(GONE);
            Drawable likesDrawableGray = ViewUtil.tintDrawable(likesIcon.getDrawable(), grayColor);
            likesIcon.setImageDrawable(likesDrawableGray);
        }

        CommentBjcpApiModel bjcp = comment.getBjcp_rating();
        // Without a BJCP rating both the charts and their label are hidden; otherwise each chart
        // gets its localized title, the score and the matching maximum from bjcpConstants.
        if (bjcp != null) {
            bjcpContainer.setVisibility(VISIBLE);
            bjcpLAbel.setVisibility(VISIBLE);
            bjcpViews.get(0).setup(getContext().getString(R.string.bjcp_aroma), bjcp.getAroma(), bjcpConstants.getBeerRatingBjcpAromaMax());
            bjcpViews.get(1).setup(getContext().getString(R.string.bjcp_appearance), bjcp.getAppearance(), bjcpConstants.getBeerRatingBjcpAppearanceMax());
            bjcpViews.get(2).setup(getContext().getString(R.string.bjcp_flavor), bjcp.getFlavor(), bjcpConstants.getBeerRatingBjcpFlavorMax());
            bjcpViews.get(3).setup(getContext().getString(R.string.bjcp_mouth_feel), bjcp.getMouthfeel(), bjcpConstants.getBeerRatingBjcpMouthfeelMax());
            bjcpViews.get(4).setup(getContext().getString(R.string.bjcp_overall_impression), bjcp.getOverall_impression(), bjcpConstants.getBeerRatingBjcpOverallImpressionMax());
        } else {
            bjcpContainer.setVisibility(GONE);
            bjcpLAbel.setVisibility(GONE);
        }
        // The click listener captures this comment, so each bind with a review URL installs a new
        // listener for the current comment.
        if (TextUtils.isEmpty(comment.getReview_url())) {
            reviewButton.setVisibility(GONE);
        } else {
            reviewButton.setVisibility(VISIBLE);
            reviewButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().sendBroadcast(CustomTabManager.createIntentWithUrl(comment.getReview_url()));
                }
            });
        }
        userUtil.loadUserImage(getContext(), userImage, comment.getUser().getAvatar(), R.drawable.ic_empty_frame);
        // Clears the spinner left by an earlier like click, so rebinding after a like request
        // shows the likes again.
        hideProgress();
    }

    public CommentShortView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setOnUserImageClickListener(OnClickListener onClickListener) {
        userImage.setOnClickListener(onClickListener);
        userName.setOnClickListener(onClickListener);
    }

    /**
     * Forwards a tap only while the progress view is hidden, then shows progress and hides the
     * count and icon until hideProgress or a new bind runs; taps in between are ignored.
     */
    public void setOnCommentLikeClickListener(final View.OnClickListener listener) {
        likesContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(progress.getVisibility() == GONE) {
                    listener.onClick(v);
                    progress.setVisibility(VISIBLE);
                    likesInnerContainer.setVisibility(GONE);
                }
            }
        });
    }

    public void hideProgress() {
        progress.setVisibility(GONE);
        likesInnerContainer.setVisibility(VISIBLE);
    }

    /**
     * Replaces the background chosen in setupInternal with the solid owner colour, so it must be
     * called after setup; a later bind with non-null isFromUser overrides it again.
     */
    public void setOwnerBackground() {
        setBackgroundColor(commentOwnerBackground);
    }

}
