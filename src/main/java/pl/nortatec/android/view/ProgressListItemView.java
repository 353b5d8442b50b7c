/*
 * Empty FrameLayout; ProgressListItemView_ inflates its progress item content.
 */
package pl.nortatec.android.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ProgressListItemView extends FrameLayout {

    public ProgressListItemView(Context context) {
        super(context);
    }
}
