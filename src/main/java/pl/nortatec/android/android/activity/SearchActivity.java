package pl.nortatec.android.android.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import pl.nortatec.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the search screen: its layout holds SearchFragment_, which does all the work and asks
 * this activity to go back.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void afterViews() {
        // SearchFragment_ sets itself up; the activity has nothing to bind.
    }

    /**
     * Home opens this screen sliding in from the right, so it leaves sliding back to the right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
