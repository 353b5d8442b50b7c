package pl.nortatec.android.brewerydetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b;
import org.androidannotations.api.c.c;

import pl.nortatec.android.R;

public final class BreweryDetailFragment_
    extends BreweryDetailFragment
    implements a_2, b
{


    private View contentView_;
    private final c onViewChangedNotifier_ = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousNotifier = c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Passes back the value saved before init_, once super.onCreate has finished.
        c.a(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterHidesVisibleType"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView, so a lookup outside the
        // view's lifetime yields null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The default layout is inflated only when the superclass supplies no view. It is not
            // attached here because the fragment manager adds it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_brewery_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so view references are dropped here.
        contentView_ = null;
        description = null;
        container = null;
    }

    private void init_(Bundle savedInstanceState) {
        c.a((b) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.a((a_2) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(a_2 hasViews) {
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        container = hasViews.internalFindViewById(R.id.container);
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.a.c<FragmentBuilder_, BreweryDetailFragment>
    {


        @Override
        public BreweryDetailFragment build() {
            BreweryDetailFragment_ fragment_ = new BreweryDetailFragment_();
            // Arguments set here are kept when the system recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
