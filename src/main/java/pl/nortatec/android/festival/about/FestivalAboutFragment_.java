/*
 * Subclass that binds FestivalAboutFragment to its layout through the AndroidAnnotations
 * view-change notifier. onCreate installs this fragment's notifier around init_, which registers
 * the fragment as a listener, and then restores the previous notifier. onCreateView inflates
 * festival_about_fragment unless the parent already supplied a view. onViewCreated fires the
 * notifier, which binds the description and the rules button and then runs afterViews. afterViews
 * is overridden so the base text update runs on the UI thread.
 */
package pl.nortatec.android.festival.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class FestivalAboutFragment_
    extends FestivalAboutFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be swapped in before init_ so the registration inside init_ attaches
        // to this fragment's notifier. Restoring the previous one afterwards keeps registrations
        // from other components apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so lookups return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.festival_about_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the description reference lets the destroyed view hierarchy be
        // released while the fragment instance itself lives on.
        contentView_ = null;
        description = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FestivalAboutFragment_.FragmentBuilder_ builder() {
        return new FestivalAboutFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        description = hasViews.internalFindViewById(R.id.description);
        View view_rules_button = hasViews.internalFindViewById(R.id.rules_button);
        // A layout without a rules_button simply gets no click handler.
        if (view_rules_button!= null) {
            view_rules_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FestivalAboutFragment_.this.onRulesClick();
                }
            });
        }
        afterViews();
    }

    // runs the view update on the UI thread
    @Override
    void afterViews() {
        // The task has an empty id and zero delay, so the base afterViews runs on the main thread
        // whichever thread reported the change.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FestivalAboutFragment_.super.afterViews();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FestivalAboutFragment> {


        @Override
        public FestivalAboutFragment build() {
            // The builder returns the binding subclass, so callers get view wiring, and any
            // arguments collected in args are attached.
            FestivalAboutFragment_ fragment_ = new FestivalAboutFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
