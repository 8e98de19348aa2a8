// Stand-in for the app's API server: the replacement server's in-memory store (seeded from /seed.json),
// with the live counts and the JSON views the app's Kotlin beans read.
package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.ReplacementServer.m;

public class Db {
    public static class Row { public int id; }
    public static class User extends Row {
        public String phone = "", nickName = "", headUrl = "", introduce = "", address = "", companyName = "",
                wechatId = "", password = "", createTime = "", aimId = "", departmentId = "";
        public Integer type;
        public double balance;
        public List<Skill> skills = new ArrayList<>();
        public List<String> productions = new ArrayList<>();
    }
    public static class Skill {
        public Integer id, skillTypeId;
        public String content = "", skillTypeContent = "";
        String label() { return content == null || content.isEmpty() ? (skillTypeContent == null ? "" : skillTypeContent) : content; }
    }
    /** An article (type 1-3) or a short video (type 4). */
    public static class Item extends Row {
        public int userId, type, source = 2;
        public String title = "", detail = "", content = "", url = "", coverUrl = "", reprint = "", createTime = "";
        public List<String> urls = new ArrayList<>();
    }
    public static class Comment extends Row {
        public int type, beId, parentId, userId;
        public String content = "", createTime = "";
    }
    public static class Media extends Row {
        public int type, category, userId;
        public String title = "", content = "", coverUrl = "", createTime = "";
        public List<String> urls = new ArrayList<>();
    }
    public static class Anchor extends Row {
        public int fans, publishUserId;
        public String name = "", coverUrl = "", content = "", phone = "", address = "", createTime = "";
        public List<Integer> types = new ArrayList<>();
        public List<String> images = new ArrayList<>(), videos = new ArrayList<>();
    }
    public static class Order extends Row {
        public int userId, acceptUserId, orderType, price, state;
        public String orderCode = "", title = "", content = "", city = "", endTime = "", createTime = "";
        public List<String> urls = new ArrayList<>();
    }
    public static class Rating extends Row {
        public int orderId, fromUserId, toUserId, score;
        public String content = "", createTime = "";
    }
    public static class Withdrawal extends Row {
        public int userId, price;
        public String account = "", name = "", type = "", createTime = "";
    }
    public static class Recharge extends Row {
        public int userId;
        public double amount;
        public String channel = "", outTradeNo = "", prepayId = "", state = "", createTime = "";
    }
    public static class Named extends Row { public String content = ""; }

    public Map<String, String> config = new LinkedHashMap<>();
    public List<User> users = new ArrayList<>();
    /** WeChat auth code -> open id (codes not listed get a derived open id). */
    public Map<String, String> wechatCodes = new LinkedHashMap<>();
    public List<Skill> skillTypes = new ArrayList<>();
    /** [follower, followed], oldest first. */
    public List<int[]> follows = new ArrayList<>();
    /** "userId:type:beId" */
    public Set<String> upvotes = new LinkedHashSet<>(), collections = new LinkedHashSet<>();
    public List<Item> items = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Named> tvCategories = new ArrayList<>(), anchorTypes = new ArrayList<>();
    public List<Media> media = new ArrayList<>();
    public List<Anchor> anchors = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Rating> ratings = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();
    /** News API items, and the medical leftovers: kept in the JSON shape they are served in. */
    public List<JsonObject> news = new ArrayList<>(), hospitals = new ArrayList<>(), patients = new ArrayList<>(),
            reviews = new ArrayList<>(), readings = new ArrayList<>();

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static int nextId(List<? extends Row> rows) {
        int max = 0;
        for (Row r : rows) max = Math.max(max, r.id);
        return max + 1;
    }

    static <T extends Row> T byId(List<T> rows, int id) {
        for (T r : rows) if (r.id == id) return r;
        return null;
    }

    public User user(int id) { return byId(users, id); }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User userByWechat(String openId) {
        for (User u : users) if (openId.equals(u.wechatId)) return u;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.id = nextId(users);
        u.phone = phone;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        u.createTime = now();
        users.add(u);
        return u;
    }

    /** The article (1) / short video (4) / media item (5) a comment, like or collection targets, or null. */
    Row target(int type, int id) {
        if (type == 5) return byId(media, id);
        Item it = byId(items, id);
        return it != null && (type == 4) == (it.type == 4) && (type == 1 || type == 4) ? it : null;
    }

    Item item(int id, boolean video) {
        Item it = byId(items, id);
        return it != null && (it.type == 4) == video ? it : null;
    }

    public boolean follows(Integer from, int to) {
        if (from == null) return false;
        for (int[] f : follows) if (f[0] == from && f[1] == to) return true;
        return false;
    }

    int followingCount(int uid) {
        int n = 0;
        for (int[] f : follows) if (f[0] == uid) n++;
        return n;
    }

    int followerCount(int uid) {
        int n = 0;
        for (int[] f : follows) if (f[1] == uid) n++;
        return n;
    }

    static String key(Integer uid, int type, int id) { return uid + ":" + type + ":" + id; }

    int upvoteCount(int type, int id) {
        int n = 0;
        for (String k : upvotes) if (k.endsWith(":" + type + ":" + id)) n++;
        return n;
    }

    int upvotesReceived(int uid) {
        int n = 0;
        for (String k : upvotes) {
            String[] p = k.split(":");
            int type = Integer.parseInt(p[1]), id = Integer.parseInt(p[2]);
            Row t = target(type, id);
            if (t instanceof Item && ((Item) t).userId == uid || t instanceof Media && ((Media) t).userId == uid) n++;
        }
        return n;
    }

    int articleCount(int uid) {
        int n = 0;
        for (Item it : items) if (it.userId == uid) n++;
        return n;
    }

    int orderCount(int uid) {
        int n = 0;
        for (Order o : orders) if (o.acceptUserId == uid && o.state == 4) n++;
        return n;
    }

    int goodProbability(int uid) {
        int all = 0, good = 0;
        for (Rating r : ratings) if (r.toUserId == uid) { all++; if (r.score >= 4) good++; }
        return all == 0 ? 0 : good * 100 / all;
    }

    // ---- views (field names = the Kotlin beans' fields) ----

    static Map<String, Object> loginInfo(User u) {
        return m("id", String.valueOf(u.id), "phone", u.phone, "nickName", u.nickName, "headUrl", u.headUrl,
                "wechatId", u.wechatId, "type", u.type);
    }

    static Map<String, Object> skill(Skill s) {
        return m("id", s.id, "skillTypeId", s.skillTypeId, "content", s.content, "skillTypeContent", s.skillTypeContent,
                "isChecked", false);
    }

    static List<Object> skills(List<Skill> list) {
        List<Object> out = new ArrayList<>();
        for (Skill s : list) out.add(skill(s));
        return out;
    }

    static List<Object> productions(User u) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < u.productions.size(); i++) out.add(m("id", i + 1, "url", u.productions.get(i)));
        return out;
    }

    Map<String, Object> userInfo(User u) {
        return m("id", u.id, "nickName", u.nickName, "headUrl", u.headUrl, "introduce", u.introduce, "phone", u.phone,
                "address", u.address, "companyName", u.companyName, "articleCount", articleCount(u.id),
                "followCount", followingCount(u.id), "upvoteCount", upvotesReceived(u.id), "orderCount", orderCount(u.id),
                "goodProbability", goodProbability(u.id), "skills", skills(u.skills), "productionLists", productions(u));
    }

    User author(int uid) {
        User u = user(uid);
        return u != null ? u : new User();
    }

    static String cover(Item it) {
        if (it.type == 4) return it.url;
        return !it.coverUrl.isEmpty() ? it.coverUrl : it.urls.isEmpty() ? "" : it.urls.get(0);
    }

    /** CywaDetailResponse: an article with its author's profile, or (it == null) a user card. */
    Map<String, Object> cywaDetail(Item it, User u, Integer caller) {
        List<Object> images = new ArrayList<>();
        if (it != null) for (int i = 0; i < it.urls.size(); i++)
            images.add(m("id", it.id * 100 + i + 1, "articleId", it.id, "url", it.urls.get(i), "createTime", it.createTime));
        return m("id", it != null ? it.id : u.id, "userId", u.id, "title", it != null ? it.title : "",
                "detail", it != null ? it.detail : "", "content", it != null ? it.content : "",
                "coverUrl", it != null ? cover(it) : "", "createTime", it != null ? it.createTime : u.createTime,
                "source", it != null ? it.source : 0, "type", it != null ? it.type : 0, "reprint", it != null ? it.reprint : "",
                "urls", images, "headUrl", u.headUrl, "nickName", u.nickName, "userType", u.type == null ? 0 : u.type,
                "isUpvote", it != null && upvotes.contains(key(caller, 1, it.id)),
                "isCollection", it != null && collections.contains(key(caller, 1, it.id)),
                "isFollow", follows(caller, u.id), "address", u.address, "companyName", u.companyName,
                "goodProbability", goodProbability(u.id), "introduce", u.introduce, "orderCount", orderCount(u.id),
                "phone", u.phone, "skills", skills(u.skills), "productionLists", productions(u));
    }
}
