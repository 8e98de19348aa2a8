// Stand-in for the app's API server: account, login, profile, certification, skills, wallet and payment
// endpoints, plus the medical leftovers (ApiDoctor/*, ApiData/*).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubs.server.ReplacementServer.*;

final class UserApi {
    private UserApi() { }

    static void register(ReplacementServer s) {
        Db db = s.db;

        // ---- 4A account and login ----
        s.on("GET", "checkCode/getCheckCode", r -> {
            r.s.captcha = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
            r.s.captchaAt = System.currentTimeMillis();
            return r.s.captcha;
        });
        s.on("GET", "user/getVerificationCode", r -> {
            String phone = r.q("phone"), tpl = r.q("templateCode");
            check(phone.matches("1\\d{10}"), "请输入正确的手机号");
            check(tpl.matches("[1-4]"), "短信模板错误");
            if (tpl.equals("2") || tpl.equals("4")) {
                boolean ok = r.s.captcha != null && System.currentTimeMillis() - r.s.captchaAt < 5 * MIN
                        && r.s.captcha.equalsIgnoreCase(r.q("checkCode"));
                r.s.captcha = null;
                check(ok, "图形验证码错误或已过期，请刷新后重试");
            }
            if (tpl.equals("1")) check(db.userByPhone(phone) == null, "该手机号已注册");
            if (tpl.equals("3")) check(db.userByPhone(phone) != null, "该手机号未注册");
            s.sendSms(phone, tpl);
            r.msg = "验证码已发送";
            return null;
        });
        s.on("POST", "user/loginByVerificationCode", r -> {
            String phone = str(r.json(), "phone");
            s.checkSms(phone, "2", str(r.json(), "verificationCode"));
            Db.User u = db.userByPhone(phone);
            if (u == null) u = db.newUser(phone);
            r.s.userId = u.id;
            r.msg = "登录成功";
            return Db.loginInfo(u);
        });
        s.on("POST", "user/loginByPassword", r -> {
            Db.User u = db.userByPhone(str(r.json(), "phone"));
            check(u != null && !u.password.isEmpty() && u.password.equals(str(r.json(), "password")), "手机号或密码错误");
            r.s.userId = u.id;
            r.msg = "登录成功";
            return Db.loginInfo(u);
        });
        s.on("POST", "user/sign", r -> {
            JsonObject b = r.json();
            String phone = str(b, "phone");
            check(!str(b, "nickName").isEmpty() && !str(b, "password").isEmpty(), "请填写昵称和密码");
            check(db.userByPhone(phone) == null, "该手机号已注册");
            s.checkSms(phone, "1", str(b, "verificationCode"));
            Db.User u = db.newUser(phone);
            u.nickName = str(b, "nickName");
            u.password = str(b, "password");
            u.introduce = str(b, "introduce");
            u.aimId = str(b, "aimId");
            u.departmentId = str(b, "departmentId");
            r.msg = "注册成功";
            return null;
        });
        s.on("POST", "ApiDoctor/resetPassword", r -> {
            JsonObject b = r.json();
            Db.User u = db.userByPhone(str(b, "phone"));
            check(u != null, "该手机号未注册");
            check(!str(b, "password").isEmpty(), "请输入新密码");
            s.checkSms(u.phone, "3", str(b, "captcha"));
            u.password = str(b, "password");
            r.msg = "密码已重置";
            return null;
        });
        s.on("GET", "user/getWechatToken", r -> {
            String code = r.q("code");
            check(!code.isEmpty(), "缺少微信授权code");
            check(s.usedWechatCodes.add(code), "code已被使用");
            // WeChat's OAuth flow gets the openid by exchanging the code with WeChat's servers.
            // This stub instead looks the code up in db.wechatCodes, or derives the openid locally
            // from an MD5 of the code. So the same unknown code always yields the same openid, and
            // the access and refresh tokens returned below are random strings.
            String openId = db.wechatCodes.containsKey(code) ? db.wechatCodes.get(code) : "o" + md5(code.getBytes("UTF-8")).substring(0, 27);
            Db.User u = db.userByWechat(openId);
            Object member = null;
            if (u != null && !u.phone.isEmpty()) {
                r.s.userId = u.id;
                r.s.openId = null;
                member = Db.loginInfo(u);
            } else {
                r.s.openId = openId;
            }
            return m("memberInfo", member, "wechatVO", m("access_token", token(32), "expires_in", 7200, "openid", openId,
                    "refresh_token", token(32), "scope", "snsapi_userinfo", "unionid", "u" + md5(("union" + openId).getBytes("UTF-8")).substring(0, 27)));
        });
        s.on("POST", "user/wechatBindPhone", r -> {
            String openId = r.s.openId, phone = str(r.json(), "phone");
            check(openId != null, "请先进行微信授权");
            s.checkSms(phone, "4", str(r.json(), "verificationCode"));
            Db.User u = db.userByPhone(phone);
            check(u == null || u.wechatId.isEmpty() || u.wechatId.equals(openId), "该手机号已绑定其他微信");
            if (u == null) u = db.newUser(phone);
            u.wechatId = openId;
            r.s.openId = null;
            r.s.userId = u.id;
            r.msg = "绑定成功";
            return Db.loginInfo(u);
        });
        s.on("POST", "user/logout", r -> {
            r.s.userId = null;
            r.msg = "已退出登录";
            return null;
        });
        s.on("GET", "im/genUserSig", r -> ImSig.sign(String.valueOf(r.qi("userId", 0))));

        // ---- 4B profile, certification, skills ----
        s.on("GET", "user/getUserInfo", r -> {
            Db.User u = db.user(r.qi("userId", 0));
            check(u != null, "用户不存在");
            return db.userInfo(u);
        });
        s.on("PUT", "user/changeUserInfo", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            check(!str(b, "nickName").isEmpty(), "昵称不能为空");
            u.nickName = str(b, "nickName");
            if (has(b, "headUrl")) u.headUrl = str(b, "headUrl");
            if (has(b, "introduce")) u.introduce = str(b, "introduce");
            r.msg = "修改成功";
            return null;
        });
        s.on("POST", "user/advertisementCompany", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            List<String> urls = strs(b, "urls");
            check(!str(b, "companyName").isEmpty(), "请填写公司名称");
            check(!str(b, "businessLicense").isEmpty() || !urls.isEmpty(), "请上传营业执照");
            u.type = 2;
            u.companyName = str(b, "companyName");
            u.address = str(b, "address");
            u.introduce = str(b, "introduce");
            u.productions = new ArrayList<>(urls.subList(0, Math.max(0, urls.size() - 1)));
            r.msg = "认证成功";
            return null;
        });
        s.on("POST", "user/advertisementPeople", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            List<String> urls = strs(b, "urls");
            check(urls.size() >= 2, "请上传身份证正反面");
            u.type = 1;
            u.address = str(b, "address");
            u.introduce = str(b, "introduce");
            u.productions = new ArrayList<>(urls.subList(0, urls.size() - 2));
            r.msg = "认证成功";
            return null;
        });
        s.on("GET", "skill/skillTypeList", r -> {
            List<Db.Skill> all = new ArrayList<>(db.skillTypes);
            if (r.meId() != null) for (Db.Skill k : r.me().skills) if (k.id == null) all.add(k);
            return Db.skills(all);
        });
        s.on("POST", "skill/addSkill", r -> {
            Db.User u = r.me();
            Map<String, Db.Skill> picked = new LinkedHashMap<>();
            for (JsonElement e : r.tree().getAsJsonArray()) {
                Db.Skill k = GSON.fromJson(e, Db.Skill.class);
                Db.Skill known = null;
                for (Db.Skill t : db.skillTypes) if (t.id != null && t.id.equals(k.id) || t.label().equals(k.label())) known = t;
                if (known == null) {
                    check(!k.label().isEmpty(), "技能名称不能为空");
                    k.content = k.skillTypeContent = k.label();
                    k.id = k.skillTypeId = null;
                }
                picked.put((known != null ? known : k).label(), known != null ? known : k);
            }
            check(picked.size() <= 6, "最多选择6项技能");
            u.skills = new ArrayList<>(picked.values());
            r.msg = "保存成功";
            return null;
        });

        // ---- 4G wallet and payments ----
        s.on("GET", "user/getPrice", r -> String.format(Locale.US, "%.2f", r.me().balance));
        s.on("POST", "withdrawCash/withdrawCash", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            double price = dbl(b, "price");
            check(!str(b, "account").isEmpty() && !str(b, "name").isEmpty(), "请填写提现账号和姓名");
            check(price > 0 && price == Math.floor(price), "提现金额须为大于0的整数元");
            check(price <= u.balance, "余额不足");
            u.balance -= price;
            Db.Withdrawal w = new Db.Withdrawal();
            w.id = Db.nextId(db.withdrawals);
            w.userId = u.id;
            w.account = str(b, "account");
            w.name = str(b, "name");
            w.price = (int) price;
            w.type = "处理中";
            w.createTime = Db.now();
            db.withdrawals.add(w);
            r.msg = "提现申请已提交";
            return null;
        });
        s.on("GET", "withdrawCash/getWithdrawCashList", r -> {
            int uid = r.me().id;
            List<Object> list = new ArrayList<>();
            for (Db.Withdrawal w : reversed(db.withdrawals))
                if (w.userId == uid) list.add(m("id", w.id, "account", w.account, "name", w.name, "price", w.price, "type", w.type, "createTime", w.createTime));
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("POST", "pay/aliPay", r -> {
            Db.Recharge rc = recharge(db, r, "alipay");
            String biz = GSON.toJson(m("out_trade_no", rc.outTradeNo, "total_amount", String.format(Locale.US, "%.2f", rc.amount),
                    "subject", "余额充值", "product_code", "QUICK_MSECURITY_PAY"));
            String unsigned = "app_id=" + db.config.get("aliAppId") + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(rc.createTime, "UTF-8") + "&version=1.0";
            // For Alipay, sign_type=RSA2 means a SHA256withRSA signature made with the merchant's
            // private key. This stub instead signs the unsigned string with HMAC-SHA256 under the
            // configured payKey, so Alipay's own verification would reject this sign.
            String sign = java.util.Base64.getEncoder().encodeToString(hmac("HmacSHA256", db.config.get("payKey"), unsigned));
            return m("orderInfo", unsigned + "&sign=" + URLEncoder.encode(sign, "UTF-8"));
        });
        s.on("POST", "pay/wechatPay", r -> {
            Db.Recharge rc = recharge(db, r, "wechat");
            rc.prepayId = "wx" + rc.outTradeNo.substring(3) + token(4);
            Map<String, Object> p = new TreeMap<>();
            p.put("appid", db.config.get("wxAppId"));
            p.put("noncestr", token(16));
            p.put("package", "Sign=WXPay");
            p.put("partnerid", db.config.get("wxPartnerId"));
            p.put("prepayid", rc.prepayId);
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            p.put("sign", md5(sb.append("key=").append(db.config.get("payKey")).toString().getBytes("UTF-8")).toUpperCase(Locale.ROOT));
            return p;
        });

        // ---- 4H uploads: temporary credentials naming this server as the OSS endpoint ----
        s.on("GET", "file/getToken", r -> {
            r.me();
            return s.issueOssToken();
        });

        // ---- 5 medical leftovers ----
        s.on("POST", "ApiDoctor/appIndex", r -> m("patient", db.patients, "review", db.reviews, "total", String.valueOf(db.patients.size())));
        s.on("POST", "ApiDoctor/getAimList", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject h : db.hospitals) list.add(m("name", h.get("name").getAsString(), "id", h.get("id").getAsString()));
            return m("list", list);
        });
        s.on("POST", "ApiDoctor/getDptList", r -> {
            String id = str(r.json(), "id");
            for (JsonObject h : db.hospitals) if (h.get("id").getAsString().equals(id)) return m("list", h.get("departments"));
            throw fail("医院不存在");
        });
        String[][] report = {{"ApiData/spo2", "spo2"}, {"ApiData/hr", "hr"}, {"ApiData/bp", "sbp", "dbp"}};
        for (String[] rep : report) s.on("POST", rep[0], r -> {
            String pid = str(r.json(), "patient_id"), date = str(r.json(), "date");
            // The day picker sends unpadded dates ("2024-5-20"); the readings hold "yyyy-MM-dd HH:mm:ss".
            check(date.matches("\\d{4}-\\d{1,2}-\\d{1,2}"), "日期格式不正确");
            String[] ymd = date.split("-");
            String day = String.format(Locale.ROOT, "%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            List<Object> list = new ArrayList<>();
            for (JsonObject x : db.readings)
                if (x.get("patient_id").getAsString().equals(pid) && x.get("time").getAsString().startsWith(day)) {
                    // A day report gives each reading's time of day, "HH:mm".
                    Map<String, Object> row = m("time", x.get("time").getAsString().substring(11, 16), "hr", "", "spo2", "", "sbp", "", "dbp", "");
                    for (int i = 1; i < rep.length; i++) row.put(rep[i], x.get(rep[i]).getAsString());
                    list.add(row);
                }
            return m("list", list);
        });
        s.on("POST", "ApiDoctor/patientList", r -> keywordPage(r, db.patients, "uname", "mobile"));
        s.on("POST", "ApiDoctor/getReviewListByMemberId", r -> keywordPage(r, db.reviews, "patient_name", "title"));
    }

    private static Db.Recharge recharge(Db db, Req r, String channel) {
        Db.User u = r.me();
        double amount = dbl(r.json(), "price");
        check(amount > 0 && amount <= 100000, "充值金额不正确");
        Db.Recharge rc = new Db.Recharge();
        rc.id = Db.nextId(db.recharges);
        rc.userId = u.id;
        rc.amount = Math.round(amount * 100) / 100.0;
        rc.channel = channel;
        rc.createTime = Db.now();
        rc.outTradeNo = "YMM" + rc.createTime.replaceAll("\\D", "") + rc.id;
        rc.state = "待支付";
        db.recharges.add(rc);
        return rc;
    }

    /** PageRes{list, pagination{limit, page, page_count, total}} of rows whose fields contain the keyword. */
    private static Object keywordPage(Req r, List<JsonObject> rows, String... fields) {
        JsonObject b = r.json();
        String kw = str(b, "keyword");
        int page = Math.max(1, has(b, "page") ? num(b, "page") : 1), limit = has(b, "limit") ? num(b, "limit") : 10;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject x : rows) {
            boolean hit = kw.isEmpty();
            for (String f : fields) hit |= x.get(f).getAsString().contains(kw);
            if (hit) hits.add(x);
        }
        Map<String, Object> p = page(hits, page, limit);
        return m("list", p.get("list"), "pagination", m("limit", limit, "page", page, "page_count", p.get("pages"), "total", hits.size()));
    }
}
