package pl.nortatec.android.android.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import pl.nortatec.android.R;
import pl.nortatec.android.util.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * "About the app", opened from the home menu: the app's name and version.
 */
public class AboutAppActivity extends AppCompatActivity {

    TextView text;

    Button button;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void afterViews() {
        // The layout gives the title; the text names the app and its version.
        text.setText(getString(R.string.about_app_version, getString(R.string.app_name), AppUtils.getVersionCode(this)));
        button.setText(R.string.about_app_close);
    }

    void onButtonClick() {
        onBackPressed();
    }
}
