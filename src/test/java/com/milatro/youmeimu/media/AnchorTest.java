/*
 * Robolectric tests of the anchor list and anchor detail screens against the test server's data.
 * The list test adds twenty temporary anchors to server.db() under its lock so the data spans more
 * than one page. It then checks that paging reaches every anchor, filters through the type popup
 * and opens a detail, and removes the extras in finally. The detail test checks the profile fields
 * and the image preview intent. It then logs IM out and checks that sending a message opens a chat
 * with IM logged in as this user.
 */
package com.milatro.youmeimu.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.detail.ArticleDetailTest;
import com.milatro.youmeimu.im.chat.ChatActivity;
import com.milatro.youmeimu.widget.PreViewActivity;
import com.milatro.youmeimu.zhubo.ZhuBoBean;
import com.milatro.youmeimu.zhubo.ZhuBoListActivity;
import com.milatro.youmeimu.zhubo.detail.ZhuBoDetailActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JzvdStd;
import stubs.server.Db;

import static com.milatro.youmeimu.media.MediaTest.column;
import static com.milatro.youmeimu.media.MediaTest.next;
import static com.milatro.youmeimu.media.MediaTest.tapAndNext;
import static com.milatro.youmeimu.media.MediaTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ME5 anchor list with the PD7 type popup, ME6 anchor detail. */
public class AnchorTest extends AppTest {

    @Test
    public void anchorGridLoadsMorePagesAndFiltersByType() throws Exception {
        // Changes to the shared db are made while holding its monitor, like every other access to
        // it in these tests.
        Db db = server.db();
        List<Db.Anchor> extra = new ArrayList<>();
        synchronized (db) {   // enough anchors for a second page; removed again below
            // Twenty anchors with ids 1000 to 1019, each with type 1 only.
            for (int i = 0; i < 20; i++) {
                Db.Anchor x = new Db.Anchor();
                x.id = 1000 + i;
                x.name = "临时主播" + i;
                x.types.add(1);
                extra.add(x);
            }
            db.anchors.addAll(extra);
        }
        try {
            // Read after the extras are added, so it is the full count the paged list must reach.
            int total = db.anchors.size();
            ZhuBoListActivity.Companion.start(ArticleDetailTest.host());
            ZhuBoListActivity a = (ZhuBoListActivity) startNext();
            RecyclerView grid = a.findViewById(R.id.rcvZhuBo);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
            // The first page holds 20 entries, fewer than total, so reaching total needs a further
            // load.
            waitFor(() -> adapter.getData().size() == 20 && grid.getChildCount() > 0);
            assertEquals("甜甜", column(grid, R.id.tvZhuBoName).get(0));
            assertEquals("300w粉丝", column(grid, R.id.tvZhuBoFans).get(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // load-more stays on: the page fills the list
            // Scrolling to the last row triggers the adapter's load-more; with, say, 5 seeded
            // anchors, total is 25: 20 on the first page and 5 on the next.
            grid.scrollToPosition(adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waitFor(() -> adapter.getData().size() == total);

            a.findViewById(R.id.ivRight).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView types = pop.getContentView().findViewById(R.id.rvType);
            // The popup's list fills asynchronously, so the wait is on its three rows.
            waitFor(() -> types.getChildCount() == 3);
            assertEquals(java.util.Arrays.asList("带货主播", "才艺主播", "游戏主播"), column(types, R.id.tvPop));
            // Choosing the third type reloads the grid, and exactly one anchor, 阿杰, must match it.
            tapRow(types, 2);
            waitFor(() -> adapter.getData().size() == 1);
            assertEquals("阿杰", ((ZhuBoBean) adapter.getData().get(0)).getName());
            // Tapping that row must start the detail with 阿杰's id, 2, as the id extra.
            tapRow(grid, 0);
            Intent detail = next();
            assertEquals(ZhuBoDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(2, detail.getIntExtra("id", 0));
        } finally {
            // Runs even when an assertion fails, so later tests do not see the twenty extras.
            synchronized (db) {
                db.anchors.removeAll(extra);
            }
        }
    }

    @Test
    public void anchorDetailShowsProfileAndSendMessageLogsIntoImAndOpensChat() throws Exception {
        // Logs in a new user and keeps its id, which is compared with the IM login user at the
        // end.
        int me = ArticleDetailTest.loginAsNewUser("找主播的人", 2);
        ZhuBoDetailActivity.Companion.start(ArticleDetailTest.host(), 1);
        Activity a = startNext();
        TextView name = a.findViewById(R.id.tvName);
        waitFor(() -> name.length() > 0);
        assertEquals("小鹿", name.getText().toString());
        assertEquals("120w粉丝", ((TextView) a.findViewById(R.id.tvFansNum)).getText().toString());
        assertEquals("美妆带货，场均GMV 50万", ((TextView) a.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("13900000001", ((TextView) a.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("湖北省武汉市", ((TextView) a.findViewById(R.id.tvAddress)).getText().toString());
        // Only the first image slot is shown for this anchor; the second is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ci1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ci2).getVisibility());
        JzvdStd player = a.findViewById(R.id.myJzvdStd);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().startsWith(server.ossBase() + "/seed/vid"));

        // Tapping the first image must open the preview with a list of 2 images and
        // selected_image_position 1.
        Intent preview = tapAndNext(a, R.id.iv1);
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) preview.getSerializableExtra("extra_image_items")).size());
        assertEquals(1, preview.getIntExtra("selected_image_position", -1));

        // IM is logged out first, so the send-message tap has to log in before the chat opens; the
        // login user must then be this user's id as a string.
        TIMManager.getInstance().logout(null);
        a.findViewById(R.id.llSendMsg).performClick();
        Activity chat = waitForNext();
        assertTrue(chat instanceof ChatActivity);
        assertEquals(String.valueOf(me), TIMManager.getInstance().getLoginUser());
        // The chat screen must show the anchor's name.
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains("小鹿"));
    }
}
