/*
 * Draws a one-day chart with two axes, y labels from getYRange widened to fit the data, x labels
 * at the start, middle and end of the day, and a polyline whose points sit at their minute after
 * midnight. setData clears the values and minute offsets, then stores what the subclass's
 * handlerData returns. handlerTimer appends one offset per point, using the calendar that setData
 * sets up. datas and times are read by the same index. While a finger is down, a vertical marker
 * snaps to the nearest point and shows text from getText.
 */
package com.milatro.youmeimu.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean;
import com.vondear.rxtool.RxImageTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public abstract class BaseChartView<T> extends View {
    //画笔
    private Paint mCoordinatePaint; //坐标线画笔
    /**
     * Protected so subclasses can draw with it; it is used for the polyline, the tick marks and
     * the touch marker.
     */
    protected Paint mYLinePaint; //数据点画笔
    private Paint mTextPaint;
    private Rect mTextBound;
    private Paint rectPaint;    //弹出矩形框
    //画笔颜色
    private String defaultLineColor = "#FFFFFF";
    private String defaultTextColor = "#FFFFFF";
    //画笔宽度
    private int defaultLineWidth = RxImageTool.dp2px(1.0F);
    /**
     * The x axis spans minutes 0 to 1439, so its width is divided into 1439 steps.
     */
    public static final int TOTAL_MINUES_ONE_DAY = 1440;    //一天的分钟数

    private final String[] XScareArray = new String[]{"00:00", "12:00", "23:59"};
    private Calendar mCalendar;

    private long startTimer;
    /**
     * Set from the data in drawScale and reset to 0 by setData. drawValues widens its range with
     * them only when drawScale is on.
     */
    int minValues; //y最小值
    int maxValues; //y最大值

    //绘制y坐标轴刻度
    private boolean drawScale = true;
    //文本字号
    private int defaultTextSize = RxImageTool.sp2px(12.0F);
    private int viewWidth;
    private int viewWHeight;
    /**
     * Gap kept between the view edges and the axes. The top keeps 1.5 times this gap above the
     * highest y label.
     */
    private int MARGIN = RxImageTool.dp2px(35.0F);
    private ArrayList<Integer> datas = new ArrayList<>();       //所有点
    private ArrayList<Float> times = new ArrayList<>();       //所有点对应的分钟数

    /**
     * Receives the time as hours:minutes and the point index, and returns the text shown in the
     * marker box.
     */
    protected abstract String getText(String time,int index);
    /**
     * Returns the values to plot. It is called from setData and must also call handlerTimer once
     * per value, so that times matches datas.
     */
    protected abstract ArrayList<Integer> handlerData(ArrayList<HealthyReportBean> list);  //处理数据

    public BaseChartView(Context context) {
        this(context, null);
    }


    public BaseChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Values for the y labels from bottom to top, drawn as four equal steps. When drawScale widens
     * the range it writes entries 0 to 4 of the returned array, so the array needs at least five
     * entries.
     */
    protected abstract int[] getYRange();//获取y轴坐标系

    private void init() {
        mCoordinatePaint = createPaint(defaultLineColor, defaultLineWidth);     //坐标系
        mYLinePaint = createPaint("#FFFFFF", 4);         //折线图
        mTextPaint = createPaint(defaultTextColor, 0);
        mTextPaint.setTextSize(defaultTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextBound = new Rect();
        rectPaint=createPaint("#c3c3c3",defaultTextSize);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /*创建画笔*/
    private Paint createPaint(String lineColor, int lineWidth) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor(lineColor));
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);//去锯齿
        return paint;
    }

    /*设置坐标线颜色*/
    public void setCoordinateLineColor(String coorinateLineColor) {
        // Each setter also updates the paint built in init, so the next draw uses the new value.
        this.defaultLineColor = coorinateLineColor;
        mCoordinatePaint.setColor(Color.parseColor(coorinateLineColor));
        invalidate();
    }

    /*设置标线宽度*/
    public void setCoordinateLineWidth(int coorinateLineWidth) {
        this.defaultLineWidth = coorinateLineWidth;
        mCoordinatePaint.setStrokeWidth(coorinateLineWidth);
        invalidate();
    }

    /*设置坐标值文本颜色*/
    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        mTextPaint.setColor(Color.parseColor(defaultTextColor));
        invalidate();
    }

    /*设置坐标值文本大小*/
    public void setDefaultTextSize(int defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
        mTextPaint.setTextSize(defaultTextSize);
        invalidate();
    }

    /*是否显示刻度*/
    public void setDrawScale(boolean isDrawScale) {
        // Does not redraw; the change shows on the next draw. With the scale off, the data range
        // is never computed, so drawValues scales by getYRange alone.
        drawScale = isDrawScale;
    }

    public ArrayList getDrawData() {
        return datas;
    }

    public void setData(ArrayList<HealthyReportBean> datas) {
        // The start time and every handlerTimer call set the same fixed day on this calendar, so
        // their difference is the number of minutes after midnight.
        mCalendar = Calendar.getInstance();
        mCalendar.set(2019, 10, 2, 0, 0, 0);
        startTimer = mCalendar.getTimeInMillis();    //毫秒值
        times.clear();
        this.datas.clear();
        maxValues = minValues = 0;
        // An empty list leaves both lists cleared and only the axes are drawn, labelled by getYRange.
        if (datas.size() != 0) {
            this.datas.addAll(handlerData(datas));
        }
        invalidate();
    }

    protected void handlerTimer(String time) {
        String[] strings = time.split(":");
        // Expects "H:mm"-style text: "08:30" gives 8 hours 30 minutes and an offset of 510. Text
        // without a colon, or with non-numbers, throws.
        int hourOfDay = Integer.parseInt(strings[0]);
        int minute = Integer.parseInt(strings[1]);
        mCalendar.set(2019, 10, 2, hourOfDay, minute, 0);
        long timeMilli = mCalendar.getTimeInMillis();
        times.add((float) ((timeMilli - startTimer) / 1000 / 60));
    }

    public static int LINE_CHART = 1;
    public static int BAR_GRAPH = 2;

    public void setChartType(int chartType) {
        if (chartType != LINE_CHART && chartType != BAR_GRAPH){
            throw new IllegalArgumentException("传入的参数类型不支持");
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used as they are, so with wrap_content the view fills the space the
        // parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewWHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewWHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画份 x 和 y轴之后有必要确定x轴和y轴代表得到含义
        //需要确定x轴y轴的长度 不能超出画布 高度确定了 那么宽度呢
        drawCoordinate(canvas);
        /*refreshIndexLine*/
        if (isTouch) {
            refreshIndexLine(canvas);
        }
    }

    /*坐标系*/
    private void drawCoordinate(Canvas canvas) {
        //实际画布区域 额外设置一个margin dp
        canvas.drawLine(MARGIN, viewWHeight - MARGIN, viewWidth - MARGIN, viewWHeight - MARGIN, mCoordinatePaint);
        canvas.drawLine(MARGIN, MARGIN, MARGIN, viewWHeight - MARGIN, mCoordinatePaint);
        if (drawScale) {
            // Runs before the data is drawn because it sets maxValues and minValues, which
            // drawValues reads.
            drawScale(canvas);
        }

        // Skipped on empty data because drawValues calls Collections.max, which throws on an empty
        // list.
        if (null != datas && datas.size() != 0) {
            drawYourView(canvas);
        }
    }

    /**
     * 绘制刻度
     */
    protected void drawScale(Canvas canvas) {
        if (datas.size() != 0) {
            maxValues = Collections.max(datas); //值不能用 y轴坐标 替代 y轴坐标固定
            minValues = Collections.min(datas);
        }
        int[] yRange = getYRange();
        // When data leaves the given range, the range is widened to hold it and labelled in
        // quarters, e.g. 60..100 with data down to 40 gives 40, 55, 70, 85, 100; drawValues scales
        // by the same range, so every series stays on the chart.
        if (maxValues != minValues && (maxValues > yRange[yRange.length - 1] || minValues < yRange[0])) {
            int low = Math.min(minValues, yRange[0]), high = Math.max(maxValues, yRange[yRange.length - 1]);
            float labelInterval = (high - low) / 4.0f;
            for (int i = 0; i < 5; i++) {
                yRange[i] = (int) (low + i * labelInterval);
            }
        }
        int yAxisMaxValue = yRange[yRange.length - 1];
        // Pixels per y unit over a height of viewWHeight minus 2.5 margins. For example, height
        // 600 and MARGIN 100 leave 350 px, so a 0 to 100 range gives 3.5 px per unit and label i
        // sits at 500 - i * 87.5.
        float yScaleHeigth = (viewWHeight - MARGIN * 2.5f) / (yAxisMaxValue - yRange[0]);   //每格单位
        for (int i = 0; i < yRange.length; i++) {
            canvas.drawLine(MARGIN
                    , viewWHeight - MARGIN - i * yScaleHeigth * (
                            (yAxisMaxValue - yRange[0]) / 4.0f)
                    , MARGIN + RxImageTool.dip2px(10.0F)
                    , viewWHeight - MARGIN - i * yScaleHeigth * (
                            (yAxisMaxValue - yRange[0]) / 4.0f)
                    , mYLinePaint);
            mTextPaint.getTextBounds(String.valueOf(yRange[i]), 0, String.valueOf(yRange[i]).length(), mTextBound);
            canvas.drawText(String.valueOf(yRange[i])
                    , RxImageTool.dip2px(8.0F)
                    , viewWHeight - MARGIN - i * yScaleHeigth * (
                            (yAxisMaxValue - yRange[0]) / 4.0f)
                    , mTextPaint);
        }

        // Three labels over the axis width give two gaps. Each label is centred on its tick by
        // shifting it left by half its measured width.
        float interval = (viewWidth - MARGIN * 2f) / (XScareArray.length - 1);
        for (int i = 0; i < XScareArray.length; i++) {
            mTextPaint.getTextBounds(XScareArray[i], 0, XScareArray[i].length(), mTextBound);
            canvas.drawText(XScareArray[i]
                    , MARGIN + i * interval - mTextBound.width() / 2f
                    , viewWHeight - RxImageTool.dp2px(10.0F)
                    , mTextPaint);
            canvas.drawLine(MARGIN + i * interval
                    , viewWHeight - MARGIN - RxImageTool.dp2px(10.0F)
                    , MARGIN + i * interval
                    , viewWHeight - MARGIN
                    , mYLinePaint);
        }
    }

    protected void drawYourView(Canvas canvas) {
        drawValues(canvas, datas);
    }

    /**
     * 静态折线图的绘制
     */
    protected void drawValues(Canvas canvas, ArrayList<Integer> viewValues) {
        float occupyWidth = viewWidth - MARGIN * 2f;
        // Dividing by 1439 puts minute 0 on the y axis and minute 1439 at the right end of the x
        // axis.
        float perMinues = occupyWidth / (TOTAL_MINUES_ONE_DAY - 1);     //每分钟占用的x轴宽度
        float occupyHeight = viewWHeight - MARGIN * 2.5f; //占用的高度
        float yMaxValue = getYRange()[getYRange().length - 1];   //坐标轴最大值
        float yMixValue = getYRange()[0];     //坐标轴的最小值
        // Widened as drawScale widens the labels.
        if (drawScale && maxValues != minValues && (maxValues > yMaxValue || minValues < yMixValue)) {
            yMaxValue = Math.max(maxValues, yMaxValue);
            yMixValue = Math.min(minValues, yMixValue);
        }

        int yDataMax = Collections.max(viewValues);
        int yDataMin = Collections.min(viewValues);

        // For example, 350 px over a 40 to 100 range gives about 5.83 px per unit, so the value 70
        // is drawn 175 px above the x axis.
        float yHeightPerValue = occupyHeight / (yMaxValue - yMixValue);//每个值占用的高度
        // Joins each point to the next, so a single point draws nothing; times needs at least as
        // many entries as there are values.
        for (int i = 0; i < viewValues.size() - 1; i++) {
            float startValue = viewValues.get(i);
            float endValue = viewValues.get(i + 1);

            float startTime = times.get(i);
            float endTime = times.get(i + 1);

            canvas.drawLine(MARGIN + startTime * perMinues,   //x坐标起始点
                    viewWHeight - MARGIN - (startValue - yMixValue) * yHeightPerValue, //y坐标起点 如果是-求起点距离底部的距离 +求距离顶部的距离
                    MARGIN + endTime * perMinues, //终点x坐标
                    viewWHeight - MARGIN - (endValue - yMixValue) * yHeightPerValue, //终点y坐标
                    mYLinePaint);
        }
    }

    //触摸移动事件处理
    private float touchX;   //手指当前的X坐标
    private float touchY;  //手指当前的Y坐标
    private boolean isTouch;
    private float lastY; //手指按下时的Y坐标

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down starts the marker and remembers the starting Y; move updates both coordinates; up
        // or cancel hides the marker. touchX is set only on move, so a bare tap reuses the
        // previous X.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                lastY = event.getY();
                touchY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                break;
        }
        // Once the finger has drifted more than 80 px vertically from where it went down, the
        // event is reported as unhandled and no redraw is requested.
        if (Math.abs(touchY - lastY) > 80) {
            return false;
        }
        invalidate();
        return true;
    }

    /*实时标记线*/
    private void refreshIndexLine(Canvas canvas) {
        float occupyWidth = viewWidth - MARGIN * 2;
        float perMinues = occupyWidth / (TOTAL_MINUES_ONE_DAY - 1);     //每分钟占用的x轴宽度
        // Each gap between neighbouring points is split at its midpoint: a touch in the left half
        // marks the left point, and one in the right half marks the right point. For example, x1
        // 100 and x2 140 give mid 120, so touchX 125 marks the point at 140. Touches left of the
        // first point, or at or past the last one, draw no marker.
        for (int i = 0; i < datas.size() - 1; i++) {

            float x1 = times.get(i) * perMinues + MARGIN;
            float x2 = times.get(i + 1) * perMinues + MARGIN;
            float mid = (x2 - x1) / 2 + x1;
            if (touchX >= x1 && touchX < mid) {
                canvas.drawLine(x1, MARGIN, x1, viewWHeight - MARGIN, mYLinePaint);
                // Each branch labels the point its marker sits on.
                drawRect(canvas, i, x1);
            } else if (touchX >= mid && touchX < x2) {
                canvas.drawLine(x2, MARGIN, x2, viewWHeight - MARGIN, mYLinePaint);
                drawRect(canvas, i + 1, x2);
            }
        }
    }

    private void drawRect(Canvas canvas, int i, float x) {
        //画矩形
        String time=(int) (times.get(i) / 60) + ":" + (int) (times.get(i) % 60);
        String markStr = getText(time,i);
        mTextPaint.getTextBounds(markStr, 0, markStr.length(), mTextBound); //获取矩形的宽高

        float left = x - mTextBound.width() / 2f - 5;
        float right = x + mTextBound.width() / 2f + 5;

        // The box is pulled in at the left edge to start at x 5, and at the right edge to end 5 px
        // inside the view.
        if (left <= 0) {
            right = mTextBound.width() + 5;
            left = 5;
        }

        if (right > viewWidth) {
            right = viewWidth - 5;
            left = right - mTextBound.width() - 5;
        }
        // The box spans from 8 dp down to MARGIN, and the text baseline sits at 25 dp inside it.
        canvas.drawRect(left
                , RxImageTool.dip2px(8.0F)
                , right
                , MARGIN
                , rectPaint);
        canvas.drawText(markStr
                , left
                , RxImageTool.dp2px(25.0F)
                , mTextPaint);
    }

}
