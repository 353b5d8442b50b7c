/*
 * Draws a divider drawable under every visible row of a RecyclerView, spanning the width inside
 * its left and right padding.
 */
package pl.nortatec.android.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListSeparatorItemDecorator extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public ListSeparatorItemDecorator(Context context, int drawableResource) {
        // Loaded once; the same drawable gets new bounds and is drawn again for each row.
        mDivider = ContextCompat.getDrawable(context, drawableResource);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider starts just below the row's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, a row ending at 100 with margin 0 and a 2
            // px drawable gets a strip from 100 to 102.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
