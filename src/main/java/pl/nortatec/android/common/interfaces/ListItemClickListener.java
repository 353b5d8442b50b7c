/*
 * Callback for a click on a list row, given its view and position.
 */
package pl.nortatec.android.common.interfaces;

import android.view.View;

public interface ListItemClickListener {
    void onItemClick(View view, int position);
}
