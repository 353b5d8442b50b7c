/*
 * Home-screen search header with a clickable search field, a beer proposal label and a rotating
 * hint shown in a TextSwitcher. A generated subclass injects settings, hint strings, the inflater
 * and the tracker, binds the views, sets long-press toasts and calls afterViews, which sets up the
 * switcher to show the last stored hint. withAction later attaches the click callbacks and picks a
 * new random hint, saving it to settings and animating it in after a delay.
 */
package pl.nortatec.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import java.util.Random;

import pl.nortatec.android.R;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.analytics.PkTracker;

public class SearchView extends FrameLayout implements ViewSwitcher.ViewFactory {

    protected View searchInput;
    protected View beerProposal;
    protected TextSwitcher searchHintSwitcher;

    protected Settings_ settings;

    protected String[] searchHints;

    protected LayoutInflater layoutInflater;

    protected PkTracker pkTracker;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onSearchLongClick() {
        InfoUtil.showToast(getContext(), R.string.search_info);
    }

    protected void onBeerProposeLongClick() {
        InfoUtil.showToast(getContext(), R.string.propose_beer_info);
    }

    protected void afterViews() {
        setupHintSwitcher();
    }

    /**
     * setFactory calls this to create the switcher's child views, so layoutInflater must already
     * be set by then.
     */
    @Override
    public View makeView() {
        return layoutInflater.inflate(R.layout.wrap_switcher_content, searchHintSwitcher, false);
    }

    public void withAction(final OnSearchClickListener listener) {
        searchInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearchClick();
            }
        });
        beerProposal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProposalClick();
            }
        });
        randomSearchHint();
    }

    /**
     * The factory must be set before setCurrentText, which needs the switcher's children; the hint
     * saved by the previous pick is shown first without animation.
     */
    private void setupHintSwitcher() {
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_in);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_out);
        searchHintSwitcher.setInAnimation(inAnimation);
        searchHintSwitcher.setOutAnimation(outAnimation);
        searchHintSwitcher.setFactory(this);
        searchHintSwitcher.setCurrentText((CharSequence) settings.homeLastSearchHint().get());
    }

    private void randomSearchHint() {
        // The generator is seeded with the current time; nextInt throws if the hints array is
        // empty.
        Random random = new Random(System.currentTimeMillis());
        int hintIdx = random.nextInt(searchHints.length);
        final String hint = searchHints[hintIdx];
        ((Settings_.SettingsEditor_) settings.edit().homeLastSearchHint().put(hint)).apply();
        // The 600 ms delay lets the saved hint show before the new one slides in; the field is
        // read again when the task runs and skipped if null.
        searchHintSwitcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextSwitcher sh = searchHintSwitcher;
                if (sh != null) {
                    sh.setText(hint);
                }
            }
        }, 600);
    }

    public interface OnSearchClickListener {
        void onSearchClick();
        void onProposalClick();
    }
}
