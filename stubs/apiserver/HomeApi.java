// Stand-in for the app's API server, which can't be had: the home tab, cities, areas, labels, project and people search, article list.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static apiserver.ApiServer.ok;
import static apiserver.Db.o;
import static apiserver.Db.pick;
import static apiserver.Db.s;
import static apiserver.Req.fail;

class HomeApi {

    static void register(ApiServer s) {
        s.on("/api/home", HomeApi::home);
        s.on("/api/home/more", r -> ok(projects(r, nearestCity(r), p -> true, "距离")));
        s.on("/api/home/pic", r -> ok(r.db.t("discountPics")));
        s.on("/api/home/banner", r -> {
            JSONObject b = r.db.get("banners", r.need("id", "缺少广告id"));
            if (b == null) throw fail("没有该广告");
            b.put("clicks", String.valueOf((long) Db.d(b, "clicks") + 1));
            return ok(s(b, "clicks"));
        });
        s.on("/api/public/city", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : r.db.t("cities")) l.add(pick(c, "id", "name"));
            return ok(l);
        });
        s.on("/api/public/getcity", r -> {
            JSONObject c = city(r.db, r.need("city", "请选择城市"));
            if (c == null) throw fail("暂未开通该城市");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : r.db.where("areas", "cityId", s(c, "id"))) l.add(pick(a, "id", "name"));
            return ok(l);
        });
        s.on("/api/public/getlabel", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : r.db.t("tags")) {
                if (r.db.count("projects", "tagId", s(t, "id")) > 0) l.add(pick(t, "id", "tag"));
            }
            l.sort(Comparator.comparingInt(t -> -r.db.count("projects", "tagId", s(t, "id"))));
            return ok(l);
        });
        s.on("/api/project/btsOrder", r -> search(r, false));
        s.on("/api/project/discount", r -> search(r, true));
        s.on("/api/public/personalSearch", r -> {
            String key = r.need("key", "请输入关键字");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject u : r.db.t("users")) {
                if (s(u, "nick").contains(key) || s(u, "mobile").equals(key)) {
                    l.add(o("id", s(u, "id"), "toUserId", s(u, "id"), "nick", s(u, "nick"), "type", s(u, "type"),
                            "cnt", String.valueOf(r.db.count("follows", "toUserId", s(u, "id"))), "icon", s(u, "icon")));
                }
            }
            return ok(r.page(l));
        });
        s.on("/api/article/article", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : newest(r.db.t("articles"))) {
                if (s(a, "name").contains(r.p("key")) || s(a, "content").contains(r.p("key"))) l.add(article(r.db, a));
            }
            return ok(l);
        });
    }

    private static JSONObject home(Req r) {
        JSONObject city = nearestCity(r);
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject t : r.db.t("tags")) tags.add(pick(t, "id", "tag", "picture"));
        List<JSONObject> disc = new ArrayList<>();
        for (JSONObject p : projects(r, city, p -> discounted(p), "销量")) {
            JSONObject st = r.db.get("stores", s(p, "storeId"));
            JSONObject d = pick(p, "id", "name", "imgs", "price", "priceOld", "isDiscount", "storeName", "storeId", "saled",
                    "discountTimeBegin", "discountTimeEnd", "discountIntro", "discountDetail", "intro", "created");
            d.put("lng", s(st, "lng"));
            d.put("lat", s(st, "lat"));
            d.put("tags", s(p, "tagId"));
            disc.add(d);
        }
        List<JSONObject> arts = new ArrayList<>();
        for (JSONObject a : Db.page(newest(r.db.t("articles")), 0, 4)) arts.add(article(r.db, a));
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject b : r.db.t("banners")) banners.add(pick(b, "id", "img", "title", "href", "content"));
        return ok(o("banner", banners, "banner2", r.db.t("banner2"), "tags", tags, "discount", Db.page(disc, 0, 6), "article", arts));
    }

    /** Projects (search_item): type 城市/区域 with id (city name or area id), key, label (tag id), order; only running discounts when asked. */
    private static JSONObject search(Req r, boolean discountOnly) {
        JSONObject city = null;
        String area = null;
        if (r.p("type").equals("区域")) {
            area = r.need("id", "请选择区域");
            if (r.db.get("areas", area) == null) throw fail("没有该区域");
        } else {
            city = cityOf(r);
        }
        String key = r.p("key"), label = r.p("label"), areaId = area;
        Predicate<JSONObject> f = p -> (!discountOnly || discounted(p))
                && (label.isEmpty() || label.equals(s(p, "tagId")))
                && (key.isEmpty() || s(p, "name").contains(key) || s(r.db.get("stores", s(p, "storeId")), "storeName").contains(key))
                && (areaId == null || areaId.equals(s(r.db.get("stores", s(p, "storeId")), "regionId")));
        return ok(projects(r, city, f, r.p("order")));
    }

    /** Project rows (ProjectBean) of a city's open stores (all cities when null), filtered, sorted by 距离/时间/销量/价格, paged. */
    static List<JSONObject> projects(Req r, JSONObject city, Predicate<JSONObject> filter, String order) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : r.db.t("projects")) {
            JSONObject st = r.db.get("stores", s(p, "storeId"));
            if (!StoreApi.open(st) || (city != null && !s(city, "id").equals(s(st, "cityId"))) || !filter.test(p)) continue;
            l.add(projectRow(r, p));
        }
        l.sort(order(order, "price"));
        return r.page(l);
    }

    /** Sort for list rows by the order names the screens send; the price field is named by the caller. */
    static Comparator<JSONObject> order(String order, String priceKey) {
        switch (order) {
            case "时间":
                return Comparator.comparingDouble(x -> -Db.d(x, "created"));
            case "销量":
                return Comparator.comparingDouble(x -> -Db.d(x, "saled"));
            case "价格":
                return Comparator.comparingDouble(x -> Db.d(x, priceKey));
            default:
                return Comparator.comparingDouble(x -> s(x, "distance").isEmpty() ? Double.MAX_VALUE : Db.d(x, "distance"));
        }
    }

    static JSONObject projectRow(Req r, JSONObject p) {
        JSONObject st = r.db.get("stores", s(p, "storeId"));
        JSONObject o = pick(p, "id", "name", "price", "priceOld", "storeId", "isgift", "ispayment", "discountTimeBegin",
                "discountTimeEnd", "discountIntro", "discountDetail", "intro", "created");
        o.put("imgs", Db.firstImg(p));
        o.put("storeName", s(st, "storeName"));
        o.put("distance", r.dist(st));
        o.put("saled", String.valueOf(saled(r.db, "projectId", s(p, "id"))));
        o.put("isDiscount", discounted(p) ? "1" : "0");
        return o;
    }

    /** Orders that count as sales (not failed), of a project or a store. */
    static int saled(Db db, String field, String id) {
        int n = 0;
        for (JSONObject o : db.where("orders", field, id)) if (!s(o, "status").equals("交易失败")) n++;
        return n;
    }

    static boolean discounted(JSONObject p) {
        if (!s(p, "isDiscount").equals("1")) return false;
        double now = Double.parseDouble(Db.now());
        return Db.d(p, "discountTimeBegin") <= now && now <= Db.d(p, "discountTimeEnd");
    }

    static JSONObject article(Db db, JSONObject a) {
        JSONObject o = pick(a, "id", "name", "img", "created");
        o.put("favored", String.valueOf(db.count("articleSupports", "articleId", s(a, "id"))));
        o.put("commented", String.valueOf(db.count("articleComments", "articleId", s(a, "id"))));
        return o;
    }

    static List<JSONObject> newest(List<JSONObject> l) {
        List<JSONObject> c = new ArrayList<>(l);
        c.sort(Comparator.comparingDouble(x -> -Db.d(x, "created")));
        return c;
    }

    /** A city by name, with or without its 市. */
    static JSONObject city(Db db, String name) {
        String n = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (JSONObject c : db.t("cities")) if (s(c, "name").equals(n) || s(c, "name").equals(n + "市")) return c;
        return null;
    }

    /** The city a list asks for by name (id, else city), the nearest one when none is named. */
    static JSONObject cityOf(Req r) {
        String name = r.p("id").isEmpty() ? r.p("city") : r.p("id");
        if (name.isEmpty()) return nearestCity(r);
        JSONObject c = city(r.db, name);
        if (c == null) throw fail("暂未开通该城市");
        return c;
    }

    /** The city whose centre is nearest the request's position (the first city without one). */
    static JSONObject nearestCity(Req r) {
        JSONObject best = r.db.t("cities").get(0);
        long bd = Long.MAX_VALUE;
        for (JSONObject c : r.db.t("cities")) {
            long d = Db.dist(r.lng(), r.lat(), c);
            if (d >= 0 && d < bd) {
                bd = d;
                best = c;
            }
        }
        return best;
    }
}
