/*
 * Drives the forgot-password and reset-password screens against the stub server's Db, covering one
 * success path and the refusals. The success test goes from phone and SMS code to the reset screen
 * and then to login. It then checks that the stored password became the lowercase hex MD5 of the
 * new one and that both screens finish. The refusal test checks that an empty phone or mismatched
 * passwords give a toast, start no screen and leave the stored password as it was.
 */
package com.milatro.youmeimu.account;

import android.app.Activity;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.forget_password.ForgetPswActivity;
import com.milatro.youmeimu.login.LoginActivity;
import com.milatro.youmeimu.reset_password.ResetPswActivity;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A7 forgot password (phone, SMS code) and A8 reset password. */
public class PasswordTest extends AccountBase {

    @Test
    public void resetChangesServerPasswordAndOpensLogin() throws Exception {
        Db.User u = addUser("13910000071", "改密测试");
        // A known plain old password lets each test tell whether the stored value was replaced.
        u.password = "old123";
        Activity forget = open(ForgetPswActivity.Companion::start);
        type(forget, R.id.etPhoneNum, u.phone);
        tap(forget, R.id.tvSmsCode);
        waitForToast("验证码已发送");
        // The code is read back from the stub server, so the SMS request must have gone through
        // first; the toast wait above ensures that.
        type(forget, R.id.etSmsCode, server.lastSmsCode(u.phone));
        tap(forget, R.id.btnNext);

        Activity reset = startNext();
        assertTrue(reset instanceof ResetPswActivity);
        type(reset, R.id.etPsw, "new123");
        type(reset, R.id.etPswAgain, "new123");
        tap(reset, R.id.btnFinish);

        assertTrue(waitForNext() instanceof LoginActivity);
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // hex digits, so a digest starting with zero bytes still gives leading '0' characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("new123".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), u.password);
        // Both screens finishing means neither the reset nor the forget step stays behind the
        // login screen.
        assertTrue(reset.isFinishing());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void emptyPhoneAndMismatchedPasswordsAreRefused() throws Exception {
        Db.User u = addUser("13910000072", "改密测试");
        u.password = "old123";
        Activity forget = open(ForgetPswActivity.Companion::start);
        tap(forget, R.id.btnNext);
        waitForToast("手机号不允许为空");
        assertNull(startNext());

        // The reset screen is opened directly with a phone and code, so the mismatch check runs
        // without the SMS step.
        Activity reset = open(c -> ResetPswActivity.Companion.start(c, u.phone, "123456"));
        type(reset, R.id.etPsw, "new123");
        type(reset, R.id.etPswAgain, "new124");
        tap(reset, R.id.btnFinish);
        waitForToast("两次密码不一致");
        assertNull(startNext());
        assertEquals("old123", u.password);
    }
}
