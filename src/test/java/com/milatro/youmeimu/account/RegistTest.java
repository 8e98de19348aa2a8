/*
 * Walks the two-step registration against the stub server's Db. Step one takes a name, phone and
 * SMS code; step two picks identity, hospital and office and sets a password. stepTwo shares the
 * step-one path between tests and returns once the hospital list has arrived. The tests check the
 * stored user after a full run, the office being cleared when identity or hospital changes, the
 * step-one field checks and mismatched passwords. Each refusal asserts that no screen starts and,
 * where a phone was given, that no user was created.
 */
package com.milatro.youmeimu.account;

import android.app.Activity;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.login.LoginActivity;
import com.milatro.youmeimu.regist.RegistActivity;
import com.milatro.youmeimu.set_info.SetInfoActivity;
import com.milatro.youmeimu.widget.CommonItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A5 register step 1 (name, phone, SMS code) and A6 step 2 (identity, hospital, office, password). */
public class RegistTest extends AccountBase {

    /** Step 1 with a code the server sent; returns step 2 once its hospitals have come. */
    private static SetInfoActivity stepTwo(Activity regist, String phone) throws Exception {
        type(regist, R.id.etUserName, "注册测试");
        type(regist, R.id.etPhoneNum, phone);
        tap(regist, R.id.tvSmsCode);
        waitForToast("验证码已发送");
        type(regist, R.id.etSmsCode, server.lastSmsCode(phone));
        tap(regist, R.id.btnNext);
        // The cast fails here if step one opened anything other than the second step.
        SetInfoActivity info = (SetInfoActivity) startNext();
        // Waiting for the hospital list here lets callers tap the hospital row straight away.
        waitFor(() -> info.getHospitals() != null);
        return info;
    }

    @Test
    public void registerCreatesUserOnServerOpensLoginAndClosesStepOne() throws Exception {
        String phone = "13910000051";
        Activity regist = open(RegistActivity.Companion::start);
        SetInfoActivity info = stepTwo(regist, phone);
        tap(info, R.id.ciIdentity);
        assertEquals(Arrays.asList("医生", "助理"), pick(0));
        tap(info, R.id.ciHospital);
        assertEquals(Arrays.asList("武汉协和医院", "同济医院"), pick(0));
        // The office list is only waited for after a hospital is picked, since it follows the
        // hospital choice.
        waitFor(() -> info.getOfficeList() != null);
        tap(info, R.id.ciOffice);
        assertEquals(Arrays.asList("心内科", "呼吸科"), pick(1));
        // After the second option is picked, the office row's right text shows that option.
        assertEquals("呼吸科", ((CommonItem) info.findViewById(R.id.ciOffice)).getRightText());
        type(info, R.id.etPsw, "abc123");
        type(info, R.id.etPswAgain, "abc123");
        tap(info, R.id.btnFinish);

        assertTrue(waitForNext() instanceof LoginActivity);
        Db.User u = server.db().userByPhone(phone);
        assertEquals("注册测试", u.nickName);
        assertEquals("abc123", u.password);
        // The stored identity, aim and department values are what the server records for the picks
        // above: first identity, first hospital, second office.
        assertEquals("0", u.introduce);
        assertEquals("1", u.aimId);
        assertEquals("12", u.departmentId);
        // Both registration screens finish once login opens.
        assertTrue(info.isFinishing());
        assertTrue(regist.isFinishing());
    }

    @Test
    public void officeMustBePickedAgainAfterAssistantThenDoctorAndAfterANewHospital() throws Exception {
        String phone = "13910000053";
        SetInfoActivity info = stepTwo(open(RegistActivity.Companion::start), phone);
        type(info, R.id.etPsw, "abc123");
        type(info, R.id.etPswAgain, "abc123");
        // Picking the second identity and then the first again leaves the office unpicked, so
        // finishing must still ask for an office.
        tap(info, R.id.ciIdentity);
        pick(1);
        tap(info, R.id.ciIdentity);
        pick(0);
        tap(info, R.id.ciHospital);
        pick(0);
        waitFor(() -> info.getOfficeList() != null);
        tap(info, R.id.btnFinish);
        waitForToast("请选择科室");

        tap(info, R.id.ciOffice);
        pick(0);
        // Changing the hospital after an office was picked puts the office row back to its
        // placeholder text.
        tap(info, R.id.ciHospital);
        pick(1);
        assertEquals("请选择", ((CommonItem) info.findViewById(R.id.ciOffice)).getRightText());
        // The recorded toasts are cleared so the second toast wait cannot pass on the toast shown
        // earlier.
        ShadowToast.reset();
        tap(info, R.id.btnFinish);
        waitForToast("请选择科室");
        assertNull(startNext());
        assertNull(server.db().userByPhone(phone));
    }

    @Test
    public void stepOneChecksNameAndPhoneFormat() throws Exception {
        Activity regist = open(RegistActivity.Companion::start);
        tap(regist, R.id.btnNext);
        waitForToast("姓名不允许为空");
        // A five-digit number fails the format check before any SMS is requested, so the stub
        // server holds no code for it.
        type(regist, R.id.etPhoneNum, "12345");
        tap(regist, R.id.tvSmsCode);
        waitForToast("请输入正确的手机号");
        assertNull(server.lastSmsCode("12345"));
        assertNull(startNext());
    }

    @Test
    public void stepTwoRefusesMismatchedPasswords() throws Exception {
        String phone = "13910000052";
        // Step two is opened directly with a name, phone and code, skipping step one.
        Activity info = open(c -> SetInfoActivity.Companion.start(c, "注册测试", phone, "123456"));
        type(info, R.id.etPsw, "abc123");
        type(info, R.id.etPswAgain, "abc124");
        tap(info, R.id.btnFinish);
        waitForToast("两次密码不一致");
        assertNull(startNext());
        assertNull(server.db().userByPhone(phone));
    }
}
