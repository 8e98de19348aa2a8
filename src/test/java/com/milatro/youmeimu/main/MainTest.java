/*
 * Robolectric tests of the main activity's bottom tabs and its back-press exit. findText searches
 * a view tree depth-first for a TextView with an exact text, tapTab clicks that view's parent, and
 * pages keeps only the fragments placed in the frameLayout container, so tests can count tab pages
 * and check which one is visible. The back test installs a SecurityManager whose checkExit throws,
 * which turns System.exit into a catchable exception, and restores the previous manager in
 * finally.
 */
package com.milatro.youmeimu.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.creative.CreativeFragment;
import com.milatro.youmeimu.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** M1: the main shell's four tabs and the double back press. */
public class MainTest extends AppTest {

    /**
     * Pre-order search: the view is checked before its children, the first match in child order
     * wins, and null comes back when nothing matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tapTab(MainActivity main, String title) {
        ((View) findText(main.findViewById(com.milatro.youmeimu.R.id.bottomTab), title).getParent()).performClick();
        waitFor(() -> true);
    }

    /** The tab pages held in the main frame (Glide adds a fragment of its own). */
    private static List<Fragment> pages(MainActivity main) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments whose container id is frameLayout count; without this filter the size
            // checks would include unrelated fragments.
            if (f.getId() == com.milatro.youmeimu.R.id.frameLayout) pages.add(f);
        }
        return pages;
    }

    @Test
    public void tabsSwitchFragmentsCreatedOnceAndKept() {
        loginAs(1, "13800000001", "张文案", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup, the first page must be the creative one.
        Fragment creative = pages(main).get(0);
        assertTrue(creative instanceof CreativeFragment);
        for (String title : new String[]{"媒体", "东湖发布", "个人"}) tapTab(main, title);
        // One page per tab visited, in creation order, so index 3 is the last tab tapped.
        assertEquals(4, pages(main).size());
        Fragment mine = pages(main).get(3);
        assertTrue(mine instanceof MineFragment);
        assertTrue(mine.isVisible());
        tapTab(main, "创意");
        // Going back to 创意 must reuse the first instance: the count stays 4 and get(0) is the same
        // object.
        assertEquals(4, pages(main).size());
        assertSame(creative, pages(main).get(0));
        assertTrue(creative.isVisible());
        assertFalse(mine.isVisible());
    }

    @Test
    public void backOnceHintsAndTwiceWithinTwoSecondsExits() {
        loginAs(1, "13800000001", "张文案", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出有媒目", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Kept so that finally can restore it whatever happens.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only checkExit changes behaviour:
        // System.exit(status) throws instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only if the second press returned without calling System.exit.
            fail("second press did not exit");
        } catch (SecurityException e) {
            // The message is built as exit plus the status, so this requires status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
