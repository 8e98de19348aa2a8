/*
 * Drives the demand detail screen against the stub server's in-memory db, with one freshly seeded
 * order per test. Helpers seed a publisher and an acceptor with set balances, insert an order at a
 * chosen state, and open the detail activity by order id, waiting until its title has loaded. Each
 * test taps through the UI, then checks both the views and the server's order and user records
 * that the activity's requests changed. In these tests an order moves from state 1 (no acceptor)
 * to 2 (acceptor named), 3 (paid), 4 (delivery accepted), or to -1 when cancelled.
 */
package com.milatro.youmeimu.demand;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.demand.detail.DemandDetailActivity;
import com.milatro.youmeimu.im.chat.ChatActivity;
import com.milatro.youmeimu.mine.charge.ChargeActivity;
import com.milatro.youmeimu.widget.PreViewActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D2 demand detail and its order workflow: PD3 acceptor by phone, escrow payment, delivery, cancel, PD4 rating, chats. */
public class DemandDetailTest extends AppTest {
    /**
     * Fixed ids so every test finds the same two users; user() reuses a user who already exists
     * and only resets the balance.
     */
    private static final int PUBLISHER = 9201, ACCEPTOR = 9202;
    private static final String ACCEPTOR_PHONE = "13900009202";

    /** A user of this test only, with the given balance. */
    private static void user(int id, String phone, String name, double balance) {
        // Held on the shared db object, as is every other db access in these tests, so the user
        // list is not read half-changed.
        synchronized (server.db()) {
            Db.User u = server.db().user(id);
            // A user is created only when absent, so a repeat call keeps the first phone and name
            // and changes only the balance.
            if (u == null) {
                server.db().users.add(u = new Db.User());
                u.id = id;
                u.phone = phone;
                u.nickName = name;
            }
            u.balance = balance;
        }
    }

    /**
     * Each call resets the publisher's balance to 1000 and the acceptor's to 0, which the payment
     * assertions rely on. A state above 1 means an acceptor is already named, so acceptUserId is
     * only set for those states and stays 0 for state 1.
     */
    private static Db.Order order(int state, int price) {
        user(PUBLISHER, "13900009201", "需求甲方", 1000);
        user(ACCEPTOR, ACCEPTOR_PHONE, "接单乙方", 0);
        synchronized (server.db()) {
            Db.Order o = new Db.Order();
            // The new id is one above the current maximum: ids 5 and 12 give 13, and an empty list
            // gives 1 because o.id starts at 0.
            for (Db.Order x : server.db().orders) o.id = Math.max(o.id, x.id);
            o.id++;
            o.userId = PUBLISHER;
            o.acceptUserId = state > 1 ? ACCEPTOR : 0;
            o.state = state;
            o.orderType = 1;
            o.price = price;
            o.title = "详情测试需求" + o.id;
            o.createTime = "2024-06-01 10:00:00";
            o.endTime = "2024-06-30";
            // One image, so the detail screen's picture list has a row 0 for the preview click.
            o.urls = Collections.singletonList(server.ossBase() + "/seed/image/d2.png");
            server.db().orders.add(o);
            return o;
        }
    }

    /**
     * The order loads asynchronously, so the helper waits until the title matches. Without this
     * wait, later assertions would read layout defaults.
     */
    private static DemandDetailActivity open(Db.Order o) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class).putExtra("id", o.id);
        DemandDetailActivity a = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
        waitFor(() -> o.title.equals(text(a, R.id.tvTitleDetail)));
        return a;
    }

    private static String text(DemandDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(DemandDetailActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes the next activity started from the application, asserts that it is the chat screen,
     * and returns the chat target passed in its extras.
     */
    private static ChatInfo nextChat() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        return (ChatInfo) next.getSerializableExtra("chatInfo");
    }

    @Test
    public void publisherNamesAcceptorPaysIntoEscrowAndAcceptsDelivery() throws Exception {
        // Open order priced 300, while the publisher holds 1000, so paying must leave 700.
        Db.Order o = order(1, 300);
        loginAs(PUBLISHER, "13900009201", "需求甲方", 1);
        DemandDetailActivity a = open(o);
        // Type label, price and order number are joined into one string so that a single assertion
        // covers all three.
        assertEquals("创意文案 300 编号：" + o.id, text(a, R.id.tvType) + " " + text(a, R.id.tvMoney) + " " + text(a, R.id.tvNumber));
        assertEquals("2024-06-30", text(a, R.id.tvEndTime));
        // The row for naming an acceptor is shown to the publisher of an open order; the
        // other-user test checks that it is hidden.
        assertTrue(shown(a, R.id.llZhiDing));
        ((RecyclerView) a.findViewById(R.id.rcvPic)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PreViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // PD3: blank is ignored; an unknown phone is refused by the server but kept in the history.
        tap(a.findViewById(R.id.tvZhiDing));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.etEditDialog);
        // Text of spaces only counts as blank: the dialog stays open and nothing is sent.
        phone.setText("  ");
        dialog.findViewById(R.id.tvEditDialogSure).performClick();
        assertTrue(dialog.isShowing());
        phone.setText("13900000999");
        dialog.findViewById(R.id.tvEditDialogSure).performClick();
        // The server refuses an unregistered phone, so the order stays at state 1.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, o.state);

        tap(a.findViewById(R.id.tvZhiDing));
        dialog = ShadowDialog.getLatestDialog();
        RecyclerView history = dialog.findViewById(R.id.rcvEditDialog);
        // The dialog's history list gets no layout pass in the test, so it is measured and laid
        // out by hand to create row 0's view holder.
        history.measure(0, 0);
        history.layout(0, 0, 1000, 1000);
        // Row 0 holds the refused phone, which shows that a failed attempt is still saved to
        // history. Clicking the row copies it into the field.
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        phone = dialog.findViewById(R.id.etEditDialog);
        assertEquals("13900000999", phone.getText().toString());
        phone.setText(ACCEPTOR_PHONE);
        dialog.findViewById(R.id.tvEditDialogSure).performClick();
        waitFor(() -> shown(a, R.id.llPay));
        assertEquals(2, o.state);
        assertEquals(ACCEPTOR, o.acceptUserId);
        // History is stored as a JSON array with the newest entry first, so the accepted phone
        // comes before the refused one.
        assertEquals("[\"" + ACCEPTOR_PHONE + "\",\"13900000999\"]",
                a.getSharedPreferences("str_list", Context.MODE_PRIVATE).getString("key_search_msg", ""));

        // Paying 300 takes it from the publisher (1000 → 700) and moves the order to state 3.
        tap(a.findViewById(R.id.tvPay));
        waitFor(() -> shown(a, R.id.tvYanShou));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("资金已托管", text(a, R.id.tvPriceState));
        assertEquals(3, o.state);
        assertEquals(700, server.db().user(PUBLISHER).balance, 0.001);

        // Accepting delivery sets state 4 and credits the acceptor the full 300, from a balance of
        // 0.
        tap(a.findViewById(R.id.tvYanShou));
        waitFor(() -> shown(a, R.id.tvFinish));
        assertEquals(4, o.state);
        assertEquals(300, server.db().user(ACCEPTOR).balance, 0.001);
    }

    @Test
    public void publisherCancelsOpenOrder() throws Exception {
        Db.Order o = order(1, 200);
        loginAs(PUBLISHER, "13900009201", "需求甲方", 1);
        DemandDetailActivity a = open(o);
        // Cancelling an open order closes the screen and marks the order -1.
        tap(a.findViewById(R.id.tvCancelDd1));
        waitFor(a::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, o.state);
    }

    @Test
    public void shortBalanceOpensRechargeAndLeavesOrderUnpaid() throws Exception {
        // Price 5000 exceeds the publisher's 1000. Paying therefore opens the recharge screen, and
        // neither the state nor the balance changes.
        Db.Order o = order(2, 5000);
        loginAs(PUBLISHER, "13900009201", "需求甲方", 1);
        DemandDetailActivity a = open(o);
        assertEquals("接单乙方", text(a, R.id.tvJdr));
        assertEquals(ACCEPTOR_PHONE, text(a, R.id.tvJdrPhone));
        tap(a.findViewById(R.id.tvPay));
        assertTrue(waitForNext() instanceof ChargeActivity);
        assertEquals(2, o.state);
        assertEquals(1000, server.db().user(PUBLISHER).balance, 0.001);
    }

    @Test
    public void othersContactPublisherAndRateFinishedOrder() throws Exception {
        Db.Order open = order(1, 100), done = order(4, 100);
        // Logged in as the acceptor, who published neither order, to see the screen as another
        // user.
        loginAs(ACCEPTOR, ACCEPTOR_PHONE, "接单乙方", 1);
        DemandDetailActivity a = open(open);
        assertFalse(shown(a, R.id.llZhiDing));
        tap(a.findViewById(R.id.tvConnect));
        // The chat target id is the publisher's user id as a string.
        assertEquals(String.valueOf(PUBLISHER), nextChat().getId());

        DemandDetailActivity b = open(done);
        assertFalse(shown(b, R.id.tvConnect));
        // On a finished order the acceptor row is INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, b.findViewById(R.id.llJdr).getVisibility());
        tap(b.findViewById(R.id.tvPj));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) sheet.findViewById(R.id.etPj)).setText("交付及时");
        sheet.findViewById(R.id.btnPj).performClick();
        waitFor(() -> shown(b, R.id.tvHasPj));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Keeps the last saved rating for this order, whose score and target user must match the
        // submission.
        Db.Rating rating = null;
        synchronized (server.db()) {
            for (Db.Rating r : server.db().ratings) if (r.orderId == done.id) rating = r;
        }
        assertEquals(4, rating.score);
        assertEquals(PUBLISHER, rating.toUserId);

        // Rating it again: the server refuses, and its refusal is what shows.
        DemandDetailActivity c = open(done);
        tap(c.findViewById(R.id.tvPj));
        sheet = ShadowDialog.getLatestDialog();
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(5);
        sheet.findViewById(R.id.btnPj).performClick();
        waitFor(() -> "已评价过该订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(c, R.id.tvHasPj));

        // Uses the earlier screen b. The service button opens a chat with a fixed id and a fixed
        // display name.
        tap(b.findViewById(R.id.tvContentService));
        ChatInfo service = nextChat();
        assertEquals("43", service.getId());
        assertEquals("官方客服", service.getChatName());
    }
}
