/*
 * Shows a paged list of comments for one beer. afterViews styles the status bar and toolbar with
 * the passed color, binds the adapter to any comments passed in `data`, requests page
 * `currentPage` from CommentsDownloader and then attaches the scroll listener. Each scroll to the
 * bottom moves to the next page, but only while the last downloaded page was non-empty, so
 * `lastPageCommentsCount` is the state shared by the download callbacks and the scroll listener.
 * Download callbacks show or hide the toolbar progress view and append each page after the rows
 * already shown. Like callbacks refresh the rows.
 */
package pl.nortatec.android.beerdetails.comments;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.common.ListSeparatorItemDecorator;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.connection.model.BeerCommentsApiModel;
import pl.nortatec.android.rate.CommentLikeListener;
import pl.nortatec.android.rate.CommentsDownloader;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.RecentTasksStyler;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BeerCommentsListActivity extends AppCompatActivity implements
		CommentLikeListener, CommentsDownloader.IOnCommentsDownloadListener {

	protected long beerId;

	protected ArrayList<BeerCommentApiModel> data;

	/**
	 * -1 marks "no color given"; the extras can overwrite it before afterViews runs.
	 */
	protected int color = -1;

	protected String title;

	protected Toolbar toolbar;

	protected View toolbarProgress;

	protected FixedRecyclerView recyclerView;

	protected BeerCommentsAdapter beerCommentsAdapter;

	protected CommentsDownloader commentsDownloader;

	/**
	 * One-based page index; it is raised on each accepted bottom scroll and lowered again when a
	 * download fails.
	 */
	private int currentPage = 1;
	/**
	 * Size of the last successful page. It starts at 0, so scrolling before the first page arrives
	 * requests nothing, and it becomes 0 again after an empty page, which stops paging.
	 */
	private int lastPageCommentsCount;

	void afterViews() {
		// no color passed in the extras: use the default one
		if (color == -1) {
			color = getResources().getColor(R.color.mediumBrandColor);
		}

		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// status bar.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(color);
		}

		RecentTasksStyler.styleRecentTasksEntry(this, title, color);

		toolbar.setTitle(title);
		toolbar.setBackgroundColor(color);
		toolbar.setNavigationIcon(getResources()
				.getDrawable(R.drawable.ab_back));

		setSupportActionBar(toolbar);

		// The up arrow shown here arrives as android.R.id.home and leads to onBackNavPressed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);

		recyclerView.setLongClickable(false);

		beerCommentsAdapter.setLikeRequestListener(this);
		beerCommentsAdapter.setData(data);

		ListSeparatorItemDecorator dec = new ListSeparatorItemDecorator(getApplicationContext(), R.drawable.list_divider);
		recyclerView.addItemDecoration(dec);

		recyclerView.setAdapter(beerCommentsAdapter);
		beerCommentsAdapter.notifyDataSetChanged();

		// The first request asks for page 1, and its results are appended after whatever `data`
		// already put in the adapter.
		loadMoreComments();

		// The listener is attached only after the first request, so the initial layout cannot
		// start a second page load.
		recyclerView.addOnScrollListener(onScrollListener);
	}

	@Override
	protected void onStop() {
		recyclerView.removeOnScrollListener(onScrollListener);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-adds the listener removed in onStop.
		recyclerView.addOnScrollListener(onScrollListener);
	}

	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// the list can no longer scroll down, so the bottom has been reached
			if(recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
				onScrolledToBottom();
			}
		}

		private void onScrolledToBottom() {
			if (lastPageCommentsCount > 0) {
				currentPage++;
				loadMoreComments();
			}
		}
	};


	void onBackNavPressed() {
		onBackPressed();
	}

	@Override
	public void onLikeSucceed(BeerCommentApiModel comment) {
		InfoUtil.showToast(this,
				R.string.like_comment_succeed);
		// The counter changes only after the server confirms the like, and the refresh then
		// redraws it.
		comment.incrementLike();
		beerCommentsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLikeFailed(BeerCommentApiModel comment) {
		// Nothing is changed on failure; the refresh redraws the rows from the unchanged model.
		beerCommentsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the Calligraphy library apply its custom fonts to views
		// inflated by this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onCommentsDownloadSucceed(long beerId,
										  BeerCommentsApiModel comments) {
		// The download may finish after the activity is closing or before its views are bound, so
		// such results are dropped.
		if (isFinishing() || recyclerView == null || toolbarProgress == null) {
			return;
		}

		toolbarProgress.setVisibility(View.INVISIBLE);

		// Example: 20 rows shown and 10 new comments give startIndex 20, and rows 20 to 29 are
		// announced as inserted.
		lastPageCommentsCount = comments.size();

		if (comments.size() > 0) {
			int startIndex = beerCommentsAdapter.getItemCount();

			this.beerCommentsAdapter.appendData(comments);
			beerCommentsAdapter.notifyItemRangeInserted(startIndex, lastPageCommentsCount);
		}
	}

	@Override
	public void onCommentsDownloadStarted(long beerId) {
		if (isFinishing() || recyclerView == null || toolbarProgress == null) return;

		toolbarProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCommentsDownloadFailed(long beerId) {
		// The failed page is requested again on the next scroll to the bottom.
		if (currentPage > 1) {
			currentPage--;
		}

		if (isFinishing() || recyclerView == null || toolbarProgress == null) return;

		toolbarProgress.setVisibility(View.INVISIBLE);
	}

	private void loadMoreComments() {
		// Each page is fetched without a cache, so repeated visits always get fresh comments.
		commentsDownloader.downloadBeerCommentsNoCache(beerId, currentPage, this);
	}
}
