/*
 * Generated companion that builds the proposal form, either from XML through the two-argument
 * constructor or from code through build. Both constructors look up the input method manager while
 * this instance's notifier is active. onFinishInflate inflates the proposal layout once and
 * triggers onViewChanged. That binds every field, wires the more and save buttons and then runs
 * afterViews, so afterViews sees all child views in place.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class BeerProposalView_ extends BeerProposalView implements HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BeerProposalView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BeerProposalView_(Context context) {
        super(context);
        init_();
    }

    public static BeerProposalView build(Context context) {
        BeerProposalView_ instance = new BeerProposalView_(context);
        // Views created in code are not inflated by the framework, so onFinishInflate is called
        // here to inflate the layout and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.beer_proposal, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made current so the registration below reaches it, then the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        moreContainer = hasViews.internalFindViewById(R.id.moreContainer);
        name = (EditText) hasViews.internalFindViewById(R.id.name);
        brewery = (EditText) hasViews.internalFindViewById(R.id.brewery);
        style = (EditText) hasViews.internalFindViewById(R.id.style);
        blg = (EditText) hasViews.internalFindViewById(R.id.blg);
        alc = (EditText) hasViews.internalFindViewById(R.id.alc);
        ibu = (EditText) hasViews.internalFindViewById(R.id.ibu);
        info = (EditText) hasViews.internalFindViewById(R.id.info);
        moreButton = (TextView) hasViews.internalFindViewById(R.id.more);
        saveButton = hasViews.internalFindViewById(R.id.save);
        // A layout without a more or save view leaves the matching field null, and these checks
        // skip wiring its listener.
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeerProposalView_.this.onMoreClick();
                }
            });
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeerProposalView_.this.onSaveClick();
                }
            });
        }
        // Runs last so afterViews can use every bound field and the wired buttons.
        afterViews();
    }
}
