/*
 * Tests the assets screen, withdrawal and withdrawal records reached from the Mine tab's assets
 * row. Balances come from the stub Db user's balance. Withdrawal checks cover an amount over the
 * balance, an empty account, an amount that is not a number and a fractional amount, and one
 * successful withdrawal must change both the server balance and the records. One test replaces the
 * balance route so that both screens must report the failed request.
 */
package com.milatro.youmeimu.mine;

import android.app.Activity;
import android.widget.TextView;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.mine.money.MyMoneyActivity;
import com.milatro.youmeimu.mine.tixian.TiXianActivity;
import com.milatro.youmeimu.mine.tixian.TiXianRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** MI3 assets, MI5 withdraw, MI6 withdraw records, from the Mine tab's 资产 row. */
public class WalletTest extends MineBase {

    /**
     * Waits until tvMoney shows the expected text, because the balance is loaded from the server
     * after the screen opens.
     */
    private MyMoneyActivity openAssets(Db.User u, String shown) throws Exception {
        tap(mine(openMineTab(u.nickName)).findViewById(R.id.ciZc));
        MyMoneyActivity money = (MyMoneyActivity) startNext();
        waitFor(() -> shown.equals(text(money, R.id.tvMoney)));
        return money;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void assetsShowServerBalanceAndTheEyeMasksIt() throws Exception {
        // A balance of 120 shows as 120.00 on the assets screen, and each tap on the eye toggles
        // between the mask and the amount.
        MyMoneyActivity money = openAssets(me("13900001301", "周资产", 1, 120), "120.00");
        tap(money.findViewById(R.id.ivEye));
        assertEquals("*****", text(money, R.id.tvMoney));
        tap(money.findViewById(R.id.ivEye));
        assertEquals("120.00", text(money, R.id.tvMoney));
    }

    @Test
    public void withdrawLowersServerBalanceAndIsRecorded() throws Exception {
        Db.User u = me("13900001302", "周提现", 1, 120);
        tap(openAssets(u, "120.00").findViewById(R.id.tvTiXian));
        TiXianActivity tx = (TiXianActivity) startNext();
        // The withdraw screen formats the same 120 balance as 120.0.
        waitFor(() -> "120.0".equals(text(tx, R.id.tvMoney)));
        type(tx, R.id.etZh, "zhou@alipay.test");
        type(tx, R.id.etName, "周提现");
        // 200 is above the 120 balance and is refused. 20 is then accepted, leaving 120 - 20 = 100
        // on the server and 100.0 on screen.
        type(tx, R.id.etMoney, "200");
        tap(tx.findViewById(R.id.btnTiXian));
        waitForToast("提现金额不允许超过余额");
        type(tx, R.id.etMoney, "20");
        tap(tx.findViewById(R.id.btnTiXian));
        waitForToast("提现成功");
        waitFor(() -> "100.0".equals(text(tx, R.id.tvMoney)));
        assertEquals(100, u.balance, 0.001);
        // The newest withdrawal record must belong to this user and hold the amount and account
        // typed.
        Db.Withdrawal w = server.db().withdrawals.get(server.db().withdrawals.size() - 1);
        assertEquals(u.id, w.userId);
        assertEquals(20, w.price);
        assertEquals("zhou@alipay.test", w.account);
    }

    @Test
    public void assetsAndWithdrawTellAFailedBalanceRequest() throws Exception {
        Db.User u = me("13900001306", "周断网", null, 50);
        // While getPrice is replaced, the test expects both screens to show an HTTP 404 toast. The
        // toast reset in between makes the second wait need a new toast.
        try (AutoCloseable down = route("GET user/getPrice", null)) {
            tap(mine(openMineTab(u.nickName)).findViewById(R.id.ciZc));
            assertTrue(startNext() instanceof MyMoneyActivity);
            waitForToast("HTTP 404 Not Found");
            ShadowToast.reset();
            open(TiXianActivity.class);
            waitForToast("HTTP 404 Not Found");
        }
    }

    @Test
    public void withdrawNeedsAnAccount() throws Exception {
        // etZh is left empty, and that alone must stop the withdrawal.
        me("13900001303", "周空号", 1, 50);
        TiXianActivity tx = open(TiXianActivity.class);
        type(tx, R.id.etName, "周空号");
        type(tx, R.id.etMoney, "10");
        tap(tx.findViewById(R.id.btnTiXian));
        waitForToast("账号不允许为空");
    }

    @Test
    public void withdrawRefusesAnAmountThatIsNotANumber() throws Exception {
        Db.User u = me("13900001305", "周点号", null, 50);
        TiXianActivity tx = open(TiXianActivity.class);
        type(tx, R.id.etZh, "dian@alipay.test");
        type(tx, R.id.etName, "周点号");
        // "." is refused as not a number, and 20.5 as not a whole amount greater than 0. After
        // both, the balance is unchanged and no withdrawal exists for this user.
        type(tx, R.id.etMoney, ".");
        tap(tx.findViewById(R.id.btnTiXian));
        waitForToast("提现金额有误");
        type(tx, R.id.etMoney, "20.5");
        tap(tx.findViewById(R.id.btnTiXian));
        waitForToast("提现金额须为大于0的整数元");
        assertEquals(50, u.balance, 0.001);
        for (Db.Withdrawal w : server.db().withdrawals) assertNotEquals(u.id, w.userId);
    }

    @Test
    public void withdrawRecordsListTheUsersWithdrawalsNewestFirst() throws Exception {
        Db.User u = me("13900001304", "周记录", 1, 0);
        for (int price : new int[]{30, 45}) {
            Db.Withdrawal w = new Db.Withdrawal();
            w.userId = u.id;
            w.price = price;
            w.type = "处理中";
            // price / 15 gives day 2 for 30 and day 3 for 45, so the 45 record is newer and must
            // be listed first.
            w.createTime = "2025-03-0" + (price / 15) + " 10:00:00";
            synchronized (server.db()) {
                for (Db.Withdrawal o : server.db().withdrawals) w.id = Math.max(w.id, o.id);
                w.id++;
                server.db().withdrawals.add(w);
            }
        }
        MyMoneyActivity money = openAssets(u, "0.00");
        tap(money.findViewById(R.id.tvRight));
        TiXianRecordActivity records = (TiXianRecordActivity) startNext();
        // Each row shows two texts, the amount and then the time. The first four texts cover both
        // records.
        waitFor(() -> visibleTexts(records.findViewById(R.id.rcv)).size() >= 4);
        assertEquals(java.util.Arrays.asList("45", "2025-03-03 10:00:00", "30", "2025-03-02 10:00:00"),
                visibleTexts(records.findViewById(R.id.rcv)).subList(0, 4));
    }
}
