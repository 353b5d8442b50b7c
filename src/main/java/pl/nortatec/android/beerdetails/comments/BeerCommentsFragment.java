/*
 * Shows a beer's comments in the detail screen. CommentsDownloader fetches them, and its callbacks
 * rebuild the LinearLayout container with up to five CommentShortView rows, plus a button that
 * opens the rest in a list activity. The current user's own comment gets an edit action, which the
 * floating button reuses. Tapping other comments opens a dialog, and their like button sends a
 * like through BeerCommentsPresenter. The like and upload callbacks then redraw one row, clear
 * progress, or reload the whole list. The view fields stay null until views are bound, so the
 * download helpers check container first.
 */
package pl.nortatec.android.beerdetails.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.CommentShortView;
import pl.nortatec.android.android.ui.view.CommentShortView_;
import pl.nortatec.android.beerdetails.common.BeerBaseFragment;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.connection.model.BeerCommentsApiModel;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.rate.CommentLikeListener;
import pl.nortatec.android.rate.CommentUploadListener;
import pl.nortatec.android.rate.CommentsDownloader;
import pl.nortatec.android.rate.CommentsManager;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.analytics.PkTracker;

public class BeerCommentsFragment extends BeerBaseFragment implements
    View.OnClickListener,
    CommentLikeListener,
    CommentUploadListener,
    CommentsDownloader.IOnCommentsDownloadListener {

  View loginContainer;

  ImageView noRatingsIcon;

  View signInButton;

  LinearLayout container;

  View noRatingsLabel;

  View mainContainer;

  LayoutInflater inflater;

  InputMethodManager inputMethodManager;

  int pinSize;

  RealmProvider realmProvider;

  PkTracker pkTracker;

  CommentsDownloader commentsDownloader;

  InitDownloader initDownloader;

  HandshakePerformer handshakePerformer;

  CommentsManager commentsManager;

  BeerCommentsPresenter beerCommentsPresenter;

  /**
   * Only the refresh icon sets this, and it is cleared after one toast, so downloads started by
   * beer changes or uploads show no message.
   */
  private boolean showCommentsDownloadMessage;

  /**
   * onLikeSucceed redraws this row, so every like and dialog click on a non-owner row records its
   * view here before calling the presenter.
   */
  private CommentShortView lastClickedComment;

  /**
   * setupComments resets this to null on every rebuild, so the floating button falls back to the
   * rate dialog unless one of the inline rows belongs to the user.
   */
  private Runnable onFabClickOwner;

  /**
   * Passes this fragment as the upload listener, so a saved rating reaches onCommentUploadFinished
   * and triggers a cache-bypassing reload.
   */
  private Runnable onFabClickNormal = new Runnable() {
    @Override
    public void run() {
      if (isActivityLive()) {
        BeerModel currentBeer = getCurrentBeer();
        if (currentBeer != null) {
          commentsManager.showRateDialog(
              getActivity(),
              currentBeer.getName(),
              currentBeer.getBrewery().getName(),
              currentBeer.getPhotoThumbnail(),
              currentBeer.getId(),
              BeerCommentsFragment.this
          );
        }
      }
    }
  };

  @Override
  public void onFabClicked() {
    pkTracker.logBeerCommentClick("BEER_DETAILS", getCurrentBeer());
    // When the user's comment is among the inline rows, the button edits that comment instead of
    // starting a new rating.
    if (onFabClickOwner != null) {
      onFabClickOwner.run();
    } else {
      onFabClickNormal.run();
    }
  }

  @Override
  public View getContainerView() {
    return mainContainer;
  }

  void onRefreshCommentsClick() {
    showCommentsDownloadMessage = true;
    downloadComments();
  }

  /**
   * A fully new beer uses the NoCache download, while a switch from the similar-beers list and the
   * refresh icon use the plain downloadBeerComments call.
   */
  @Override
  public void onBeerChanged(BeerModel beer) {
    super.onBeerChanged(beer);
    downloadCommentsForce();
  }

  @Override
  public void onBeerChangedFromSimilar(BeerModel beer) {
    super.onBeerChangedFromSimilar(beer);
    downloadComments();
  }

  /**
   * Both download helpers do nothing before the view is bound or after it is destroyed, because
   * container is null then, and they also do nothing without a current beer.
   */
  private void downloadCommentsForce() {
    if (container != null) {
      BeerModel beer = getCurrentBeer();
      if (beer != null) {
        long beerId = beer.getId();
        commentsDownloader.downloadBeerCommentsNoCache(beerId, 0, this);
      }
    }
  }

  private void downloadComments() {
    if (container != null) {
      BeerModel beer = getCurrentBeer();
      if (beer != null) {
        long beerId = beer.getId();
        commentsDownloader.downloadBeerComments(beerId, 0, this);
      }
    }
  }

  /**
   * Draws nothing when no user is known to handshakePerformer, so logged-out users see no rows.
   * This method does not clear container itself.
   */
  private void setupComments(long beerId, BeerCommentsApiModel comments) {
    onFabClickOwner = null;
    HandshakeUser user = handshakePerformer.getUser();
    if (noRatingsLabel == null || user == null) {
      return;
    }
    // An empty list shows the label and icon and picks the "list is empty" text for the optional
    // toast.
    boolean hasRatings = !comments.isEmpty();
    noRatingsLabel.setVisibility(hasRatings ? View.GONE : View.VISIBLE);
    if (!hasRatings) {
      Glide.with(this).load(R.drawable.ic_comment_center).into(noRatingsIcon);
    }
    int msg = hasRatings ? R.string.rase_were_updated : R.string.rase_list_is_empty;
    showDownloadCommentsMessageIfNeeded(msg);
    long userId = user.getId();
    String userName = user.getName();
    BjcpConstants bjcpConstants = initDownloader.getBjcpConstants();
    // at most five comments are shown inline, the rest is behind "show more"
    int count = comments.size();
    // Example: 8 comments give inline rows 0 to 4, and addsShowMoreIfNeeded then hands the
    // remaining 3 to the list activity.
    if (count >= 5) {
      count = 5;
    }
    for (int i = 0; i < count; i++) {
      BeerCommentApiModel commentModel = comments.get(i);
      final CommentShortView commentView = CommentShortView_.build(container.getContext());
      // i % 2 == 0 alternates the row style: rows 0, 2 and 4 get true.
      commentView.setupView(commentModel, (i % 2 == 0), bjcpConstants);
      // Ownership needs both the id and the name to match the handshake user.
      boolean isOwner = isOwner(userId, userName, commentModel);
      if (isOwner) {
        // If several inline comments match, the last one's edit action ends up in onFabClickOwner.
        onFabClickOwner = () -> {
          BeerModel beer = getCurrentBeer();
          if (beer != null) {
            commentsManager.showEditRatingDialog(
                getDetailActivity(),
                beer.getName(),
                beer.getBrewery().getName(),
                beer.getPhotoThumbnail(),
                beer.getId(),
                commentModel,
                this
            );
          }
        };
        // The owner dialog gets the same edit action as the floating button, so both open the edit
        // dialog for this comment.
        commentView.setOnClickListener(v -> beerCommentsPresenter
            .showCommentOwnerDialog(commentModel, this, onFabClickOwner));
        commentView.setOwnerBackground();
      } else {
        commentView.setOnClickListener(v -> {
          lastClickedComment = commentView;
          beerCommentsPresenter.showCommentDialog(commentModel, this);
        });
        commentView.setOnCommentLikeClickListener(v -> {
          lastClickedComment = commentView;
          beerCommentsPresenter.handleLikeClick(commentModel, this);
        });
      }
      commentView.setOnUserImageClickListener(v -> {
        beerCommentsPresenter.handleUserImageClick(commentModel);
      });
      container.addView(commentView);
    }
    addsShowMoreIfNeeded(beerId, comments);
  }

  private boolean isOwner(long userId, String userName, BeerCommentApiModel commentModel) {
    return userId == commentModel.getUser().getId() && userName
        .equals(commentModel.getUser().getName());
  }

  /**
   * With exactly five comments no button is added. With more, items from index 5 onward are copied
   * into a new model and passed with color and beerId. For example, 7 comments put 2 in remaining.
   */
  private void addsShowMoreIfNeeded(long beerId, BeerCommentsApiModel comments) {
    if (comments.size() > 5) {
      BeerCommentsApiModel remaining = new BeerCommentsApiModel();
      remaining.addAll(comments.subList(5, comments.size()));
      final View showMoreButton = inflater
          .inflate(R.layout.view_beer_comment_show_more, container, false);
      showMoreButton.setOnClickListener(v -> {
        BeerCommentsListActivity_
            .intent(getActivity())
            .color(color)
            .beerId(beerId)
            .data(remaining)
            .start();
      });
      container.addView(showMoreButton);
    }
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onLikeSucceed(BeerCommentApiModel model) {
    if (isActivityLive()) {
      pkTracker.logLike("BEER_DETAILS_COMMENTS");
      InfoUtil.showToast(getActivity(), R.string.like_comment_succeed);
      model.incrementLike();
      lastClickedComment.setupView(model, null, initDownloader.getBjcpConstants());
      // Progress is cleared on every row, because which row started the like is not tracked.
      hideProgressOnComments();
    }
  }

  @Override
  public void onLikeFailed(BeerCommentApiModel model) {
    hideProgressOnComments();
  }

  private void hideProgressOnComments() {
    if (isActivityLive()) {
      int childCount = container.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = container.getChildAt(i);
        // The show-more button is also a child, so only CommentShortView children are touched.
        if (child instanceof CommentShortView) {
          ((CommentShortView) child).hideProgress();
        }
      }
    }
  }

  @Override
  public void onCommentsDownloadStarted(long beerId) {

  }

  @Override
  public void onCommentsDownloadSucceed(long beerId, BeerCommentsApiModel comments) {
    if (isActivityLive()) {
      // Clearing first keeps repeated downloads from stacking rows below old ones.
      container.removeAllViews();
      setupComments(beerId, comments);
    }
  }

  private void showDownloadCommentsMessageIfNeeded(int msg) {
    if (showCommentsDownloadMessage) {
      showCommentsDownloadMessage = false;
      InfoUtil.showToast(getActivity(), msg);
    }
  }

  @Override
  public void onCommentsDownloadFailed(long beerId) {
    if (isActivityLive()) {
      // A failed download is drawn as an empty list: the label is shown, the owner action is
      // reset, and a pending refresh toast says the list is empty.
      setupComments(beerId, new BeerCommentsApiModel());
    }
  }

  @Override
  public void onCommentUploadStarted() {

  }

  @Override
  public void onCommentUploadFinished() {
    if (isActivityLive()) {
      InfoUtil.showToast(getActivity(), "Komentarz zapisany poprawnie!");
      // Reloads with the cache bypassed so the just-saved comment appears.
      downloadCommentsForce();
    }
  }

  @Override
  public void onCommentUploadFailed() {

  }
}
