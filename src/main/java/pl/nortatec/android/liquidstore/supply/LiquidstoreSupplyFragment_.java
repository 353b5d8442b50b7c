/*
 * Connects LiquidstoreSupplyFragment to its layout and collaborators. onCreate fills navigator and
 * beerDao, onCreateView inflates the supply layout, and onViewCreated fires onViewChanged, which
 * finds the three views and then calls afterViews. onDestroyView drops every view reference, and
 * FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package pl.nortatec.android.liquidstore.supply;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.common.Navigator_;
import pl.nortatec.android.data.dao.BeerDao_;

public final class LiquidstoreSupplyFragment_
    extends LiquidstoreSupplyFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static LiquidstoreSupplyFragment_.FragmentBuilder_ builder() {
        return new LiquidstoreSupplyFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current while init_ runs, so that
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is put
        // back afterwards so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so lookups return
        // null rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout resource is used only when the parent class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_liquidstore_supply, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are cleared so the destroyed view hierarchy is not kept alive. Code
        // that runs later, such as the adapter observer, has to cope with null views.
        contentView_ = null;
        recyclerView = null;
        empty = null;
        swipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        navigator = Navigator_.getInstance_(getActivity());
        beerDao = BeerDao_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the lookups in onViewChanged can find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        empty = hasViews.internalFindViewById(R.id.empty);
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        // afterViews must come after the three lookups because it uses recyclerView and
        // swipeRefreshLayout.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LiquidstoreSupplyFragment_.FragmentBuilder_, LiquidstoreSupplyFragment>
    {


        public LiquidstoreSupplyFragment build() {
            LiquidstoreSupplyFragment_ fragment_ = new LiquidstoreSupplyFragment_();
            // The builder's arguments bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
