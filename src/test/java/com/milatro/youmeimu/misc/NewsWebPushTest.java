/*
 * Robolectric tests of the news tab, the shared web page screen and the push setup. The news test
 * logs in and switches the main screen's bottom bar to the news tab, then waits for its fragment
 * and first rows. It adds a news item to the stub server, refreshes, and opens the new top row as
 * a web page whose URL is built from the item's unique key. The web test opens the service
 * agreement from the login screen and follows its WebView through pause, stop and destroy. The
 * push test checks the JPush start-up state and the manifest's permission, service and receiver
 * declarations.
 */
package com.milatro.youmeimu.misc;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.Manifest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.base.CommonWebActivity;
import com.milatro.youmeimu.constants.WebConst;
import com.milatro.youmeimu.dhfb.DhfbPublishFragment;
import com.milatro.youmeimu.jpush.JPushService;
import com.milatro.youmeimu.jpush.JpushReceiver;
import com.milatro.youmeimu.login.LoginActivity;
import com.milatro.youmeimu.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1 东湖发布 news tab, S3 web page and S2 push registration. */
public class NewsWebPushTest extends AppTest {

    /**
     * Depth-first search of a view tree that returns the first WebView met, or null when there is
     * none; PatientScreensTest uses it too.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    @Test
    public void newsTabListsServerNewsRefreshesAndRowOpensNewsPage() throws Exception {
        loginAs(2, "13800000002", "李设计", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of the bottom tab view holds the tab buttons, and index 2 is the news
        // tab.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottomTab)).getChildAt(0);
        bar.getChildAt(2).performClick();
        // A one-element array lets the lambda below hand the found fragment out.
        Fragment[] news = new Fragment[1];
        waitFor(() -> {
            // Fragments are scanned on every poll because the news fragment is attached some time
            // after the tab click.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof DhfbPublishFragment) news[0] = f;
            return news[0] != null && news[0].getView() != null;
        });
        View page = news[0].getView();
        RecyclerView rcv = page.findViewById(R.id.rcv);
        waitFor(() -> rcv.getChildCount() >= 2 && rcv.getChildAt(0).findViewById(R.id.tvContent) != null);
        assertEquals(Arrays.asList("东湖发布", "2024-05-23", "【社会】东湖绿道周末人流创新高"), visibleTexts(rcv.getChildAt(0)));

        JsonObject added = new JsonObject();
        // The category field gives the bracketed prefix of the row title, so this item shows as
        // 【科技】 followed by its title. Its date is later than the seeded item's, and the test
        // expects it at the top after the refresh.
        for (String[] kv : new String[][]{{"uniquekey", "misc-n1"}, {"type", "keji"}, {"category", "科技"},
                {"title", "光谷数字广告节开幕"}, {"author_name", "光谷日报"}, {"date", "2099-01-02 08:00:00"},
                {"thumbnail_pic_s", ""}, {"thumbnail_pic_s02", ""}, {"thumbnail_pic_s03", ""}, {"body", "开幕式在光谷举行。"}})
            added.addProperty(kv[0], kv[1]);
        synchronized (server.db()) {
            server.db().news.add(added);
        }
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> visibleTexts(rcv.getChildAt(0)).contains("【科技】光谷数字广告节开幕"));

        rcv.getChildAt(0).performClick();
        Activity web = startNext();
        assertTrue(web instanceof CommonWebActivity);
        assertTrue(visibleTexts(web.getWindow().getDecorView()).contains("新闻"));
        // The page URL is server.url() followed by news/ and the item's uniquekey, here misc-n1.
        assertEquals(server.url() + "news/misc-n1", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void webPageLoadsUrlUnderTitleAndPassesLifecycleToWebView() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvFwxy).performClick();
        // The agreement link starts CommonWebActivity; its intent is taken from the application
        // and used to build that activity through its full lifecycle.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CommonWebActivity> web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
        View root = web.get().getWindow().getDecorView();
        assertTrue(visibleTexts(root).contains("服务协议"));
        WebView view = webView(root);
        assertEquals(WebConst.INSTANCE.getFuWuXieYi(), shadowOf(view).getLastLoadedUrl());
        // The activity's resume must reach the WebView, and so must the pause and destroy below.
        assertTrue(shadowOf(view).wasOnResumeCalled());
        web.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        web.stop().destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
        // After destroy, the WebView has been removed from its parent.
        assertEquals(null, view.getParent());
    }

    @Test
    public void appStartsWithPushInitialisedAndItsReceiverAndServiceDeclared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JPushInterface.isInitialized());
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.JPUSH_MESSAGE));
        // The JPush message permission is both requested by the app and the first permission it
        // declares.
        assertEquals(Manifest.permission.JPUSH_MESSAGE, info.permissions[0].name);
        // The push service runs in its own process, named the package name plus :pushcore.
        assertEquals(app.getPackageName() + ":pushcore",
                pm.getServiceInfo(new ComponentName(app, JPushService.class), 0).processName);
        // This intent carries the package name as its category, and a JpushReceiver must be among
        // the receivers that match it.
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName());
        assertTrue(shadowOf(app).getReceiversForIntent(message).stream().anyMatch(r -> r instanceof JpushReceiver));
    }
}
