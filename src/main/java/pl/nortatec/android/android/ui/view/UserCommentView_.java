/*
 * Wires UserCommentView together. The constructor reads the padding and avatar dimensions and the
 * UserUtil instance. The first onFinishInflate inflates R.layout.lyt_comment_user into this view
 * and then notifies onViewChanged. onViewChanged looks up each child by id into the inherited
 * fields and finally calls afterViews.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.util.UserUtil_;
import pl.nortatec.android.view.RatingView;

public final class UserCommentView_ extends UserCommentView implements HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public UserCommentView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * For creating the card in code: it calls onFinishInflate itself, since no XML inflation will,
	 * so the returned view is bound and ready for setupView.
	 */
	public static UserCommentView build(Context context) {
		UserCommentView_ instance = new UserCommentView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag makes inflation and binding happen only once, even if onFinishInflate is called
		// again.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.lyt_comment_user, this);
			onViewChangedNotifier_.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The global notifier is swapped for this instance's own one, so
		// registerOnViewChangedListener attaches this view to it. The previous notifier is then
		// restored, so any notifier active around this construction is left as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		Resources resources_ = getContext().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		paddingLr = resources_.getDimensionPixelOffset(R.dimen.margin_base_xxlarge);
		size = resources_.getDimensionPixelOffset(R.dimen.margin_base_xlarge_double);
		userUtil = UserUtil_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The casts assume the layout declares these ids with these view types. An id not found
		// leaves its field null.
		userName = (TextView) hasViews.internalFindViewById(R.id.txt_comment_user_username);
		sub = (TextView) hasViews.internalFindViewById(R.id.txt_comment_rate_sub);
		userImage = (ImageView) hasViews.internalFindViewById(R.id.img_comment_user);
		userComment = (TextView) hasViews.internalFindViewById(R.id.txt_comment_content);
		likes = (TextView) hasViews.internalFindViewById(R.id.txt_comment_rate_likes);
		userRate = (RatingView) hasViews.internalFindViewById(R.id.rate_comment);
		badgeView = (UserBadgeView) hasViews.internalFindViewById(R.id.ubv_comment);
		date = (TextView) hasViews.internalFindViewById(R.id.txt_comment_rate_date);
		bjcpContainer = (LinearLayout) hasViews.internalFindViewById(R.id.container_comment_rate_hists);
		bjcpLAbel = hasViews.internalFindViewById(R.id.lbl_comment_rate_bjcp);
		progress = hasViews.internalFindViewById(R.id.hev_progress);
		likesIcon = (ImageView) hasViews.internalFindViewById(R.id.img_comment_rate_likes);
		afterViews();
	}

}
