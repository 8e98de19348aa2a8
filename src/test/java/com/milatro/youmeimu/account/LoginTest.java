/*
 * Drives the login screen end to end against the replacement server: SMS login, captcha refresh
 * and refusals, WeChat login for a known member, phone binding for an unknown WeChat user, and a
 * cancelled WeChat auth. WeChat itself is played by wechatAnswers, which packs an auth response
 * into a bundle and sends it through the SDK's message channel from a context that reports
 * WeChat's package name. The app's WXEntryActivity receives it and must finish at once. Each test
 * checks the app's state (AccountManager, IM login, the next screen) and, where it matters, the
 * server's records.
 */
package com.milatro.youmeimu.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.utils.AccountManager;
import com.milatro.youmeimu.wxapi.WXEntryActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A3 login by SMS code with the server's captcha, A4 WeChat login and phone binding. */
public class LoginTest extends AccountBase {

    /** WeChat's answer to the auth request, as the WeChat app sends it to the app's WXEntryActivity. */
    private void wechatAnswers(String code, int errCode) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        // The response is serialized as the SDK does, and the token entry marks the bundle as a
        // message.
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        // Only the package name is changed, so the send looks as if it comes from the WeChat app.
        Context wechat = new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
        // send returns true once it has started the target; startNext then runs that activity.
        assertTrue(MMessageActV2.send(wechat, args));
        Activity entry = startNext();
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void smsLoginSavesAccountLogsIntoImAndOpensMain() throws Exception {
        String phone = "13910000031";
        Activity login = openLogin();
        // Captcha and SMS code both come from the server's own records, so the login request is
        // valid.
        enterPhoneAndSmsCode(login, phone);
        tap(login, R.id.btnLogin);
        assertTrue(waitForNext() instanceof MainActivity);
        Db.User u = server.db().userByPhone(phone);
        // Login must leave a session on the server, not only local state.
        assertTrue(server.loggedIn(u.id));
        assertEquals(String.valueOf(u.id), AccountManager.INSTANCE.getId());
        assertEquals(phone, AccountManager.INSTANCE.getPhone());
        // The IM login user is the app's user id as a string.
        assertEquals(String.valueOf(u.id), TIMManager.getInstance().getLoginUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void captchaTapRefreshesEmptyPhoneAndWrongCodeAreRefused() throws Exception {
        Activity login = openLogin();
        Object first = server.lastCaptcha();
        Object image = ((ImageView) login.findViewById(R.id.ivCode)).getDrawable();
        // Waits for a new drawable object, then checks that the server issued a different captcha
        // text.
        tap(login, R.id.ivCode);
        waitFor(() -> ((ImageView) login.findViewById(R.id.ivCode)).getDrawable() != image);
        assertNotEquals(first, server.lastCaptcha());

        // With no phone typed, the SMS request is refused locally with a toast.
        tap(login, R.id.tvSmsCode);
        waitForToast("手机号不允许为空");

        type(login, R.id.etPhoneNum, "13910000032");
        type(login, R.id.etImgCode, server.lastCaptcha());
        // A wrong SMS code must leave the user on this screen, logged out, with no screen started.
        type(login, R.id.etSmsCode, "000000");
        tap(login, R.id.btnLogin);
        waitForToast("验证码错误或已过期");
        assertNull(startNext());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.INSTANCE.isLogin());
    }

    @Test
    public void wechatMemberWithPhoneGoesToMain() throws Exception {
        Activity login = openLogin();
        tap(login, R.id.ivWxLogin);
        // The tap alone opens no screen here; the answer below stands in for WeChat.
        assertNull(startNext());
        // The server knows this code as user 5, who already has a phone, so no binding step
        // follows.
        wechatAnswers("wx-code-5", BaseResp.ErrCode.ERR_OK);
        assertTrue(waitForNext() instanceof MainActivity);
        assertEquals("5", AccountManager.INSTANCE.getId());
        // Unlike SMS login, this path leaves the login screen unfinished.
        assertFalse(login.isFinishing());
    }

    @Test
    public void unknownWechatUserBindsPhoneAndLogsIn() throws Exception {
        String phone = "13910000041";
        Activity login = openLogin();
        wechatAnswers("wx-code-new", BaseResp.ErrCode.ERR_OK);
        // For an unknown WeChat user the screen switches to binding mode: the button reads "绑定"
        // and the title "绑定手机号".
        waitFor(() -> "绑定".contentEquals(((TextView) login.findViewById(R.id.btnLogin)).getText()));
        assertTrue(visibleTexts(login.getWindow().getDecorView()).contains("绑定手机号"));
        enterPhoneAndSmsCode(login, phone);
        tap(login, R.id.btnLogin);
        assertTrue(waitForNext() instanceof MainActivity);
        Db.User u = server.db().userByPhone(phone);
        // The new account carries the WeChat id that the server tied to this code, so binding
        // joined the two.
        assertEquals(server.db().wechatCodes.get("wx-code-new"), u.wechatId);
        assertEquals(String.valueOf(u.id), AccountManager.INSTANCE.getId());
        assertEquals(String.valueOf(u.id), TIMManager.getInstance().getLoginUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledWechatAuthShowsFailure() throws Exception {
        // A cancelled auth with no code must give a failure toast and open no screen.
        wechatAnswers("", BaseResp.ErrCode.ERR_USER_CANCEL);
        waitForToast("微信登录失败");
        assertNull(startNext());
    }
}
