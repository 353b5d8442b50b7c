// Stand-in for Material RangeBar's RangeBar (com.appyvet:materialrangebar, not on Maven Central):
// a bar of ticks from tickStart to tickEnd (step 1) with a left and a right pin.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickStart = 0;
    private float tickEnd = 5;
    private int leftIndex;
    private int rightIndex;
    private int pinColor = Color.BLACK;
    private int pinTextColor = Color.WHITE;
    private boolean shouldShowThumb = true;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinTextColor(int color) {
        pinTextColor = color;
        invalidate();
    }

    public void setPinColor(int color) {
        pinColor = color;
        invalidate();
    }

    public void setRangeBarEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setShouldShowThumb(boolean show) {
        shouldShowThumb = show;
        invalidate();
    }

    public void setTickStart(float start) {
        tickStart = start;
        setPins(leftIndex, rightIndex);
    }

    public void setTickEnd(float end) {
        tickEnd = end;
        setPins(leftIndex, rightIndex);
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        // Values outside the ticks are clamped by setPins here, whereas the library's RangeBar
        // throws IllegalArgumentException for pin values out of range.
        setPins(Math.round(leftPinValue - tickStart), Math.round(rightPinValue - tickStart));
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueOf(leftIndex), valueOf(rightIndex));
        }
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private void setPins(int left, int right) {
        int last = Math.max(0, Math.round(tickEnd - tickStart));
        rightIndex = Math.max(0, Math.min(right, last));
        leftIndex = Math.max(0, Math.min(left, rightIndex));
        invalidate();
    }

    private String valueOf(int index) {
        float value = tickStart + index;
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int ticks = Math.max(1, Math.round(tickEnd - tickStart));
        float y = getHeight() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + width * leftIndex / ticks;
        float right = getPaddingLeft() + width * rightIndex / ticks;
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + width, y, paint);
        paint.setColor(pinColor);
        canvas.drawLine(left, y, right, y, paint);
        if (shouldShowThumb) {
            canvas.drawCircle(right, y, y / 2, paint);
            paint.setColor(pinTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(valueOf(rightIndex), right, y, paint);
        }
    }
}
