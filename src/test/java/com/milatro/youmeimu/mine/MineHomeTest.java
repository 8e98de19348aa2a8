/*
 * Drives the Mine tab inside MainActivity, and the Help screen, under Robolectric against the stub
 * server's Db. The first test seeds a user, checks the tab shows the server profile, then changes
 * the nickname on the server record and runs the activity through a full stop/start cycle to show
 * the tab fetches again each time it is shown. It then taps every row and compares the class each
 * one launches. The second test opens both Help links and checks the web screen's title and the
 * URL its WebView last loaded.
 */
package com.milatro.youmeimu.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.base.CommonWebActivity;
import com.milatro.youmeimu.constants.WebConst;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.mine.help.HelpActivity;
import com.milatro.youmeimu.utils.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MI1 Mine home and MI10 Help, from MainActivity's 个人 tab. */
public class MineHomeTest extends MineBase {

    @Test
    public void mineTabShowsServerProfileOnEachShowAndRowsOpenTheirScreens() {
        Db.User u = me("13900001101", "周主页", null, 0);
        u.introduce = "主页简介";
        // The first catalogue skill is expected to show on the tab as 文案策划, next to the intro.
        u.skills.add(server.db().skillTypes.get(0));
        ActivityController<MainActivity> main = openMineTab("周主页");
        View a = mine(main);
        assertTrue(visibleTexts(a).containsAll(Arrays.asList("主页简介", "文案策划")));

        u.nickName = "周主页二";
        // A full pause, stop, start and resume cycle makes the tab show again. The wait on
        // AccountManager comes before the view check because the refreshed profile arrives
        // asynchronously.
        main.pause().stop().start().resume();
        waitFor(() -> "周主页二".equals(AccountManager.INSTANCE.getUserInfo().getNickName()));
        assertTrue(visibleTexts(a).contains("周主页二"));

        // Each pair is a view id and the class suffix under the app package that tapping it must
        // start. In this login state, ciFg and ciMtxx both lead to RenZhengActivity.
        Object[][] rows = {{R.id.llJn, "mine.jn.JnDetailActivity"}, {R.id.ciZc, "mine.money.MyMoneyActivity"},
                {R.id.ciDd, "mine.order.MyOrderActivity"}, {R.id.ciFg, "renzheng.RenZhengActivity"},
                {R.id.ciMtxx, "renzheng.RenZhengActivity"}, {R.id.ciGz, "mine.attention_list.AttentionPeopleListActivity"},
                {R.id.ciSc, "mine.shoucang.ShouCangActivity"}, {R.id.ciXx, "im.im_list.IMListActivity"},
                {R.id.ciBz, "mine.help.HelpActivity"}, {R.id.civAvatar, "mine.setting.SettingActivity"},
                {R.id.ivSetting, "mine.setting.SettingActivity"}};
        for (Object[] row : rows) {
            tap(a.findViewById((Integer) row[0]));
            assertEquals("com.milatro.youmeimu." + row[1], nextScreen());
        }
        // Logging in again with final argument 1 changes where ciMtxx leads. The test reads the
        // raw intent so it can also check the type extra.
        loginAs(u.id, u.phone, u.nickName, 1);
        tap(a.findViewById(R.id.ciMtxx));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.milatro.youmeimu.publish.PublishSelectActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void helpOpensAgreementAndPrivacyPages() throws Exception {
        HelpActivity help = open(HelpActivity.class);
        // Each pair is the title the web screen must show and the URL WebConst gives for it. The
        // tapped view is chosen by that title.
        String[][] pages = {{"服务协议", WebConst.INSTANCE.getFuWuXieYi()}, {"隐私政策", WebConst.INSTANCE.getYinSiZhengCe()}};
        for (String[] page : pages) {
            tap(help.findViewById(page[0].equals("服务协议") ? R.id.tvFwxy : R.id.tvYszc));
            CommonWebActivity web = (CommonWebActivity) startNext();
            assertTrue(visibleTexts(web.getWindow().getDecorView()).contains(page[0]));
            // The WebView sits somewhere inside rlContainer rather than being a known id, so it is
            // searched for.
            WebView view = findWebView(web.findViewById(R.id.rlContainer));
            assertEquals(page[1], shadowOf(view).getLastLoadedUrl());
        }
    }

    /**
     * Depth-first search that returns the first WebView in pre-order: the view itself, then each
     * child subtree in index order. It returns null when the subtree holds none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
