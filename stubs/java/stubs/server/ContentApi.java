// Stand-in for the app's API server: feeds, follows, ad people/company lists, articles, short videos,
// likes, collections, comments, media and anchors.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.ReplacementServer.*;

final class ContentApi {
    private ContentApi() { }

    static final Comparator<Db.Item> NEWEST = (a, b) -> a.createTime.equals(b.createTime) ? b.id - a.id : b.createTime.compareTo(a.createTime);

    static void register(ReplacementServer s) {
        Db db = s.db;

        // ---- 4C feeds and follows ----
        s.on("GET", "homepage/getRecommendList", r -> {
            List<Db.Item> all = new ArrayList<>(db.items);
            all.sort(NEWEST);
            all.sort((a, b) -> db.upvoteCount(kind(b), b.id) - db.upvoteCount(kind(a), a.id));
            return page(articleBeans(db, all), r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "follow/getFollowArticleList", r -> {
            int me = r.me().id;
            List<Db.Item> all = new ArrayList<>();
            for (Db.Item it : db.items) if (db.follows(me, it.userId)) all.add(it);
            all.sort(NEWEST);
            return page(articleBeans(db, all), r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "follow/worthFollowList", r -> {
            Integer me = r.meId();
            List<Object> list = new ArrayList<>();
            for (Db.Anchor a : reversed(db.anchors)) {
                if (me != null && a.publishUserId == me) continue;
                Db.User u = db.author(a.publishUserId);
                list.add(m("articleId", a.id, "userId", a.publishUserId, "nickName", u.nickName, "headUrl", u.headUrl, "title", a.name,
                        "detail", a.content, "coverUrl", a.coverUrl, "createTime", a.createTime, "hasAttention", db.follows(me, a.publishUserId)));
            }
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "follow/getFollowList", r -> {
            int me = r.me().id;
            List<Object> list = new ArrayList<>();
            for (int[] f : reversed(db.follows)) {
                if (f[0] != me) continue;
                Db.User u = db.author(f[1]);
                Db.Item last = null;
                for (Db.Item it : db.items) if (it.userId == f[1] && (last == null || NEWEST.compare(it, last) < 0)) last = it;
                list.add(m("userId", f[1], "nickName", u.nickName, "headUrl", u.headUrl, "introduce", u.introduce,
                        "followCount", db.followerCount(f[1]), "articleId", last == null ? 0 : last.id,
                        "coverUrl", last == null ? "" : Db.cover(last), "createTime", last == null ? "" : last.createTime,
                        "detail", last == null ? "" : last.detail, "title", last == null ? "" : last.title, "hasAttention", true));
            }
            int pageNo = r.qi("page", 1);
            Map<String, Object> p = page(list, pageNo, r.qi("pageSize", 20));
            if (pageNo > 1 && ((List<?>) p.get("list")).isEmpty()) p.remove("list"); // the screen stops on a missing list
            return p;
        });
        s.on("POST", "follow/addFollow", r -> {
            int me = r.me().id, to = num(r.json(), "followUserId");
            check(to != me, "不能关注自己");
            check(db.user(to) != null, "用户不存在");
            if (!db.follows(me, to)) db.follows.add(new int[]{me, to});
            r.msg = "关注成功";
            return null;
        });
        s.on("DELETE", "follow/delFollow", r -> {
            int me = r.me().id, to = r.qi("followUserId", 0);
            db.follows.removeIf(f -> f[0] == me && f[1] == to);
            r.msg = "已取消关注";
            return null;
        });
        s.on("GET", "homepage/getUserList", r -> {
            int type = r.qi("type", 2);
            String area = r.q("area");
            List<Db.User> users = new ArrayList<>();
            for (Db.User u : db.users) if (u.type != null && u.type == type && u.address.contains(area)) users.add(u);
            if (r.qInt("orderCountSort") != null) users.sort((a, b) -> db.orderCount(b.id) - db.orderCount(a.id));
            if (r.qInt("goodProbabilitySort") != null) users.sort((a, b) -> db.goodProbability(b.id) - db.goodProbability(a.id));
            List<Object> list = new ArrayList<>();
            for (Db.User u : users) list.add(db.cywaDetail(null, u, r.meId()));
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });

        // ---- 4D articles, short videos, interactions ----
        s.on("GET", "article/getArticleList", r -> {
            int type = r.qi("type", 1);
            List<Db.Item> all = new ArrayList<>();
            for (Db.Item it : db.items) if (it.type == type) all.add(it);
            all.sort(NEWEST);
            List<Object> list = new ArrayList<>();
            for (Db.Item it : all) {
                Db.User u = db.author(it.userId);
                list.add(m("id", it.id, "title", it.title, "detail", it.detail, "coverUrl", Db.cover(it), "headUrl", u.headUrl,
                        "nickName", u.nickName, "createTime", it.createTime, "userId", it.userId));
            }
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "article/getArticleInfo", r -> {
            Db.Item it = db.item(r.qi("id", 0), false);
            check(it != null, "文章不存在");
            return db.cywaDetail(it, db.author(it.userId), r.meId());
        });
        s.on("POST", "article/addArticle", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            int type = num(b, "type");
            check(type >= 1 && type <= 3, "文章类型错误");
            check(!str(b, "title").isEmpty(), "请输入标题");
            Db.Item it = newItem(db, u, type, str(b, "title"));
            it.source = has(b, "source") ? num(b, "source") : 2;
            it.detail = str(b, "detail");
            it.content = str(b, "content");
            it.urls = strs(b, "urls");
            it.coverUrl = it.urls.isEmpty() ? "" : it.urls.get(0);
            r.msg = "发布成功";
            return null;
        });
        s.on("GET", "shortVideo/shortVideoList", r -> {
            List<Db.Item> all = new ArrayList<>();
            for (Db.Item it : db.items) if (it.type == 4) all.add(it);
            all.sort(NEWEST);
            List<Object> list = new ArrayList<>();
            for (Db.Item it : all) list.add(m("id", it.id, "url", it.url, "userId", it.userId));
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "shortVideo/shortVideoInfo", r -> {
            Db.Item it = db.item(r.qi("id", 0), true);
            check(it != null, "视频不存在");
            Db.User u = db.author(it.userId);
            Integer me = r.meId();
            return m("id", it.id, "url", it.url, "title", it.title, "detail", it.detail, "reprint", it.reprint, "createTime", it.createTime,
                    "nickName", u.nickName, "headUrl", u.headUrl, "userId", it.userId, "isUpvote", db.upvotes.contains(Db.key(me, 4, it.id)),
                    "isCollection", db.collections.contains(Db.key(me, 4, it.id)), "isFollow", db.follows(me, it.userId));
        });
        s.on("POST", "shortVideo/addShortVideo", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            check(!str(b, "title").isEmpty(), "请输入标题");
            check(!str(b, "url").isEmpty(), "请上传视频");
            Db.Item it = newItem(db, u, 4, str(b, "title"));
            it.reprint = str(b, "reprint");
            it.url = str(b, "url");
            r.msg = "发布成功";
            return null;
        });
        s.on("POST", "upvote/upvote", r -> {
            boolean on = toggle(db, r, db.upvotes);
            r.msg = on ? "点赞成功" : "已取消点赞";
            return null;
        });
        s.on("POST", "collection/addCollection", r -> {
            boolean on = toggle(db, r, db.collections);
            r.msg = on ? "收藏成功" : "已取消收藏";
            return null;
        });
        s.on("GET", "comment/getCommentList", r -> {
            int type = r.qi("type", 1), beId = r.qi("beId", 0);
            check(db.target(type, beId) != null, "内容不存在");
            List<Object> list = new ArrayList<>();
            for (Db.Comment c : db.comments) if (c.parentId == 0 && c.type == type && c.beId == beId) {
                List<Object> replies = new ArrayList<>();
                for (Db.Comment x : db.comments) if (x.parentId == c.id) replies.add(comment(db, x, false));
                Map<String, Object> v = comment(db, c, true);
                v.put("replyList", replies);
                list.add(v);
            }
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("POST", "comment/addComment", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            int type = has(b, "type") ? num(b, "type") : 1, beId = num(b, "beId"), parentId = num(b, "parentId");
            check(!str(b, "content").isEmpty(), "请输入评论内容");
            check(db.target(type, beId) != null, "评论的内容不存在");
            if (parentId != 0) {
                Db.Comment p = Db.byId(db.comments, parentId);
                check(p != null && p.parentId == 0 && p.type == type && p.beId == beId, "回复的评论不存在");
            }
            Db.Comment c = new Db.Comment();
            c.id = Db.nextId(db.comments);
            c.type = type;
            c.beId = beId;
            c.parentId = parentId;
            c.userId = u.id;
            c.content = str(b, "content");
            c.createTime = Db.now();
            db.comments.add(c);
            r.msg = parentId == 0 ? "评论成功" : "回复成功";
            return comment(db, c, parentId == 0);
        });

        // ---- 4E media and anchors ----
        s.on("GET", "media/tvMediaCategory", r -> named(db.tvCategories));
        s.on("GET", "media/mediaList", r -> {
            int type = r.qi("type", 1);
            Integer category = r.qInt("category");
            List<Object> list = new ArrayList<>();
            for (Db.Media x : reversed(db.media))
                if (x.type == type && (category == null || type != 1 || x.category == category))
                    list.add(m("id", x.id, "title", x.title, "coverUrl", x.coverUrl, "content", x.content));
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "media/mediaInfo", r -> {
            Db.Media x = Db.byId(db.media, r.qi("id", 0));
            check(x != null, "媒体资源不存在");
            Db.User u = db.author(x.userId);
            return m("id", x.id, "title", x.title, "content", x.content, "coverUrl", x.coverUrl, "urls", x.urls, "headUrl", u.headUrl,
                    "nickName", u.nickName, "introduce", u.introduce.isEmpty() ? null : u.introduce, "userId", x.userId, "createTime", x.createTime);
        });
        s.on("POST", "media/addMedia", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            int type = num(b, "type");
            check(type == 1 || type == 2, "媒体类型错误");
            check(!str(b, "title").isEmpty(), "请输入标题");
            check(type == 2 || Db.byId(db.tvCategories, num(b, "tvCategory")) != null, "请选择电视资源分类");
            Db.Media x = new Db.Media();
            x.id = Db.nextId(db.media);
            x.type = type;
            x.category = type == 1 ? num(b, "tvCategory") : 0;
            x.userId = u.id;
            x.title = str(b, "title");
            x.content = str(b, "content");
            x.urls = strs(b, "urls");
            x.coverUrl = !str(b, "coverUrl").isEmpty() ? str(b, "coverUrl") : x.urls.isEmpty() ? "" : x.urls.get(x.urls.size() - 1);
            x.createTime = Db.now();
            db.media.add(x);
            r.msg = "发布成功";
            return null;
        });
        s.on("GET", "presenter/getPresenterType", r -> named(db.anchorTypes));
        s.on("GET", "presenter/getPresenterList", r -> {
            int typeId = r.qi("typeId", 0);
            List<Db.Anchor> all = new ArrayList<>();
            for (Db.Anchor a : db.anchors) if (typeId == 0 || a.types.contains(typeId)) all.add(a);
            all.sort((a, b) -> b.fans != a.fans ? b.fans - a.fans : b.id - a.id);
            List<Object> list = new ArrayList<>();
            for (Db.Anchor a : all) list.add(m("id", a.id, "name", a.name, "coverUrl", a.coverUrl, "fans", a.fans));
            return page(list, r.qi("page", 1), r.qi("pageSize", 20));
        });
        s.on("GET", "presenter/getPresenterInfo", r -> {
            Db.Anchor a = Db.byId(db.anchors, r.qi("id", 0));
            check(a != null, "主播不存在");
            List<Object> types = new ArrayList<>(), images = new ArrayList<>(), videos = new ArrayList<>();
            for (Integer t : a.types) { Db.Named n = Db.byId(db.anchorTypes, t); if (n != null) types.add(m("id", n.id, "content", n.content)); }
            for (int i = 0; i < a.images.size(); i++) images.add(m("id", i + 1, "content", a.images.get(i)));
            for (int i = 0; i < a.videos.size(); i++) videos.add(m("id", i + 1, "content", a.videos.get(i)));
            return m("id", a.id, "name", a.name, "fans", a.fans, "coverUrl", a.coverUrl, "content", a.content, "phone", a.phone,
                    "address", a.address, "images", images, "videos", videos, "types", types, "publishUserId", a.publishUserId);
        });
        s.on("POST", "presenter/addPresenter", r -> {
            Db.User u = r.me();
            JsonObject b = r.json();
            check(!str(b, "name").isEmpty(), "请输入主播名称");
            List<Integer> types = has(b, "types") ? ints(b.getAsJsonArray("types")) : new ArrayList<>();
            check(!types.isEmpty(), "请选择主播类型");
            for (Integer t : types) check(Db.byId(db.anchorTypes, t) != null, "主播类型不存在");
            Db.Anchor a = new Db.Anchor();
            a.id = Db.nextId(db.anchors);
            a.publishUserId = u.id;
            a.name = str(b, "name");
            a.types = types;
            a.content = str(b, "content");
            a.phone = str(b, "phone");
            a.address = str(b, "address");
            a.images = strs(b, "imageUrls");
            a.videos = strs(b, "videoUrls");
            a.coverUrl = a.images.isEmpty() ? "" : a.images.get(0);
            a.createTime = Db.now();
            db.anchors.add(a);
            r.msg = "发布成功";
            return null;
        });
    }

    /** Like/collect target type of a feed item: 1 article, 4 short video. */
    static int kind(Db.Item it) { return it.type == 4 ? 4 : 1; }

    static List<Object> articleBeans(Db db, List<Db.Item> items) {
        List<Object> out = new ArrayList<>();
        for (Db.Item it : items) {
            Db.User u = db.author(it.userId);
            out.add(m("id", it.id, "articleId", it.id, "type", it.type, "source", it.source, "title", it.title, "detail", it.detail,
                    "content", it.content, "url", Db.cover(it), "coverUrl", Db.cover(it), "headUrl", u.headUrl, "nickName", u.nickName,
                    "createTime", it.createTime, "userId", it.userId, "reprint", it.reprint));
        }
        return out;
    }

    static Db.Item newItem(Db db, Db.User u, int type, String title) {
        Db.Item it = new Db.Item();
        it.id = Db.nextId(db.items);
        it.userId = u.id;
        it.type = type;
        it.title = title;
        it.createTime = Db.now();
        db.items.add(it);
        return it;
    }

    static boolean toggle(Db db, Req r, java.util.Set<String> set) {
        int me = r.me().id, type = num(r.json(), "type"), beId = num(r.json(), "beId");
        check(db.target(type, beId) != null, "内容不存在");
        String k = Db.key(me, type, beId);
        return set.add(k) || !set.remove(k);
    }

    static Map<String, Object> comment(Db db, Db.Comment c, boolean top) {
        Db.User u = db.author(c.userId);
        Map<String, Object> v = m("id", c.id, "userId", c.userId, "nickName", u.nickName, "headUrl", u.headUrl, "content", c.content,
                "createTime", c.createTime);
        if (top) v.put("replyList", new ArrayList<>());
        else v.put("commentId", c.parentId);
        return v;
    }

    static List<Object> named(List<Db.Named> list) {
        List<Object> out = new ArrayList<>();
        for (Db.Named n : list) out.add(m("id", n.id, "content", n.content, "isChecked", false));
        return out;
    }
}
