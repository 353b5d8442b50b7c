/*
 * Shows the brewery's description and animates it in whenever setupView finds both a brewery and
 * the text view. The text fades from alpha 0 to 1 while sliding up from 100 pixels below its
 * place, over 300 ms with deceleration. getContainerView returns the container view.
 */
package pl.nortatec.android.brewerydetail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class BreweryDetailFragment extends BreweryDetailBaseFragment {

    TextView description;

    View container;


    @Override
    protected void setupView() {
        if(brewery != null && description != null) {
            description.setText(brewery.getDescription());

            // Each call restarts the fade and slide from their start values, so every brewery
            // change replays the animation; translationY values are in pixels.
            description.clearAnimation();
            ObjectAnimator fadeIn= ObjectAnimator.ofFloat(description, "alpha", 0f, 1f);
            ObjectAnimator translate= ObjectAnimator.ofFloat(description, "translationY", 100f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fadeIn, translate);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    @Override
    public View getContainerView() {
        return container;
    }
}
