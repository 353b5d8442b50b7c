/*
 * Shows the selected festival's description and opens its rules document as a PDF through a system
 * chooser. Both a festival change and view setup go through afterViews. afterViews fills the text
 * only when a festival model is present.
 */
package pl.nortatec.android.festival.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import pl.nortatec.android.festival.FestivalAwareFragment;

public class FestivalAboutFragment extends FestivalAwareFragment {

    TextView description;

    @Override
    protected void onFestivalChanged() {
        afterViews();
    }

    void afterViews() {
        if (festivalModel != null) {
            description.setText(festivalModel.getDescription());
        }
    }

    void onRulesClick() {
        // Without a model or a rules address the click is ignored, so nothing is parsed or
        // launched.
        if (festivalModel == null || festivalModel.getRules_file() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri pdf = Uri.parse(festivalModel.getRules_file());

        intent.setDataAndType(pdf, "application/pdf");
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent intent2 = Intent.createChooser(intent, "Otwórz regulamin");
        try {
            startActivity(intent2);
        } catch (ActivityNotFoundException e) {
            // If no app can show the PDF, the failure is only logged and the user sees no message.
            Crashlytics.logException(e);
        }
    }
}
