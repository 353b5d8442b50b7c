/*
 * A NameValueView whose value text is drawn at the pixel size held in valueSize. Both setupView
 * overrides apply that size again on each call.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.util.TypedValue;

public class NameBigValueView
    extends NameValueView
{

    /**
     * A pixel size filled in by NameBigValueView_ during construction; it is zero until then.
     */
    int valueSize;

    public NameBigValueView(Context context) {
        super(context);
    }

    @Override
    public void setupView(int stringResId, String value) {
        name.setText(stringResId);
        this.value.setText(value);
        // COMPLEX_UNIT_PX uses valueSize as raw pixels, with no scaling for density or font size.
        this.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
    }

    @Override
    public void setupView(String descriptText, String value) {
        name.setText(descriptText);
        this.value.setText(value);
        this.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
    }
}
