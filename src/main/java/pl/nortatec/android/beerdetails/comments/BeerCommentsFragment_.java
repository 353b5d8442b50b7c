/*
 * Wires BeerCommentsFragment before and after its view exists. onCreate injects shared instances
 * from getInstance_, a dimension and the "color" argument before the base onCreate runs.
 * onCreateView inflates fragment_beer_comments unless the base supplies a view. onViewCreated
 * notifies onViewChanged, which looks up the view fields and binds the refresh icon. onDestroyView
 * nulls those fields, which makes the base class's container checks skip downloads once the view
 * is gone. FragmentBuilder_ creates instances carrying an optional color in their argument bundle.
 */
package pl.nortatec.android.beerdetails.comments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.HandshakePerformer_;
import pl.nortatec.android.connection.downloader.InitDownloader_;
import pl.nortatec.android.data.FlowController_;
import pl.nortatec.android.data.RealmProvider_;
import pl.nortatec.android.rate.CommentsDownloader_;
import pl.nortatec.android.rate.CommentsManager_;
import pl.nortatec.android.util.analytics.PkTracker_;

public final class BeerCommentsFragment_ extends BeerCommentsFragment implements
    HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is swapped in around init_, so registerOnViewChangedListener there attaches to
    // onViewChangedNotifier_. The previous notifier is restored afterwards.
    OnViewChangedNotifier oldNotifier = OnViewChangedNotifier
        .replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups at those times leave
    // the fields null.
    return (contentView_ == null ? null : (T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A view returned by the base class takes precedence over the default layout.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_beer_comments, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    loginContainer = null;
    noRatingsIcon = null;
    signInButton = null;
    container = null;
    noRatingsLabel = null;
    mainContainer = null;
  }

  private void init_(Bundle savedInstanceState) {
    // init_ calls getActivity() throughout, so the fragment must be attached when onCreate runs.
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    pinSize = resources_.getDimensionPixelOffset(R.dimen.brewery_view_pin_search_result_size);
    // Arguments are read before any other injection, so color holds its bundle value from onCreate
    // onward.
    injectFragmentArguments_();
    inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
        .INPUT_METHOD_SERVICE);
    inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    flowController = FlowController_.getInstance_(getActivity());
    realmProvider = RealmProvider_.getInstance_(getActivity());
    commentsDownloader = CommentsDownloader_.getInstance_(getActivity());
    handshakePerformer = HandshakePerformer_.getInstance_(getActivity());
    commentsManager = CommentsManager_.getInstance_(getActivity());
    beerCommentsPresenter = BeerCommentsPresenter_.getInstance_(getActivity());
    pkTracker = PkTracker_.getInstance_(getActivity());
    initDownloader = InitDownloader_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The view fields are filled only from this point. Before it, container is null and the
    // download helpers do nothing.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    loginContainer = hasViews.internalFindViewById(R.id.fragment_beer_comments_login_container);
    noRatingsIcon = ((ImageView) hasViews
        .internalFindViewById(R.id.fragment_beer_comments_no_ratings_image));
    signInButton = hasViews.internalFindViewById(R.id.fragment_beer_comments_sign_in_button);
    container = ((LinearLayout) hasViews.internalFindViewById(R.id.fragment_beer_comments_container));
    noRatingsLabel = hasViews.internalFindViewById(R.id.fragment_beer_comments_no_ratings_label);
    mainContainer = hasViews.internalFindViewById(R.id.fragment_rate_main_container);
    {
      // The refresh icon is optional in the layout, and it gets a click handler only when found.
      View view = hasViews.internalFindViewById(R.id.fragment_beer_comments_refresh_icon);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            BeerCommentsFragment_.this.onRefreshCommentsClick();
          }
        });
      }
    }
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // Without arguments or the "color" key, color keeps the value it already had.
      if (args_.containsKey("color")) {
        color = args_.getInt("color");
      }
    }
  }

  public static class FragmentBuilder_ extends
      org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, BeerCommentsFragment> {

    /**
     * color(...) must be called before build(), because build copies the builder's args bundle
     * into the new fragment.
     */
    public BeerCommentsFragment build() {
      BeerCommentsFragment_ fragment_ = new BeerCommentsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ color(int color) {
      args.putInt("color", color);
      return this;
    }
  }
}
