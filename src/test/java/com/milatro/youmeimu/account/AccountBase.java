package com.milatro.youmeimu.account;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the account tests: typing, tapping, pickers, and login, and the server's sessions. */
abstract class AccountBase extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a screen by its own start(), from an activity as the app would, and returns it. */
    static Activity open(Consumer<Context> start) throws Exception {
        // A plain Activity makes the call, so start() gets an activity context as in the app;
        // startNext then builds the screen it asked for.
        start.accept(Robolectric.buildActivity(Activity.class).setup().get());
        return startNext();
    }

    /** Taps a view, past ClickUtils' 500 ms guard against repeated taps. */

    static void waitForToast(String text) {
        // Only the latest toast counts; an earlier one with the same text does not, once a later
        // toast shows.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turns the wheel of the picker dialog shown last to this position and confirms; returns the wheel's items. */
    static List<String> pick(int position) {
        List<View> views = new ArrayList<>();
        // Every view of the dialog is walked, hidden ones too, so wheels and buttons are found
        // whatever the layout.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<String> items = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(position);
                // With several wheels, the items of the last one found are returned.
                items = Arrays.asList(((NumberPicker) v).getDisplayedValues());
            }
        }
        // Clicks every view whose text is 确定.
        for (View v : views) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        // Runs what the confirm posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Login as the app opens it, once the server's captcha shows. */
    static Activity openLogin() throws Exception {
        Activity login = open(LoginActivity.Companion::start);
        // The login screen is used only once the captcha image is set.
        waitFor(() -> ((ImageView) login.findViewById(R.id.ivCode)).getDrawable() != null);
        return login;
    }

    /** Phone, the captcha the server drew, "获取验证码" (countdown shows), then the code the server sent. */
    static void enterPhoneAndSmsCode(Activity login, String phone) throws Exception {
        type(login, R.id.etPhoneNum, phone);
        // lastCaptcha is the text the server drew most recently, so it matches the image on
        // screen.
        type(login, R.id.etImgCode, server.lastCaptcha());
        tap(login, R.id.tvSmsCode);
        waitForToast("验证码已发送");
        TextView countdown = login.findViewById(R.id.tvSmsCode);
        // While the countdown runs the button is disabled and shows digits followed by " s".
        assertFalse(countdown.isEnabled());
        assertTrue(countdown.getText().toString().matches("\\d+ s"));
        type(login, R.id.etSmsCode, server.lastSmsCode(phone));
    }
}
