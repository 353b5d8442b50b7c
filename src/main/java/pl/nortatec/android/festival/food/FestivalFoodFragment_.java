/*
 * Wires FestivalFoodFragment to its layout and dependencies through the AndroidAnnotations
 * view-change notifier. onCreate briefly installs this fragment's own notifier so that init_
 * registers the fragment as its listener and resolves the navigator. onCreateView inflates
 * festival_food_fragment unless the superclass already returned a view. onViewCreated then fires
 * the notifier, which calls onViewChanged to look up list and listContainer and run afterViews.
 * onDestroyView drops every view reference, and builder creates instances that carry fragment
 * arguments.
 */
package pl.nortatec.android.festival.food;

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

public final class FestivalFoodFragment_ extends FestivalFoodFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so init_ must
        // run while this fragment's notifier is installed; the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so lookups return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass supplies no view; attachToRoot is false
        // because the fragment manager adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.festival_food_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references keeps the fragment from holding detached views between
        // onDestroyView and the next onCreateView.
        contentView_ = null;
        list = null;
        listContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        navigator = Navigator_.getInstance_(getActivity());
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before afterViews runs, because afterViews reads list directly.
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        listContainer = hasViews.internalFindViewById(R.id.listContainer);
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listener registered in init_, which binds the views and fills
        // the list.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * A builder for fragments of type {@link FestivalFoodFragment}.
     * <p>
     * Call {@link #build()} to get the fragment with the given parameters.
     */
    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, FestivalFoodFragment>
    {


        @Override
        public FestivalFoodFragment build() {
            // Always creates the subclass, so the notifier wiring and navigator lookup take place.
            FestivalFoodFragment_ fragment_ = new FestivalFoodFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
