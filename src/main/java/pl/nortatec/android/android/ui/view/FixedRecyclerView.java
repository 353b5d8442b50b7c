/*
 * RecyclerView subclass that only adds the constructor used for XML inflation and no behaviour of
 * its own.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
