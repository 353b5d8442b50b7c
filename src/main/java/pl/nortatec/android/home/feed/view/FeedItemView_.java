/*
 * Generated subclass that wires FeedItemView: the constructor injects strings, dimensions and the
 * user helper, then runs afterInject; build or onFinishInflate inflates item_feed into the card
 * and then binds the child views. During construction its own notifier is swapped in, so this view
 * registers as a listener on it, and the previous notifier is restored afterwards. Inflation then
 * notifies that notifier, which calls onViewChanged.
 */
package pl.nortatec.android.home.feed.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.nortatec.android.R;
import pl.nortatec.android.util.UserUtil_;

public final class FeedItemView_
        extends FeedItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated again when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeedItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Instances created in code need this explicit onFinishInflate call, because no XML inflation
     * triggers it; without it every child view field stays null.
     */
    public static FeedItemView build(Context context) {
        FeedItemView_ instance = new FeedItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_feed, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readOutsidePlaceholder = resources_.getString(R.string.article_read_label_feed);
        supplyPlaceholder = resources_.getString(R.string.article_supply_label_feed);
        radius = resources_.getDimension(R.dimen.pt_card_radius);
        imageSize = resources_.getDimensionPixelOffset(R.dimen.feed_item_article_image_size);
        userUtil = UserUtil_.getInstance_(getContext());
        // afterInject runs only after radius is loaded, because it applies that value to the card.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = (ImageView) hasViews.internalFindViewById(R.id.item_feed_article_image);
        sourceIcon = (ImageView) hasViews.internalFindViewById(R.id.item_feed_creator_icon);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title_feed);
        dateView = (TextView) hasViews.internalFindViewById(R.id.item_feed_article_published);
        sourceView = (TextView) hasViews.internalFindViewById(R.id.item_feed_article_source_creator);
        contentView = (TextView) hasViews.internalFindViewById(R.id.item_feed_article_shorter_content);
        openAction = (TextView) hasViews.internalFindViewById(R.id.item_feed_article_open_action);
    }
}
