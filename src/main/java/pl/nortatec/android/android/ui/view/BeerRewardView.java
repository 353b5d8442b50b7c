/*
 * A card that shows a reward band: a colored title, a shortcut mark with a supplied background
 * drawable, and a beer card item filled from a search model. afterInject sets the card's padding,
 * overlap and corner radius. Below Lollipop it drops the radius to zero and turns off
 * corner-overlap prevention. withModel needs the three view fields bound first.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import pl.nortatec.android.connection.model.SearchEntryApiModel;

public class BeerRewardView extends CardView {

    protected BeerCardItemForRewardView beerCardItemView;

    protected TextView shortcutView;

    protected TextView titleView;

    float radius;

    public BeerRewardView(Context context) {
        super(context);
    }

    void afterInject() {
        setUseCompatPadding(true);
        setPreventCornerOverlap(true);
        setContentPadding(0, 0, 0, 0);
        setRadius(radius);
        // This overrides the radius set just above, so on older platforms the card has square
        // corners.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setRadius(0);
            setPreventCornerOverlap(false);
        }
    }

    public void withModel(SearchEntryApiModel model, int color, String rewardTitle, String rewardShortcut, Drawable mark) {
        titleView.setText(rewardTitle);
        titleView.setBackgroundColor(color);
        shortcutView.setText(rewardShortcut);
        shortcutView.setBackground(mark);
        beerCardItemView.setupView(model);
    }
}
