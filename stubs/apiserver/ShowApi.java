// Stand-in for the app's API server, which can't be had: shows (list, detail, likes, comments, replies, publish), article detail and messages.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.ok;
import static apiserver.Db.o;
import static apiserver.Db.pick;
import static apiserver.Db.s;
import static apiserver.Req.fail;

class ShowApi {

    static void register(ApiServer s) {
        s.on("/api/shows/index", r -> {
            String key = r.p("key");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject sh : r.db.t("shows")) {
                JSONObject u = r.db.get("users", s(sh, "userId"));
                if (!key.isEmpty() && !s(sh, "title").contains(key) && !s(u, "nick").contains(key)) continue;
                JSONObject row = pick(sh, "id", "userId", "title", "created");
                row.putAll(o("showTime", s(sh, "created"), "nick", s(u, "nick"), "icon", s(u, "icon"), "imgs", Db.firstImg(sh),
                        "love", love(r.db, sh), "distance", r.dist(sh)));
                l.add(row);
            }
            String type = r.p("type");
            l.sort(type.equals("距离") ? HomeApi.order("距离", "") : type.equals("时间") ? HomeApi.order("时间", "")
                    : Comparator.<JSONObject>comparingDouble(x -> -Db.d(x, "love")).thenComparingDouble(x -> -Db.d(x, "created")));
            return ok(o("show", r.page(l)));
        });
        s.on("/api/shows/found", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject sh : r.db.t("shows")) l.add(content(r, sh));
            l.sort(HomeApi.order("距离", ""));
            return ok(o("shows", r.page(l)));
        });
        s.on("/api/shows/detail", r -> {
            JSONObject sh = show(r, r.p("id"));
            List<JSONObject> sup = new ArrayList<>(), com = new ArrayList<>();
            for (JSONObject x : HomeApi.newest(r.db.where("showSupports", "showId", s(sh, "id")))) {
                sup.add(o("userId", s(x, "userId"), "icon", s(r.db.get("users", s(x, "userId")), "icon")));
            }
            for (JSONObject c : HomeApi.newest(r.db.where("showComments", "showId", s(sh, "id")))) {
                JSONObject u = r.db.get("users", s(c, "userId"));
                List<JSONObject> rep = new ArrayList<>();
                for (JSONObject x : r.db.where("showReplies", "cid", s(c, "id"))) {
                    rep.add(o("nick", s(r.db.get("users", s(x, "userId")), "nick"), "replyContent", s(x, "replyContent"),
                            "created", s(x, "created"), "userId", s(x, "userId")));
                }
                com.add(o("cid", s(c, "id"), "userId", s(u, "id"), "icon", s(u, "icon"), "nick", s(u, "nick"), "created", s(c, "created"),
                        "content", s(c, "content"), "reply", rep));
            }
            return ok(o("show", content(r, sh), "support", sup, "comment", com));
        });
        s.on("/api/shows/support", r -> {
            JSONObject me = r.me(), sh = show(r, r.p("id"));
            if (r.db.first("showSupports", "showId", s(sh, "id"), "userId", s(me, "id")) != null) throw fail("您已经赞过了");
            r.db.add("showSupports", o("showId", s(sh, "id"), "userId", s(me, "id")));
            return ok(love(r.db, sh), "点赞成功");
        });
        s.on("/api/shows/comment", r -> {
            JSONObject me = r.me(), sh = show(r, r.p("id"));
            r.db.add("showComments", o("showId", s(sh, "id"), "userId", s(me, "id"), "content", r.need("content", "请输入评论内容")));
            return ok(String.valueOf(r.db.count("showComments", "showId", s(sh, "id"))), "评论成功");
        });
        s.on("/api/shows/reply", r -> {
            JSONObject me = r.me(), c = r.db.get("showComments", r.need("id", "请选择评论"));
            if (c == null) throw fail("没有该评论");
            r.db.add("showReplies", o("cid", s(c, "id"), "userId", s(me, "id"), "replyContent", r.need("content", "请输入回复内容")));
            return ok("", "回复成功");
        });
        s.on("/api/shows/deleteshows", r -> {
            JSONObject me = r.me(), sh = show(r, r.p("showId"));
            if (!s(sh, "userId").equals(s(me, "id"))) throw fail("只能删除自己的秀");
            String id = s(sh, "id");
            r.db.t("shows").remove(sh);
            for (JSONObject c : r.db.where("showComments", "showId", id)) r.db.t("showReplies").removeIf(x -> s(x, "cid").equals(s(c, "id")));
            r.db.t("showComments").removeIf(x -> s(x, "showId").equals(id));
            r.db.t("showSupports").removeIf(x -> s(x, "showId").equals(id));
            return ok("", "删除成功");
        });
        s.on("/api/shows/add", r -> {
            JSONObject me = r.me();
            if (r.p("title").isEmpty() && r.files.isEmpty()) throw fail("请输入内容或选择图片");
            JSONObject sh = o("userId", s(me, "id"), "title", r.p("title"), "address", r.p("address"), "lng", r.p("lng"), "lat", r.p("lat"),
                    "share", "0");
            sh.put("imgs", new ArrayList<>(r.files));
            r.db.add("shows", sh);
            return ok(s(sh, "id"), "发布成功");
        });
        s.on("/api/personal/myshows", r -> ok(r.page(shows(r.db, r.me()))));
        s.on("/api/personal/myPhoto", r -> {
            JSONObject u = r.db.get("users", r.last("userId"));
            if (u == null) throw fail("没有该用户");
            Map<String, List<String>> byDay = new LinkedHashMap<>();
            Calendar c = Calendar.getInstance();
            for (JSONObject sh : HomeApi.newest(r.db.where("shows", "userId", s(u, "id")))) {
                c.setTimeInMillis((long) Db.d(sh, "created") * 1000);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                byDay.computeIfAbsent(String.valueOf(c.getTimeInMillis() / 1000), k -> new ArrayList<>()).addAll(Db.imgs(sh));
            }
            List<JSONObject> l = new ArrayList<>();
            byDay.forEach((d, imgs) -> l.add(o("date", d, "img", imgs)));
            return ok(l);
        });
        s.on("/api/article/detail", r -> {
            JSONObject a = article(r, r.p("id")), me = r.user();
            List<JSONObject> com = new ArrayList<>();
            for (JSONObject c : HomeApi.newest(r.db.where("articleComments", "articleId", s(a, "id")))) {
                JSONObject u = r.db.get("users", s(c, "userId"));
                com.add(o("icon", s(u, "icon"), "nick", s(u, "nick"), "content", s(c, "content"), "created", s(c, "created"), "favored", "0"));
            }
            JSONObject art = HomeApi.article(r.db, a);
            art.put("cnt", me != null && r.db.first("favors", "userId", s(me, "id"), "targetId", s(a, "id")) != null ? "1" : "0");
            return ok(o("article", art, "comment", com, "favor", Db.page(likers(r.db, a), 0, 8)));
        });
        s.on("/api/article/favor", r -> {
            JSONObject me = r.me(), a = article(r, r.p("id"));
            if (r.db.first("favors", "userId", s(me, "id"), "targetId", s(a, "id")) != null) throw fail("已收藏");
            r.db.add("favors", o("userId", s(me, "id"), "type", "文章", "targetId", s(a, "id")));
            return ok("", "收藏成功");
        });
        s.on("/api/article/comment", r -> {
            JSONObject me = r.me(), a = article(r, r.p("id"));
            r.db.add("articleComments", o("articleId", s(a, "id"), "userId", s(me, "id"), "content", r.need("content", "请输入评论内容")));
            return ok("", "评论成功");
        });
        s.on("/api/article/support", r -> {
            JSONObject me = r.me(), a = article(r, r.p("id"));
            if (r.db.first("articleSupports", "articleId", s(a, "id"), "userId", s(me, "id")) != null) throw fail("您已经赞过了");
            r.db.add("articleSupports", o("articleId", s(a, "id"), "userId", s(me, "id")));
            return ok("", "点赞成功");
        });
        s.on("/api/article/hisfans", r -> ok(r.page(likers(r.db, article(r, r.p("id"))))));
        s.on("/api/help/details", r -> {
            JSONObject a = r.db.get("articles", r.p("id"));
            if (a == null) return ApiServer.Raw.html("没有该文章", "");
            return ApiServer.Raw.html(s(a, "name"), "<p><img src=\"/" + s(a, "img") + "\" width=\"100%\"></p><p>" + s(a, "content") + "</p>");
        });
        s.on("/api/package/shows", r -> {
            JSONObject sh = r.db.get("shows", r.p("id"));
            if (sh == null) return ApiServer.Raw.html("该秀不存在或已删除", "");
            StringBuilder b = new StringBuilder("<p>" + s(r.db.get("users", s(sh, "userId")), "nick") + " " + s(sh, "address") + "</p>");
            for (String img : Db.imgs(sh)) b.append("<p><img src=\"/").append(img).append("\" width=\"100%\"></p>");
            return ApiServer.Raw.html(s(sh, "title"), b.toString());
        });
        s.on("/api/personal/mymessage", ShowApi::messages);
    }

    /** My messages of one tab (系统消息/评论消息/点赞) as MyNewsBean, with the size of each tab; reading marks all read. */
    private static JSONObject messages(Req r) {
        JSONObject me = r.me();
        List<JSONObject> sys = new ArrayList<>(), com = new ArrayList<>(), fav = new ArrayList<>();
        for (JSONObject m : r.db.where("messages", "userId", s(me, "id"))) {
            sys.add(o("title", s(m, "title"), "content", s(m, "content"), "created", s(m, "created"), "icon", "img/logo.png"));
        }
        for (JSONObject sh : r.db.where("shows", "userId", s(me, "id"))) {
            for (JSONObject c : r.db.where("showComments", "showId", s(sh, "id"))) {
                if (!s(c, "userId").equals(s(me, "id"))) com.add(news(r.db, c, sh, s(c, "content")));
            }
            for (JSONObject x : r.db.where("showSupports", "showId", s(sh, "id"))) {
                if (!s(x, "userId").equals(s(me, "id"))) fav.add(news(r.db, x, sh, "赞了你的秀"));
            }
        }
        String type = r.need("type", "缺少消息类型");
        List<JSONObject> l = HomeApi.newest(type.equals("系统消息") ? sys : type.equals("评论消息") ? com : fav);
        me.put("lastRead", Db.now());
        return ok(o("info", r.page(l), "system", String.valueOf(sys.size()), "comment", String.valueOf(com.size()),
                "favor", String.valueOf(fav.size())));
    }

    private static JSONObject news(Db db, JSONObject x, JSONObject sh, String content) {
        JSONObject u = db.get("users", s(x, "userId"));
        return o("nick", s(u, "nick"), "icon", s(u, "icon"), "content", content, "created", s(x, "created"), "imgs", Db.firstImg(sh),
                "showId", s(sh, "id"), "title", s(sh, "title"));
    }

    /** Whether the user has messages newer than their last reading. */
    static boolean unread(Db db, JSONObject me) {
        double last = Db.d(me, "lastRead");
        for (JSONObject m : db.where("messages", "userId", s(me, "id"))) if (Db.d(m, "created") > last) return true;
        for (JSONObject sh : db.where("shows", "userId", s(me, "id"))) {
            for (String t : new String[]{"showComments", "showSupports"}) {
                for (JSONObject x : db.where(t, "showId", s(sh, "id"))) {
                    if (Db.d(x, "created") > last && !s(x, "userId").equals(s(me, "id"))) return true;
                }
            }
        }
        return false;
    }

    /** One show as ShowContentBean (imgs a list, focus "1" when the asker follows its author). */
    private static JSONObject content(Req r, JSONObject sh) {
        JSONObject u = r.db.get("users", s(sh, "userId")), me = r.user();
        JSONObject o = pick(sh, "id", "userId", "address", "title", "share", "created", "imgs");
        o.putAll(o("icon", s(u, "icon"), "nick", s(u, "nick"), "distance", r.dist(sh), "love", love(r.db, sh),
                "comment", String.valueOf(r.db.count("showComments", "showId", s(sh, "id"))),
                "focus", me != null && r.db.first("follows", "userId", s(me, "id"), "toUserId", s(u, "id")) != null ? "1" : "0"));
        return o;
    }

    /** A user's shows as ShowOtherBean, newest first. */
    static List<JSONObject> shows(Db db, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject sh : HomeApi.newest(db.where("shows", "userId", s(u, "id")))) {
            l.add(o("id", s(sh, "id"), "title", s(sh, "title"), "love", love(db, sh), "created", s(sh, "created"), "imgs", Db.firstImg(sh)));
        }
        return l;
    }

    private static List<JSONObject> likers(Db db, JSONObject a) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : HomeApi.newest(db.where("articleSupports", "articleId", s(a, "id")))) {
            JSONObject u = db.get("users", s(x, "userId"));
            l.add(o("userId", s(u, "id"), "icon", s(u, "icon"), "nick", s(u, "nick"), "type", s(u, "type"),
                    "cnt", String.valueOf(db.count("follows", "toUserId", s(u, "id")))));
        }
        return l;
    }

    private static String love(Db db, JSONObject sh) {
        return String.valueOf(db.count("showSupports", "showId", s(sh, "id")));
    }

    private static JSONObject show(Req r, String id) {
        JSONObject sh = r.db.get("shows", id);
        if (sh == null) throw fail("该秀不存在或已删除");
        return sh;
    }

    private static JSONObject article(Req r, String id) {
        JSONObject a = r.db.get("articles", id);
        if (a == null) throw fail("没有该文章");
        return a;
    }
}
