/*
 * A framed pair of a name and a value. The name comes from a string resource or plain text. The
 * value comes from a string, or from a list joined with ", ", so a list of "a" and "b" shows as
 * "a, b". The name and value fields are assigned after inflation by NameValueView_.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class NameValueView
    extends FrameLayout
{

    TextView name;
    TextView value;

    public NameValueView(Context context) {
        super(context);
    }

    public void setupView(int stringResId, String value) {
        name.setText(stringResId);
        value(value);
    }

    public void setupView(int stringResId, List<String> value) {
        name.setText(stringResId);
        value(prepareString(value));
    }

    public void setupView(String descriptText, String value) {
        name.setText(descriptText);
        value(value);
    }

    /**
     * The parameter shadows the field, which is why the field is reached through this.value.
     */
    private void value(String value) {
        this.value.setText(value);
    }

    private String prepareString(List<String> values) {
        // An empty list joins to an empty string, which clears the value text.
        return TextUtils.join(", ", values);
    }
}
