/*
 * Static helpers for views: reading system bar and action bar sizes, tinting backgrounds and
 * drawables, building ripple or pressed-state backgrounds, hiding empty text views, and animating
 * a view's height open or closed. No state is kept between calls; each method acts only on the
 * view, drawable or context it is given. The expand and collapse animations resize the view
 * through its layout params on every frame and request a new layout each time.
 */
package pl.nortatec.android.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.R;

public class ViewUtil {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen by name; if the resource is missing, 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Logger.l("Statusbar height: " + result);
        return result;
    }

    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public static int getActionBarSize(Context context) {
        final TypedValue tv = new TypedValue();
        // R here is the imported calligraphy resource class, not the app's.
        final int[] textSizeAttr = new int[]{R.attr.actionBarSize};

        // A fresh TypedValue has data 0, so 0 is passed as the style id; getDimensionPixelSize
        // gives -1 when the attribute yields no dimension.
        TypedArray arr = context.obtainStyledAttributes(tv.data, textSizeAttr);
        int size = arr.getDimensionPixelSize(0, -1);
        // Recycled straight after reading, as TypedArray requires.
        arr.recycle();

        return size;
    }

    public static void tintBackground(View view, int tintColor) {
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same background; a view with no background throws here.
        final Drawable wrappedDrawable = DrawableCompat.wrap(view.getBackground().mutate());
        DrawableCompat.setTint(wrappedDrawable, tintColor);
        view.setBackground(wrappedDrawable);
    }

    public static void tintBackground(View view, String colorStr) {
        // Color.parseColor throws IllegalArgumentException for input it cannot parse.
        tintBackground(view, Color.parseColor(colorStr));
    }

    public static Drawable tintDrawable(Drawable drawable, int tintColor) {
        // Callers must use the returned wrapper in place of the original drawable for the tint to
        // show.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, tintColor);
        return wrappedDrawable;
    }

    public static Drawable tintDrawable(Drawable drawable, String colorStr) {
        return tintDrawable(drawable, Color.parseColor(colorStr));
    }

    public static Drawable createRipple(int color, float alhpa, boolean masked) {
        color = ColorUtils.modifyAlpha(color, alhpa);
        // RippleDrawable exists only from API 21, so older devices get a pressed-state list
        // instead and masked is ignored.
        if (Build.VERSION.SDK_INT < 21) {
            return updateBackground(color);
        } else {
            // The white mask only bounds the ripple and is not drawn itself; with a null mask and
            // no content the ripple is unbounded.
            return new RippleDrawable(ColorStateList.valueOf(color),
                    null,
                    masked ? new ColorDrawable(Color.WHITE) : null);
        }
    }

    public static void setTextOrHide(TextView view, Spannable text) {

        // Null or empty text hides the view with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    public static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public static void expand(final View v) {
        // Measuring at the parent's exact width gives the height the content needs when wrapped at
        // that width; without a View parent the width is unconstrained.
        int widthSpec = v.getParent() instanceof View
                ? View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts from 1px and is made visible before the animation runs, so the growth begins from
        // almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with time, e.g. a 200px target is 100px at 0.5; on the
                // last frame it becomes WRAP_CONTENT so later content changes still resize the
                // view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(230L);
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the last measured height, so the view should already be laid out; an unmeasured
        // view collapses from 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than set to 0 height, so its height
                // stays at the previous frame's value until expand resets it; earlier frames
                // shrink linearly, e.g. 200px at 0.25 gives 200 - 50 = 150px.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(230L);
        v.startAnimation(a);
    }

    public static void collapseQuickly(View view) {
        // Sets the height to 0 at once without changing visibility, so the view stays VISIBLE.
        view.getLayoutParams().height = 0;
        view.requestLayout();
    }

    private static StateListDrawable updateBackground(int tintColor) {

        // The pressed colour keeps the tint's RGB at alpha 100 of 255, about 39% opaque.
        int alpha = 100;
        int red = Color.red(tintColor);
        int green = Color.green(tintColor);
        int blue = Color.blue(tintColor);

        int pressedColor = Color.argb(alpha, red, green, blue);

        StateListDrawable stateListDrawable = new StateListDrawable();

        // StateListDrawable uses the first matching state set, so pressed wins over disabled, and
        // the empty set, which matches everything, must come last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createDrawable(pressedColor));
        // The negated state_enabled matches only when the view is disabled.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createDrawable(tintColor));
        stateListDrawable.addState(new int[]{}, createDrawable(Color.TRANSPARENT));

        stateListDrawable.setEnterFadeDuration(200);
        stateListDrawable.setExitFadeDuration(200);

        return stateListDrawable;
    }

    /**
     * Fills a rectangle with the colour and wraps it in a single-layer LayerDrawable.
     */
    private static Drawable createDrawable(int color) {
        RectShape rectShape = new RectShape();
        ShapeDrawable
                shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(color);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable});
        return layerDrawable;
    }
}
