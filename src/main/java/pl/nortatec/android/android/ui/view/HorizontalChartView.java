/*
 * Horizontal bar for one score against its maximum: a label, a line whose layout weight and colour
 * follow the score's fraction of the maximum, and a value text such as 6/12. The child views must
 * be bound before setup is called.
 */
package pl.nortatec.android.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.nortatec.android.R;
import pl.nortatec.android.util.ColorUtils;

public class HorizontalChartView extends LinearLayout {

    TextView label;
    TextView value;
    View line;
    View lineContainer;

    public HorizontalChartView(Context context) {
        super(context);
    }

    public HorizontalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: val 6 and maxValue 12 give a weight of 0.5, so the line takes half the space its
     * parent divides by weight, and its colour is taken from chart_start and ci_comic at 0.5. New
     * LayoutParams replace the old ones and keep only the right margin.
     */
    public HorizontalChartView setup(String label, long val, long maxValue) {
        this.label.setText(label);

        float childWeight = val / (float)maxValue;
        LayoutParams oldParams = (LayoutParams) line.getLayoutParams();
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, childWeight);
        lp.rightMargin = oldParams.rightMargin;

        line.setLayoutParams(lp);

        value.setText(String.format("%d/%d", val, maxValue));
        int activeColor =  getResources().getColor(R.color.ci_comic);
        int startColor = getResources().getColor(R.color.chart_start);
        int lineColor = ColorUtils.interpolateColor(startColor, activeColor, childWeight);
        line.setBackgroundColor(lineColor);
        return this;
    }

}
