/*
 * Shows a festival map image in a zoomable view and lets the user pick an exhibitor from a spinner
 * to mark its spot on the map. afterViews reads the festival's map metadata to size the map and
 * fill the spinner, then loads the image with Glide. Once the image is ready, a PhotoViewAttacher
 * is attached; with metadata, a matrix listener keeps the marker in place while the map is zoomed
 * or panned. The selected point lives in currentPointX/currentPointY in map pixels, with -1
 * meaning no marker, and is shared by the listener, the spinner handler and the clear path. An
 * item with a festival action also shows an indefinite Snackbar that hides when scrolling starts
 * and returns on a later idle event.
 */
package pl.nortatec.android.festival.map;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatSpinner;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.connection.model.ExtendedPhotoModel;
import pl.nortatec.android.connection.model.action.ActionScreenParamsModel;
import pl.nortatec.android.festival.FestivalActivity;
import pl.nortatec.android.festival.FestivalAwareFragment;
import pl.nortatec.android.festival.MapPhotoItem;
import pl.nortatec.android.festival.MapPhotoMetadata;
import pl.nortatec.android.view.MapWithLayerView;

public class FestivalMapFragment extends FestivalAwareFragment {

    protected MapWithLayerView mapWithLayerView;

    protected AppCompatSpinner mapSpinner;

    protected View mapMainContainer;

    /**
     * Text sizes in pixels for the spinner rows: labelListSize for drop-down rows and labelSize
     * for the closed spinner, both applied with COMPLEX_UNIT_PX.
     */
    protected  int labelListSize;

    protected int labelSize;

    /**
     * Map size in source-image pixels, taken from the metadata; item coordinates are divided by
     * these to get their place in the displayed rect.
     */
    int mapWidth;
    int mapHeight = -1;

    /**
     * Marker position in map pixels; -1 in either one means no marker and keeps the matrix
     * listener from moving the layer.
     */
    int currentPointX;
    int currentPointY = -1;

    private MapPhotoItem currentMapPhotoItem;
    private Snackbar currentSnackbar;
    /**
     * Set when the code itself resets the spinner to the first row, so the next onItemSelected
     * callback is swallowed instead of clearing the map.
     */
    private boolean skipNextSelection;

    /**
     * Assigned only by the rich listener after the image loads, so it is null until then;
     * onMapItemClick returns early and onClearMap skips rescaling while it is null.
     */
    PhotoViewAttacher photoViewAttacher;
    float[] values = new float[9];
    Matrix matrix = new Matrix();

    @Override
    protected void onFestivalChanged() {
        // Rebuilds the map for the new festival by rerunning the whole setup.
        afterViews();
    }

    protected void afterViews() {
        if (festivalModel != null) {
            ExtendedPhotoModel photoMap = festivalModel.getPhoto_map();
            MapPhotoMetadata mapMetadata = festivalModel.getPhotoMapMetadata();
            // Without metadata there is nothing to select, so the spinner is hidden and
            // mapWidth/mapHeight keep their previous values.
            if (mapMetadata != null) {
                mapWidth = mapMetadata.getWidth();
                mapHeight = mapMetadata.getHeight();
                setupSpinner(mapMetadata);
            } else {
                mapSpinner.setVisibility(View.GONE);
            }

            if (photoMap != null) {
                // The rich listener is chosen only when the model reports metadata, and it is the
                // one that tracks the marker on zoom.
                RequestListener<String, GlideDrawable> listener = festivalModel.hasMapMetadata() ? createRichListener() : createNormalListener();
                Glide.with(getContext())
                        .load(photoMap.getUrl())
                        .listener(listener)
                        .into(mapWithLayerView.getImageView());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the marker so a rebuilt view does not place the marker from an item chosen in the
        // destroyed one.
        currentPointX = currentPointY = -1;
        currentMapPhotoItem = null;
        super.onDestroyView();
    }

    private RequestListener<String, GlideDrawable> createRichListener() {
        return new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Activity activity = getActivity();
                // The image load can finish after the fragment is detached or while the activity
                // is closing; attaching is skipped in that case.
                if (isAdded() && activity != null && !activity.isFinishing()) {
                    photoViewAttacher = new PhotoViewAttacher(mapWithLayerView.getImageView());
                    photoViewAttacher.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                        @Override
                        public void onMatrixChanged(RectF rectF) {
                            // Projects the stored point from map pixels into the image's current
                            // display rect. For example, a map width of 2000 and a rect width of
                            // 1000 with left 50 give a scale of 0.5, so x 400 becomes 400 * 0.5 +
                            // 50 = 250; y uses height and top the same way.
                            if (currentPointX != -1 && currentPointY != -1) {
                                float widthInList = rectF.width();
                                float scaled = widthInList / mapWidth;
                                int x = (int) (currentPointX * scaled + rectF.left);
                                float heightInList = rectF.height();
                                float scaledY = heightInList / mapHeight;
                                int y = (int) (currentPointY * scaledY + rectF.top);
                                mapWithLayerView.setXy(x, y, photoViewAttacher.getScale());
                                matrix.set(photoViewAttacher.getDisplayMatrix());
                                matrix.getValues(values);
                            }
                        }
                    });
                }
                // Returning false lets Glide carry on and set the drawable into the image view
                // itself.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // False leaves failure handling to Glide; no error is shown here.
                return false;
            }
        };
    }

    private RequestListener<String, GlideDrawable> createNormalListener() {
        return new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Activity activity = getActivity();
                if (isAdded() && activity != null && !activity.isFinishing()) {
                    // Enables zoom and pan only; with no marker to track, the attacher is not
                    // kept.
                    new PhotoViewAttacher(mapWithLayerView.getImageView());
                }
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        };
    }

    private void setupSpinner(MapPhotoMetadata mapMetadata) {
        mapSpinner.setVisibility(View.VISIBLE);
        // Index 0 is the placeholder, so adapter positions line up with the list the selection
        // handler reads.
        final List<MapPhotoItem> photoItems = addsFirstSelectItem(mapMetadata.getItems());
        // Both row views set the text from the item's name and apply the pixel sizes:
        // labelListSize for drop-down rows and labelSize for the closed view.
        ArrayAdapter<MapPhotoItem> spinnerArrayAdapter = new ArrayAdapter<MapPhotoItem>(getContext(), android.R.layout.simple_list_item_1, photoItems) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView label = (TextView) view.findViewById(android.R.id.text1);
                label.setText(photoItems.get(position).getName());
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelListSize);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView label = (TextView) view.findViewById(android.R.id.text1);
                label.setText(photoItems.get(position).getName());
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
                return view;
            }
        };
        mapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Consumes the one callback caused when onMapItemClick resets the selection to 0.
                if (skipNextSelection) {
                    skipNextSelection = false;
                    return;
                }
                MapPhotoItem item = photoItems.get(position);
                // Items that fail hasGoodCoordinates clear the marker and reset the zoom instead.
                if (item.hasGoodCoordinates()) {
                    onMapItemClick(item);
                } else {
                    onClearMap();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mapSpinner.setAdapter(spinnerArrayAdapter);
    }

    private void onClearMap() {
        // Dismissing the snackbar and nulling currentMapPhotoItem keep
        // notifyAboutScrollingIdleEvent from showing the old snackbar again.
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }
        currentMapPhotoItem = null;
        // With the point at -1, the matrix listener no longer moves the layer when the zoom
        // changes below.
        currentPointX = currentPointY = -1;
        mapWithLayerView.defaultView();
        if (photoViewAttacher != null) {
            float scale = photoViewAttacher.getMinimumScale();
            photoViewAttacher.setScale(scale);
        }
    }

    /**
     * Copies the list so the metadata's list is left unchanged, then puts a placeholder row first;
     * an empty input yields just the placeholder.
     */
    private List<MapPhotoItem> addsFirstSelectItem(List<MapPhotoItem> items) {
        List<MapPhotoItem> result = new ArrayList<>(items);
        result.add(0, MapPhotoItem.forSpinner("Wybierz wystawcę"));
        return result;
    }

    private void onMapItemClick(final MapPhotoItem mapPhotoItem) {
        // Nothing happens until the rich listener has attached zoom support after the image loads.
        if (photoViewAttacher == null) {
            return;
        }

        this.currentMapPhotoItem = mapPhotoItem;
        currentPointX = mapPhotoItem.getX();
        currentPointY = mapPhotoItem.getY();

        // Uses the same projection as the matrix listener, done once here so the marker appears
        // before any zoom change.
        RectF rect = photoViewAttacher.getDisplayRect();
        int newX = (int) (currentPointX * (rect.width() / mapWidth) + rect.left);
        int newY = (int) (currentPointY * (rect.height() / mapHeight) + rect.top);

        mapWithLayerView.setXy(newX, newY, photoViewAttacher.getScale());
        mapWithLayerView.setGrayScale();
        // Animated zoom back to minimum scale; the matrix changes it causes go through the
        // listener, which re-places the marker.
        photoViewAttacher.setScale(photoViewAttacher.getMinimumScale(), true);
        if (mapPhotoItem.hasInFestivalAction()) {
            // The snackbar is stored in currentSnackbar so that scrolling can hide and re-show it
            // and clearing can dismiss it.
            this.currentSnackbar = Snackbar.make(mapMainContainer, "Zobacz naszą ofertę na festiwalu", Snackbar.LENGTH_INDEFINITE).setAction("POKAŻ", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mapWithLayerView.defaultView();
                    // The action params must be an ActionScreenParamsModel, or the cast throws
                    // ClassCastException.
                    goToBreweryOnFestival((ActionScreenParamsModel) mapPhotoItem.getAction().getParams());
                }
            });
            currentSnackbar.show();
        } else {
            // setSelection fires onItemSelected only when the position changes, so the skip flag
            // is set only then; otherwise a stale flag would swallow the user's next pick.
            if (mapSpinner.getSelectedItemPosition() != 0) {
                skipNextSelection = true;
            }
            mapSpinner.setSelection(0);
        }
    }

    /**
     * The host activity must be a FestivalActivity, or the cast throws ClassCastException.
     */
    private void goToBreweryOnFestival(ActionScreenParamsModel paramsModel) {
        ((FestivalActivity) getActivity()).goToBreweryOnFestival(paramsModel);
    }

    @Override
    public void notifyAboutScrollingStartEvent() {
        super.notifyAboutScrollingStartEvent();
        // Hides the snackbar when scrolling begins; the field is kept so it can be shown again.
        if (currentSnackbar != null) {
            if (currentSnackbar.isShown()) {
                currentSnackbar.dismiss();
            }
        }
    }

    @Override
    public void notifyAboutScrollingIdleEvent(int newState) {
        super.notifyAboutScrollingIdleEvent(newState);
        // Re-shows only when newState equals 3 and an item is still selected, so a cleared map
        // does not bring back an old snackbar.
        if (newState == 3) {
            if (currentSnackbar != null && this.currentMapPhotoItem != null) {
                currentSnackbar.show();
            }
        }
    }
}
