// Stand-in for the app's API server: demands/orders (publish, list, detail, acceptor, escrow payment,
// delivery check, cancel, rating). States: -1 cancelled, 1 open, 2 acceptor named, 3 paid into escrow, 4 finished.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.ReplacementServer.*;

final class OrderApi {
    private OrderApi() { }

    static void register(ReplacementServer s) {
        Db db = s.db;
        s.on("POST", "order/addOrder", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            check(!str(b, "title").isEmpty(), "请输入需求标题");
            check(num(b, "orderType") >= 1 && num(b, "orderType") <= 4, "需求类型错误");
            check(num(b, "price") > 0, "请输入正确的价格");
            Db.Order o = new Db.Order();
            o.id = Db.nextId(db.orders);
            o.userId = u.id;
            o.state = 1;
            o.title = str(b, "title");
            o.content = str(b, "content");
            o.city = str(b, "city");
            o.endTime = str(b, "endTime");
            o.orderType = num(b, "orderType");
            o.price = num(b, "price");
            o.urls = strs(b, "urls");
            o.createTime = Db.now();
            o.orderCode = "XQ" + o.createTime.replaceAll("\\D", "") + String.format("%04d", o.id);
            db.orders.add(o);
            r.msg = "发布成功";
            return null;
        });
        s.on("GET", "order/orderList", r -> {
            Integer type = r.qInt("orderType"), state = r.qInt("state"), sort = r.qInt("sort"), from = r.qInt("startPrice"),
                    to = r.qInt("endPrice"), pub = r.qInt("publishUserId"), acc = r.qInt("acceptUserId");
            List<Db.Order> all = new ArrayList<>();
            for (Db.Order o : db.orders)
                if ((type == null || o.orderType == type) && (state == null || o.state == state) && (from == null || o.price >= from)
                        && (to == null || o.price <= to) && (pub == null || o.userId == pub) && (acc == null || o.acceptUserId == acc)) all.add(o);
            all.sort((a, b) -> a.createTime.equals(b.createTime) ? a.id - b.id : a.createTime.compareTo(b.createTime));
            if (sort == null || sort != 1) all = reversed(all);
            List<Object> list = new ArrayList<>();
            for (Db.Order o : all) list.add(m("id", o.id, "title", o.title, "price", o.price, "createTime", o.createTime, "state", o.state, "orderType", o.orderType));
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "order/orderInfo", r -> {
            Db.Order o = Db.byId(db.orders, r.qi("id", 0));
            check(o != null, "需求不存在");
            Db.User acc = db.user(o.acceptUserId);
            return m("id", o.id, "title", o.title, "content", o.content, "detail", o.city, "orderCode", o.orderCode, "orderType", o.orderType,
                    "price", o.price, "state", o.state, "createTime", o.createTime, "urls", o.urls, "userId", o.userId,
                    "acceptUserInfo", acc == null ? null : db.userInfo(acc), "endTime", o.endTime);
        });
        s.on("POST", "order/acceptUser", r -> {
            Db.Order o = own(db, r, 1);
            Db.User acc = db.userByPhone(str(r.json(), "phone"));
            check(acc != null, "该手机号未注册");
            check(acc.id != o.userId, "不能指定自己为对接人");
            o.acceptUserId = acc.id;
            o.state = 2;
            r.msg = "已确定对接人";
            return null;
        });
        s.on("POST", "order/commitPrice", r -> {
            Db.Order o = own(db, r, 2);
            Db.User u = r.me();
            if (u.balance < o.price) throw new Fail("2", "余额不足");
            u.balance -= o.price;
            o.state = 3;
            r.msg = "支付成功";
            return null;
        });
        s.on("POST", "order/checkAccept", r -> {
            Db.Order o = own(db, r, 3);
            Db.User acc = db.user(o.acceptUserId);
            check(acc != null, "对接人不存在");
            acc.balance += o.price;
            o.state = 4;
            r.msg = "已确认验收";
            return null;
        });
        s.on("POST", "order/cancelOrder", r -> {
            Db.Order o = own(db, r, 0);
            check(o.state == 1 || o.state == 2, "当前状态不能取消");
            o.state = -1;
            r.msg = "已取消";
            return null;
        });
        s.on("POST", "order/commentOrder", r -> {
            int me = r.me().id, score = num(r.json(), "score");
            Db.Order o = Db.byId(db.orders, num(r.json(), "orderId"));
            check(o != null, "需求不存在");
            check(o.acceptUserId == me, "只有对接人可以评价");
            check(o.state == 4, "订单未完成");
            for (Db.Rating x : db.ratings) check(x.orderId != o.id, "已评价过该订单");
            check(score >= 0 && score <= 5, "评分须在0-5之间");
            Db.Rating x = new Db.Rating();
            x.id = Db.nextId(db.ratings);
            x.orderId = o.id;
            x.fromUserId = me;
            x.toUserId = o.userId;
            x.score = score;
            x.content = str(r.json(), "content");
            x.createTime = Db.now();
            db.ratings.add(x);
            r.msg = "评价成功";
            return null;
        });
    }

    /** The caller's own order from the body's orderId, in the given state (0 = any). */
    private static Db.Order own(Db db, Req r, int state) {
        int me = r.me().id;
        Db.Order o = Db.byId(db.orders, num(r.json(), "orderId"));
        check(o != null, "需求不存在");
        check(o.userId == me, "只有发布者可以操作");
        check(state == 0 || o.state == state, "当前订单状态不能进行此操作");
        return o;
    }
}
