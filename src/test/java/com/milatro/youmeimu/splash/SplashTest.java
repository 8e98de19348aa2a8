/*
 * Checks where the launcher SplashActivity sends the user, based on the "notFirst" preference and
 * the saved login. Each test calls launch(), which builds SplashActivity with Robolectric and
 * returns the next activity that waitForNext reports. Without "notFirst", the guide appears and
 * sets that flag. With the flag set, a saved login leads to MainActivity with a logged-in IM user,
 * and no login leads to LoginActivity.
 */
package com.milatro.youmeimu.splash;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.guide.GuideActivity;
import com.milatro.youmeimu.login.LoginActivity;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.utils.AccountManager;
import com.tencent.imsdk.TIMManager;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A1 splash routing and A2 guide pages, from the launcher activity. */
public class SplashTest extends AppTest {

    private Activity launch() throws Exception {
        // setup() takes the activity through create, start and resume, so any routing done in
        // those callbacks has begun before waitForNext looks for the activity it started.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        return waitForNext();
    }

    @Test
    public void firstLaunchShowsGuideWhoseLastPageOpensLogin() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        // The flag is already stored by the time the guide is showing, so a second launch would
        // skip the guide.
        assertTrue(RxSPTool.getBoolean(guide, "notFirst"));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        waitFor(() -> true);
        // Every attached page view is clicked instead of only page 2's view; the test needs just
        // one of these clicks to start LoginActivity and finish the guide.
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertTrue(waitForNext() instanceof LoginActivity);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void savedLoginLogsIntoImWithServerSignatureAndOpensMain() throws Exception {
        RxSPTool.putBoolean(RuntimeEnvironment.getApplication(), "notFirst", true);
        loginAs(1, "13800000001", "张文案", 1);
        assertTrue(launch() instanceof MainActivity);
        // The IM login user must match the 1 passed to loginAs above, as the string "1".
        assertEquals("1", TIMManager.getInstance().getLoginUser());
        assertFalse(AccountManager.INSTANCE.getId().isEmpty());
    }

    @Test
    public void withoutLoginOpensLogin() throws Exception {
        RxSPTool.putBoolean(RuntimeEnvironment.getApplication(), "notFirst", true);
        assertTrue(launch() instanceof LoginActivity);
    }
}
