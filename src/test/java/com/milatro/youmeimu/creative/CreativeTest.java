/*
 * Tests the creative home fragment on the main screen and its four tabbed feeds against the stub
 * server's Db, and offers static helpers that CreativeMoreTest reuses. openCreative logs a user
 * in, builds MainActivity and waits for the recommend feed. Each controller it builds is kept so
 * closeScreens can tear the screens down after the test. The tests cover the tabs, banner, refresh
 * and entry buttons, and the certification screen shown when the user type is null. They also
 * cover the follow feed, the routing of recommend rows by type and source, and the company and
 * people feeds.
 */
package com.milatro.youmeimu.creative;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.ad_company_or_ad_people_detail.AdCompanyOrAdPeopleDetailActivity;
import com.milatro.youmeimu.base.CommonWebActivity;
import com.milatro.youmeimu.creative.ad_company.more_ad_company.MoreAdCompanyActivity;
import com.milatro.youmeimu.creative.attention.attention_list.AttentionListActivity;
import com.milatro.youmeimu.creative.attention.response.ArticleBean;
import com.milatro.youmeimu.demand.DemandListActivity;
import com.milatro.youmeimu.im.im_list.IMListActivity;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.more_commend.MoreCommendActivity;
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity;
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse;
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailActivity;
import com.milatro.youmeimu.publish.PublishSelectActivity;
import com.milatro.youmeimu.publish.publish_demand.DemandPublishActivity;
import com.milatro.youmeimu.renzheng.RenZhengActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1 creative home and its four feeds C2–C5, from the main screen. */
public class CreativeTest extends AppTest {
    /**
     * Holds every controller built here, so closeScreens can pause, stop and destroy each screen
     * after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** Main screen behind login; returns the creative fragment once its 推荐 feed has loaded. */
    Fragment openCreative(int userId, Integer type) {
        login(userId, type);
        // setup() drives the activity through create and resume, so the fragment's view exists on
        // return.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        // The creative fragment is whatever sits in the main screen's frameLayout when it opens.
        Fragment creative = c.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        waitFor(() -> rows(creative, R.id.rcvCommend).getAdapter().getItemCount() > 1);
        return creative;
    }

    static void login(int userId, Integer type) {
        // The phone is "1380000000" followed by the id, so user 1 gets 13800000001 and the name
        // u1; a null type stands for a user without a type.
        loginAs(userId, "1380000000" + userId, "u" + userId, type);
    }

    static RecyclerView rows(Fragment creative, int id) {
        return creative.getView().findViewById(id);
    }

    static BaseQuickAdapter<?, ?> adapter(Fragment creative, int id) {
        return (BaseQuickAdapter<?, ?>) rows(creative, id).getAdapter();
    }

    static void selectTab(Fragment creative, int index) {
        ((TabLayout) creative.getView().findViewById(R.id.tabLayout)).getTabAt(index).select();
        waitFor(() -> true);
    }

    /** Taps the row (the listener the row's view calls, when the row lies below the fold). */
    @SuppressWarnings("unchecked")
    static void tapRow(RecyclerView rv, int position) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A laid-out holder with height gets a real click. Otherwise the adapter's item click
        // listener is called directly with a null view, so that listener must not rely on the
        // view.
        if (holder != null && holder.itemView.getHeight() > 0) holder.itemView.performClick();
        else adapter.getOnItemClickListener().onItemClick(adapter, null, position);
    }

    static Intent next() {
        // Robolectric removes the returned intent from the started queue, so consecutive calls
        // give successive launches; with nothing started it returns null and nextClass throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextClass() {
        return next().getComponent().getClassName();
    }

    @Test
    public void homeOpensOnRecommendRefreshesAndOpensEntries() {
        Fragment creative = openCreative(1, 1);
        View root = creative.getView();
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("关注", tabs.getTabAt(0).getText());
        // Home opens on the second tab, index 1, in both the tab layout and the pager.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vpCreative)).getCurrentItem());
        assertTrue(visibleTexts(root).contains("创意"));
        ViewGroup banner = root.findViewById(R.id.bannerCreative);
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // pull-to-refresh reloads the current tab and then stops the spinner
        adapter(creative, R.id.rcvCommend).setNewData(new ArrayList<>());
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> adapter(creative, R.id.rcvCommend).getData().size() > 0);
        // 600 ms of idle time lets the refresh finish, after which the spinner must have stopped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(refresh.isRefreshing());

        root.findViewById(R.id.ivRightCommon).performClick();
        assertEquals(IMListActivity.class.getName(), nextClass());
        root.findViewById(R.id.llPublish).performClick();
        assertEquals(DemandPublishActivity.class.getName(), nextClass());
        root.findViewById(R.id.llDt).performClick();
        assertEquals(DemandListActivity.class.getName(), nextClass());
        root.findViewById(R.id.llTg).performClick();
        Intent tg = next();
        assertEquals(PublishSelectActivity.class.getName(), tg.getComponent().getClassName());
        // Both the llTg and llMt entries open the publish screen; they differ only in the type
        // extra, 0 and 1.
        assertEquals(0, tg.getIntExtra("type", -1));
        root.findViewById(R.id.llMt).performClick();
        assertEquals(1, next().getIntExtra("type", -1));
    }

    @Test
    public void entriesAskForCertificationWhileTypeIsUnset() {
        // User 5 with a null type is sent to certification from each of the four entries.
        View root = openCreative(5, null).getView();
        for (int id : new int[]{R.id.llPublish, R.id.llDt, R.id.llTg, R.id.llMt}) {
            root.findViewById(id).performClick();
            assertEquals(RenZhengActivity.class.getName(), nextClass());
        }
    }

    @Test
    public void attentionFeedShowsFollowedAuthorsArticlesAndVideos() {
        Db db = server.db();
        Db.User me = newUser(db, "13900000701");
        // Following user 4 makes the expected feed every Db item by user 4, each shown under that
        // author's name.
        db.follows.add(new int[]{me.id, 4});
        Fragment creative = openCreative(me.id, 1);
        selectTab(creative, 0);
        adapter(creative, R.id.rcvAttention).setNewData(new ArrayList<>());
        ((SmartRefreshLayout) creative.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> adapter(creative, R.id.rcvAttention).getData().size() > 0);
        List<?> data = adapter(creative, R.id.rcvAttention).getData();
        int expected = 0;
        for (Db.Item it : db.items) if (it.userId == 4) expected++;
        assertEquals(expected, data.size());
        for (Object o : data) assertEquals("蓝海传媒", ((ArticleBean) o).getNickName());
        ArticleBean first = (ArticleBean) data.get(0);
        // A row's text is the title in brackets followed by the detail.
        assertTrue(visibleTexts(rows(creative, R.id.rcvAttention)).contains("【" + first.getTitle() + "】" + first.getDetail()));
        // The first row is type 4 and opens the video detail screen with its id; the second row
        // opens the text detail screen.
        assertEquals(4, first.getType());
        tapRow(rows(creative, R.id.rcvAttention), 0);
        Intent detail = next();
        assertEquals(DspDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getIntExtra("id", -1));
        tapRow(rows(creative, R.id.rcvAttention), 1);
        detail = next();
        assertEquals(CywaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((ArticleBean) data.get(1)).getId(), detail.getIntExtra("id", -1));
        creative.getView().findViewById(R.id.llMoreAttention).performClick();
        assertEquals(AttentionListActivity.class.getName(), nextClass());
    }

    @Test
    public void recommendFeedRoutesRowsByTypeAndSource() {
        Fragment creative = openCreative(1, 1);
        RecyclerView rv = rows(creative, R.id.rcvCommend);
        List<?> data = adapter(creative, R.id.rcvCommend).getData();
        // The recommend feed holds at most 20 rows.
        assertEquals(Math.min(20, server.db().items.size()), data.size());
        // Labels are indexed by item type 1 to 4; index 0 is unused.
        String[] labels = {"", "创意文案", "平面设计", "策划方案", "短视频制作"};
        ArticleBean top = (ArticleBean) data.get(0);
        assertEquals("【" + labels[top.getType()] + "】" + top.getTitle(),
                ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText().toString());
        // Finds the first row for each route: type 4 is video, other types with source 1 open a
        // web page, and source 2 opens in the app. A kind that is absent from the loaded rows
        // leaves its index at -1.
        int video = -1, web = -1, inApp = -1;
        for (int i = 0; i < data.size(); i++) {
            ArticleBean b = (ArticleBean) data.get(i);
            if (b.getType() == 4 && video < 0) video = i;
            else if (b.getType() != 4 && b.getSource() == 1 && web < 0) web = i;
            else if (b.getType() != 4 && b.getSource() == 2 && inApp < 0) inApp = i;
        }
        tapRow(rv, video);
        Intent i = next();
        assertEquals(DspDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(((ArticleBean) data.get(video)).getId(), i.getIntExtra("id", -1));
        tapRow(rv, web);
        i = next();
        assertEquals(CommonWebActivity.class.getName(), i.getComponent().getClassName());
        // Web rows pass their content as the url extra.
        assertEquals(((ArticleBean) data.get(web)).getContent(), i.getStringExtra("url"));
        tapRow(rv, inApp);
        i = next();
        assertEquals(CywaDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(((ArticleBean) data.get(inApp)).getId(), i.getIntExtra("id", -1));
        creative.getView().findViewById(R.id.llMoreCommend).performClick();
        assertEquals(MoreCommendActivity.class.getName(), nextClass());
    }

    private void checkUserFeed(int tab, int listId, int moreId, int type, boolean isCompany) {
        Fragment creative = openCreative(1, 1);
        selectTab(creative, tab);
        waitFor(() -> adapter(creative, listId).getData().size() > 0);
        List<?> data = adapter(creative, listId).getData();
        List<Integer> expected = new ArrayList<>(), shown = new ArrayList<>();
        // Expected ids are the users of the given type in Db order, so comparing the lists checks
        // order as well as membership; users with a null type are skipped.
        for (Db.User u : server.db().users) if (u.type != null && u.type == type) expected.add(u.id);
        for (Object o : data) shown.add(((CywaDetailResponse) o).getId());
        assertEquals(expected, shown);
        tapRow(rows(creative, listId), 0);
        Intent i = next();
        assertEquals(AdCompanyOrAdPeopleDetailActivity.class.getName(), i.getComponent().getClassName());
        // The profile receives the row as a JSON string in adBean, and its id must be that of the
        // first expected user.
        assertEquals(expected.get(0).intValue(), new Gson().fromJson(i.getStringExtra("adBean"), CywaDetailResponse.class).getId());
        creative.getView().findViewById(moreId).performClick();
        i = next();
        assertEquals(MoreAdCompanyActivity.class.getName(), i.getComponent().getClassName());
        // The default is the opposite value, so a missing extra fails the check.
        assertEquals(isCompany, i.getBooleanExtra("isCompany", !isCompany));
    }

    @Test
    public void adCompanyFeedListsCompanies() {
        // Tab 2 lists users of type 2 and opens the more screen as a company list.
        checkUserFeed(2, R.id.rcvAdCompany, R.id.llMoreCompany, 2, true);
    }

    @Test
    public void adPeopleFeedListsPeople() {
        // Tab 3 lists users of type 1 and opens the more screen as a people list.
        checkUserFeed(3, R.id.rcvAdPeople, R.id.llMoreAdPeople, 1, false);
    }

    static Db.User newUser(Db db, String phone) {
        Db.User u = new Db.User();
        // The new id is one above the largest existing id, for example 13 when the ids run up to
        // 12, or 1 when there are no users.
        int max = 0;
        for (Db.User x : db.users) max = Math.max(max, x.id);
        u.id = max + 1;
        u.phone = phone;
        // The name uses the phone from index 7 on; an 11-digit phone such as 13900000701 gives its
        // last four digits, 0701.
        u.nickName = "用户" + phone.substring(7);
        db.users.add(u);
        return u;
    }
}
