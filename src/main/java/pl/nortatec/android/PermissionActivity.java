package pl.nortatec.android;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.location.LocationProvider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Opened by LocationProvider.checkLocationPermission while location is not granted: says why the
 * app wants it and asks for it. Once the user has answered, the screen is not offered again until
 * the user asks for GPS access from a beer's screen.
 */
public class PermissionActivity extends AppCompatActivity {

    LocationProvider locationProvider;

    Settings_ settings;

    TextView text;

    Button button;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void afterViews() {
        text.setText(R.string.permission_text);
        button.setText(R.string.permission_button);
    }

    void onButtonClick() {
        locationProvider.askPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        settings.showLocationScreen().put(false);
        locationProvider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
