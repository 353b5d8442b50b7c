/*
 * Concrete BannerView meant for creation in code. build constructs the view and calls
 * onFinishInflate itself, since no XML inflation would trigger it. That first call inflates
 * view_banner into the card and fires the notifier registered in init_. onViewChanged then assigns
 * the seven child fields and calls afterViews. After build returns, setupView can use every field.
 */
package pl.nortatec.android.view.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;

public final class BannerView_
    extends BannerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated at most once, even though onFinishInflate is public and may
     * be called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BannerView_(Context context) {
        super(context);
        init_();
    }

    public static BannerView build(Context context) {
        BannerView_ instance = new BannerView_(context);
        // Called by hand because a view built in code never gets onFinishInflate from an inflater,
        // so without it the children and fields would stay empty.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_banner, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier while registering, so the listener lands on
        // onViewChangedNotifier_, and then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        info = ((TextView) hasViews.internalFindViewById(R.id.info));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        subtitle = ((TextView) hasViews.internalFindViewById(R.id.subtitle));
        background = ((ImageView) hasViews.internalFindViewById(R.id.background));
        logo = ((ImageView) hasViews.internalFindViewById(R.id.logo));
        // logoContainer and texts are kept as plain View since only their visibility is changed.
        logoContainer = hasViews.internalFindViewById(R.id.logo_container);
        texts = hasViews.internalFindViewById(R.id.texts);
        // Called last so the foreground setup runs after every field is assigned.
        afterViews();
    }
}
