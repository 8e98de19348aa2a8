/*
 * Robolectric tests of certification for newly signed-up users. They cover the chooser shown when
 * an uncertified user taps the promote entry, and the personal and company forms. newUser
 * registers through the app's own ApiService against the stub server and saves the login, so the
 * screens see that user. Each form test first triggers a validation toast, then fills fields and
 * images through the PublishScreens helpers. It waits for the form to finish, then checks the
 * toast, the saved account type and the user record on the server.
 */
package com.milatro.youmeimu.publish;

import android.app.Activity;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.api.ApiService;
import com.milatro.youmeimu.login.entity.LoginInfoBean;
import com.milatro.youmeimu.login.entity.request.CodeLoginRequest;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.net.NetUtil;
import com.milatro.youmeimu.renzheng.RenZhengActivity;
import com.milatro.youmeimu.renzheng.company.BecomeCompanyActivity;
import com.milatro.youmeimu.renzheng.people.BecomePersonActivity;
import com.milatro.youmeimu.utils.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P6 certification chooser, P7 personal and P8 company certification, each as a new uncertified user. */
public class CertifyTest extends PublishScreens {

    /** Signs up a new user by SMS code through the app's API, as the login screen does, and saves the login. */
    private Db.User newUser(String phone) {
        // Each call blocks on blockingFirst, so the steps run in order: captcha, an SMS request
        // that uses it, then login with the code the stub server recorded for this phone.
        ApiService api = NetUtil.INSTANCE.service();
        String captcha = (String) api.checkCode().blockingFirst().getData();
        api.getSmsCode(phone, captcha, "2").blockingFirst();
        LoginInfoBean info = api.loginBySmsCode(new CodeLoginRequest(phone, server.lastSmsCode(phone))).blockingFirst().getData();
        // Saving the login makes this the account the screens below use.
        AccountManager.INSTANCE.saveLoginInfo(info);
        synchronized (server.db()) {
            // The server's record for the new user; tests read its fields again later under the
            // same lock.
            return server.db().user(Integer.parseInt(info.getId()));
        }
    }

    /** An uncertified user taps 推广 on the creative tab and gets the chooser. */
    private Activity chooser() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llTg).performClick();
        return startNext();
    }

    @Test
    public void uncertifiedPublishOpensChooserWhoseEntriesOpenTheFormsAndClose() throws Exception {
        newUser("13977770601");
        Activity chooser = chooser();
        assertTrue(chooser instanceof RenZhengActivity);
        chooser.findViewById(R.id.llPerson).performClick();
        assertTrue(startNext() instanceof BecomePersonActivity);
        // Choosing an entry finishes the chooser.
        assertTrue(chooser.isFinishing());
        // The first chooser is finishing, so a fresh one is built to try the company entry.
        Activity again = Robolectric.buildActivity(RenZhengActivity.class).setup().get();
        again.findViewById(R.id.llCompany).performClick();
        assertTrue(startNext() instanceof BecomeCompanyActivity);
        assertTrue(again.isFinishing());
    }

    @Test
    public void personUploadsIdCardsAndWorksThenIsCertified() throws Exception {
        Db.User u = newUser("13977770701");
        chooser().findViewById(R.id.llPerson).performClick();
        Activity a = startNext();
        tap(a, R.id.btnPublish);
        // Publishing before both ID photos are taken is refused with a toast.
        assertEquals("请先拍摄身份证正反面", ShadowToast.getTextOfLatestToast());
        // Each photo tap starts ImagePicker, and the following pickerReturns answers that start.
        tap(a, R.id.ivZheng);
        pickerReturns(a, png("front"));
        tap(a, R.id.ivFan);
        pickerReturns(a, png("back"));
        type(a, R.id.etContent, "十年文案经验");
        pickImages(a, png("work"));
        type(a, R.id.etAddress, "上海");
        tap(a, R.id.btnPublish);
        // Upload and certification run asynchronously; the form finishes once they succeed.
        waitFor(a::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // Personal certification stores account type 1, company certification type 2.
        assertEquals("1", AccountManager.INSTANCE.getType());
        synchronized (server.db()) {
            assertEquals(Integer.valueOf(1), u.type);
            assertEquals("十年文案经验", u.introduce);
            assertEquals("上海", u.address);
            // One work image was picked, so there is one production URL, and it must be served
            // from the OSS endpoint.
            assertEquals(1, u.productions.size());
            assertServed(u.productions);
        }
    }

    @Test
    public void companyUploadsLicenceAndImagesThenIsCertified() throws Exception {
        Db.User u = newUser("13977770801");
        chooser().findViewById(R.id.llCompany).performClick();
        Activity a = startNext();
        type(a, R.id.etCompanyName, "海浪广告有限公司");
        tap(a, R.id.btnPublish);
        // With a company name typed, the empty credit code is the next check that fails.
        assertEquals("统一信用代码不允许为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etCode, "91310000MA1K000000");
        tap(a, R.id.ivCheckPic);
        pickerReturns(a, png("licence"));
        type(a, R.id.etContent, "专注户外广告");
        type(a, R.id.etAddress, "广州");
        pickImages(a, png("office"));
        tap(a, R.id.btnPublish);
        waitFor(a::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", AccountManager.INSTANCE.getType());
        synchronized (server.db()) {
            assertEquals(Integer.valueOf(2), u.type);
            assertEquals("海浪广告有限公司", u.companyName);
            assertEquals(1, u.productions.size());
            assertServed(u.productions);
        }
    }
}
