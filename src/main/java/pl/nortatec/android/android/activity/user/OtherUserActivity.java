/*
 * Shows one rating author's profile. The author's model arrives as an intent extra, and the views
 * are filled once they are bound. The title comes from UserUtil's name resolution, and the body is
 * the optional badge line followed by the rating summary.
 */
package pl.nortatec.android.android.activity.user;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.model.RatingUserApiModel;
import pl.nortatec.android.connection.model.UserBadgeModel;
import pl.nortatec.android.util.UserUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The public profile of a comment's author: the name the author chose to show, their badge and
 * their ratings.
 */
public class OtherUserActivity extends AppCompatActivity {

    /**
     * Set from the "ratingUserApiModel" intent extra before afterViews runs.
     */
    RatingUserApiModel ratingUserApiModel;

    UserUtil userUtil;

    TextView title;

    TextView text;

    Button button;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void afterViews() {
        title.setText(userUtil.resolveUserName(ratingUserApiModel));
        // Count and average are formatted into other_user_ratings.
        String ratings = getString(R.string.other_user_ratings,
                ratingUserApiModel.getRating_count(), ratingUserApiModel.getRating_average());
        UserBadgeModel badge = ratingUserApiModel.getBadge();
        // With a badge, the text is the badge line, a newline, then the ratings. Without one, it
        // is the ratings only.
        text.setText(badge != null ? getString(R.string.other_user_badge, badge.getName()) + "\n" + ratings : ratings);
        button.setText(R.string.other_user_close);
    }

    void onButtonClick() {
        finish();
    }
}
