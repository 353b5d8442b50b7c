/*
 * Builds NameValueView through its generated class and checks both of its text views: the name
 * from a string resource and the values joined with a comma and a space, so "IPA" and "APA" become
 * "IPA, APA".
 */
package pl.nortatec.android.android.ui.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R, the resources apk and Robolectric together: the view inflates the app's layout. */
@RunWith(RobolectricTestRunner.class)
public class NameValueViewTest {

    @Test
    public void inflatesItsLayoutAndJoinsValues() {
        NameValueView view = NameValueView_.build(RuntimeEnvironment.getApplication());
        view.setupView(pl.nortatec.android.R.string.app_name, Arrays.asList("IPA", "APA"));
        // The name is read from the app's string resource, so it matches only if the app's
        // resources were loaded.
        assertEquals("Nortatec", ((TextView) view.findViewById(pl.nortatec.android.R.id.name)).getText().toString());
        assertEquals("IPA, APA", ((TextView) view.findViewById(pl.nortatec.android.R.id.value)).getText().toString());
    }
}
