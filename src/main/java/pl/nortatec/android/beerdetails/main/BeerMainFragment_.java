/*
 * Binds views and injects arguments for BeerMainFragment through the AndroidAnnotations notifier
 * API. onCreate registers this fragment on its own notifier, reads the color argument and fetches
 * the FlowController before the parent's onCreate runs. onCreateView inflates frag_main when the
 * parent supplies no view, and onViewCreated triggers onViewChanged. That method looks up each
 * view field, wires the favourite and wish click handlers, and then calls afterViews.
 * onDestroyView clears the bound view fields, and the nested builder creates instances carrying a
 * color argument.
 */
package pl.nortatec.android.beerdetails.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.data.FlowController_;

public final class BeerMainFragment_
    extends BeerMainFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so color and flowController are already set when the parent
        // code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The root view is null before onCreateView and after onDestroyView, so lookups return
        // null and onViewChanged's null checks skip those views.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast; a wrong view type surfaces as ClassCastException where the result is
        // assigned.
        return ((T) contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The support Fragment returns null by default, so frag_main is inflated here without
        // attaching to the container, which the fragment manager does itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view hierarchy is destroyed.
        contentView_ = null;
        ingredientsContainer = null;
        description = null;
        upTo3ValuesContainer = null;
        mainContainer = null;
        favLabel = null;
        wishLabel = null;
        favIcon = null;
        wishIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        flowController = FlowController_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs only here, after the view exists, so internalFindViewById can search the
        // inflated layout.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ingredientsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ingredients_container));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        upTo3ValuesContainer = hasViews.internalFindViewById(R.id.up_to_3_values_container);
        mainContainer = hasViews.internalFindViewById(R.id.main_container);
        favLabel = ((TextView) hasViews.internalFindViewById(R.id.fav_lbl));
        wishLabel = ((TextView) hasViews.internalFindViewById(R.id.wish_lbl));
        favIcon = ((ImageView) hasViews.internalFindViewById(R.id.fav_icon));
        wishIcon = ((ImageView) hasViews.internalFindViewById(R.id.wish_icon));
        // Only circle views that exist in the layout are added, keeping the order lbl_1, lbl_2,
        // lbl_3.
        List<View> views_List = new ArrayList<View>();
        View view1 = hasViews.internalFindViewById(R.id.lbl_1);
        View view2 = hasViews.internalFindViewById(R.id.lbl_2);
        View view3 = hasViews.internalFindViewById(R.id.lbl_3);
        View viewFavClick = hasViews.internalFindViewById(R.id.fav_click);
        View viewWishClick = hasViews.internalFindViewById(R.id.wish_click);
        if (view1 != null) {
            views_List.add(view1);
        }
        if (view2 != null) {
            views_List.add(view2);
        }
        if (view3 != null) {
            views_List.add(view3);
        }
        if (viewFavClick!= null) {
            viewFavClick.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BeerMainFragment_.this.onFavClicked();
                }

            }
            );
        }
        if (viewWishClick!= null) {
            viewWishClick.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BeerMainFragment_.this.onWishClicked();
                }

            }
            );
        }
        // Assigned before afterViews so the setup code can reach the circles.
        views = views_List;
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Color changes only when the argument is present; otherwise the field keeps its
            // default of 0.
            if (args.containsKey("color")) {
                color = args.getInt("color");
            }
        }
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder_, BeerMainFragment>
    {


        public BeerMainFragment build() {
            BeerMainFragment_ fragment_ = new BeerMainFragment_();
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ color(int color) {
            // Stored under the same "color" key that injectFragmentArguments_ reads.
            args.putInt("color", color);
            return this;
        }

    }

}
