/*
 * Callbacks for the four final choices a user can make on the rate-us card.
 */
package pl.nortatec.android.common.rateus;

public interface RateUsListener {
    void onDoNotSendFeedbackClick();

    void onSendFeedbackClick();

    void onOpenPlayStoreClick();

    void onAbandonPlayStoreOpeningClick();
}
