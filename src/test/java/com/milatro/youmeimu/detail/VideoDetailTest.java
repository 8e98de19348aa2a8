/*
 * Robolectric tests of the short-video detail screen; each test opens it through
 * DspDetailActivity's start helper and picks it up with startNext. The open helper logs in a fresh
 * viewer and returns only when the comment list for type 4 and the given id, and the author name,
 * are both shown. The first test checks the player URL and text fields against seeded data, then
 * drives like, collect, follow and comment, checking both the views and server.db(). The second
 * sets two routes to null, and the last checks that back leaves full screen before it finishes.
 */
package com.milatro.youmeimu.detail;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static com.milatro.youmeimu.detail.ArticleDetailTest.comments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C11 short-video detail. */
public class VideoDetailTest extends AppTest {

    /**
     * Returns only once both conditions hold, so callers can assert on the name and the comment
     * list without waiting again; id is both the video started and the one checked with type 4.
     */
    private Activity open(int id) throws Exception {
        ArticleDetailTest.loginAsNewUser("视频观众", 1);
        DspDetailActivity.Companion.start(ArticleDetailTest.host(), id);
        Activity a = startNext();
        TextView name = a.findViewById(R.id.tvName);
        waitFor(() -> ArticleDetailTest.commentsShown(a, 4, id) && name.length() > 0);
        return a;
    }

    @Test
    public void videoDetailPlaysTheVideoAndTakesLikesFollowsAndComments() throws Exception {
        // Counted before opening, so the later checks against before and before + 1 measure
        // exactly this test's one new comment on video 7, type 4.
        int before = comments(4, 7, 0);
        Activity a = open(7);
        // The logged-in user's id; it forms the me:4:7 keys looked up in the upvote and collection
        // stores below.
        int me = Integer.parseInt(com.milatro.youmeimu.utils.AccountManager.INSTANCE.getId());
        JzvdStd player = a.findViewById(R.id.myJzvdStd);
        assertEquals(server.ossBase() + "/seed/video/v1.mp4", player.jzDataSource.getCurrentUrl().toString());
        assertEquals("产品宣传短片", ((TextView) a.findViewById(R.id.tvDspTitle)).getText().toString());
        assertEquals("2024-04-15 09:00:00", ((TextView) a.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("张文案", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        // The header must show the count read before opening, e.g. 3 stored comments gives 共3条评论.
        assertEquals("共" + before + "条评论", ((TextView) a.findViewById(R.id.tvAll)).getText().toString());
        assertTrue(visibleTexts(a.findViewById(R.id.expandableListView)).contains("画面很有质感"));

        ImageView star = a.findViewById(R.id.ivStar), fav = a.findViewById(R.id.ivShouCang);
        tap(star);
        // Waits on both the stored record and the icon, since a server change alone does not prove
        // the view was updated.
        waitFor(() -> ArticleDetailTest.has(server.db().upvotes, me + ":4:7") && ArticleDetailTest.icon(star, R.drawable.dianzan));
        tap(fav);
        waitFor(() -> ArticleDetailTest.has(server.db().collections, me + ":4:7") && ArticleDetailTest.icon(fav, R.drawable.shoucang));
        TextView follow = a.findViewById(R.id.tvAttention);
        tap(follow);
        waitFor(() -> follow.getText().toString().equals("取消关注"));
        // Checked once the button reads 取消关注: the server must also hold a follow from me to user
        // 1.
        assertTrue(server.db().follows(me, 1));

        tap(a.findViewById(R.id.detail_page_do_comment));
        // The sheet is the most recent dialog Robolectric recorded, so it is read right after the
        // tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("节奏很好");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        waitFor(() -> visibleTexts(a.findViewById(R.id.expandableListView)).contains("节奏很好"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Confirms exactly one comment was stored for video 7, not only that it shows in the list.
        assertEquals(before + 1, comments(4, 7, 0));
    }

    @Test
    public void withoutDetailOrCommentListFollowDoesNothingAndCommentsStillPost() throws Exception {
        // open is not used here, so the id is kept from this login for the follow check.
        int me = ArticleDetailTest.loginAsNewUser("视频观众", 1);
        // Both routes apply only inside this block; try-with-resources closes noList, then
        // noDetail, even if an assertion fails.
        try (AutoCloseable noDetail = route("GET shortVideo/shortVideoInfo", null);
             AutoCloseable noList = route("GET comment/getCommentList", null)) {
            DspDetailActivity.Companion.start(ArticleDetailTest.host(), 8);
            Activity a = startNext();
            tap(a.findViewById(R.id.tvAttention));
            // With both routes set to null, the follow tap must leave no follow from me to user 4.
            assertFalse(server.db().follows(me, 4));
            ArticleDetailTest.commentThenReply(a, "视频观众");
        }
    }

    @Test
    public void backLeavesFullScreenBeforeClosing() throws Exception {
        Activity a = open(8);
        JzvdStd player = a.findViewById(R.id.myJzvdStd);
        // Marks Jzvd's Wi-Fi tip as already shown so the start click plays without that prompt.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        player.startButton.performClick();
        player.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // The first back press only leaves full screen and must not finish the activity; the
        // second one finishes it.
        a.onBackPressed();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The player state and the flag are static, so both are released and restored for later
        // tests.
        Jzvd.releaseAllVideos();
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false;
    }
}
