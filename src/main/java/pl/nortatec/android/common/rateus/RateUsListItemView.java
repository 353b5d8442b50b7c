/*
 * A list card that runs a two-step rate-us exchange. The first answer picks the GOOD or BAD branch
 * and rewrites the label and both buttons. The second answer tells the controller, which logs the
 * choice and stores the hidden flag, and then the listener, and on the positive side opens the
 * store or email. The controller and text views are filled in by a subclass, and setRateUsListener
 * must be called before any second-step click.
 */
package pl.nortatec.android.common.rateus;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RateUsListItemView
    extends FrameLayout
{

    protected RateUsController rateUsController;

    private RateUsListener rateUsListener;

    /**
     * Starts at INITIAL and only ever moves to GOOD or BAD. It is never reset, so later clicks
     * repeat the second-step action.
     */
    private RateState rateState = RateState.INITIAL;

    TextView label;

    TextView positiveButton;

    TextView negativeButton;

    public RateUsListItemView(Context context) {
        super(context);
    }

    /**
     * In each branch the controller runs before the listener, so the stored flag is already false
     * when the listener reacts.
     */
    void onFirstPostiveClick() {
        switch (rateState) {
            case INITIAL:
                rateState = RateState.GOOD;
                label.setText("Masz chwilę aby wystawić nam ocenę?");
                positiveButton.setText("Tak");
                negativeButton.setText("Nie");
                break;
            case BAD:
                rateUsController.onSendFeedbackClick();
                rateUsListener.onSendFeedbackClick();
                rateUsController.openEmail(getContext());
                break;
            case GOOD:
                rateUsController.onOpenPlayStoreClick();
                rateUsListener.onOpenPlayStoreClick();
                rateUsController.openPlayStore(getContext());
                break;
        }
    }

    /**
     * On the negative side the second step only records the choice and opens nothing.
     */
    void onFirstNegativeClick() {
        switch (rateState) {
            case INITIAL:
                rateState = RateState.BAD;
                label.setText("Chcesz teraz napisać co musimy poprawić?");
                positiveButton.setText("Wyślij maila");
                negativeButton.setText("Nie teraz");
                break;
            case BAD:
                rateUsController.onDoNotSendFeedbackClick();
                rateUsListener.onDoNotSendFeedbackClick();
                break;
            case GOOD:
                rateUsController.onAbandonPlayStoreOpeningClick();
                rateUsListener.onAbandonPlayStoreOpeningClick();
                break;
        }
    }

    public void setRateUsListener(RateUsListener rateUsListener) {
        this.rateUsListener = rateUsListener;
    }

    private enum RateState {
        INITIAL,
        BAD,
        GOOD
    }
}
