/*
 * Covers the order, follow and favourite lists reached from the Mine tab's rows. openRow opens a
 * row's screen, and order inserts orders straight into the stub Db. Two tests replace a server
 * route with a scripted handler so they can control paging. One holds back a load-more reply until
 * after a tab switch, to show that a late page is not added to the new tab. The other checks that
 * paging stops at the first empty page.
 */
package com.milatro.youmeimu.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milatro.youmeimu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MI7 my orders, MI8 people I follow, MI9 my favourites, each from its Mine-tab row. */
public class MyListsTest extends MineBase {

    /**
     * Reopens the Mine tab under the user's nickname, taps the given row id and returns the
     * activity that the tap started.
     */
    private Activity openRow(Db.User u, int row) throws Exception {
        tap(mine(openMineTab(u.nickName)).findViewById(row));
        return startNext();
    }

    /**
     * Builds an order with a fixed price, type and creation time. It gives the order an id one
     * above the largest existing id: for ids 3 and 7 it uses 8, and for an empty list it uses 1.
     * It holds the Db monitor so that reading the maximum and appending happen as one step.
     */
    private static Db.Order order(int publisher, int acceptor, int state, String title) {
        Db.Order o = new Db.Order();
        o.userId = publisher;
        o.acceptUserId = acceptor;
        o.state = state;
        o.title = title;
        o.price = 300;
        o.orderType = 1;
        o.createTime = "2025-05-01 09:00:00";
        synchronized (server.db()) {
            for (Db.Order x : server.db().orders) o.id = Math.max(o.id, x.id);
            o.id++;
            server.db().orders.add(o);
        }
        return o;
    }

    @Test
    public void myOrdersListPublishedAndAcceptedOrdersAndOpenTheirDetail() throws Exception {
        Db.User u = me("13900001501", "周订单", 1, 0);
        Db.User other = me("13900001502", "周对方", 1, 0);
        loginAs(u.id, u.phone, u.nickName, 1);
        // State 2 is expected to read 已接单 on the published tab. State 4 is expected to read 已完成 on
        // the accepted tab.
        Db.Order mine = order(u.id, other.id, 2, "我发布的海报需求");
        order(other.id, u.id, 4, "我接下的文案订单");
        Activity orders = openRow(u, R.id.ciDd);
        RecyclerView list = orders.findViewById(R.id.rcv);
        waitFor(() -> visibleTexts(list).contains("我发布的海报需求"));
        assertTrue(visibleTexts(list).contains("已接单"));
        // Tab 0 lists only orders the user published, so the order the user accepted must be
        // absent until tab 1 is selected.
        assertFalse(visibleTexts(list).contains("我接下的文案订单"));

        TabLayout tabs = orders.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitFor(() -> visibleTexts(list).contains("我接下的文案订单"));
        assertTrue(visibleTexts(list).contains("已完成"));
        tabs.getTabAt(0).select();
        waitFor(() -> visibleTexts(list).contains("我发布的海报需求"));
        // Row 0 of tab 0 is the published order, so the detail intent must carry that order's id.
        clickRow(list, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.milatro.youmeimu.demand.detail.DemandDetailActivity", detail.getComponent().getClassName());
        assertEquals(mine.id, detail.getIntExtra("id", 0));
    }

    /**
     * Fakes an orderList reply shaped as {"list": rows} with ids 1..n and titles made of the
     * prefix plus the index. For example, ("第二页", 5) gives 第二页0 through 第二页4, all in state 1.
     */
    private static Map<String, Object> orderPage(String title, int n) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, Object> row = new HashMap<>();
            row.put("id", i + 1);
            row.put("title", title + i);
            row.put("createTime", "2025-05-01 09:00:00");
            row.put("state", 1);
            rows.add(row);
        }
        return Collections.singletonMap("list", rows);
    }

    @Test
    public void aLoadMoreReplyThatComesAfterATabSwitchIsDropped() throws Exception {
        Db.User u = me("13900001506", "周换页", null, 0);
        Db db = server.db();
        AtomicInteger calls = new AtomicInteger();
        boolean[] released = {false};
        // 1: my demands, page 1; 2: their page 2, held until released; 3: accepted orders, page 1
        try (AutoCloseable pages = route("GET order/orderList", r -> {
            // The handler counts calls across every request. Only the second call waits on the Db
            // monitor, and it stays there until the test sets released and notifies.
            int call = calls.incrementAndGet();
            if (call == 2) while (!released[0]) db.wait();
            return call == 1 ? orderPage("我的需求", 20) : call == 2 ? orderPage("第二页", 5) : orderPage("已接订单", 3);
        })) {
            Activity orders = openRow(u, R.id.ciDd);
            RecyclerView list = orders.findViewById(R.id.rcv);
            // Scrolling to the last of the 20 first-page rows is what starts the second request.
            // The short idle lets pending main-looper work run before the scroll.
            waitFor(() -> list.getAdapter().getItemCount() >= 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> calls.get() == 2);
            ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(1).select();
            waitFor(() -> visibleTexts(list).contains("已接订单0"));
            // Page 2 is released only once tab 1's rows are on screen, so its reply is guaranteed
            // to arrive after the switch.
            synchronized (db) {
                released[0] = true;
                db.notifyAll();
            }
            // About two seconds of repeated main-looper idling gives the late reply time to be
            // delivered. The list must still hold exactly the 3 rows of tab 1, with none of the
            // five page-2 rows appended.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
            assertTrue(visibleTexts(list).contains("已接订单0"));
        } finally {
            // Releasing again here means the held handler is not left waiting if an assertion
            // above fails.
            synchronized (db) {
                released[0] = true;
                db.notifyAll();
            }
        }
    }

    @Test
    public void peopleIFollowCanBeUnfollowedAndFollowedAgain() throws Exception {
        Db.User u = me("13900001503", "周关注", 1, 0);
        // Each follows entry is a {follower, followed} pair, here the test user following user 1,
        // whose nickname the row is expected to show.
        server.db().follows.add(new int[]{u.id, 1});
        Activity people = openRow(u, R.id.ciGz);
        RecyclerView list = people.findViewById(R.id.rcvAttentionPeople);
        waitFor(() -> visibleTexts(list).contains("张文案"));
        assertTrue(visibleTexts(list).contains("取消关注"));
        // The same tvAttention view toggles between unfollow and follow. The Db is checked after
        // each tap to show the change reached the server.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAttention));
        waitFor(() -> visibleTexts(list).contains("+关注"));
        assertFalse(server.db().follows(u.id, 1));
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAttention));
        waitFor(() -> visibleTexts(list).contains("取消关注"));
        assertTrue(server.db().follows(u.id, 1));
    }

    @Test
    public void peopleIFollowStopPagingAtAnEmptyPage() throws Exception {
        Db.User u = me("13900001505", "周翻页", null, 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Map<String, Object> row = new HashMap<>();
            row.put("userId", 1);
            row.put("nickName", "关注人" + i);
            rows.add(row);
        }
        AtomicInteger calls = new AtomicInteger();
        // The first call returns 20 rows, and every later call returns an empty list.
        try (AutoCloseable pages = route("GET follow/getFollowList",
                r -> Collections.singletonMap("list", calls.incrementAndGet() == 1 ? rows : new ArrayList<>()))) {
            RecyclerView list = openRow(u, R.id.ciGz).findViewById(R.id.rcvAttentionPeople);
            waitFor(() -> list.getAdapter().getItemCount() >= 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> visibleTexts(list).contains("没有更多数据了"));
            // After the end-of-data footer appears, another second of looper time must pass
            // without a third request. The count must be exactly 2, the full page plus the empty
            // one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(2, calls.get());
        }
    }

    @Test
    public void favouritesShowFollowedUsersArticlesAndOpenThem() throws Exception {
        Db.User u = me("13900001504", "周收藏", 1, 0);
        server.db().follows.add(new int[]{u.id, 1});
        Activity fav = openRow(u, R.id.ciSc);
        assertTrue(visibleTexts(fav.getWindow().getDecorView()).contains("我的收藏"));
        RecyclerView list = fav.findViewById(R.id.rcvAttentionList);
        Db.Item first = null;
        // Picks user 1's newest item by comparing createTime strings, because the favourites list
        // is expected to show that item first.
        for (Db.Item it : server.db().items) if (it.userId == 1 && (first == null || it.createTime.compareTo(first.createTime) > 0)) first = it;
        // The row shows the title in 【】 brackets followed by the detail text.
        String shown = "【" + first.title + "】" + first.detail;
        waitFor(() -> visibleTexts(list).contains(shown));
        clickRow(list, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target depends on the item: type 4 opens DspDetailActivity, otherwise source 1 opens
        // CommonWebActivity, and anything else opens CywaDetailActivity.
        String screen = first.type == 4 ? "more_commend.dsp.dsp_detail.DspDetailActivity"
                : first.source == 1 ? "base.CommonWebActivity" : "more_commend.cywa.detail.CywaDetailActivity";
        assertEquals("com.milatro.youmeimu." + screen, detail.getComponent().getClassName());
    }
}
