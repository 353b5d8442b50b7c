/*
 * Subclass of the similar-beers fragment that fills its injected fields and binds its views. In
 * onCreate, init_ resolves the resources, the beans, the system inflater and the color argument.
 * After the content view is created, onViewCreated notifies this fragment, so onViewChanged looks
 * up each view by id; onDestroyView clears those references again. A static builder stores the
 * color in the arguments bundle before the fragment is attached.
 */
package pl.nortatec.android.beerdetails.similar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.Connection_;
import pl.nortatec.android.data.FlowController_;
import pl.nortatec.android.util.analytics.PkTracker_;

 public final class BeerSimilarFragment_ extends BeerSimilarFragment
    implements HasViews, OnViewChangedListener
{

private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the fragment as a listener,
        // then restores the previous one, so the registration lands on this fragment's notifier
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
     public <T extends View> T internalFindViewById(int id) {
         // Returns null while no content view exists, so lookups before onCreateView or after
         // onDestroyView give null fields.
         return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the declared layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_details_similar, container, false);
        }
        return contentView_;
    }
    
    @Override
     public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views here is what makes the container checks in the fragment's callbacks
        // skip their work after the view is gone.
        contentView_ = null;
        container = null;
        beerList = null;
        mainLabel = null;
        secondLabel = null;
        mainContainer = null;
    }
    
    private void init_(Bundle savedInstanceState) {
        // Relies on getActivity() being non-null, which holds because this runs from onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        minHeight = resources_.getDimensionPixelOffset(R.dimen.footer_size);
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        flowController = FlowController_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        pkTracker = PkTracker_.getInstance_(getActivity());
    }

    @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BeerSimilarFragment_.FragmentBuilder_ builder() {
        return new BeerSimilarFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.similarBeerListLayout));
        beerList = hasViews.internalFindViewById(R.id.similarBeerListMoreBeers);
        mainLabel = ((TextView) hasViews.internalFindViewById(R.id.similarBeerListMainLabel));
        secondLabel = ((TextView) hasViews.internalFindViewById(R.id.similarBeerListSecondaryLabel));
        mainContainer = hasViews.internalFindViewById(R.id.beers_similar_progressBar);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("color")) {
                // The color is only overwritten when the argument is present; otherwise the field
                // keeps its current value.
                color = args_.getInt("color");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BeerSimilarFragment_.FragmentBuilder_, BeerSimilarFragment>
    {


        public BeerSimilarFragment build() {
            BeerSimilarFragment_ fragment_ = new BeerSimilarFragment_();
            // The args bundle already holds whatever color() stored, so build must be called after
            // the setters.
            fragment_.setArguments(args);
            return fragment_;
        }

        public BeerSimilarFragment_.FragmentBuilder_ color(int color) {
            args.putInt("color", color);
            return this;
        }

    }

}
