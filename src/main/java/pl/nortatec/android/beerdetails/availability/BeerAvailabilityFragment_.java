/*
 * Fills in a BeerAvailabilityFragment's dependencies, its color argument and its widget fields.
 * During onCreate, init_ reads settings, pixel sizes and shared controllers, and registers the
 * fragment for view-change callbacks. onCreateView keeps the root view for internalFindViewById;
 * onViewCreated then fires onViewChanged, which binds each widget and calls afterViews.
 * onDestroyView clears those fields, and FragmentBuilder_ creates instances whose arguments carry
 * the color.
 */
package pl.nortatec.android.beerdetails.availability;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.data.FlowController_;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.geofence.GeofencesManager_;

public final class BeerAvailabilityFragment_
    extends BeerAvailabilityFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to OnViewChangedNotifier.replaceNotifier once super.onCreate has finished, so init_
        // and super.onCreate both run between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ first means settings, sizes, color and the controllers are already
        // assigned when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView has stored a root, or after onDestroyView has cleared it, lookups
        // yield null instead of searching.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fixed layout is inflated only when the superclass supplies no view; attachToRoot is
        // false because the fragment manager adds the returned view to container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_beer_availability, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound widget lets the destroyed view hierarchy be released
        // while the fragment lives on; onViewChanged binds fresh ones when a new view is created.
        contentView_ = null;
        container = null;
        geofenceSpinner = null;
        listContainer = null;
        more = null;
        empty = null;
        geofenceSpinnerContainer = null;
        geofenceSpinnerDataLoadingLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        settings = new Settings_(getActivity());
        // The registration goes to onViewChangedNotifier_, because onCreate installs it as the
        // current notifier before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        labelSize = resources_.getDimensionPixelOffset(R.dimen.spinner_label_size);
        labelListSize = resources_.getDimensionPixelOffset(R.dimen.spinner_label_list_size);
        injectFragmentArguments_();
        flowController = FlowController_.getInstance_(getActivity());
        geofencesManager = GeofencesManager_.getInstance_(getActivity());
        availabilityController = AvailabilityController_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This leads to onViewChanged on this fragment, registered in init_, so widget fields are
        // bound only once the view exists.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static BeerAvailabilityFragment_.FragmentBuilder_ builder() {
        return new BeerAvailabilityFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = hasViews.internalFindViewById(R.id.container);
        geofenceSpinner = ((Spinner) hasViews.internalFindViewById(R.id.geofenceSpinner));
        listContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.list_container));
        more = hasViews.internalFindViewById(R.id.more);
        empty = hasViews.internalFindViewById(R.id.empty);
        geofenceSpinnerContainer = hasViews.internalFindViewById(R.id.geofence_spinner_container);
        geofenceSpinnerDataLoadingLabel = hasViews.internalFindViewById(R.id.geofence_spinner_data_loading_label);
        // afterViews runs last, after every widget field has been looked up; an id absent from the
        // layout leaves its field null.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, color keeps the value the superclass gives it, so a fragment built
            // without color() skips this assignment.
            if (args_.containsKey("color")) {
                color = args_.getInt("color");
            }
        }
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<BeerAvailabilityFragment_.FragmentBuilder_, BeerAvailabilityFragment>
    {


        public BeerAvailabilityFragment build() {
            BeerAvailabilityFragment_ fragment_ = new BeerAvailabilityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BeerAvailabilityFragment_.FragmentBuilder_ color(int color) {
            // The value is stored under the same "color" key that injectFragmentArguments_ reads,
            // so builder().color(5).build() yields a fragment whose color becomes 5 during
            // onCreate.
            args.putInt("color", color);
            return this;
        }

    }

}
