/*
 * Decides whether the rate-us card is shown, from a stored count of beer-details screen openings
 * and a stored show flag, and opens the email or store screen for the card. The in-memory flag
 * starts false, so showRateUsCard reports false until calculateVisibility or
 * onBeerDetailsScreenOpened has run. Each of the four click handlers logs its event and sets the
 * flag to false both in memory and in settings, so the card stays hidden on later runs.
 */
package pl.nortatec.android.common.rateus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.util.analytics.PkTracker;

public class RateUsController implements RateUsListener {
    private boolean shouldBeShown;

    protected Settings_ settings;
    protected PkTracker pkTracker;

    public void calculateVisibility() {
        int beerDetailsCounter = settings.rateUsBeerDetailsCounter().get();
        // The flag defaults to true when never stored. Example: a counter of 9 gives false, and
        // the next opening raises it to 10, which gives true. Once any handler has stored false,
        // the counter no longer matters.
        shouldBeShown = settings.rateUsShouldBeShown().getOr(true) && beerDetailsCounter >= 10;
    }

    public void onDoNotSendFeedbackClick() {
        pkTracker.logRateUsEvent("DoNotSendFeedback");
        shouldBeShown = false;
        saveValue(false);
    }

    public void onSendFeedbackClick() {
        pkTracker.logRateUsEvent("SendFeedback");
        shouldBeShown = false;
        saveValue(false);
    }

    public void onOpenPlayStoreClick() {
        pkTracker.logRateUsEvent("OpenPlayStore");
        shouldBeShown = false;
        saveValue(false);
    }

    public void onAbandonPlayStoreOpeningClick() {
        pkTracker.logRateUsEvent("AbandonPlayStoreOpening");
        shouldBeShown = false;
        saveValue(false);
    }

    /**
     * Adds one to the stored counter and then recomputes, so the card can appear on the opening
     * that reaches 10.
     */
    public void onBeerDetailsScreenOpened() {
        int currentValue = settings.rateUsBeerDetailsCounter().getOr(0);
        settings.rateUsBeerDetailsCounter().put(currentValue + 1);
        calculateVisibility();
    }

    private void saveValue(boolean shouldBeShown) {
        settings.rateUsShouldBeShown().put(shouldBeShown);
    }

    public boolean showRateUsCard() {
        return shouldBeShown;
    }

    /**
     * Sends an ACTION_SEND intent typed message/rfc822 through a chooser, with one recipient, a
     * fixed subject and an empty body.
     */
    public void openEmail(Context context) {
        String recipient = "feedback@beerapp.example";
        String subject = "Poprawki w Aplikacji Android";
        String body = "";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // When no activity can handle the chooser, a short toast is shown instead of the
            // exception reaching the caller.
            context.startActivity(Intent.createChooser(sendIntent, "Wyślij maila..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Brak pocztowych aplikacji...", Toast.LENGTH_SHORT).show();
        }
    }

    public void openPlayStore(Context context) {
        String appPackageName = context.getPackageName();
        Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When nothing handles the market: scheme, the same package id is opened as a web page
            // with ACTION_VIEW.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
