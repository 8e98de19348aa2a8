/*
 * Plots daily heart-rate readings on the shared chart base. handlerData parses each report's
 * heart-rate string into one list, hands each kept reading's time to the base, and returns that
 * list. getText reads the same list by index to build a point's label with a per-minute unit.
 */
package com.milatro.youmeimu.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean;

import java.util.ArrayList;

public class EverydayHeartRateChartView<T> extends BaseChartView<T> {

    private ArrayList<Integer> datas = new ArrayList<>();

    public EverydayHeartRateChartView(Context context) {
        super(context);
    }

    public EverydayHeartRateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EverydayHeartRateChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ArrayList<Integer> handlerData(ArrayList<HealthyReportBean> data) {
        // Null or empty input leaves the earlier readings in place.
        if (data != null && data.size() != 0){

            datas.clear();

            for (HealthyReportBean temp:data){
                // A reading that is not an integer is skipped, with its time.
                try {
                    datas.add(Integer.parseInt(temp.getHr()));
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
        // Axis values 40 to 140 in steps of 25.
        return new int[]{40,65,90,115,140};
    }

    @Override
    protected void drawYourView(Canvas canvas) {
        super.drawYourView(canvas);
    }

    @Override
    protected String getText(String time, int index) {
        // E.g. time 08:00 with a reading of 72 gives two lines: the time, then 72次/分.
        return time + "\n" + String.valueOf(datas.get(index)) + "次/分";
    }
}
