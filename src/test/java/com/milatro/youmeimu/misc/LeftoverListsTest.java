/*
 * Robolectric tests for two patient list screens opened from the main screen: follow-up records
 * and devices. Each test opens its screen through PatientScreensTest.open, waits in rowsOf until
 * the RecyclerView holds at least two rows, and compares visible row texts with the stub server's
 * seeded data. The paging test first adds 11 records to the server db. It then scrolls to the last
 * adapter position, page by page, until the end-of-list row appears.
 */
package com.milatro.youmeimu.misc;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.my_device.MyDeviceActivity;
import com.milatro.youmeimu.review_record.ReviewRecordActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L7 follow-up records and L8 my devices (leftover screens). */
public class LeftoverListsTest extends AppTest {

    /**
     * Waiting for two bound children means the first server response is in the list before any row
     * is read.
     */
    private static RecyclerView rowsOf(Consumer<Activity> start, int listId) throws Exception {
        Activity a = PatientScreensTest.open(start);
        RecyclerView rcv = a.findViewById(listId);
        waitFor(() -> rcv.getChildCount() >= 2);
        return rcv;
    }

    @Test
    public void reviewRecordsListFromServer() throws Exception {
        RecyclerView rcv = rowsOf(main -> ReviewRecordActivity.Companion.start(main), R.id.rcvRecord);
        assertEquals(Arrays.asList("复诊姓名：陈大爷", "复诊原因：血压复查", "复诊备注：血压平稳", "复诊时间：2024-05-20"),
                visibleTexts(rcv.getChildAt(0)));
    }

    @Test
    public void reviewRecordsLoadTheNextPageAtTheEndUntilTheLast() throws Exception {
        int total;
        synchronized (server.db()) {
            for (int i = 0; i < 11; i++) {
                JsonObject r = new JsonObject();
                // Every field is "x" except the patient name, which is numbered so the 11 added
                // rows stay distinct.
                for (String f : new String[]{"patient_id", "patient_name", "doctor_id", "doctor_name", "time", "title", "remark"})
                    r.addProperty(f, f.equals("patient_name") ? "随访患者" + i : "x");
                r.addProperty("id", "misc-" + i);
                r.addProperty("status", 0);
                server.db().reviews.add(r);
            }
            // Counted under the same lock, so total covers the seeded records as well as the 11
            // added here.
            total = server.db().reviews.size();
        }
        RecyclerView rcv = rowsOf(main -> ReviewRecordActivity.Companion.start(main), R.id.rcvRecord);
        // The list turns load-more back on 50 ms after the first page when the rows fill it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A full first page: 10 record rows plus the one load-more row at the end.
        assertEquals(11, rcv.getAdapter().getItemCount());
        // Ceiling division by the page size 10, e.g. 23 records give (23 + 9) / 10 = 3 pages.
        int pages = (total + 9) / 10;
        for (int p = 2; p <= pages; p++) {
            // Rows expected once page p is in; the wait adds one for the load-more row, e.g. page
            // 3 of 23 records waits for 24 items.
            int shown = Math.min(p * 10, total);
            rcv.scrollToPosition(rcv.getAdapter().getItemCount() - 1);
            waitFor(() -> rcv.getAdapter().getItemCount() == shown + 1);
        }
        // Position total is the row after the last record, which shows the end-of-list text once
        // every page has loaded.
        rcv.scrollToPosition(total);
        waitFor(() -> rcv.findViewHolderForAdapterPosition(total) != null);
        assertEquals(Arrays.asList("没有更多数据了"), visibleTexts(rcv.findViewHolderForAdapterPosition(total).itemView));
    }

    @Test
    public void myDevicesListFromServer() throws Exception {
        RecyclerView rcv = rowsOf(main -> MyDeviceActivity.Companion.start(main), R.id.rcvDevice);
        assertEquals(Arrays.asList("序列号：420100195003020011", "分配患者：陈大爷 1 1950-03-02", "联系方式：13700000001"),
                visibleTexts(rcv.getChildAt(0)));
        assertTrue(visibleTexts(rcv).contains("分配患者：刘阿姨 0 1955-07-12"));
    }
}
