/*
 * An InputWithLabel with no behavior of its own; NumberInputWithLabel_ supplies its layout and
 * label colors.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class NumberInputWithLabel
    extends InputWithLabel {

    public NumberInputWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
