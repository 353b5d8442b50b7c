/*
 * Horizontal row of star images whose drawable level and tint reflect a rating.
 */
package pl.nortatec.android.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class RatingView extends LinearLayout {

    int inactiveColor;

    int activeColor;

    List<ImageView> stars;

    void afterViews() {
        setOrientation(HORIZONTAL);
    }

    public void setRate(int rate) {
        // Star i is active when i < rate, getting level 1 and activeColor: rate 3 with 5 stars
        // lights indices 0 to 2, and rate 0 lights none. The loop counts stars but reads child
        // views, so children have to be in the same order.
        for (int i = 0; i < stars.size(); i++) {
            final ImageView imageView1 = (ImageView) getChildAt(i);
            boolean bool = i <= rate - 1;
            imageView1.getDrawable().setLevel(bool ? 1 : 0);
            imageView1.setColorFilter(bool ? activeColor : inactiveColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
