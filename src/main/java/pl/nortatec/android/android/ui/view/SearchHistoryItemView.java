/*
 * One row of search history. It has a single text child, whose text setText replaces, and gets its
 * background in afterViews once the child is bound.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.nortatec.android.R;

public class SearchHistoryItemView
    extends LinearLayout
{

    TextView text;

    void afterViews() {
        setBackgroundResource(R.drawable.search_history_item_background);
    }

    public SearchHistoryItemView(Context context) {
        super(context);
    }

    /**
     * this.text is null until the child is bound, so call this only on a view returned by build.
     */
    public void setText(String text) {
        this.text.setText(text);
    }

}
