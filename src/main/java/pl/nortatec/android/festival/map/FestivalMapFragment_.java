/*
 * Binds the map fragment's views and resources. onCreate reads pixel dimensions and registers for
 * view callbacks, onCreateView inflates festival_map_fragment unless the parent supplies a view,
 * and onViewCreated triggers view lookup followed by the map setup. Its afterViews queues the
 * parent setup on the UI thread, so both the first setup and festival changes run there.
 */
package pl.nortatec.android.festival.map;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.view.MapWithLayerView;

public final class FestivalMapFragment_ extends FestivalMapFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is set only
        // between them.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration there lands in this
        // fragment's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.festival_map_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent clears the marker first; the view references are dropped afterwards so they
        // are not held beyond the view's life.
        super.onDestroyView();
        this.contentView_ = null;
        this.mapWithLayerView = null;
        this.mapSpinner = null;
        this.mapMainContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, since it runs from onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        labelSize = resources_.getDimensionPixelOffset(R.dimen.spinner_label_size);
        labelListSize = resources_.getDimensionPixelOffset(R.dimen.spinner_label_list_size);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before afterViews, which needs mapSpinner and mapWithLayerView to be
        // non-null.
        mapWithLayerView = (MapWithLayerView) hasViews.internalFindViewById(R.id.mapWithLayerView);
        mapSpinner = (AppCompatSpinner) hasViews.internalFindViewById(R.id.mapSpinner);
        mapMainContainer = hasViews.internalFindViewById(R.id.mapMainContainer);
        afterViews();
    }

    @Override
    protected void afterViews() {
        // Queues the parent setup on the main thread with no delay instead of running it inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FestivalMapFragment_.super.afterViews();
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, FestivalMapFragment> {

        public FestivalMapFragment build() {
            FestivalMapFragment_ fragment_ = new FestivalMapFragment_();
            // Passes the builder's collected arguments to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
