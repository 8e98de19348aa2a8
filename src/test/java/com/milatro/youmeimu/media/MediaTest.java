/*
 * Robolectric tests of the media home tab, the TV and new-media lists and the media detail screen,
 * each checked against the test server's db. Static helpers, also used by AnchorTest, read that db
 * and the app's started intents. media builds the expected id order, next takes the next started
 * intent, and tapAndNext clicks a view and then takes one. tapRow clicks a RecyclerView row, and
 * column gathers one text view from each laid-out row. Tests that add server data do so in
 * synchronized blocks on the db and remove it in finally, and those that use a route close it with
 * try-with-resources.
 */
package com.milatro.youmeimu.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.detail.ArticleDetailTest;
import com.milatro.youmeimu.im.chat.ChatActivity;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.new_media.NewMediaActivity;
import com.milatro.youmeimu.tv_media.TvMediaActivity;
import com.milatro.youmeimu.tv_media.tv_media_detail.TvMediaDetailActivity;
import com.milatro.youmeimu.widget.PreViewActivity;
import com.milatro.youmeimu.zhubo.ZhuBoListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ME1 media home, ME2 TV media, ME3 new media, ME4 media detail. */
public class MediaTest extends AppTest {

    /** Ids of the server's media of this type, newest first, as the lists serve them. */
    static List<Integer> media(int type, Integer category) {
        // Inserting each match at index 0 reverses db order: matching ids stored as 1, 2, 3 come
        // back as [3, 2, 1]; a null category matches every category.
        List<Integer> ids = new ArrayList<>();
        synchronized (server.db()) {
            for (Db.Media m : server.db().media)
                if (m.type == type && (category == null || m.category == category)) ids.add(0, m.id);
        }
        return ids;
    }

    /**
     * Pops from Robolectric's queue of started intents, so each call consumes one; null when none
     * is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent tapAndNext(Activity a, int id) {
        tap(a.findViewById(id));
        return next();
    }

    /**
     * The row must be laid out: findViewHolderForAdapterPosition returns null for positions
     * without a bound view, and this line would then throw.
     */
    static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads only the attached children, i.e. laid-out rows in view order, not the whole adapter.
     */
    static List<String> column(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    @Test
    public void mediaHomeFillsSlotsFromServerLinksMoreAndRefreshes() throws Exception {
        loginAs(2, "13800000002", "李设计", 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The media tab is found by its visible label among the bottom bar's touchable ViewGroups.
        for (View v : main.findViewById(R.id.bottomTab).getTouchables())
            if (v instanceof ViewGroup && visibleTexts(v).contains("媒体")) v.performClick();
        // Waits until the slots are filled and their click listeners set, because the taps below
        // would start nothing before that.
        waitFor(() -> main.findViewById(R.id.tvZb3) != null && ((TextView) main.findViewById(R.id.tvZb3)).length() > 0
                && main.findViewById(R.id.ivTv4).hasOnClickListeners() && main.findViewById(R.id.ivMedia1).hasOnClickListeners());
        TextView zb1 = main.findViewById(R.id.tvZb1), zb3 = main.findViewById(R.id.tvZb3);
        List<Db.Anchor> anchors = new ArrayList<>(server.db().anchors);
        // Fans descending, so indexes 0 and 2 are the first and third anchor slots; y.fans -
        // x.fans puts 300 before 120.
        anchors.sort((x, y) -> y.fans - x.fans);
        assertEquals(String.valueOf(anchors.get(0).fans), zb1.getText().toString());
        assertEquals(String.valueOf(anchors.get(2).fans), zb3.getText().toString());

        List<Integer> tv = media(1, null), news = media(2, null);
        Intent detail = tapAndNext(main, R.id.ivTv4);
        assertEquals(TvMediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The fourth TV slot must open tv.get(3), the fourth entry in media's order.
        assertEquals((int) tv.get(3), detail.getIntExtra("id", 0));
        detail = tapAndNext(main, R.id.ivMedia1);
        assertEquals((int) news.get(0), detail.getIntExtra("id", 0));
        assertTrue(detail.getBooleanExtra("isNewMedia", false));
        // The third anchor slot must open the anchor ranked third by fans.
        assertEquals(anchors.get(2).id, tapAndNext(main, R.id.ivZb3).getIntExtra("id", 0));

        // Each more link must start its own list screen; tapAndNext consumes one intent per call.
        assertEquals(TvMediaActivity.class.getName(), tapAndNext(main, R.id.llMoreTv).getComponent().getClassName());
        assertEquals(NewMediaActivity.class.getName(), tapAndNext(main, R.id.llNewMedia).getComponent().getClassName());
        assertEquals(ZhuBoListActivity.class.getName(), tapAndNext(main, R.id.llZhuBo).getComponent().getClassName());

        // Clearing zb1 first makes the wait below pass only after the refresh fills it again.
        zb1.setText("");
        View refresh = zb1;   // the media tab's own refresh layout (the hidden creative tab has one too)
        while (!(refresh instanceof SmartRefreshLayout)) refresh = (View) refresh.getParent();
        ((SmartRefreshLayout) refresh).autoRefresh();
        waitFor(() -> zb1.length() > 0);
    }

    @Test
    public void tvMediaShowsCategoriesAndTheChosenCategorysMedia() throws Exception {
        TvMediaActivity.Companion.start(ArticleDetailTest.host());
        Activity a = startNext();
        RecyclerView left = a.findViewById(R.id.rcvLeft), right = a.findViewById(R.id.rcvRight);
        BaseQuickAdapter<?, ?> rightAdapter = (BaseQuickAdapter<?, ?>) right.getAdapter();
        waitFor(() -> rightAdapter.getData().size() > 0 && right.getChildCount() > 0);
        // Only the first three category labels are checked.
        assertEquals(java.util.Arrays.asList("卫视频道", "地方台", "户外大屏"), column(left, R.id.tvItem).subList(0, 3));
        // The first category is shown at start, so the right list holds every type-1 media of
        // category 1.
        assertEquals(media(1, 1).size(), rightAdapter.getData().size());
        assertTrue(column(right, R.id.tvTitle).contains("湖北卫视黄金档"));

        // Choosing the second category reloads the right list with category 2 media.
        tapRow(left, 1);
        waitFor(() -> right.getChildCount() > 0 && column(right, R.id.tvTitle).contains("武汉电视台生活频道"));
        assertEquals(media(1, 2).size(), rightAdapter.getData().size());
        tapRow(right, 0);
        Intent detail = next();
        assertEquals(TvMediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 must be the first category-2 id in media's order.
        assertEquals((int) media(1, 2).get(0), detail.getIntExtra("id", 0));
    }

    @Test
    public void newMediaListsServerItemsAndOpensTheirDetail() throws Exception {
        NewMediaActivity.Companion.start(ArticleDetailTest.host());
        Activity a = startNext();
        RecyclerView list = a.findViewById(R.id.rcvNewMedia);
        waitFor(() -> list.getChildCount() > 0);
        // Compared against the adapter count, not the children, since off-screen rows are not laid
        // out.
        assertEquals(media(2, null).size(), list.getAdapter().getItemCount());
        assertTrue(column(list, R.id.tvTitle).contains("本地生活公众号"));
        tapRow(list, 0);
        Intent detail = next();
        assertEquals((int) media(2, null).get(0), detail.getIntExtra("id", 0));
        assertTrue(detail.getBooleanExtra("isNewMedia", false));
    }

    @Test
    public void mediaDetailShowsResourcePreviewsBannerTakesCommentsAndContacts() throws Exception {
        ArticleDetailTest.loginAsNewUser("媒体买家", 2);
        // Comment count for type 5, id 1, read before opening so the later check isolates this
        // test's comment.
        int before = ArticleDetailTest.comments(5, 1, 0);
        TvMediaDetailActivity.Companion.start(ArticleDetailTest.host(), 1, false);
        Activity a = startNext();
        TextView intro = a.findViewById(R.id.tvSmallContent);
        waitFor(() -> intro.length() > 0);
        assertEquals("电视媒体资源", ((TextView) a.findViewById(R.id.tvType)).getText().toString());
        assertEquals("湖北卫视黄金档", ((TextView) a.findViewById(R.id.tvMediaTitle)).getText().toString());
        assertEquals("晚间黄金时段15秒贴片", ((TextView) a.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("星火广告", ((TextView) a.findViewById(R.id.tvCompany)).getText().toString());
        assertEquals("整合营销与活动执行", intro.getText().toString());
        View comments = a.findViewById(R.id.expandableListView);
        waitFor(() -> visibleTexts(comments).contains("请问五月还有档期吗？"));

        // The banner's first child is its ViewPager; each page is clicked and its preview intent
        // taken, and the one whose selected position is 1 is kept.
        ViewPager pages = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        Intent second = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent preview = next();
            if (preview.getIntExtra("selected_image_position", -1) == 1) second = preview;
        }
        // Starts the preview from that intent; 2/2 shows position 1 as the second of two images.
        Activity preview = Robolectric.buildActivity(PreViewActivity.class, second).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_des)).getText().toString());

        tap(a.findViewById(R.id.detail_page_do_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("想订六月档期");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        waitFor(() -> visibleTexts(comments).contains("想订六月档期"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, ArticleDetailTest.comments(5, 1, 0));

        // Contact must open a chat whose ChatInfo id is 3, and no other activity may be started
        // after it.
        Intent chat = tapAndNext(a, R.id.tvConnect);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertNull(next());
    }

    @Test
    public void commentPostedWithoutTheCommentListShowsAndTakesAReply() throws Exception {
        ArticleDetailTest.loginAsNewUser("媒体留言者", 2);
        // The comment-list route is set to null only inside this block and is closed when it ends.
        try (AutoCloseable noList = route("GET comment/getCommentList", null)) {
            TvMediaDetailActivity.Companion.start(ArticleDetailTest.host(), 2, false);
            Activity a = startNext();
            TextView intro = a.findViewById(R.id.tvSmallContent);
            waitFor(() -> intro.length() > 0);
            ArticleDetailTest.commentThenReply(a, "媒体留言者");
        }
    }

    @Test
    public void mediaOfAPublisherWithoutIntroShowsPlaceholder() throws Exception {
        int me = ArticleDetailTest.loginAsNewUser("无简介媒体主", 2);
        Db.Media x = new Db.Media();
        synchronized (server.db()) {   // a resource of this user's own; removed again below
            // The id is derived from the user id, e.g. user 57 gets media 1057.
            x.id = 1000 + me;
            x.type = 2;
            x.userId = me;
            x.title = "无简介的资源";
            server.db().media.add(x);
        }
        try {
            // The third argument true opens it as new media, matching type 2 and the 新媒体资源 label
            // checked below.
            TvMediaDetailActivity.Companion.start(ArticleDetailTest.host(), x.id, true);
            Activity a = startNext();
            TextView intro = a.findViewById(R.id.tvSmallContent);
            waitFor(() -> intro.length() > 0);
            // This resource has no intro set, so the screen must show the placeholder text.
            assertEquals("暂无简介~", intro.getText().toString());
            assertEquals("新媒体资源", ((TextView) a.findViewById(R.id.tvType)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so later tests do not see this resource.
            synchronized (server.db()) {
                server.db().media.remove(x);
            }
        }
    }
}
