/*
 * Shows a spinner of the user's geofences; choosing one requests the current beer's availability
 * there through AvailabilityController. The results are drawn as rows that open store details. The
 * chosen geofence is kept in currentGeofenceAvaiability and shared by several paths: spinner
 * selection, preselection from settings, the no-geofence fallback and beer changes, which repeat
 * the request with it. Results arrive asynchronously, so each callback first checks that the
 * fragment can still touch its views.
 */
package pl.nortatec.android.beerdetails.availability;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.android.ui.view.ListItemView;
import pl.nortatec.android.android.ui.view.ListItemView_;
import pl.nortatec.android.beerdetails.common.BeerBaseFragment;
import pl.nortatec.android.common.BeerModel;
import pl.nortatec.android.connection.model.SearchEntryApiModel;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.geofence.GeofenceModel;
import pl.nortatec.android.geofence.GeofencesManager;
import pl.nortatec.android.liquidstore.LiquidstoreDetailsActivity_;

public class BeerAvailabilityFragment
        extends BeerBaseFragment
        implements AvailabilityController.AvailabilityListener {

    Spinner geofenceSpinner;

    View geofenceSpinnerDataLoadingLabel;

    View geofenceSpinnerContainer;

    View container;

    LinearLayout listContainer;

    View empty;

    View more;

    /**
     * Text size in pixels for dropdown rows, applied with COMPLEX_UNIT_PX in getDropDownView.
     */
    int labelListSize;

    /**
     * Text size in pixels for the closed spinner's own row, applied in getView.
     */
    int labelSize;

    GeofencesManager geofencesManager;

    AvailabilityController availabilityController;

    Settings_ settings;

    /**
     * The geofence whose id goes with each request. While it is null, onBeerChanged sends nothing
     * and onBeerChangedFromSimilar shows an empty list.
     */
    private GeofenceModel currentGeofenceAvaiability;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs the views and geofencesManager to be set before it is called, since setupSpinner uses
     * both at once.
     */
    void afterViews() {
        setupSpinner();
    }

    private void setupSpinner() {
        if (this.geofencesManager.anyGeofences()) {
            this.geofenceSpinnerDataLoadingLabel.setVisibility(View.GONE);
            this.geofenceSpinnerContainer.setVisibility(View.VISIBLE);
            // The final list is captured by the adapter and the listener, so spinner positions
            // index straight into it.
            final List<GeofenceModel> geofences = geofencesManager.allGeofences();
            ArrayAdapter<GeofenceModel> adapter = new ArrayAdapter<GeofenceModel>(
                    getContext(), android.R.layout.simple_list_item_1, geofences) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View listItem = super.getDropDownView(position, convertView, parent);
                    TextView textView = listItem.findViewById(android.R.id.text1);
                    textView.setText(geofences.get(position).getName());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelListSize);
                    return listItem;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View listItem = super.getView(position, convertView, parent);
                    TextView textView = listItem.findViewById(android.R.id.text1);
                    textView.setText(geofences.get(position).getName());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
                    return listItem;
                }
            };

            // A selection is remembered and requested only when a current beer exists. Without
            // one, the chosen geofence is not stored.
            this.geofenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    BeerModel beerModel = getCurrentBeer();
                    if (beerModel != null) {
                        long beerId = beerModel.getId();
                        currentGeofenceAvaiability = geofences.get(index);
                        long geofenceId = currentGeofenceAvaiability.getId();

                        availabilityController.availabilities(beerId, geofenceId, BeerAvailabilityFragment.this);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            this.geofenceSpinner.setAdapter(adapter);

            // preselect the geofence stored in settings
            this.geofenceSpinner.post(() -> {
                // With nothing stored, getOr yields 0L. If no geofence's id matches, nothing is
                // preselected and the remembered geofence stays as it was.
                long geofenceId = this.settings.currentGeofence().getOr(0L);
                Optional<GeofenceModel> current = Stream.of(geofences)
                        .filter(geofenceModel -> geofenceModel.getId() == geofenceId)
                        .findFirst();
                if(current.isPresent()) {
                    GeofenceModel geofenceModel = current.get();
                    this.currentGeofenceAvaiability = geofenceModel;
                    int index = geofences.indexOf(geofenceModel);
                    // Passing false asks the spinner not to animate the change; the index comes
                    // from the same list the adapter shows.
                    geofenceSpinner.setSelection(index, false);
                }
            });
        } else {
            // With no geofences the spinner stays hidden, so no request is made from this screen.
            this.geofenceSpinnerDataLoadingLabel.setVisibility(View.VISIBLE);
            this.geofenceSpinnerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View getContainerView() {
        return this.container;
    }

    @Override
    public void onBeerChanged(BeerModel beer) {
        super.onBeerChanged(beer);
        // Only a known geofence triggers a new request; otherwise the rows from the previous beer
        // stay on screen.
        if (this.currentGeofenceAvaiability != null) {
            this.availabilityController.availabilities(beer.getId(), currentGeofenceAvaiability.getId(), this);
        }
    }

    @Override
    public void onBeerChangedFromSimilar(BeerModel beer) {
        super.onBeerChangedFromSimilar(beer);
        if (this.currentGeofenceAvaiability != null) {
            this.availabilityController.availabilities(beer.getId(), currentGeofenceAvaiability.getId(), this);
        } else {
            // With no geofence, the list is reset through the success path with an empty list,
            // which clears the rows, hides the more view and shows the empty view.
            onAvailabilitiesSucceed(new ArrayList<>(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.currentGeofenceAvaiability = null;
    }

    @Override
    public void onAvailabilitiesSucceed(List<SearchEntryApiModel> items) {
        Activity activity = getActivity();
        // The callback may arrive after the user left, so the views are touched only while the
        // activity is alive, not finishing, and the fragment is still added.
        if (activity != null && !activity.isFinishing() && isAdded()) {

            // remove olds
            listContainer.removeAllViews();

            // build up to 5 items
            List<SearchEntryApiModel> entries = items.subList(0, Math.min(5, items.size()));
            // At most five rows are built, and "more" shows whenever there are more than five items.
            // For example, 12 items give 5 rows plus "more", 5 items give 5 rows without it, 3 items
            // give 3 rows without it, and 0 items give no rows and the empty view.
            boolean hasMore = items.size() > 5;
            more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            empty.setVisibility(!items.isEmpty() ? View.GONE : View.VISIBLE);

            Context context = getContext();
            for (SearchEntryApiModel entry : entries) {
                // A new row view is built for each entry on every result; none are reused.
                ListItemView listItemView = ListItemView_.build(context);
                listItemView.setupView(entry);
                bindClick(listItemView, entry);
                listContainer.addView(listItemView);
            }
        }
    }

    private void bindClick(ListItemView listItemView, SearchEntryApiModel entry) {
        {
            // getActivity is read when the row is clicked, not when it is bound.
            listItemView.setOnClickListener(view -> LiquidstoreDetailsActivity_.intent(getActivity()).model(entry).start());
        }
    }

    @Override
    public void onAvailabilitiesFailed() {
        Activity activity = getActivity();
        // Unlike the success path, this does not check isAdded; it relies on the view fields being
        // non-null before clearing the rows and showing the empty view.
        if (activity != null && !activity.isFinishing()) {
            // remove olds
            if (listContainer != null && empty != null) {
                listContainer.removeAllViews();
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAvailabilitiesFailedNoGeofence() {
        BeerModel beerModel = getCurrentBeer();
        // Reached when the server answers HTTP 412. It falls back to a geofence only when a beer
        // is loaded and at least one geofence exists.
        if (beerModel != null && this.geofencesManager.anyGeofences()) {
            List<GeofenceModel> geofenceModels = this.geofencesManager.allGeofences();
            if (geofenceModels != null && !geofenceModels.isEmpty()) {
                // The first entry of allGeofences is stored, so later selections and beer changes
                // use it too, and the request is repeated with it unless it was already in use.
                GeofenceModel closestGeofence = geofenceModels.get(0);
                // The id check keeps this from looping: if the current geofence is B and the first
                // is A, it switches to A and asks once, and if A also gets 412, the next call
                // finds A already current and stops.
                if (closestGeofence != null && (this.currentGeofenceAvaiability == null
                        || this.currentGeofenceAvaiability.getId() != closestGeofence.getId())) {
                    this.currentGeofenceAvaiability = closestGeofence;
                    this.availabilityController.availabilities(beerModel.getId(), closestGeofence.getId(), this);
                }
            }
        }
    }
}
