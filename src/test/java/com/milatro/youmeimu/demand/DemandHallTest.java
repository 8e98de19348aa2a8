/*
 * Exercises the demand hall list against the stub server's orders. openHall logs in, taps the hall
 * tab on MainActivity and waits for the first page; it and rows() are package-visible for reuse.
 * expected() recomputes from the db what the hall should list (open orders passing a filter,
 * ordered by creation time, then by id), so assertions compare id lists instead of fixed data. The
 * tests cover pages of 20, load-more, pull to refresh, a failed refresh, and the sort,
 * reward-range and category filters.
 */
package com.milatro.youmeimu.demand;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.demand.detail.DemandDetailActivity;
import com.milatro.youmeimu.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1 demand hall: list, load-more, refresh, row → D2; category (PD2), reward (PD5) and sort filters. */
public class DemandHallTest extends AppTest {

    /** Opens the hall the way the Creative tab does, and waits for page 1. */
    static DemandListActivity openHall() throws Exception {
        loginAs(2, "13800000002", "李设计", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llDt).performClick();
        DemandListActivity hall = (DemandListActivity) waitForNext();
        // An empty row list means page 1 has not arrived yet.
        waitFor(() -> !rows(hall).isEmpty());
        return hall;
    }

    @SuppressWarnings("unchecked")
    static List<DemandBean> rows(DemandListActivity hall) {
        // The adapter's data holds every loaded row: load-more grows it and refresh cuts it back
        // to page 1.
        return ((DemandListAdapter) ((RecyclerView) hall.findViewById(R.id.rcvDemand)).getAdapter()).getData();
    }

    /** Ids of the open orders the server holds that pass the filter, newest first (ascending when asked). */
    private static List<Integer> expected(Predicate<Db.Order> filter, boolean ascending) {
        List<Db.Order> open = new ArrayList<>();
        synchronized (server.db()) {
            // Only state-1 orders count, the ones the hall lists.
            for (Db.Order o : server.db().orders) if (o.state == 1 && filter.test(o)) open.add(o);
        }
        // createTime strings in this fixed format compare lexically in time order; equal times
        // fall back to the id.
        open.sort((a, b) -> a.createTime.equals(b.createTime) ? a.id - b.id : a.createTime.compareTo(b.createTime));
        List<Integer> ids = new ArrayList<>();
        // Inserting at 0 reverses the ascending sort into newest first, while appending keeps it
        // ascending. For example, sorted ids [7, 9] give [9, 7], or [7, 9] when ascending.
        for (Db.Order o : open) ids.add(ascending ? ids.size() : 0, o.id);
        return ids;
    }

    private static List<Integer> ids(DemandListActivity hall) {
        List<Integer> ids = new ArrayList<>();
        for (DemandBean b : rows(hall)) ids.add(b.getId());
        return ids;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void listsOpenDemandsLoadsMoreRefreshesAndOpensDetail() throws Exception {
        synchronized (server.db()) {
            // Twenty extra open orders with distinct two-digit seconds, which keeps the string
            // ordering right. Together with the seeded orders this makes more than 20, so a second
            // page exists.
            for (int i = 0; i < 20; i++) {
                Db.Order o = new Db.Order();
                o.id = 9100 + i;
                o.userId = 9101;
                o.state = 1;
                o.orderType = 3;
                o.price = 10 + i;
                o.title = "大厅分页需求" + i;
                o.createTime = "2024-04-01 08:00:" + (10 + i);
                server.db().orders.add(o);
            }
        }
        DemandListActivity hall = openHall();
        List<Integer> all = expected(o -> true, false);
        assertTrue(all.size() > 20);
        // Page 1 must be exactly the 20 newest ids.
        assertEquals(all.subList(0, 20), ids(hall));

        RecyclerView rcv = hall.findViewById(R.id.rcvDemand);
        // Advances the main looper so that posted work runs before the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling to the last row loads the next page, after which the list holds every expected
        // id in order.
        rcv.scrollToPosition(rcv.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(hall).size() == all.size());
        assertEquals(all, ids(hall));

        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) hall.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> rows(hall).size() == 20);
        rcv.scrollToPosition(0);
        waitFor(() -> rcv.findViewHolderForAdapterPosition(0) != null);

        // Row 0 is the newest order, so the started detail must carry that order's id.
        rcv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = startNext();
        assertTrue(detail instanceof DemandDetailActivity);
        assertEquals((int) all.get(0), detail.getIntent().getIntExtra("id", -1));
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        DemandListActivity hall = openHall();
        SmartRefreshLayout refresh = hall.findViewById(R.id.refreshLayout);
        // Gives page 1's refresh time to finish, so autoRefresh starts a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // page 1 closes its refresh
        // A null route makes the list request fail inside this block (the failure toast is
        // awaited); closing it restores the route.
        try (AutoCloseable down = route("GET order/orderList", null)) {
            refresh.autoRefresh();
            waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertFalse(refresh.isRefreshing());
        }
    }

    @Test
    public void sortRewardAndCategoryEachReloadPageOne() throws Exception {
        DemandListActivity hall = openHall();

        DemandListAdapter adapter = (DemandListAdapter) ((RecyclerView) hall.findViewById(R.id.rcvDemand)).getAdapter();
        // The first sort tap sets descending and the second sets ascending. The ascending page is
        // compared with the first 20 ids, or fewer if there are fewer.
        reload(adapter, () -> tap(hall.findViewById(R.id.llPx)));
        assertEquals("倒序", text(hall, R.id.tvPx));
        tap(hall.findViewById(R.id.llPx));
        assertEquals("正序", text(hall, R.id.tvPx));
        List<Integer> ascending = expected(o -> true, true);
        waitFor(() -> ids(hall).equals(ascending.subList(0, Math.min(20, ascending.size()))));

        tap(hall.findViewById(R.id.llXs));
        View pop = popup();
        EditText start = pop.findViewById(R.id.etStart), end = pop.findViewById(R.id.etEnd);
        // Empty fields, a start above the end, and an oversized start are each refused with the
        // same toast. reset() clears the last toast, so each assertion sees its own refusal.
        pop.findViewById(R.id.tvOk).performClick();
        assertEquals("输入金额有误", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        start.setText("1300");
        end.setText("250");
        pop.findViewById(R.id.tvOk).performClick();
        assertEquals("输入金额有误", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        start.setText("99999999999");
        pop.findViewById(R.id.tvOk).performClick();
        assertEquals("输入金额有误", ShadowToast.getTextOfLatestToast());
        // A valid range labels the filter and lists only orders priced 250 to 1300 inclusive,
        // still in ascending order.
        start.setText("250");
        end.setText("1300");
        pop.findViewById(R.id.tvOk).performClick();
        assertEquals("250-1300", text(hall, R.id.tvXs));
        List<Integer> ranged = expected(o -> o.price >= 250 && o.price <= 1300, true);
        waitFor(() -> ids(hall).equals(ranged));

        tap(hall.findViewById(R.id.llFl));
        RecyclerView types = popup().findViewById(R.id.recycleview);
        // The popup list is laid out by hand so that row 3's view holder exists.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("短视频制作", text(hall, R.id.tvFl));
        List<Integer> video = expected(o -> o.orderType == 4 && o.price >= 250 && o.price <= 1300, true);
        // Ensures the category really narrows the ranged list, so the next wait cannot pass by
        // chance.
        assertTrue(!video.isEmpty() && !video.equals(ranged));
        waitFor(() -> ids(hall).equals(video));
    }
}
