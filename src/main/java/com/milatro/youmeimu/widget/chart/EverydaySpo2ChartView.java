/*
 * Plots daily blood-oxygen saturation on the shared chart base. It parses each report's value into
 * one list, hands that reading's time to the base, and labels a point by index with a percent
 * sign.
 */
package com.milatro.youmeimu.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean;

import java.util.ArrayList;

public class EverydaySpo2ChartView<T> extends BaseChartView<T> {

    private ArrayList<Integer> datas = new ArrayList<>();

    public EverydaySpo2ChartView(Context context) {
        super(context);
    }

    public EverydaySpo2ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EverydaySpo2ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ArrayList<Integer> handlerData(ArrayList<HealthyReportBean> data) {
        // Null or empty input keeps the previous list and returns it unchanged.
        if (data != null && data.size() != 0){
            datas.clear();
            for (HealthyReportBean temp:data){
                try {
                    // The time is recorded only after parsing succeeds, so a non-integer value
                    // drops both and the indexes stay aligned.
                    datas.add(Integer.parseInt(temp.getSpo2()));
                    super.handlerTimer(temp.getTime());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return datas;
    }

    @Override
    protected int[] getYRange() {
        // Axis values 60 to 100 in steps of 10.
        return new int[]{60,70,80,90,100};
    }

    @Override
    protected void drawYourView(Canvas canvas) {
        super.drawYourView(canvas);
    }

    @Override
    protected String getText(String time, int index) {
        // E.g. 97 at index 0 gives the time, a line break, then 97%.
        return time + "\n" + String.valueOf(datas.get(index)) + "%";
    }
}
