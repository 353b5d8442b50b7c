/*
 * Builds a list row holding the item_list_progress layout. build is the entry point, because a
 * view created in code does not get onFinishInflate from layout inflation.
 */
package pl.nortatec.android.view;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class ProgressListItemView_ extends ProgressListItemView implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ProgressListItemView build(Context context) {
        ProgressListItemView_ instance = new ProgressListItemView_(context);
        // Called by hand because no XML inflation triggers it, and this call is what fills the
        // view with its layout.
        instance.onFinishInflate();
        return instance;
    }

    public ProgressListItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_list_progress, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // No listener is registered between the swap and the restore, so the notice fired after
        // inflation has nothing to bind.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
