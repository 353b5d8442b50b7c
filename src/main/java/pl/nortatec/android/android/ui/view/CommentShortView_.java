/*
 * Subclass of CommentShortView that supplies its layout, resources and helper instances and binds
 * the child views. The constructor runs init_, which reads the paddings and owner colour, fetches
 * the InitDownloader and UserUtil instances and registers this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates view_comment once and notifies that notifier,
 * which calls onViewChanged to look up every child, build the chart list and finally run
 * afterViews. Setup methods may be called only after this sequence has finished.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.util.UserUtil_;
import pl.nortatec.android.view.RatingView;

public final class CommentShortView_ extends CommentShortView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public CommentShortView_(Context context) {
        super(context);
        init_();
    }

    /**
     * For creation from code, where no inflater calls onFinishInflate: build calls it directly so
     * the children exist and the fields are bound before the view is returned.
     */
    public static CommentShortView build(Context context) {
        CommentShortView_ instance = new CommentShortView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout a second time and
        // rebinding the fields.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_comment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only while this view registers and is then restored,
        // so the listener lands on this instance's notifier, which onFinishInflate later triggers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        paddingLr = resources_.getDimensionPixelOffset(R.dimen.layout_margin_double);
        paddingShort = resources_.getDimensionPixelOffset(R.dimen.margin_small);
        commentOwnerBackground = ContextCompat.getColor(getContext(), R.color.comment_owner_background);
        initDownloader = InitDownloader_.getInstance_(getContext());
        userUtil = UserUtil_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userName = (TextView) hasViews.internalFindViewById(R.id.layout_feed_additional_comment_user_name);
        userImage = (ImageView) hasViews.internalFindViewById(R.id.layout_feed_additional_comment_user_image);
        userComment = (TextView) hasViews.internalFindViewById(R.id.layout_feed_additional_comment_text);
        badgeView = (UserBadgeView) hasViews.internalFindViewById(R.id.comment_user_badge);
        date = (TextView) hasViews.internalFindViewById(R.id.comment_date);
        likes = (TextView) hasViews.internalFindViewById(R.id.likes_count);
        bjcpContainer = (LinearLayout) hasViews.internalFindViewById(R.id.bjcp_container);
        bjcpLAbel = (View) hasViews.internalFindViewById(R.id.bjcp_label);
        reviewButton = (View) hasViews.internalFindViewById(R.id.review_button);
        progress = (View) hasViews.internalFindViewById(R.id.progress);
        likesContainer = (View) hasViews.internalFindViewById(R.id.likes_container);
        likesInnerContainer = (View) hasViews.internalFindViewById(R.id.likes_inner_container);
        likesIcon = (ImageView) hasViews.internalFindViewById(R.id.likes_icon);
        ratingBar = (RatingView) hasViews.internalFindViewById(R.id.comment_rating);
        {
            // Charts not found in the layout are skipped, which shortens the list and shifts later
            // entries down, while setupInternal reads indices 0 to 4 and needs all five.
            List<HorizontalChartView> horizontalChartViews = new ArrayList<HorizontalChartView>();
            HorizontalChartView bjcp_aroma = (HorizontalChartView) hasViews.internalFindViewById(R.id.bjcp_aroma);
            HorizontalChartView bjcp_appearance = (HorizontalChartView) hasViews.internalFindViewById(R.id.bjcp_appearance);
            HorizontalChartView bjcp_flavor = (HorizontalChartView) hasViews.internalFindViewById(R.id.bjcp_flavor);
            HorizontalChartView bjcp_mouth_feel = (HorizontalChartView) hasViews.internalFindViewById(R.id.bjcp_mouth_feel);
            HorizontalChartView bjcp_overall = (HorizontalChartView) hasViews.internalFindViewById(R.id.bjcp_overall);
            if (bjcp_aroma != null) {
                horizontalChartViews.add(bjcp_aroma);
            }
            if (bjcp_appearance != null) {
                horizontalChartViews.add(bjcp_appearance);
            }
            if (bjcp_flavor != null) {
                horizontalChartViews.add(bjcp_flavor);
            }
            if (bjcp_mouth_feel != null) {
                horizontalChartViews.add(bjcp_mouth_feel);
            }
            if (bjcp_overall != null) {
                horizontalChartViews.add(bjcp_overall);
            }
            bjcpViews = horizontalChartViews;
        }
        // Runs last, after every field has been assigned.
        afterViews();
    }
}
