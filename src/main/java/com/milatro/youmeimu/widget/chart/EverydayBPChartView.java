/*
 * Plots daily blood-pressure readings as two series on the shared chart base. handlerData parses
 * the systolic and diastolic strings of each report into parallel lists and passes each kept
 * reading's time to the base. It returns the systolic list to the base class, and drawYourView
 * draws the diastolic list over what the base draws. getText reads both lists at the same index to
 * label a point.
 */
package com.milatro.youmeimu.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean;

import java.util.ArrayList;

public class EverydayBPChartView<T> extends BaseChartView<T>{

    private ArrayList<Integer> sbpDatas = new ArrayList<>();
    private ArrayList<Integer> dbpDatas = new ArrayList<>();

    public EverydayBPChartView(Context context) {
        super(context);
    }

    public EverydayBPChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EverydayBPChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ArrayList<Integer> handlerData(ArrayList<HealthyReportBean> data) {
        // On null or empty input nothing is cleared, so the earlier readings stay and the old
        // systolic list is returned.
        if (data != null && data.size() != 0){

            sbpDatas.clear();
            dbpDatas.clear();

            for (HealthyReportBean temp:data){
                // Both values are parsed before anything is added, so a non-numeric reading is
                // skipped entirely and the two series and the times keep the same indexes.
                try {
                    int sbp = Integer.parseInt(temp.getSbp());
                    dbpDatas.add(Integer.parseInt(temp.getDbp()));
                    sbpDatas.add(sbp);
                    super.handlerTimer(temp.getTime());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return sbpDatas;
    }

    @Override
    protected int[] getYRange() {
        // Five fixed axis values, 40 to 160 in steps of 30.
        return new int[]{40,70,100,130,160};
    }

    @Override
    protected void drawYourView(Canvas canvas) {
        super.drawYourView(canvas);
        // Drawn after the base pass so the diastolic series sits on top of it.
        drawValues(canvas,dbpDatas);
    }

    /**
     * Reused label buffer, emptied on every call so earlier labels never accumulate.
     */
    StringBuffer sb = new StringBuffer();
    @Override
    protected String getText(String time, int index) {
        sb.setLength(0);
        // The index must be valid in both lists; e.g. readings 120 over 80 give the time, a line
        // break, then 收缩压:120舒张压:80.
        sb.append(time).append("\n收缩压:").append(sbpDatas.get(index)).append("舒张压:").append(dbpDatas.get(index));
        return sb.toString();
    }
}
