/*
 * Spaces agenda rows. Day headers get itemOffset on every side, but no bottom gap while the day is
 * expanded, so its items sit flush underneath. Every other row gets no offset.
 */
package pl.nortatec.android.festival.agenda;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AgendaItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int itemOffset;


    public AgendaItemOffsetDecoration(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    public AgendaItemOffsetDecoration(@NonNull Context
                                              context, @DimenRes int itemOffsetId) {
        // The resource is converted to whole pixels once, at construction.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView
            parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (view instanceof FestivalAgendaListItemDayView) {
            boolean expanded = ((FestivalAgendaListItemDayView) view).isExpanded();
            // Example: with itemOffset 8, an expanded header gets (8, 8, 8, 0) and a collapsed one
            // gets (8, 8, 8, 8).
            outRect.set(itemOffset, itemOffset, itemOffset, expanded ? 0 : itemOffset);
        } else {
            outRect.set(0,0,0,0);
        }
    }
}
