// Stand-in for the app's API server, which can't be had: stores (list, detail, follow, photos, sign-up), red packets, stylists joining stores.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static apiserver.ApiServer.ok;
import static apiserver.Db.o;
import static apiserver.Db.pick;
import static apiserver.Db.s;
import static apiserver.Req.fail;

class StoreApi {

    static void register(ApiServer s) {
        s.on("/api/store/index", StoreApi::index);
        s.on("/api/store/detail", StoreApi::detail);
        s.on("/api/store/focus", r -> {
            JSONObject me = r.me(), st = store(r, r.p("id"));
            if (r.db.first("storeFocus", "userId", s(me, "id"), "storeId", s(st, "id")) != null) throw fail("已关注该店铺");
            r.db.add("storeFocus", o("userId", s(me, "id"), "storeId", s(st, "id")));
            return ok("", "关注成功");
        });
        s.on("/api/store/storeEnvironment", r -> ok(Db.imgs(store(r, r.p("storeId")))));
        s.on("/api/store/mygift", r -> {
            JSONObject me = r.me(), g = r.db.get("gifts", r.need("giftClassId", "请选择红包"));
            if (g == null) throw fail("没有该红包");
            if (Db.d(g, "score") > 0) throw fail("该红包需用积分兑换");
            claim(r.db, me, g);
            return ok("", "领取成功");
        });
        s.on("/api/store/gift", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject st : r.db.t("stores")) {
                if (open(st) && hasGift(r.db, st) && s(st, "storeName").contains(r.p("key"))) l.add(shopRow(r, st));
            }
            l.sort(HomeApi.order("距离", "price"));
            return ok(r.page(l));
        });
        s.on("/api/store/platformgift", r -> ok(r.page(platformGifts(r, false))));
        s.on("/api/store/scoregift", r -> ok(platformGifts(r, true)));
        s.on("/api/store/giftDo", r -> {
            JSONObject me = r.me(), g = r.db.get("gifts", r.need("giftId", "请选择红包"));
            if (g == null || Db.d(g, "score") <= 0) throw fail("该红包不能用积分兑换");
            int cost = (int) Db.d(g, "score");
            if (Db.d(me, "score") < cost) throw fail("积分不足");
            claim(r.db, me, g);
            AccountApi.addScore(r.db, me, -cost, "兑换红包");
            return ok(s(me, "score"), "兑换成功");
        });
        s.on("/api/store/storeType", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : r.db.t("storeTypes")) l.add(pick(t, "id", "type"));
            return ok(o("type", l));
        });
        s.on("/api/store/add", StoreApi::add);
        s.on("/api/worker/workerInfo", r -> {
            JSONObject w = r.db.first("workers", "userId", s(r.me(), "id"));
            if (w == null) throw fail("没有申请记录");
            return ok(pick(w, "idImg1", "idImg2", "name", "idNo", "type", "storeId", "statusCheck", "storeCheck"));
        });
        s.on("/api/worker/worker", StoreApi::applyWorker);
        s.on("/api/worker/workStore", r -> {
            JSONObject w = r.db.first("workers", "userId", s(r.me(), "id")), st = store(r, r.p("storeId"));
            if (w == null || !s(w, "statusCheck").equals("审核通过")) throw fail("请先申请成为理发师");
            if (s(w, "storeCheck").equals("审核通过")) throw fail(s(w, "storeId").equals(s(st, "id")) ? "您已加入该店铺" : "请先退出现在的店铺");
            w.put("storeId", s(st, "id"));
            w.put("storeCheck", "待审核");
            return ok("", "申请已提交，等待店铺审核");
        });
        s.on("/api/worker/isworker", r -> {
            JSONObject w = r.db.first("workers", "userId", s(r.me(), "id"));
            JSONObject st = w == null ? null : r.db.get("stores", s(w, "storeId"));
            return ok(o("isworker", o("storeCheck", s(w, "storeCheck"), "statusCheck", s(w, "statusCheck"),
                    "storeName", s(st, "storeName"), "storePhone", s(st, "storePhone")),
                    "isstore", s(w, "storeCheck").equals("审核通过") ? "1" : "0"));
        });
        s.on("/api/worker/outwork", r -> {
            JSONObject w = r.db.first("workers", "userId", r.need("workId", "缺少美发师id"));
            if (w == null || !s(w, "storeCheck").equals("审核通过")) throw fail("您还没有加入店铺");
            JSONObject st = r.db.get("stores", s(w, "storeId"));
            JSONObject me = r.user();
            return ok(o("star", stars(r.db, st).getString("star"), "worker", o("id", s(w, "id"), "storeName", s(st, "storeName"),
                    "saled", String.valueOf(HomeApi.saled(r.db, "storeId", s(st, "id"))), "address", s(st, "address"),
                    "distance", r.dist(st), "focus", focus(r.db, me, st), "storeImgs", s(st, "storeImgs"), "storePhone", s(st, "storePhone"))));
        });
        s.on("/api/personal/outworker", r -> {
            JSONObject w = r.db.get("workers", r.need("id", "缺少id"));
            if (w == null || !s(w, "userId").equals(s(r.me(), "id")) || s(w, "storeId").isEmpty()) throw fail("您不在该店铺");
            w.put("storeId", "");
            w.put("storeCheck", "");
            return ok("", "已退出店铺");
        });
        // The platform's back office: passes or rejects a stylist application (worker), a stylist joining a store (join) or a store (store).
        s.on("/api/admin/check", r -> {
            String kind = r.p("kind"), result = r.p("result");
            if (!result.equals("审核通过") && !result.equals("审核不通过")) throw fail("result 须为 审核通过 或 审核不通过");
            JSONObject row = r.db.get(kind.equals("store") ? "stores" : "workers", r.need("id", "缺少id"));
            if (row == null) throw fail("没有该申请");
            JSONObject u = r.db.get("users", s(row, "userId"));
            if (kind.equals("worker")) {
                row.put("statusCheck", result);
                if (result.equals("审核通过") && s(u, "type").equals("个人")) u.put("type", "理发师");
            } else if (kind.equals("join")) {
                row.put("storeCheck", result);
            } else if (kind.equals("store")) {
                row.put("storeCheck", result);
                if (result.equals("审核通过")) u.put("type", "店铺");
            } else {
                throw fail("kind 须为 worker、join 或 store");
            }
            r.db.add("messages", o("userId", s(u, "id"), "title", "审核结果", "content", "您的申请" + result));
            return ok("", result);
        });
    }

    /** Store list rows (ShopRedBean): type 城市/区域 with id, storeType, key, isgift "1" (only with red packets), order. */
    private static JSONObject index(Req r) {
        String area = r.p("type").equals("区域") ? r.need("id", "请选择区域") : null;
        JSONObject city = area != null ? null : HomeApi.cityOf(r);
        String key = r.p("key"), type = r.p("storeType");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject st : r.db.t("stores")) {
            if (!open(st) || (area != null && !area.equals(s(st, "regionId"))) || (city != null && !s(city, "id").equals(s(st, "cityId")))
                    || (!type.isEmpty() && !Arrays.asList(s(st, "type").split(",")).contains(type)) || (r.p("isgift").equals("1") && !hasGift(r.db, st))
                    || (!key.isEmpty() && !s(st, "storeName").contains(key) && !s(st, "address").contains(key))) continue;
            JSONObject row = shopRow(r, st);
            row.put("created", s(st, "created"));
            l.add(row);
        }
        l.sort(HomeApi.order(r.p("order"), "price"));
        return ok(r.page(l));
    }

    static JSONObject shopRow(Req r, JSONObject st) {
        double min = Double.MAX_VALUE;
        for (JSONObject p : r.db.where("projects", "storeId", s(st, "id"))) min = Math.min(min, Db.d(p, "price"));
        JSONObject area = r.db.get("areas", s(st, "regionId"));
        return o("id", s(st, "id"), "storeId", s(st, "id"), "storeName", s(st, "storeName"), "storeImgs", s(st, "storeImgs"),
                "saled", String.valueOf(HomeApi.saled(r.db, "storeId", s(st, "id"))), "price", min == Double.MAX_VALUE ? "0" : Db.money(min),
                "regionInfo", s(area, "name"), "address", s(st, "address"), "distance", r.dist(st), "isgift", hasGift(r.db, st) ? "1" : "0");
    }

    private static JSONObject detail(Req r) {
        JSONObject st = r.db.get("stores", r.need("storeId", "缺少店铺id"));
        if (st == null) throw fail("没有该店铺");
        JSONObject me = r.user(), owner = r.db.get("users", s(st, "userId")), star = stars(r.db, st);
        JSONObject store = pick(st, "id", "storeName", "storeImgs", "address", "storePhone", "lat", "lng", "working_from", "working_to",
                "userId", "storeCheck", "valid");
        store.putAll(star);
        store.remove("star");
        store.put("saled", String.valueOf(HomeApi.saled(r.db, "storeId", s(st, "id"))));
        store.put("distance", r.dist(st));
        store.put("focus", focus(r.db, me, st));
        store.put("favored", String.valueOf(r.db.count("storeFocus", "storeId", s(st, "id"))));
        store.put("cnt", String.valueOf(r.db.count("shows", "userId", s(st, "userId"))));
        store.put("icon", s(owner, "icon"));
        store.put("nick", s(owner, "nick"));
        List<JSONObject> gifts = new ArrayList<>();
        for (JSONObject g : r.db.where("gifts", "storeId", s(st, "id"))) if (valid(g)) gifts.add(giftRow(r.db, g, me));
        List<JSONObject> tags = new ArrayList<>(), items = new ArrayList<>();
        String type = r.p("type");
        for (JSONObject p : r.db.where("projects", "storeId", s(st, "id"))) {
            JSONObject t = r.db.get("tags", s(p, "tagId"));
            if (t != null && !tags.contains(pick(t, "id", "tag", "picture"))) tags.add(pick(t, "id", "tag", "picture"));
            if (type.equals("default") || type.equals("预约") || type.isEmpty() || type.equals(s(p, "tagId"))
                    || (type.equals("优惠") && HomeApi.discounted(p))) {
                JSONObject row = HomeApi.projectRow(r, p);
                row.put("order", row.getString("saled"));
                items.add(row);
            }
        }
        List<JSONObject> workers = workers(r.db, st);
        if (type.equals("美发师")) items = workers;
        if (type.equals("店铺秀")) {
            items = new ArrayList<>();
            for (JSONObject sh : HomeApi.newest(r.db.t("shows"))) {
                JSONObject u = r.db.get("users", s(sh, "userId"));
                JSONObject w = r.db.first("workers", "userId", s(u, "id"), "storeId", s(st, "id"), "storeCheck", "审核通过");
                if (w != null || s(u, "id").equals(s(st, "userId"))) {
                    items.add(o("title", s(sh, "title"), "love", String.valueOf(r.db.count("showSupports", "showId", s(sh, "id"))),
                            "created", s(sh, "created"), "nick", s(u, "nick"), "imgs", Db.firstImg(sh), "icon", s(u, "icon")));
                }
            }
        }
        return ok(o("store", store, "star", star.getString("star"), "giftClass", gifts, "worker", workers, "tag", tags, "type", items));
    }

    /** The approved stylists of a store (ShopWorkerBean: id = user id, type = job title, cnt = shows, favored = fans). */
    static List<JSONObject> workers(Db db, JSONObject st) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : db.where("workers", "storeId", s(st, "id"), "storeCheck", "审核通过")) {
            JSONObject u = db.get("users", s(w, "userId"));
            l.add(o("id", s(u, "id"), "userId", s(u, "id"), "icon", s(u, "icon"), "nick", s(u, "nick"), "type", s(w, "type"),
                    "cnt", String.valueOf(db.count("shows", "userId", s(u, "id"))),
                    "favored", String.valueOf(db.count("follows", "toUserId", s(u, "id")))));
        }
        return l;
    }

    /** Averages of the store's reviews, one decimal ("0.0" without reviews). */
    static JSONObject stars(Db db, JSONObject st) {
        JSONObject o = new JSONObject(true);
        List<JSONObject> rv = db.where("reviews", "storeId", s(st, "id"));
        for (String k : new String[]{"star", "starWorker", "starAttitude", "starEnvironment"}) {
            double sum = 0;
            for (JSONObject x : rv) sum += Db.d(x, k);
            o.put(k, String.format("%.1f", rv.isEmpty() ? 0 : sum / rv.size()));
        }
        return o;
    }

    static JSONObject store(Req r, String id) {
        JSONObject st = r.db.get("stores", id);
        if (st == null) throw fail("没有该店铺");
        return st;
    }

    static boolean open(JSONObject st) {
        return st != null && s(st, "storeCheck").equals("审核通过") && s(st, "valid").equals("1");
    }

    static String focus(Db db, JSONObject me, JSONObject st) {
        return me != null && db.first("storeFocus", "userId", s(me, "id"), "storeId", s(st, "id")) != null ? "1" : "0";
    }

    private static boolean hasGift(Db db, JSONObject st) {
        for (JSONObject g : db.where("gifts", "storeId", s(st, "id"))) if (valid(g)) return true;
        return false;
    }

    static boolean valid(JSONObject g) {
        return Db.d(g, "limitTo") >= Double.parseDouble(Db.now());
    }

    /** A red packet class as PlatformRedBean; isgift "1" when the user holds one. */
    static JSONObject giftRow(Db db, JSONObject g, JSONObject me) {
        JSONObject o = pick(g, "id", "value", "name", "typeFrom", "limitMoney", "limitFrom", "limitTo", "score", "storeId");
        o.put("storeName", s(db.get("stores", s(g, "storeId")), "storeName"));
        o.put("isgift", me != null && db.first("userGifts", "userId", s(me, "id"), "giftClassId", s(g, "id")) != null ? "1" : "0");
        return o;
    }

    private static List<JSONObject> platformGifts(Req r, boolean forScore) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : r.db.where("gifts", "storeId", "")) {
            if (valid(g) && (Db.d(g, "score") > 0) == forScore) l.add(giftRow(r.db, g, r.user()));
        }
        return l;
    }

    private static void claim(Db db, JSONObject me, JSONObject g) {
        if (!valid(g)) throw fail("红包已过期");
        if (db.first("userGifts", "userId", s(me, "id"), "giftClassId", s(g, "id")) != null) throw fail("您已领取过该红包");
        db.add("userGifts", o("userId", s(me, "id"), "giftClassId", s(g, "id"), "used", "0", "orderId", ""));
    }

    /** A store sign-up (multipart, photos under imgs): kept as 待审核 until the back office checks it. */
    private static JSONObject add(Req r) {
        JSONObject me = r.me();
        for (JSONObject st : r.db.where("stores", "userId", s(me, "id"))) {
            if (!s(st, "storeCheck").equals("审核不通过")) throw fail("您已提交过店铺申请");
        }
        JSONObject area = r.db.get("areas", r.need("regionId", "请选择区域"));
        if (area == null) throw fail("没有该区域");
        JSONObject st = o("userId", s(me, "id"), "storeName", r.need("storeName", "请输入店铺名称"), "cityId", s(area, "cityId"),
                "regionId", s(area, "id"), "address", r.need("address", "请输入店铺地址"), "storePhone", r.need("storePhone", "请输入店铺电话"),
                "lng", r.need("lng", "请选择店铺位置"), "lat", r.need("lat", "请选择店铺位置"),
                "working_from", r.need("working_from", "请选择营业时间"), "working_to", r.need("working_to", "请选择营业时间"),
                "type", r.need("type", "请选择经营类型"), "name", r.need("name", "请输入姓名"), "idNo", idNo(r, "idNo"),
                "idImgs1", image(r, "idImgs1", "请上传身份证正面照片"), "idImgs2", image(r, "idImgs2", "请上传身份证背面照片"),
                "license", image(r, "license", "请上传营业执照"), "bankName", r.need("bankName", "请输入开户银行"),
                "bankId", r.need("bankId", "请输入银行卡号"), "bankUser", r.need("bankUser", "请输入开户人"), "storeCheck", "待审核", "valid", "1");
        List<String> imgs = new ArrayList<>(r.files);
        if (imgs.isEmpty()) throw fail("请上传店铺照片");
        st.put("imgs", imgs);
        st.put("storeImgs", imgs.get(0));
        r.db.add("stores", st);
        return ok(o("id", s(st, "id"), "storeCheck", "待审核"), "申请已提交");
    }

    private static JSONObject applyWorker(Req r) {
        JSONObject me = r.me();
        JSONObject w = r.db.first("workers", "userId", s(me, "id"));
        if (w != null && !s(w, "statusCheck").equals("审核不通过")) throw fail("您已提交过申请");
        JSONObject row = o("userId", s(me, "id"), "name", r.need("name", "请输入真实姓名"), "idNo", idNo(r, "idNo"),
                "idImg1", image(r, "idImg1", "请上传身份证正面照片"), "idImg2", image(r, "idImg2", "请上传身份证背面照片"),
                "type", r.need("type", "请输入职位"), "statusCheck", "待审核", "storeId", "", "storeCheck", "");
        if (!r.p("storeId").isEmpty()) {
            row.put("storeId", store(r, r.p("storeId")).getString("id"));
            row.put("storeCheck", "待审核");
        }
        if (w != null) {
            w.putAll(row);
        } else {
            r.db.add("workers", row);
        }
        return ok("", "申请已提交，请等待审核");
    }

    private static String idNo(Req r, String k) {
        String v = r.need(k, "请输入身份证号");
        if (!v.matches("\\d{17}[\\dXx]")) throw fail("身份证号格式不正确");
        return v;
    }

    /** A path of an uploaded file (or a seed image). */
    private static String image(Req r, String k, String msg) {
        String v = r.need(k, msg);
        if (!(v.startsWith("upload/") && r.db.files.containsKey("/" + v)) && !v.startsWith("img/")) throw fail(msg);
        return v;
    }
}
