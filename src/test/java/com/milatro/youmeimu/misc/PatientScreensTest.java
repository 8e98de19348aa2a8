/*
 * Robolectric tests of patient health screens: the abnormal patients list, the health report with
 * its three charts, the week data pages and the history weeks list. Each screen is reached through
 * open, which logs in, builds the main screen and lets a lambda start the target from it;
 * LeftoverListsTest reuses open. The report tests pick dates in a DatePickerDialog and read chart
 * points back through BaseChartView.getDrawData. One of them also draws the SpO2 chart onto a
 * recording Canvas after a touch. Web-based screens are checked by the last URL their WebView
 * loaded, against the REPORT base.
 */
package com.milatro.youmeimu.misc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.healthy_report.HealthyReportActivity;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.history_week_data.HistoryWeekDataActivity;
import com.milatro.youmeimu.unusual_patient.UnusualPatientActivity;
import com.milatro.youmeimu.week_data.WeekDataActivity;
import com.milatro.youmeimu.widget.chart.BaseChartView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L3 abnormal patients, L4 health report, L5 week data and L6 history weeks (leftover screens). */
public class PatientScreensTest extends AppTest {
    /**
     * Base of the report page URLs the week data screens load; paths follow as kind, patient and
     * date.
     */
    private static final String REPORT = "https://analyse.example/aim/";

    /** Starts a screen that nothing opens by its own start(), from the running app's main screen. */
    static Activity open(Consumer<Activity> start) throws Exception {
        // Logs in as user 1, type 1, before the main screen is built, then returns whatever the
        // lambda started.
        loginAs(1, "13800000001", "张文案", 1);
        start.accept(Robolectric.buildActivity(MainActivity.class).setup().get());
        return startNext();
    }

    private static String url(Activity a) {
        // The last URL loaded by the first WebView found in the activity's window.
        return shadowOf(NewsWebPushTest.webView(a.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<Integer> chart(Activity a, int id) {
        // The cast to a generic chart view is unchecked, hence the annotation; the list holds the
        // points the chart draws.
        return ((BaseChartView<?>) a.findViewById(id)).getDrawData();
    }

    @Test
    public void abnormalPatientsListFromServerAndRowOpensHealthReport() throws Exception {
        Activity list = open(main -> UnusualPatientActivity.Companion.start(main));
        RecyclerView rcv = list.findViewById(R.id.rcvPatient);
        // Waits until the first row has its info view bound, not just created.
        waitFor(() -> rcv.getChildCount() >= 2 && rcv.getChildAt(0).findViewById(R.id.tvInfo) != null);
        assertEquals(Arrays.asList("陈大爷 1 1950-03-02 13700000001", "2024-05-01 08:00:00", "CCID:420100195003020011"),
                visibleTexts(rcv.getChildAt(0)));
        // The second row belongs to patient 2, whose id and reading time go to the report as
        // intent extras.
        rcv.getChildAt(1).performClick();
        Activity report = startNext();
        assertTrue(report instanceof HealthyReportActivity);
        assertEquals("2", report.getIntent().getStringExtra("patientId"));
        assertEquals("2024-05-03 08:00:00", report.getIntent().getStringExtra("TIME"));
    }

    @Test
    public void healthReportReloadsPickedPastDateIntoChartsAndRightIconOpensWeekData() throws Exception {
        Activity report = open(main -> HealthyReportActivity.Companion.start(main, "1", "2024-05-01 08:00:00"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The report first shows today's date as yyyy-MM-dd and, with no readings for today, an
        // empty SpO2 chart.
        waitFor(() -> today.equals(((TextView) report.findViewById(R.id.tvSpo2Time)).getText().toString()));
        assertTrue(chart(report, R.id.cvSpo2).isEmpty());

        report.findViewById(R.id.ivRightSecond).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's upper bound is at most now, so no future day can be chosen.
        assertTrue("future dates are refused", picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // Months are zero-based here: 4 is May, so this picks 2024-05-20, which the screen shows
        // unpadded as 2024-5-20.
        picker.updateDate(2024, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2024-5-20".equals(((TextView) report.findViewById(R.id.tvHeartTime)).getText().toString()));
        // Each chart now holds two points for the picked day.
        assertEquals(Arrays.asList(97, 98), chart(report, R.id.cvSpo2));
        assertEquals(Arrays.asList(72, 68), chart(report, R.id.cvHeartRate));
        assertEquals(Arrays.asList(128, 124), chart(report, R.id.cvBloodPressure));

        report.findViewById(R.id.ivRight).performClick();
        Activity week = startNext();
        assertTrue(week instanceof WeekDataActivity);
        // The week data URL reuses the date string as the report shows it, unpadded.
        assertEquals(REPORT + "spo2_report/1/2024-5-20", url(week));
    }

    @Test
    public void chartsSkipUnreadableReadingsKeepOutOfRangeOnesOnTheChartAndLabelTheTouchedPoint() throws Exception {
        // Two readings for patient 3 on 2024-05-21. At 08:00 the heart rate is empty and systolic
        // is x; at 20:00 all values are numbers.
        synchronized (server.db()) {
            server.db().readings.add(reading("08:00", "", "50", "x"));
            server.db().readings.add(reading("20:00", "75", "98", "120"));
        }
        Activity report = open(main -> HealthyReportActivity.Companion.start(main, "3", "2024-05-01 08:00:00"));
        report.findViewById(R.id.ivRightSecond).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 21);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2024-5-21".equals(((TextView) report.findViewById(R.id.tvHeartTime)).getText().toString()));
        // SpO2 keeps both readings, the 50 included, while heart rate and blood pressure drop the
        // empty and x values, leaving one point each.
        assertEquals(Arrays.asList(50, 98), chart(report, R.id.cvSpo2));
        assertEquals(Arrays.asList(75), chart(report, R.id.cvHeartRate));
        assertEquals(Arrays.asList(120), chart(report, R.id.cvBloodPressure));

        // 08:00 and 20:00 sit at x 245 and 560 of a 700 px wide chart: touch right of their midpoint.
        View spo2 = report.findViewById(R.id.cvSpo2);
        // An exact 700 by 400 px measure and layout give the chart the size that the x positions
        // above assume.
        spo2.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        spo2.layout(0, 0, 700, 400);
        // Down, then move, at x 500, past the 402.5 px midpoint of 245 and 560, so the 20:00 point
        // is the touched one.
        spo2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        spo2.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 100, 0));
        List<String> texts = new ArrayList<>();
        float[] lowest = new float[1];
        // A Canvas whose drawText records every string and whose drawLine tracks the largest y,
        // the line drawn lowest on screen.
        spo2.draw(new Canvas(Bitmap.createBitmap(700, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lowest[0] = Math.max(lowest[0], Math.max(startY, stopY));
            }
        });
        // The axis labels 50 and 100, plus the touched point's label: its time, then its SpO2
        // value with a percent sign.
        assertTrue(texts.containsAll(Arrays.asList("50", "100", "20:0\n98%")));
        // The chart is 400 px high, and 400 minus 35 gives 365.
        assertEquals("the 50% reading sits on the x axis, 35 px above the bottom", 365f, lowest[0], 0.5f);
    }

    /**
     * A reading row for patient 3 on 2024-05-21 at the given time; diastolic is always 80.
     */
    private static JsonObject reading(String time, String hr, String spo2, String sbp) {
        JsonObject r = new JsonObject();
        r.addProperty("patient_id", "3");
        r.addProperty("time", "2024-05-21 " + time + ":00");
        r.addProperty("hr", hr);
        r.addProperty("spo2", spo2);
        r.addProperty("sbp", sbp);
        r.addProperty("dbp", "80");
        return r;
    }

    @Test
    public void weekDataTabsLoadTheThreeReportPages() throws Exception {
        // Date 2024-05-20 for patient 2; the first tab's page loads as the screen starts.
        Activity week = open(main -> WeekDataActivity.Companion.start(main, "2024-05-20", "2", "2024-05-03"));
        assertTrue(visibleTexts(week.getWindow().getDecorView()).containsAll(Arrays.asList("周数据", "血氧饱和度", "心率", "血压")));
        assertEquals(REPORT + "spo2_report/2/2024-05-20", url(week));
        TabLayout tabs = week.findViewById(R.id.tabLayout);
        // Selecting a tab loads its report kind for the same patient and date.
        tabs.getTabAt(1).select();
        assertEquals(REPORT + "hr_report/2/2024-05-20", url(week));
        tabs.getTabAt(2).select();
        assertEquals(REPORT + "bp_report/2/2024-05-20", url(week));
    }

    /**
     * Runs under the en-rUS qualifier; the week label expected below is checked with that setting.
     */
    @Test
    @Config(qualifiers = "en-rUS")
    public void historyWeeksListWeeksSinceCreationAndTapReturnsDateToWeekData() throws Exception {
        Activity week = open(main -> WeekDataActivity.Companion.start(main, "2024-05-20", "1", "2024-05-01 08:00:00"));
        week.findViewById(R.id.ivRight).performClick();
        Activity history = startNext();
        assertTrue(history instanceof HistoryWeekDataActivity);
        RecyclerView rcv = history.findViewById(R.id.rcvDate);
        // More than two weeks and at least one bound row must be present before the adapter's
        // count is read.
        waitFor(() -> rcv.getAdapter().getItemCount() > 2 && rcv.getChildCount() > 0);
        int count = rcv.getAdapter().getItemCount();
        // 2024-05-01 is a Wednesday: its week starts on Monday 2024-04-29 and is the oldest row.
        rcv.scrollToPosition(count - 1);
        // The last row must be scrolled into view and bound before its view holder exists.
        waitFor(() -> rcv.findViewHolderForAdapterPosition(count - 1) != null);
        TextView oldest = rcv.findViewHolderForAdapterPosition(count - 1).itemView.findViewById(R.id.title);
        assertEquals("2024年第18周(2024-04-29)", oldest.getText().toString());
        // Tapping a week finishes the history screen with RESULT_OK and that week's Monday as the
        // date extra.
        rcv.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        Intent result = shadowOf(history).getResultIntent();
        assertEquals("2024-04-29", result.getStringExtra("date"));
        // The result is handed to the week screen by hand, and it then loads the SpO2 page for the
        // returned date.
        shadowOf(week).receiveResult(history.getIntent(), Activity.RESULT_OK, result);
        assertEquals(REPORT + "spo2_report/1/2024-04-29", url(week));
    }
}
