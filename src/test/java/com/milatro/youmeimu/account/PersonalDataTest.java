/*
 * Logs in by phone and SMS code, then switches the main screen's bottom bar to the personal tab so
 * the account info is fetched. It then opens the personal data screen and checks its name and
 * phone rows against the stub server's user. It also checks that the row widgets run their click
 * listeners only when clicked. Finally it checks that logout returns to login and ends the server
 * session, the IM login and AccountManager's login state.
 */
package com.milatro.youmeimu.account;

import android.app.Activity;
import android.view.ViewGroup;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.login.LoginActivity;
import com.milatro.youmeimu.personal_data.PersonalDataActivity;
import com.milatro.youmeimu.utils.AccountManager;
import com.brasaza.widget.CustomItem;
import com.milatro.youmeimu.widget.CommonItem;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** L1 personal data: the name and phone the 个人 tab saved, and logout. */
public class PersonalDataTest extends AccountBase {

    @Test
    public void showsSavedNameAndPhoneAndLogoutEndsServerAndImSessions() throws Exception {
        String phone = "13910000081";
        Activity login = openLogin();
        enterPhoneAndSmsCode(login, phone);
        tap(login, R.id.btnLogin);
        Activity main = waitForNext();
        Db.User u = server.db().userByPhone(phone);
        // The tab buttons sit in the first child of the bottom tab view; the personal tab is found
        // by its visible text rather than by a fixed index.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottomTab)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (visibleTexts(bar.getChildAt(i)).contains("个人")) bar.getChildAt(i).performClick();
        }
        // The data screen is opened only after AccountManager holds user info, which the personal
        // tab's load provides.
        waitFor(() -> AccountManager.INSTANCE.getUserInfo() != null);

        PersonalDataActivity.Companion.start(main);
        Activity data = startNext();
        assertEquals(u.nickName, ((CommonItem) data.findViewById(R.id.cimName)).getRightText());
        assertEquals(phone, ((CommonItem) data.findViewById(R.id.cimPhone)).getRightText());
        // A one-element array lets the lambdas change the count. The CommonItem adds 1 and the
        // CustomItem adds 10, so 0 before the clicks and 11 after show that each fired exactly
        // once and neither fired when its listener was set.
        int[] taps = new int[1];
        CommonItem name = data.findViewById(R.id.cimName);
        name.setOnCommonItemClickListener(() -> taps[0]++);
        CustomItem row = new CustomItem(data);
        row.setOnCustomItemClickListener(() -> taps[0] += 10);
        assertEquals("a row's listener waits for its tap", 0, taps[0]);
        name.performClick();
        row.performClick();
        assertEquals(11, taps[0]);
        // The IM login user is the server user id as a string, which the logout below must clear.
        assertEquals(String.valueOf(u.id), TIMManager.getInstance().getLoginUser());

        tap(data, R.id.btnLogout);
        assertTrue(waitForNext() instanceof LoginActivity);
        assertFalse(server.loggedIn(u.id));
        assertNull(TIMManager.getInstance().getLoginUser());
        assertFalse(AccountManager.INSTANCE.isLogin());
    }
}
