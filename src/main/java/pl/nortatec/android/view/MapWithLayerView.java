/*
 * Shows an image with a square pin placed over it. setXy sizes the pin, centres it on a point and
 * plays the reduce animation; defaultView hides the pin and removes any colour filter;
 * setGrayScale desaturates the image. The imageView and pin fields are assigned by
 * MapWithLayerView_ once its layout is inflated, so these methods need that to have happened.
 */
package pl.nortatec.android.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pl.nortatec.android.R;

public class MapWithLayerView extends FrameLayout {

    protected ImageView imageView;

    protected FrameLayout pin;

    protected int sizeStroke;

    protected int size;

    protected int rectSize;

    private int x;

    private int y;

    public ImageView getImageView() {
        return imageView;
    }

    public void setXy(int x, int y, float scale) {
        this.x = x;
        this.y = y;

        // Either coordinate equal to -1 means there is no point, and the pin is hidden.
        if (this.x == -1 || this.y == -1) {
            pin.setVisibility(GONE);
            return;
        }

        final int scaledSize = (int) (rectSize * scale);
        // The pin is centred on (x, y): with rectSize 40 and scale 1.5 it is 60 px wide with
        // offset 30, so x = 100 gives leftMargin 70.
        final int offset = scaledSize / 2;

        final FrameLayout.LayoutParams layoutParams = (LayoutParams) pin.getLayoutParams();
        // Reuses the pin's existing params and creates new ones only when none are set; width and
        // height are overwritten below either way.
        final FrameLayout.LayoutParams updatedLayoutParams =
                layoutParams == null ? new FrameLayout.LayoutParams(rectSize, rectSize) : layoutParams;
        updatedLayoutParams.height = scaledSize;
        updatedLayoutParams.width = scaledSize;
        updatedLayoutParams.leftMargin = this.x - offset;
        updatedLayoutParams.topMargin = this.y - offset;

        pin.setLayoutParams(updatedLayoutParams);

        pin.setVisibility(VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.reduce);
        // Starts the animation from the pin's message queue instead of during this call, after
        // setLayoutParams has been applied to the pin.
        pin.post(() -> pin.startAnimation(animation));
    }

    public void defaultView() {
        imageView.clearColorFilter();

        this.y = -1;
        this.x = -1;
        // A running animation is cancelled and cleared so it stops acting on the pin before the
        // pin is hidden.
        Animation animation = pin.getAnimation();
        if (animation != null) {
            animation.cancel();
            pin.clearAnimation();
        }
        pin.requestLayout();
        pin.setVisibility(GONE);
    }

    public void setGrayScale() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every pixel to its grey level; defaultView's clearColorFilter undoes
        // it.
        matrix.setSaturation(0);

        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public MapWithLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
