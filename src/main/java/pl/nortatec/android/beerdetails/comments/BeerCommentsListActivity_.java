/*
 * Wires the comments activity through AndroidAnnotations. onCreate registers this activity as a
 * view listener, sets the title, adapter and downloader and reads the extras before super.onCreate
 * runs. setContentView then notifies onViewChanged, which looks up the views and calls afterViews,
 * so afterViews always sees the injected extras and bound views. IntentBuilder_ writes the extras
 * under the same keys that injectExtras_ reads. The toolbar's home item is routed to
 * onBackNavPressed.
 */
package pl.nortatec.android.beerdetails.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.FixedRecyclerView;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.rate.CommentsDownloader_;

public final class BeerCommentsListActivity_ extends BeerCommentsListActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this activity's notifier makes the registration inside init_ land on it; the
    // previous notifier is restored once setup is done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after setup, and this override triggers onViewChanged and with it
    // afterViews.
    setContentView(R.layout.activity_beer_comments_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    title = resources_.getString(R.string.beer_comments_title);
    beerCommentsAdapter = BeerCommentsAdapter_.getInstance_(this);
    commentsDownloader = CommentsDownloader_.getInstance_(this);
    // Extras are read here, before any view exists, so a passed color overrides the -1 default
    // before afterViews checks it.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies the listener, so views are looked up again whenever
    // the content changes.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static BeerCommentsListActivity_.IntentBuilder_ intent(Context context) {
    return new BeerCommentsListActivity_.IntentBuilder_(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The layout must contain these ids; a missing id leaves the field null and afterViews fails
    // on it.
    recyclerView = ((FixedRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbarProgress = ((View) hasViews.internalFindViewById(R.id.toolbar_progress));
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id_ = item.getItemId();
    if (id_ == android.R.id.home) {
      this.onBackNavPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    // A missing key leaves the field at its default: beerId 0, data null and color -1.
    if (extras_!= null) {
      if (extras_.containsKey("beerId")) {
        beerId = extras_.getLong("beerId");
      }
      if (extras_.containsKey("data")) {
        // The list is read back through Serializable and cast without a check.
        data = ((ArrayList<BeerCommentApiModel>) extras_.getSerializable("data"));
      }
      if (extras_.containsKey("color")) {
        color = extras_.getInt("color");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent refreshes the fields, but afterViews is not run again, so the views keep their
    // earlier title and color.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends org.androidannotations.api.builder.ActivityIntentBuilder<BeerCommentsListActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;
    private android.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
        super(context, BeerCommentsListActivity_.class);
    }

    /**
     * The launch goes through the support fragment first, then the platform fragment, then an
     * Activity context. Any other context starts the activity without waiting for a result, so
     * requestCode is not used.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stored under "beerId", the key injectExtras_ reads.
     */
    public BeerCommentsListActivity_.IntentBuilder_ beerId(long beerId) {
      return super.extra("beerId", beerId);
    }

    public BeerCommentsListActivity_.IntentBuilder_ data(ArrayList<BeerCommentApiModel> data) {
      return super.extra("data", data);
    }

    public BeerCommentsListActivity_.IntentBuilder_ color(int color) {
      return super.extra("color", color);
    }

  }

}
