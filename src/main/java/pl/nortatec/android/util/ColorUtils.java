package pl.nortatec.android.util;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints.
 */
public class ColorUtils {

    /**
     * Replaces the alpha: 0.9f gives alpha 230 whatever the colour had before.
     */
    public static int applyAlpha(int color, float alpha) {
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Scales the colour's own alpha: 1f keeps it, 0.5f halves it.
     */
    public static int modifyAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Fraction 0 gives from, 1 gives to; each channel moves linearly in between.
     */
    public static int interpolateColor(int from, int to, float fraction) {
        return blendColors2(to, from, fraction);
    }

    /**
     * Ratio 1 gives color1, 0 gives color2; each channel is mixed in that proportion.
     */
    public static int blendColors2(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                Math.round(Color.red(color1) * ratio + Color.red(color2) * inverse),
                Math.round(Color.green(color1) * ratio + Color.green(color2) * inverse),
                Math.round(Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }
}
