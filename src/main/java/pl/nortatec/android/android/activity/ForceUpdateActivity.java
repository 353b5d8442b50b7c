package pl.nortatec.android.android.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import pl.nortatec.android.R;
import pl.nortatec.android.common.rateus.RateUsController;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shown instead of the app while the backend asks for a newer build (UpdateAppManager finishes
 * the screen that opened it). The button leads to the app's page in the Play Store.
 */
public class ForceUpdateActivity extends AppCompatActivity {

    TextView text;

    Button button;

    RateUsController rateUsController;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void afterViews() {
        text.setText(R.string.force_update_text);
        button.setText(R.string.force_update_button);
    }

    void onButtonClick() {
        rateUsController.openPlayStore(this);
    }
}
