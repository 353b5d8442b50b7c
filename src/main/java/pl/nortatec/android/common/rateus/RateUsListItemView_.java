/*
 * Builds the rate-us card, inflates its layout once, binds the label and both buttons, and routes
 * button clicks to the base class's state machine. The constructor runs init_, which registers
 * this view with its own notifier and fetches the controller singleton. build then calls
 * onFinishInflate, which inflates the layout and fires the notifier so that onViewChanged binds
 * the fields.
 */
package pl.nortatec.android.common.rateus;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class RateUsListItemView_
    extends RateUsListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second call, from build and then from the framework, which would add the
     * layout to the frame a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RateUsListItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this instead of the constructor, because the constructor alone leaves the text views
     * null until onFinishInflate runs.
     */
    public static RateUsListItemView build(Context context) {
        RateUsListItemView_ instance = new RateUsListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_rate_us_item, this);
            // Calls onViewChanged through the listener registered in init_.
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's notifier is swapped
        // in first and the previous one is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        rateUsController = RateUsController_.getInstance_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        label = ((TextView) hasViews.internalFindViewById(R.id.rate_us_label));
        positiveButton = ((TextView) hasViews.internalFindViewById(R.id.rate_us_positive));
        negativeButton = ((TextView) hasViews.internalFindViewById(R.id.rate_us_negative));
        // A layout without a given id leaves that field null and the button without a click
        // handler.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RateUsListItemView_.this.onFirstPostiveClick();
                }

            });
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RateUsListItemView_.this.onFirstNegativeClick();
                }

            });
        }
    }

}
