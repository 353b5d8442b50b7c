/*
 * Shows a quick-view dialog for one beer. The title, subtitle and icon passed in appear at once.
 * Two downloads then run independently: the beer download fills in the rating and rating count,
 * which are read back from beerDao, and the comments download fills the comment list. Up to five
 * comments are rendered, and a "show more" row opens the full list for the rest. A like on a
 * comment triggers a fresh comments download that refreshes only that comment's view. Every field
 * must be set before show is called.
 */
package pl.nortatec.android.android.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import pl.nortatec.android.R;
import pl.nortatec.android.beerdetails.comments.BeerCommentsListActivity_;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.connection.downloader.BeerDownloader;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.connection.model.BeerCommentsApiModel;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.data.dao.BeerDao;
import pl.nortatec.android.rate.CommentLikeListener;
import pl.nortatec.android.rate.CommentUploader;
import pl.nortatec.android.rate.CommentsDownloader;
import pl.nortatec.android.util.CircleTransform;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.analytics.PkTracker;

public class BeerQuickViewDialog {

    Context context;
    LayoutInflater inflater;
    int rateColor;
    BeerDownloader beerDownloader;
    PkTracker pkTracker;
    CommentsDownloader commentsDownloader;
    CommentUploader commentUploader;
    BeerDao beerDao;
    InitDownloader initDownloader;
    HandshakePerformer handshakePerformer;

    /**
     * The header is filled in before either download starts, so it shows while the network calls
     * are pending. Both listeners write into the same customView.
     */
    public void show(Context context, String title, String subtitle, String iconUrl, long beerId) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(R.layout.dialog_beer_quick_view, true);

        final MaterialDialog materialDialog = builder.build();

        // A transparent window background leaves only the custom layout's own background visible.
        materialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        materialDialog.show();

        final View customView = materialDialog.getCustomView();

        final View progressBar = customView.findViewById(R.id.dialog_beer_quick_view_progress);

        setupInitialView(customView, title, subtitle, iconUrl);

        // The success callback carries only the id, so the beer is loaded from beerDao by that id
        // before the rating views are filled. Both failure callbacks do nothing, which leaves the
        // rating views as the layout defines them.
        beerDownloader.downloadBeerById(beerId, new BeerDownloader.IOnBeerDownloadListener() {

            @Override
            public void onBeerDownloadStarted(long beerId) {

            }

            @Override
            public void onBeerDownloadedSuccess(long beerId) {
                BeerModel beer = beerDao.get(beerId);
                setupFullView(customView, beer);
            }

            @Override
            public void onBeerDownloadedFailed(long beerId, JudoException e) {

            }

            @Override
            public void onBeerDownloadedFailed(String barcode, JudoException e) {

            }
        });

        // The progress view is only faded in and out by alpha and is never removed. It stays in
        // the layout while transparent.
        commentsDownloader.downloadBeerComments(beerId, 0, new CommentsDownloader.IOnCommentsDownloadListener() {

            @Override
            public void onCommentsDownloadStarted(long beerId) {
                showLoadMoreProgress(progressBar);
            }

            @Override
            public void onCommentsDownloadSucceed(long beerId, BeerCommentsApiModel comments) {
                hideLoadMoreProgress(progressBar);
                setupComments(beerId, customView, comments);
            }

            @Override
            public void onCommentsDownloadFailed(long beerId) {
                hideLoadMoreProgress(progressBar);
            }
        });
    }

    /**
     * Fades the progress view to fully opaque over 150 ms. Starting a new animate() on the same
     * property replaces a running fade, so a quick start-then-finish sequence ends at the last
     * target.
     */
    private void showLoadMoreProgress(View progressBar) {
        progressBar.clearAnimation();
        progressBar.animate().alpha(1).setDuration(150).start();
    }

    private void hideLoadMoreProgress(View progressBar) {
        progressBar.clearAnimation();
        progressBar.animate().alpha(0).setDuration(150).start();
    }

    private void setupFullView(View customView, BeerModel beer) {
        TextView ratingCountView = (TextView) customView.findViewById(R.id.dialog_beer_quick_view_rating_count);
        TextView ratingView = (TextView) customView.findViewById(R.id.dialog_beer_quick_view_rating);

        ratingCountView.setText(String.valueOf(beer.getRatingCount()));
        // Formats with one decimal place using the default locale, so 3.456 becomes "3.5", or
        // "3,5" in locales that use a comma separator.
        ratingView.setText(String.format("%1.1f", beer.getRating()));

        animateValues(ratingCountView);
        animateValues(ratingView);
    }

    private void setupInitialView(View customView, String title, String subtitle, String iconUrl) {
        TextView titleView = (TextView) customView.findViewById(R.id.dialog_beer_quick_view_title);
        TextView subtitleView = (TextView) customView.findViewById(R.id.dialog_beer_quick_view_subtitle);
        ImageView iconView = (ImageView) customView.findViewById(R.id.dialog_beer_quick_view_icon);

        titleView.setText(title);
        subtitleView.setText(subtitle);

        // With a null or empty URL no image request is made, and the icon keeps whatever the
        // layout defines.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context).load(iconUrl).transform(new BitmapTransformation[]{new CircleTransform(context)}).into(iconView);
        }
    }

    private void setupComments(long cachedBeerId, View customView, BeerCommentsApiModel comments) {
        LinearLayout commentsLayout = (LinearLayout) customView.findViewById(R.id.dialog_beer_quick_view_comments_container);
        // An empty list shows the "no comments" label. Any comment hides it.
        boolean isBeerRated = !comments.isEmpty();
        customView.findViewById(R.id.dialog_beer_quick_view_no_comments).setVisibility(
                isBeerRated ? View.GONE : View.VISIBLE);
        // The current user's id and name are read once and compared against each comment's author.
        // getName() must not return null, because equals is called on it.
        HandshakeUser user = handshakePerformer.getUser();
        long userId = user.getId();
        String userName = user.getName();

        // Equivalent to min(size, 5). For example, 8 comments render 5 here and leave 3 for the
        // "show more" row.
        int commentsToShowCount = comments.size() < 5 ? comments.size() : 5;
        for (int i = 0; i < commentsToShowCount; i++) {
            final BeerCommentApiModel comment = comments.get(i);
            final CommentShortView commentView = CommentShortView_.build(commentsLayout.getContext());
            BjcpConstants bjcpConstants = initDownloader.getBjcpConstants();
            // Passes true for even indices and false for odd ones, so the rows alternate: 0 is
            // true, 1 is false, 2 is true.
            commentView.setupViewForQuickView(comment, (i % 2 == 0), bjcpConstants);

            // users can't like their own comments
            boolean displayLike = !((userId == comment.getUser().getId()) || userName.equals(comment.getUser().getName()));

            if (displayLike) {
                // Both outcomes of the like request refresh this comment's view from a new
                // download. The success path also logs the like and shows a toast.
                commentView.setOnCommentLikeClickListener(view -> commentUploader.likeComment(comment, new CommentLikeListener() {
                    @Override
                    public void onLikeSucceed(BeerCommentApiModel likedComment) {
                        pkTracker.logLike("QUICK_INFO_DIALOG");
                        InfoUtil.showToast(context, R.string.quick_info_comment_like_success);
                        updateCommentViewAfterClick(comment, commentView, cachedBeerId);
                    }

                    @Override
                    public void onLikeFailed(BeerCommentApiModel likedComment) {
                        updateCommentViewAfterClick(comment, commentView, cachedBeerId);
                    }
                }));
            }
            commentsLayout.addView(commentView);
        }

        // Called after the loop, so the "show more" row is always the last child. The container is
        // made visible only once it is filled.
        addsShowMoreIfNeeded(cachedBeerId, comments, commentsLayout);
        commentsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only lists longer than five get the row. For example, 12 comments copy indices 5 to 11,
     * seven items, into a new model. That way the activity receives its own list rather than a
     * subList view of the original.
     */
    private void addsShowMoreIfNeeded(long beerId, BeerCommentsApiModel comments, LinearLayout commentsLayout) {
        if (comments.size() > 5) {
            final BeerCommentsApiModel rest = new BeerCommentsApiModel();
            rest.addAll(comments.subList(5, comments.size()));

            // Inflating with the parent but attachToRoot false gives the row LinearLayout layout
            // params. The explicit addView below is what attaches it.
            View showMoreView = inflater.inflate(R.layout.dialog_beer_quick_view_comment_show_more, commentsLayout, false);

            showMoreView.setOnClickListener(view -> {
                // Opens the comments list activity with only the comments not shown here, plus the
                // beer id. It uses the context field, not the one passed to show.
                BeerCommentsListActivity_.intent(context).data(rest).beerId(beerId).start();
            });

            commentsLayout.addView(showMoreView);
        }
    }

    /**
     * Animates the text color toward rateColor over 320 ms, interpolating ARGB channels. Each
     * frame writes the current color into the view.
     */
    private void animateValues(TextView view) {
        final ValueAnimator colorAnimation = new ValueAnimator();
        colorAnimation.setIntValues(rateColor);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setDuration(320L);
        colorAnimation.addUpdateListener(animator -> view.setTextColor((Integer) animator.getAnimatedValue()));
        colorAnimation.start();
    }

    /**
     * Downloads the first page of comments again and looks up the liked comment by id. If it is
     * found, its view is rebuilt from the fresh data. hideProgress runs on success, including when
     * no match is found, and on failure, so the comment's progress indicator is cleared whichever
     * way the request ends.
     */
    final void updateCommentViewAfterClick(final BeerCommentApiModel comment, final CommentShortView commentView, long beerId) {
        commentsDownloader.downloadBeerComments(beerId, 0, new CommentsDownloader.IOnCommentsDownloadListener() {
            @Override
            public void onCommentsDownloadStarted(long beerId) {
            }

            @Override
            public void onCommentsDownloadSucceed(long beerId, BeerCommentsApiModel comments) {
                Optional<BeerCommentApiModel> find = Stream.of(comments).filter(beerCommentApiModel -> beerCommentApiModel.getId() == comment.getId()).findFirst();

                if (find.isPresent()) {
                    commentView.setupViewForQuickView(find.get(), null, initDownloader.getBjcpConstants());
                }

                commentView.hideProgress();
            }

            @Override
            public void onCommentsDownloadFailed(long beerId) {
                commentView.hideProgress();
            }
        });
    }
}
