/*
 * Binds BreweryBeersFragment to its layout and collaborators. onCreate makes this fragment's
 * notifier current while init_ registers the fragment as a view listener and fetches the
 * downloader and DAO instances. onCreateView inflates fragment_brewery_beers unless the superclass
 * already returned a view. onViewCreated fires the notifier, whose onViewChanged looks up the five
 * view fields and then calls setupView. onDestroyView drops every view reference, and the nested
 * builder creates instances carrying arguments.
 */
package pl.nortatec.android.brewerydetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.downloader.BeerDownloader_;
import pl.nortatec.android.data.dao.BeerDao_;

public final class BreweryBeersFragment_ extends BreweryBeersFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registerOnViewChangedListener call in init_ attaches
        // the fragment to onViewChangedNotifier_. Restoring the previous notifier afterwards
        // leaves other components' registrations where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after onDestroyView, lookups return null instead of failing, so
        // every bound field stays null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence. Inflation uses attachToRoot false because
        // the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_brewery_beers, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view fields nulled, setupView's container check turns it into a no-op until
        // onViewChanged binds the views of a new view again.
        contentView_ = null;
        container = null;
        beerList = null;
        mainContainer = null;
        mainLabel = null;
        secondLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        beerDownloader = BeerDownloader_.getInstance_(getActivity());
        beerDao = BeerDao_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after contentView_ was set in onCreateView, so the lookups in onViewChanged
        // search the new view.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if these ids name other view types in the layout.
        container = ((ViewGroup) hasViews.internalFindViewById(R.id.container));
        beerList = hasViews.internalFindViewById(R.id.beer_list);
        mainContainer = hasViews.internalFindViewById(R.id.main_container);
        mainLabel = ((TextView) hasViews.internalFindViewById(R.id.main_label));
        secondLabel = ((TextView) hasViews.internalFindViewById(R.id.second_label));

        // A brewery that came before this view was bound is shown now.
        setupView();
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, BreweryBeersFragment>
    {


        /**
         * args is the bundle gathered by the base builder. Building the subclass ensures the
         * binding in this class runs for every instance.
         */
        public BreweryBeersFragment build() {
            BreweryBeersFragment_ fragment_ = new BreweryBeersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
