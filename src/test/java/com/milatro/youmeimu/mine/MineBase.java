package com.milatro.youmeimu.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;



import stubs.server.Db;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the Mine-tab tests: a user of their own, the 个人 tab behind login, clicks. */
abstract class MineBase extends AppTest {

    /** Adds a user only this test uses to the server and logs in as it (type null = uncertified). */
    static Db.User me(String phone, String name, Integer type, double balance) {
        Db.User u = addUser(phone, name);
        u.type = type;
        u.balance = balance;
        loginAs(u.id, phone, name, type);
        return u;
    }

    /** Starts MainActivity and taps its 个人 tab; returns once the profile shows. */
    static ActivityController<MainActivity> openMineTab(String name) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The bottom tab's first child holds the tab items.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.bottomTab)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Clicks every item whose visible text includes 个人.
            if (visibleTexts(bar.getChildAt(i)).contains("个人")) bar.getChildAt(i).performClick();
        }
        waitFor(() -> {
            TextView tvName = mine(main).findViewById(R.id.tvName);
            // `isShown` matters because a matching name in a hidden view would end the wait too
            // early. The name must equal the logged-in user's.
            return tvName.isShown() && name.equals(tvName.getText().toString());
        });
        return main;
    }

    /** The 个人 tab's view (other tabs hold views with the same ids). */
    static View mine(ActivityController<MainActivity> main) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Returns the first MineFragment's view, or null before that tab was opened.
            if (f instanceof MineFragment) return f.getView();
        }
        return null;
    }

    static void clickRow(RecyclerView list, int position) {
        // Lays the list out at 1080 by 5000 pixels so rows get bound. Without this,
        // `findViewHolderForAdapterPosition` finds nothing. The tall height lets rows far down be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The class name of the activity the app asked for last (and takes that request). */
    static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when no activity was asked for since the last call.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
