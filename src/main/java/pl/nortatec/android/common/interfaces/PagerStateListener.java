package pl.nortatec.android.common.interfaces;

/**
 * Interface for fragments capable of reacting on their visibility in PagerAdapter
 */

public interface PagerStateListener {
    void onPageVisible();

    void onPageInvisible();

    /**
     * Reported apart from page visibility, which the other two methods cover.
     */
    void menuVisibilityChanged();
}
