package pl.nortatec.android.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * A foreground colour span whose alpha can be changed after it is made, so a title can fade
 * while the span stays set on its text.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    private int alpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
        alpha = Color.alpha(color);
    }

    /**
     * 0 is transparent, 255 opaque. It takes effect when the text is drawn again.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        int color = getForegroundColor();
        textPaint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
