/*
 * Tests the article detail screen against the stub server and exposes public static helpers for
 * opening, counting and commenting. Before each test a fresh user is logged in, so that user's
 * likes, collections, follows and comments start empty. open() starts the screen from a bare host
 * activity and waits until the title and the server's count of top-level comments are both shown.
 * Tests cover content with grouped replies, preview from the image grid, like, collect and follow
 * round trips, the comment and reply sheets, and commenting while the detail and list requests
 * fail.
 */
package com.milatro.youmeimu.detail;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.NineGridView;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity;
import com.milatro.youmeimu.widget.PreViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C10 article detail, its PD1 comment/reply sheets, and S4 preview from the nine-grid. */
public class ArticleDetailTest extends AppTest {
    /**
     * Id of this test's fresh user, which appears in the server's like and collect keys.
     */
    private int me;

    @Before
    public void login() {
        me = loginAsNewUser("文章读者", 1);
    }

    /** Logs in as a fresh user of its own, so likes, follows and comments start from nothing. */
    public static int loginAsNewUser(String name, int type) {
        Db.User u = addUser("", name);
        // The phone is built from the new id, so each new user has a distinct phone.
        u.phone = "1370000" + u.id;
        loginAs(u.id, u.phone, name, type);
        return u.id;
    }

    /**
     * Counts comments with one type and item id under one parent; parent 0 means top-level, as
     * used by commentsShown.
     */
    public static int comments(int type, int beId, int parentId) {
        Db db = server.db();
        synchronized (db) {
            int n = 0;
            for (Db.Comment c : db.comments) if (c.type == type && c.beId == beId && c.parentId == parentId) n++;
            return n;
        }
    }

    public static boolean has(java.util.Collection<String> set, String key) {
        // Reads under the db lock because the collection belongs to the server's db.
        synchronized (server.db()) {
            return set.contains(key);
        }
    }

    /** The screen a detail is opened from (the app always opens detail screens from an activity). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Activity open(int id) throws Exception {
        CywaDetailActivity.Companion.start(host(), id);
        Activity a = startNext();
        TextView title = a.findViewById(R.id.tvWzTitle);
        // Title and comments load separately, so it waits for both.
        waitFor(() -> commentsShown(a, 1, id) && title.length() > 0);
        return a;
    }

    /**
     * Whether the comment list has come: the list, empty from the start, shows as many comments as
     * the server holds on this content (the count label shows 共0条评论 until then).
     */
    static boolean commentsShown(Activity a, int type, int id) {
        ExpandableListAdapter shown = ((ExpandableListView) a.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        // A null adapter means the list has not been set yet; otherwise the group count must equal
        // the server's top-level count.
        return shown != null && shown.getGroupCount() == comments(type, id, 0);
    }

    /** Posts a comment through the sheet, then taps it (the first group) and replies to it. */
    public static void commentThenReply(Activity a, String me) {
        ExpandableListView list = a.findViewById(R.id.expandableListView);
        tap(a.findViewById(R.id.detail_page_do_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("列表未到时的评论");
        sheet.findViewById(R.id.dialog_comment_bt).performClick();
        waitFor(() -> visibleTexts(list).contains("列表未到时的评论"));
        // Clicking group 0 opens the reply sheet, whose hint names that comment's author; here
        // that is this user's own new comment.
        list.performItemClick(list.getChildAt(0), 0, 0);
        EditText reply = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_et);
        assertEquals("回复：" + me + " 的评论:", reply.getHint().toString());
        reply.setText("列表未到时的回复");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_bt).performClick();
        waitFor(() -> visibleTexts(list).contains("列表未到时的回复"));
    }

    public static boolean icon(ImageView v, int res) {
        // Drawables from the same resource share a constant state, so comparing the states tells
        // which icon is set.
        return v.getDrawable() != null
                && v.getDrawable().getConstantState() == ContextCompat.getDrawable(v.getContext(), res).getConstantState();
    }

    @Test
    public void showsArticleWithCommentsGroupedWithReplies() throws Exception {
        // Read before opening, because the count label must show this server count.
        int top = comments(1, 1, 0);
        Activity a = open(1);
        assertEquals("春日新品文案合集", ((TextView) a.findViewById(R.id.tvWzTitle)).getText().toString());
        assertEquals("张文案", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tvContent)).getText().toString().startsWith("春风十里"));
        assertEquals(1, ((NineGridView) a.findViewById(R.id.nineGrid)).getChildCount());
        assertEquals("共" + top + "条评论", ((TextView) a.findViewById(R.id.tvAll)).getText().toString());
        ExpandableListView list = a.findViewById(R.id.expandableListView);
        // Group 0 starts expanded, so its replies are among the visible texts.
        assertTrue(list.isGroupExpanded(0));
        waitFor(() -> visibleTexts(list).contains("写得真好，收藏了"));
        int group = visibleTexts(list).indexOf("写得真好，收藏了");
        // A reply shows as an author line ending in a colon followed by its text, and it comes
        // after its parent comment.
        assertEquals("谢谢支持", visibleTexts(list).get(visibleTexts(list).indexOf("张文案：") + 1));
        assertTrue(visibleTexts(list).indexOf("张文案：") > group);
    }

    @Test
    public void tappedGridImageOpensPreviewAtThatImage() throws Exception {
        Activity a = open(3);
        NineGridView grid = a.findViewById(R.id.nineGrid);
        // Item 3 has two images. Clicking the second opens the preview at index 1, shown as 2/2,
        // and paging to 0 updates the counter.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Activity preview = startNext();
        assertTrue(preview instanceof PreViewActivity);
        TextView count = preview.findViewById(R.id.tv_des);
        assertEquals("2/2", count.getText().toString());
        ((android.support.v4.view.ViewPager) preview.findViewById(com.brasaza.R.id.viewpager)).setCurrentItem(0);
        assertEquals("1/2", count.getText().toString());
    }

    @Test
    public void likeCollectAndFollowChangeServerStateAndIcons() throws Exception {
        Activity a = open(4);
        ImageView star = a.findViewById(R.id.ivStar), fav = a.findViewById(R.id.ivShouCang);
        TextView follow = a.findViewById(R.id.tvAttention);
        assertEquals("+关注", follow.getText().toString());

        tap(star);
        // Server keys read user:type:item, here type 1 and item 4. The test waits for both the
        // server state and the icon.
        waitFor(() -> has(server.db().upvotes, me + ":1:4") && icon(star, R.drawable.dianzan));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        tap(fav);
        waitFor(() -> has(server.db().collections, me + ":1:4") && icon(fav, R.drawable.shoucang));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tap(follow);
        waitFor(() -> follow.getText().toString().equals("取消关注"));
        // The follow targets user 3, the author of item 4.
        assertTrue(server.db().follows(me, 3));

        // A second tap undoes the like, and a second follow tap undoes the follow.
        tap(star);
        waitFor(() -> !has(server.db().upvotes, me + ":1:4") && icon(star, R.drawable.undianzan));
        tap(follow);
        waitFor(() -> follow.getText().toString().equals("+关注"));
        assertFalse(server.db().follows(me, 3));

        tap(a.findViewById(R.id.ivAvatar));
        // The avatar opens the author's page, whose name loads asynchronously.
        TextView author = startNext().findViewById(R.id.tvName);
        waitFor(() -> author.length() > 0);
        assertEquals("星火广告", author.getText().toString());
    }

    @Test
    public void commentAndReplySheetsPostAndShowTheirText() throws Exception {
        Activity a = open(1);
        int top = comments(1, 1, 0), replies = comments(1, 1, 1);
        ExpandableListView list = a.findViewById(R.id.expandableListView);

        tap(a.findViewById(R.id.detail_page_do_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText et = sheet.findViewById(R.id.dialog_comment_et);
        Button send = sheet.findViewById(R.id.dialog_comment_bt);
        // An empty comment is refused, and the sheet stays open.
        send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        // Typing and then clearing makes send unclickable, and non-empty text makes it clickable
        // again.
        et.setText("x");
        et.setText("");
        assertFalse(send.isClickable());
        et.setText("读者的新评论");
        assertTrue(send.isClickable());
        send.performClick();
        waitFor(() -> visibleTexts(list).contains("读者的新评论"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(top + 1, comments(1, 1, 0));
        assertFalse(sheet.isShowing());

        // Clicking group 0 opens a new reply dialog, not the reused comment sheet, and its hint
        // names that comment's author.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue(reply != sheet && reply.isShowing());
        EditText replyText = reply.findViewById(R.id.dialog_comment_et);
        assertEquals("回复：王小明 的评论:", replyText.getHint().toString());
        replyText.setText("读者的回复");
        reply.findViewById(R.id.dialog_comment_bt).performClick();
        waitFor(() -> visibleTexts(list).contains("读者的回复"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // Replies are counted under parent comment 1.
        assertEquals(replies + 1, comments(1, 1, 1));
    }

    @Test
    public void withoutDetailOrCommentListFollowAndAvatarDoNothingAndCommentsStillPost() throws Exception {
        // Both requests fail inside this block. Follow and avatar then do nothing, no activity
        // starts, and no follow is stored, yet a comment and a reply still post.
        try (AutoCloseable noDetail = route("GET article/getArticleInfo", null);
             AutoCloseable noList = route("GET comment/getCommentList", null)) {
            CywaDetailActivity.Companion.start(host(), 2);
            Activity a = startNext();
            tap(a.findViewById(R.id.tvAttention));
            tap(a.findViewById(R.id.ivAvatar));
            assertNull(startNext());
            assertFalse(server.db().follows(me, 2));
            commentThenReply(a, "文章读者");
        }
    }
}
