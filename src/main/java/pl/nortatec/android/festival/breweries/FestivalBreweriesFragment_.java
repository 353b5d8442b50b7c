/*
 * Binds FestivalBreweriesFragment to its managers and views through AndroidAnnotations. onCreate
 * puts this fragment's own notifier in place around init_, which registers the fragment as a view
 * listener and obtains the navigator and both managers. Once the view exists, onViewCreated fires
 * that notifier, so onViewChanged looks up the recycler and empty view and only then calls
 * afterViews. onDestroyView drops the view references, and the nested builder creates the subclass
 * with its arguments.
 */
package pl.nortatec.android.festival.breweries;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.connection.beer.extras.BeerExtrasManager_;
import pl.nortatec.android.festival.FestivalManager_;

public final class FestivalBreweriesFragment_ extends FestivalBreweriesFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static and swapped in, so the registration inside init_ lands on this
        // fragment's notifier; the previous one is restored once creation finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fragment's own layout when the superclass provides no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_festival_breweries, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // list and emptyView stay null from here until the next onViewChanged, so code that
        // touches them after the view is destroyed would meet nulls.
        contentView_ = null;
        list = null;
        emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        navigator = Navigator_.getInstance_(getActivity());
        festivalManager = FestivalManager_.getInstance_(getActivity());
        beerExtrasManager = BeerExtrasManager_.getInstance_(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a view.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = (RecyclerView) hasViews.internalFindViewById(R.id.recycler);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        // afterViews runs only after both view fields are set, since it uses list and dataObserver
        // reads emptyView.
        afterViews();
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, FestivalBreweriesFragment> {

        public FestivalBreweriesFragment build() {
            // Builds the subclass rather than the base fragment, because only the subclass
            // performs the injection and view binding.
            FestivalBreweriesFragment_ fragment_ =
                    new FestivalBreweriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
