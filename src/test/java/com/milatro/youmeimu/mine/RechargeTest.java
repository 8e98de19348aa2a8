/*
 * Exercises recharge from the Mine tab's assets row through MyMoneyActivity to ChargeActivity. It
 * covers the server order being created, the Alipay unpaid reply, and WeChat pay results. WeChat
 * results are delivered through the WeChat SDK's MMessageActV2 channel from a context that reports
 * the package com.tencent.mm. WXPayEntryActivity must then pass each result to the charge screen,
 * which registers itself as PaymentUtil.wxPayListener.
 */
package com.milatro.youmeimu.mine;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.mine.charge.ChargeActivity;
import com.milatro.youmeimu.mine.money.MyMoneyActivity;
import com.milatro.youmeimu.utils.PaymentUtil;
import com.milatro.youmeimu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MI4 recharge with the PD8 pay sheet, Alipay's unpaid answer, and WeChat's answer through S1. */
public class RechargeTest extends MineBase {

    /**
     * Follows the user's path: Mine tab, assets row, then the charge button on the assets screen.
     */
    private ChargeActivity openRecharge(Db.User u) throws Exception {
        tap(mine(openMineTab(u.nickName)).findViewById(R.id.ciZc));
        MyMoneyActivity money = (MyMoneyActivity) startNext();
        tap(money.findViewById(R.id.tvCharge));
        return (ChargeActivity) startNext();
    }

    /**
     * Waits until a recharge beyond the given count has been appended for this user, then returns
     * the newest one. The caller must take the count before tapping pay, or an older record could
     * match.
     */
    private static Db.Recharge waitForRecharge(int userId, int before) {
        List<Db.Recharge> all = server.db().recharges;
        waitFor(() -> all.size() > before && all.get(all.size() - 1).userId == userId);
        return all.get(all.size() - 1);
    }

    /** WeChat's answer, sent as WeChat sends it: the SDK's channel from package com.tencent.mm to the pay entry. */
    private static WXPayEntryActivity answerFromWeChat(int errCode, String errStr, String prepayId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The PayResp is written into the bundle the way the SDK serializes it. The content
        // carries the wxAppId from the stub server's config.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.prepayId = prepayId;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + server.db().config.get("wxAppId");
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The ContextWrapper only overrides getPackageName, so the send appears to come from
        // com.tencent.mm. send must return true for the entry activity to be started.
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // The pay entry must finish itself as soon as it has handled the response.
        WXPayEntryActivity entry = (WXPayEntryActivity) startNext();
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void alipayOrderIsMadeOnServerAndItsUnpaidAnswerShowsTheFailure() throws Exception {
        Db.User u = me("13900001401", "周充值", 1, 0);
        ChargeActivity charge = openRecharge(u);
        int before = server.db().recharges.size();
        // No channel row is tapped, so Alipay is expected as the default channel, with the 500
        // preset amount.
        tap(charge.findViewById(R.id.tv500));
        tap(charge.findViewById(R.id.checkbox));
        tap(charge.findViewById(R.id.tvCharge));
        Db.Recharge rc = waitForRecharge(u.id, before);
        assertEquals("alipay", rc.channel);
        assertEquals(500, rc.amount, 0.001);
        // The Alipay reply here is unpaid, so a failure toast appears, the charge screen stays
        // open and the server record stays 待支付.
        waitForToast("订单支付失败");
        assertFalse(charge.isFinishing());
        assertEquals("待支付", rc.state);
    }

    @Test
    public void wechatPayAnswerReachesTheChargeScreenThroughThePayEntry() throws Exception {
        Db.User u = me("13900001402", "周微信", 1, 0);
        ChargeActivity charge = openRecharge(u);
        // Clearing the static listener first means the later wait proves that this charge screen
        // registered itself, not a leftover from an earlier test.
        PaymentUtil.wxPayListener = null;
        int before = server.db().recharges.size();
        ((EditText) charge.findViewById(R.id.etOtherMoney)).setText("88");
        tap(charge.findViewById(R.id.llWx));
        tap(charge.findViewById(R.id.checkbox));
        tap(charge.findViewById(R.id.tvCharge));
        Db.Recharge rc = waitForRecharge(u.id, before);
        assertEquals("wechat", rc.channel);
        assertEquals(88, rc.amount, 0.001);
        waitFor(() -> PaymentUtil.wxPayListener == charge);

        // errCode -1 shows errStr as a toast. -2, the SDK's user-cancel code, leaves the screen
        // open. 0 shows success and closes the charge screen.
        answerFromWeChat(-1, "签名错误", rc.prepayId);
        waitForToast("签名错误");
        answerFromWeChat(-2, "", rc.prepayId);
        assertFalse(charge.isFinishing());
        answerFromWeChat(0, "", rc.prepayId);
        waitForToast("支付成功");
        assertTrue(charge.isFinishing());
    }

    @Test
    public void payButtonFollowsTheAgreementBox() throws Exception {
        me("13900001403", "周协议", 1, 0);
        // Opened directly rather than through the Mine tab, because only the checkbox behaviour is
        // under test.
        ChargeActivity charge = open(ChargeActivity.class);
        CheckBox box = charge.findViewById(R.id.checkbox);
        assertEquals("已阅读并同意《购买服务协议》", box.getText().toString());
        // The first tap checks the box, so the pay button becomes clickable; the second tap
        // unchecks it and the button must stop being clickable.
        tap(box);
        assertTrue(charge.findViewById(R.id.tvCharge).isClickable());
        tap(box);
        assertFalse(charge.findViewById(R.id.tvCharge).isClickable());
    }
}
