/*
 * Abstract base for daily charts that adds nothing to BaseChartView and only forwards the three
 * standard view constructors to it.
 */
package com.milatro.youmeimu.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

public abstract class EverydayChartView extends BaseChartView {

    public EverydayChartView(Context context) {
        super(context);
    }

    public EverydayChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EverydayChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
