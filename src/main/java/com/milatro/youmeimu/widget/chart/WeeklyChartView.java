/*
 * Abstract base for weekly charts that only forwards the three standard view constructors to
 * BaseChartView.
 */
package com.milatro.youmeimu.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

public abstract class WeeklyChartView extends BaseChartView {

    public WeeklyChartView(Context context) {
        super(context);
    }

    public WeeklyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeeklyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
