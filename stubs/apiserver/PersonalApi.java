// Stand-in for the app's API server, which can't be had: the personal centre (profile, another user's page, follows, fans, collections, points, red packets).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.ok;
import static apiserver.Db.o;
import static apiserver.Db.pick;
import static apiserver.Db.s;
import static apiserver.Req.fail;

class PersonalApi {

    static void register(ApiServer s) {
        s.on("/api/personal/index", r -> {
            JSONObject me = r.me();
            JSONObject st = null;
            for (JSONObject x : r.db.where("stores", "userId", s(me, "id"))) st = x;
            JSONObject o = counts(r.db, me);
            o.put("data", person(r.db, me));
            o.put("store", st == null ? "" : pick(st, "id", "storeCheck", "valid", "storeName"));
            o.put("message", ShowApi.unread(r.db, me) ? "1" : "0");
            return ok(o);
        });
        s.on("/api/personal/editdo", r -> {
            JSONObject me = r.me();
            String nick = r.need("nick", "请输入昵称");
            String region = r.p("regionId");
            JSONObject area = r.db.get("areas", region);
            if (area == null && !region.isEmpty()) area = r.db.first("areas", "name", region);
            if (area == null && !region.isEmpty()) throw fail("没有该区域");
            if (!r.p("sex").isEmpty() && !r.p("sex").equals("男") && !r.p("sex").equals("女")) throw fail("性别只能是男或女");
            me.put("nick", nick);
            for (String k : new String[]{"sex", "birth", "icon"}) if (!r.p(k).isEmpty()) me.put(k, r.p(k));
            if (s(me, "birth").matches("\\d{4}-\\d\\d-\\d\\d")) me.put("birth", String.valueOf(java.sql.Date.valueOf(s(me, "birth")).getTime() / 1000));
            if (area != null) me.put("regionId", s(area, "id"));
            return ok(AccountApi.userJson(r.db, me), "修改成功");
        });
        s.on("/api/personal/search", r -> {
            JSONObject u = user(r, r.p("uid")), me = r.user();
            JSONObject o = counts(r.db, u);
            o.put("data", person(r.db, u));
            o.put("myfocus", me != null && r.db.first("follows", "userId", s(me, "id"), "toUserId", s(u, "id")) != null ? "1" : "0");
            JSONObject w = r.db.first("workers", "userId", s(u, "id"), "storeCheck", "审核通过");
            JSONObject st = w != null ? r.db.get("stores", s(w, "storeId")) : r.db.first("stores", "userId", s(u, "id"), "storeCheck", "审核通过");
            o.put("worker", st == null ? o("storeName", "", "address", "", "storeImgs", "") : pick(st, "id", "storeName", "address", "storeImgs", "storePhone"));
            o.put("show", ShowApi.shows(r.db, u));
            return ok(o);
        });
        s.on("/api/personal/myfocus", r -> {
            JSONObject u = user(r, r.last("userId"));
            List<JSONObject> l = new ArrayList<>();
            if (r.p("type").equals("店铺")) {
                for (JSONObject f : HomeApi.newest(r.db.where("storeFocus", "userId", s(u, "id")))) {
                    JSONObject row = StoreApi.shopRow(r, r.db.get("stores", s(f, "storeId")));
                    row.put("id", s(f, "id"));
                    l.add(row);
                }
            } else {
                for (JSONObject f : HomeApi.newest(r.db.where("follows", "userId", s(u, "id")))) {
                    JSONObject row = brief(r.db, r.db.get("users", s(f, "toUserId")));
                    row.put("id", s(f, "id"));
                    row.put("toUserId", s(f, "toUserId"));
                    l.add(row);
                }
            }
            return ok(r.page(l));
        });
        s.on("/api/personal/focus", r -> {
            JSONObject u = user(r, r.last("userId"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : HomeApi.newest(r.db.where("follows", "toUserId", s(u, "id")))) {
                JSONObject row = brief(r.db, r.db.get("users", s(f, "userId")));
                row.put("fromUserId", s(f, "userId"));
                l.add(row);
            }
            return ok(r.page(l));
        });
        s.on("/api/personal/focususer", r -> {
            JSONObject me = r.me(), u = user(r, r.p("id"));
            if (s(u, "id").equals(s(me, "id"))) throw fail("不能关注自己");
            if (r.db.first("follows", "userId", s(me, "id"), "toUserId", s(u, "id")) != null) throw fail("已关注");
            r.db.add("follows", o("userId", s(me, "id"), "toUserId", s(u, "id")));
            return ok(String.valueOf(r.db.count("follows", "toUserId", s(u, "id"))), "关注成功");
        });
        s.on("/api/personal/myfocusdel", r -> {
            JSONObject me = r.me();
            String table = r.p("type").equals("店铺") ? "storeFocus" : "follows";
            JSONObject f = r.db.get(table, r.need("id", "请选择要取消的关注"));
            if (f == null || !s(f, "userId").equals(s(me, "id"))) throw fail("没有该关注");
            r.db.t(table).remove(f);
            return ok("", "已取消关注");
        });
        s.on("/api/personal/myfavor", r -> {
            JSONObject me = r.me();
            String type = r.p("type").equals("文章") ? "文章" : "项目";
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : HomeApi.newest(r.db.where("favors", "userId", s(me, "id"), "type", type))) {
                JSONObject row = type.equals("文章") ? HomeApi.article(r.db, r.db.get("articles", s(f, "targetId")))
                        : HomeApi.projectRow(r, r.db.get("projects", s(f, "targetId")));
                row.put("id", s(f, "id"));
                row.put("targetId", s(f, "targetId"));
                row.put("created", s(f, "created"));
                l.add(row);
            }
            return ok(r.page(l));
        });
        s.on("/api/personal/myfavordel", r -> {
            JSONObject me = r.me(), f = r.db.get("favors", r.need("id", "请选择要删除的收藏"));
            if (f == null || !s(f, "userId").equals(s(me, "id"))) throw fail("没有该收藏");
            r.db.t("favors").remove(f);
            return ok("", "已删除");
        });
        s.on("/api/home/cancel", r -> {
            JSONObject me = r.me(), f = r.db.first("favors", "userId", s(me, "id"), "targetId", r.need("targetId", "缺少收藏对象"));
            if (f == null) throw fail("您还没有收藏");
            r.db.t("favors").remove(f);
            return ok("", "已取消收藏");
        });
        s.on("/api/personal/myscore", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : HomeApi.newest(r.db.where("scores", "userId", s(r.me(), "id")))) {
                l.add(pick(x, "score", "type", "created", "before", "after"));
            }
            return ok(r.page(l));
        });
        s.on("/api/personal/mygift", r -> {
            JSONObject me = r.me();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject ug : HomeApi.newest(r.db.where("userGifts", "userId", s(me, "id"), "used", "0"))) {
                JSONObject g = r.db.get("gifts", s(ug, "giftClassId"));
                if (StoreApi.valid(g)) l.add(StoreApi.giftRow(r.db, g, me));
            }
            return ok(r.page(l));
        });
    }

    /** PersonInfo: the user's profile, stylist application state and the store they work in. */
    static JSONObject person(Db db, JSONObject u) {
        JSONObject o = AccountApi.userJson(db, u);
        o.remove("password");
        JSONObject w = db.first("workers", "userId", s(u, "id"));
        o.put("statusCheck", s(w, "statusCheck"));
        o.put("storeId", s(w, "storeCheck").equals("审核通过") ? s(w, "storeId") : "");
        return o;
    }

    /** focus = whom the user follows (people and stores), foucs = fans, favor = collections. */
    private static JSONObject counts(Db db, JSONObject u) {
        String id = s(u, "id");
        return o("focus", String.valueOf(db.count("follows", "userId", id) + db.count("storeFocus", "userId", id)),
                "foucs", String.valueOf(db.count("follows", "toUserId", id)), "favor", String.valueOf(db.count("favors", "userId", id)));
    }

    /** A person in a list (PersonnalFocusBean, MyFanBean): cnt = their fans. */
    private static JSONObject brief(Db db, JSONObject u) {
        return o("nick", s(u, "nick"), "type", s(u, "type"), "icon", s(u, "icon"), "userId", s(u, "id"),
                "cnt", String.valueOf(db.count("follows", "toUserId", s(u, "id"))));
    }

    private static JSONObject user(Req r, String id) {
        JSONObject u = r.db.get("users", id);
        if (u == null) throw fail(id.isEmpty() ? "请先登录" : "没有该用户");
        return u;
    }
}
