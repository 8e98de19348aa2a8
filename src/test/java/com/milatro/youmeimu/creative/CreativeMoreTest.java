/*
 * Tests the screens reached from the creative home: the followed-articles list, the
 * more-recommendations pager, the all-ad-companies list and an ad profile. A CreativeTest instance
 * opens the main screen, and cleanUp closes it after each test. Articles added to the stub
 * server's Db are tracked and removed again in cleanUp. The helpers move the main looper's clock
 * forward, scroll to load the next page, find fragments and views by type, and check sort order.
 * Lists load 20 rows first and the rest through load-more.
 */
package com.milatro.youmeimu.creative;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.ad_company_or_ad_people_detail.AdCompanyOrAdPeopleDetailActivity;
import com.milatro.youmeimu.creative.ad_company.more_ad_company.MoreAdCompanyActivity;
import com.milatro.youmeimu.creative.attention.attention_list.AttentionListActivity;
import com.milatro.youmeimu.creative.attention.response.AttentionListBean;
import com.milatro.youmeimu.im.chat.ChatActivity;
import com.milatro.youmeimu.more_commend.MoreCommendActivity;
import com.milatro.youmeimu.more_commend.chfa.ChfaFragment;
import com.milatro.youmeimu.more_commend.cywa.CywaFragment;
import com.milatro.youmeimu.more_commend.dsp.DspFragment;
import com.milatro.youmeimu.more_commend.pmsj.PmsjFragment;
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity;
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6 followed articles, C7 more recommendations, C8 all ad companies, C9 ad profile. */
public class CreativeMoreTest extends AppTest {
    private final CreativeTest home = new CreativeTest();
    /**
     * Tracks only the items this test added, so cleanUp removes exactly those from the Db.
     */
    private final List<Db.Item> added = new ArrayList<>();

    @After
    public void cleanUp() {
        server.db().items.removeAll(added);
        home.closeScreens();
    }

    private static void idle(long ms) {
        // Advances the Robolectric main looper's clock by ms, running delayed work that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** n articles of one type by a new author, newest first in every list. */
    private Db.User addArticles(String phone, int type, int n) {
        Db db = server.db();
        Db.User author = CreativeTest.newUser(db, phone);
        for (int i = 0; i < n; i++) {
            Db.Item it = new Db.Item();
            // Ids are counted from the item total before this batch is added. For example, with 30
            // items already present, n = 25 gives ids 9030 to 9054.
            it.id = 9000 + db.items.size() + i;
            it.userId = author.id;
            it.type = type;
            it.title = "测试文章" + i;
            // Seconds from 10 upward keep the field two digits wide and make item n-1 the newest;
            // the 2099 date puts these items ahead of seeded ones in time order.
            it.createTime = "2099-01-01 00:00:" + (10 + i);
            added.add(it);
        }
        db.items.addAll(added);
        return author;
    }

    /** Scrolls to the load-more footer and waits until the list holds n rows. */
    private static void loadMore(RecyclerView rv, int n) {
        // The list is idled first so its rows are laid out before scrolling to the last adapter
        // position.
        idle(100);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The wait uses at least n rather than exactly n, so it also passes if more rows arrive.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() >= n);
    }

    @Test
    public void followedArticlesFollowFlipsServerListAndLoadsMore() throws Exception {
        Db db = server.db();
        Db.User me = CreativeTest.newUser(db, "13900000702");
        Db.User author = addArticles("13900000703", 1, 25);
        // The pair is ordered as (follower, followed), matching the db.follows(me, other) checks
        // below.
        db.follows.add(new int[]{me.id, author.id});
        Fragment creative = home.openCreative(me.id, 1);
        CreativeTest.selectTab(creative, 0);
        creative.getView().findViewById(R.id.llMoreAttention).performClick();
        Activity list = startNext();
        assertTrue(list instanceof AttentionListActivity);
        RecyclerView articles = list.findViewById(R.id.rcvAttentionList);
        // The first page holds 20 of the 25 added articles; the other 5 come through loadMore at
        // the end of the test.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) articles.getAdapter()).getData().size() == 20);

        RecyclerView head = list.findViewById(R.id.rcvHead);
        waitFor(() -> head.getAdapter().getItemCount() > 0);
        List<?> worth = ((BaseQuickAdapter<?, ?>) head.getAdapter()).getData();
        // The first recommended user starts unfollowed. One tap must follow them on the server and
        // in the button text, and a second tap must undo both.
        int userId = ((AttentionListBean) worth.get(0)).getUserId();
        TextView button = head.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAttention);
        assertEquals("+关注", button.getText().toString());
        button.performClick();
        // Server state and button text are checked in one condition, so the wait ends only when
        // both agree.
        waitFor(() -> db.follows(me.id, userId) && "取消关注".equals(
                ((TextView) head.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAttention)).getText().toString()));
        // The view holder is looked up again rather than reusing button, because the row may have
        // been rebound after the reply.
        head.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAttention).performClick();
        waitFor(() -> !db.follows(me.id, userId) && "+关注".equals(
                ((TextView) head.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAttention)).getText().toString()));
        loadMore(articles, 25);
    }

    @Test
    public void followedArticlesEndLoadMoreOnAReplyWithoutData() throws Exception {
        Db db = server.db();
        Db.User me = CreativeTest.newUser(db, "13900000705");
        db.follows.add(new int[]{me.id, addArticles("13900000706", 1, 25).id});
        Fragment creative = home.openCreative(me.id, 1);
        CreativeTest.selectTab(creative, 0);
        creative.getView().findViewById(R.id.llMoreAttention).performClick();
        RecyclerView articles = startNext().findViewById(R.id.rcvAttentionList);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) articles.getAdapter()).getData().size() == 20);
        // Inside the try block, the article-list request is answered by a handler that returns
        // null. The second page therefore brings no data, and the list must show its no-more-data
        // footer.
        try (AutoCloseable noData = route("GET follow/getFollowArticleList", r -> null)) {
            idle(100);
            articles.scrollToPosition(articles.getAdapter().getItemCount() - 1);
            waitFor(() -> visibleTexts(articles).contains("没有更多数据了"));
        }
    }

    @Test
    public void moreRecommendationsFourPagesRefreshAndLoadMore() throws Exception {
        // Adds 25 type-1 articles so that type has more rows than one 20-row page.
        addArticles("13900000704", 1, 25);
        Fragment creative = home.openCreative(1, 1);
        creative.getView().findViewById(R.id.llMoreCommend).performClick();
        FragmentActivity more = (FragmentActivity) startNext();
        assertTrue(more instanceof MoreCommendActivity);
        assertEquals("推荐", ((TextView) more.findViewById(R.id.tvTitle)).getText().toString());
        ViewPager pager = more.findViewById(R.id.vpMoreCommend);
        // The third and fourth pages share the same list id; each lookup searches only its own
        // fragment's view, so they do not clash.
        int[] lists = {R.id.rcvDsp, R.id.rcvCywa, R.id.rcvPmsj, R.id.rcvPmsj};
        int[] tabs = {R.id.tvDsp, R.id.tvCy, R.id.tvPm, R.id.tvCh};
        // Item types in tab order: 4, 1, 2 and 3.
        int[] types = {4, 1, 2, 3};
        Class<?>[] pages = {DspFragment.class, CywaFragment.class, PmsjFragment.class, ChfaFragment.class};
        for (int page = 0; page < 4; page++) {
            more.findViewById(tabs[page]).performClick();
            idle(1000);
            assertEquals(page, pager.getCurrentItem());
            // The selected tab's text size in sp is its pixel size divided by scaledDensity; it
            // must be 21 within 0.1.
            assertEquals(21f, ((TextView) more.findViewById(tabs[page])).getTextSize() / more.getResources().getDisplayMetrics().scaledDensity, 0.1);
            Fragment f = fragment(more, pages[page]);
            RecyclerView rv = f.getView().findViewById(lists[page]);
            int count = 0;
            for (Db.Item it : server.db().items) if (it.type == types[page]) count++;
            // The fourth page expects every item of its type, while the others are capped at 20.
            // For example, 25 added type-1 items plus any seeded ones give 20 on the second page.
            int expected = page == 3 ? count : Math.min(20, count);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == expected);
        }
        // 创意文案: pull to refresh reloads page 1, then load-more appends page 2
        pager.setCurrentItem(1);
        idle(1000);
        Fragment cywa = fragment(more, CywaFragment.class);
        RecyclerView rv = cywa.getView().findViewById(R.id.rcvCywa);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Emptying the adapter first means reaching 20 rows again proves the refresh fetched page
        // 1.
        adapter.setNewData(new ArrayList<>());
        SmartRefreshLayout refresh = cywa.getView().findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> adapter.getData().size() == 20);
        // After 1.1 s of idle time, the refresh spinner must have stopped.
        idle(1100);
        assertFalse(refresh.isRefreshing());
        int total = 0;
        for (Db.Item it : server.db().items) if (it.type == 1) total++;
        // Load-more must bring the list up to every type-1 item in the Db, not just one more page.
        loadMore(rv, total);
        CreativeTest.tapRow(rv, 0);
        assertEquals(CywaDetailActivity.class.getName(), CreativeTest.nextClass());
    }

    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        // Searches the activity's attached fragments and throws an AssertionError naming the class
        // when none matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type + " not shown");
    }

    /**
     * With rating true, reads each row's good probability; with false, its order count.
     */
    private static List<Integer> shown(BaseQuickAdapter<?, ?> adapter, boolean rating) {
        List<Integer> values = new ArrayList<>();
        for (Object o : adapter.getData()) {
            CywaDetailResponse r = (CywaDetailResponse) o;
            values.add(rating ? r.getGoodProbability() : r.getOrderCount());
        }
        return values;
    }

    private static boolean descending(List<Integer> values) {
        // Checks for non-increasing order, so equal neighbours pass and an empty or one-element
        // list counts as descending.
        for (int i = 1; i < values.size(); i++) if (values.get(i) > values.get(i - 1)) return false;
        return true;
    }

    /**
     * Depth-first and parent before children, it adds every view of the type to out and returns
     * the first match or null; callers read out to get all matches.
     */
    private static View find(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out.isEmpty() ? null : out.get(0);
    }

    @Test
    public void allAdCompaniesSortAndFilterByCity() throws Exception {
        Fragment creative = home.openCreative(1, 1);
        CreativeTest.selectTab(creative, 2);
        creative.getView().findViewById(R.id.llMoreCompany).performClick();
        Activity more = startNext();
        assertTrue(more instanceof MoreAdCompanyActivity);
        RecyclerView rv = more.findViewById(R.id.rcvMoreAdCompany);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // More than one row is needed for the sort checks to mean anything.
        waitFor(() -> adapter.getData().size() > 1);
        int all = adapter.getData().size();

        // Sorting by good rate keeps the same number of rows, so it reorders without filtering.
        reload(adapter, () -> tap(more, R.id.llHpl));
        assertTrue(adapter.getData().size() == all && descending(shown(adapter, true)));
        // The rating header is tapped a second time before the order-count header, whose result
        // must be non-increasing by order count.
        reload(adapter, () -> tap(more, R.id.llHpl));
        reload(adapter, () -> tap(more, R.id.llCjl));
        assertTrue(adapter.getData().size() == all && descending(shown(adapter, false)));

        // Keeps a reference to the current list; the wait below compares by identity, so it passes
        // once the adapter holds a different list object.
        List<?> sorted = adapter.getData();
        tap(more, R.id.llCity);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        // Number pickers are collected in tree order; the first two get values 2 and 0, which must
        // produce the city text asserted below.
        find(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        ((NumberPicker) wheels.get(0)).setValue(2);
        ((NumberPicker) wheels.get(1)).setValue(0);
        List<View> texts = new ArrayList<>();
        find(picker.getWindow().getDecorView(), TextView.class, texts);
        // The confirm button is found by its label among every text view in the dialog.
        for (View t : texts) if ("确定".equals(((TextView) t).getText().toString())) t.performClick();
        assertEquals("广东省广州市", ((TextView) more.findViewById(R.id.tvCity)).getText().toString());
        waitFor(() -> adapter.getData() != sorted);
        // The city filter must both shrink the list and leave only rows whose address starts with
        // the chosen place.
        assertTrue(adapter.getData().size() < all);
        for (Object o : adapter.getData()) assertTrue(((CywaDetailResponse) o).getAddress().startsWith("广东省广州市"));
        assertTrue(visibleTexts(rv).contains("广州蓝海传媒有限公司"));
    }

    @Test
    public void adProfileShowsUserAndSendOpensChat() throws Exception {
        Fragment creative = home.openCreative(1, 1);
        CreativeTest.selectTab(creative, 2);
        waitFor(() -> CreativeTest.adapter(creative, R.id.rcvAdCompany).getData().size() > 0);
        CreativeTest.tapRow(CreativeTest.rows(creative, R.id.rcvAdCompany), 0);
        Activity profile = startNext();
        assertTrue(profile instanceof AdCompanyOrAdPeopleDetailActivity);
        // The profile's user id is read from the first row of the home company feed, the row
        // tapped above.
        int id = ((CywaDetailResponse) CreativeTest.adapter(creative, R.id.rcvAdCompany).getData().get(0)).getId();
        Db.User u = server.db().user(id);
        TextView name = profile.findViewById(R.id.tvName);
        waitFor(() -> u.nickName.equals(name.getText().toString()));
        assertEquals(u.companyName, ((TextView) profile.findViewById(R.id.tvCompany)).getText().toString());
        assertEquals(u.phone, ((TextView) profile.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals(u.address, ((TextView) profile.findViewById(R.id.tvAddress)).getText().toString());
        int all = 0, good = 0;
        // The good rate is the whole-number percentage of ratings scoring 4 or more. For example,
        // 3 of 4 gives 75%, and a user with no ratings shows 0% without dividing by zero.
        for (Db.Rating r : server.db().ratings) if (r.toUserId == id) { all++; if (r.score >= 4) good++; }
        assertEquals((all == 0 ? 0 : good * 100 / all) + "%", ((TextView) profile.findViewById(R.id.tvHpl)).getText().toString());
        assertEquals(u.skills.size(), ((RecyclerView) profile.findViewById(R.id.rcvCompanyDetail)).getAdapter().getItemCount());
        // The productions card is hidden exactly when the user has no productions.
        assertEquals(u.productions.isEmpty() ? View.GONE : View.VISIBLE, profile.findViewById(R.id.cv1).getVisibility());

        profile.findViewById(R.id.btnSend).performClick();
        android.content.Intent chat = CreativeTest.next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the profile user's id as a string.
        assertEquals(String.valueOf(id), ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }
}
