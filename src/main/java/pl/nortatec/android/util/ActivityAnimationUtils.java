/*
 * Builds activity-start option bundles for a scale-up animation that grows from a view's top-left
 * corner to a given size.
 */
package pl.nortatec.android.util;

import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

public class ActivityAnimationUtils {

    public static Bundle getScaleUpBundle(View v){
        // Uses the view's current size, which is 0 by 0 before layout.
        return getScaleUpBundle(v, v.getWidth(), v.getHeight());
    }


    public static Bundle getScaleUpBundle(View v, int width, int height){
        return ActivityOptionsCompat.makeScaleUpAnimation(
                v,
                0,
                0,
                width,
                height).toBundle();
    }

}
