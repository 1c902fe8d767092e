// Stand-in for the app's API server, which can't be had: project detail, booking, red packets at checkout, payment, orders, consumption codes and reviews.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static apiserver.ApiServer.ok;
import static apiserver.Db.o;
import static apiserver.Db.pick;
import static apiserver.Db.s;
import static apiserver.Req.fail;

class OrderApi {

    static void register(ApiServer s) {
        s.on("/api/project/detail", OrderApi::detail);
        s.on("/api/package/index", r -> {
            JSONObject p = r.db.get("projects", r.p("id"));
            if (p == null) return ApiServer.Raw.html("没有该项目", "");
            JSONObject st = r.db.get("stores", s(p, "storeId"));
            return ApiServer.Raw.html(s(p, "name"), "<p><img src=\"/" + Db.firstImg(p) + "\" width=\"100%\"></p><p>¥" + s(p, "price")
                    + " <del>¥" + s(p, "priceOld") + "</del></p><p>" + s(p, "intro") + "</p><p>" + s(st, "storeName") + " " + s(st, "address") + "</p>");
        });
        s.on("/api/project/favor", r -> {
            JSONObject me = r.me(), p = project(r, r.p("id"));
            if (r.db.first("favors", "userId", s(me, "id"), "targetId", s(p, "id")) != null) throw fail("已收藏");
            r.db.add("favors", o("userId", s(me, "id"), "type", "项目", "targetId", s(p, "id")));
            return ok("", "收藏成功");
        });
        s.on("/api/project/worker", r -> ok(workers(r, project(r, r.p("id")), 0)));
        s.on("/api/project/worker2", r -> ok(workers(r, project(r, r.p("id")), wantTime(r))));
        s.on("/api/project/worktime", OrderApi::worktime);
        s.on("/api/project/orderTime", r -> {
            String w = r.need("workerId", "请选择美发师");
            long t = wantTime(r);
            if (taken(r.db, w, t)) throw new Req.Fail(1, "该时间已被预约，请选择其他时间");
            return ok("", "可以预约");
        });
        s.on("/api/project/submitDo", OrderApi::submit);
        s.on("/api/project/gift", r -> {
            JSONObject me = r.me(), p = project(r, r.p("projectId"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject ug : r.db.where("userGifts", "userId", s(me, "id"), "used", "0")) {
                JSONObject g = r.db.get("gifts", s(ug, "giftClassId"));
                if (usable(g, p)) {
                    l.add(o("giftClassId", s(g, "id"), "value", s(g, "value"), "limitMoney", s(g, "limitMoney"), "limitFrom", s(g, "limitFrom"),
                            "limitTo", s(g, "limitTo"), "typeFrom", s(g, "typeFrom"), "name", s(g, "name"),
                            "storeName", s(r.db.get("stores", s(g, "storeId")), "storeName")));
                }
            }
            return ok(l);
        });
        s.on("/api/project/projectComment", r -> reviews(r, r.db.where("reviews", "projectId", project(r, r.p("projectId")).getString("id"))));
        s.on("/api/personal/mycomment", r -> {
            JSONObject me = r.me();
            JSONObject st = r.db.first("stores", "userId", s(me, "id"));
            if (s(me, "type").equals("店铺") && st != null) return reviews(r, r.db.where("reviews", "storeId", s(st, "id")));
            if (s(me, "type").equals("理发师")) return reviews(r, r.db.where("reviews", "workerId", s(me, "id")));
            return reviews(r, r.db.where("reviews", "userId", s(me, "id")));
        });
        s.on("/api/personal/mycommentDo", r -> {
            JSONObject me = r.me(), or = order(r, false);
            if (!s(or, "status").equals("已完成")) throw fail("订单完成后才能评价");
            if (r.db.first("reviews", "orderId", s(or, "id")) != null) throw fail("该订单已评价");
            double e = r.dbl("starEnvironment", 0), a = r.dbl("starAttitude", 0), w = r.dbl("starWorker", 0);
            if (e < 1 || a < 1 || w < 1 || e > 5 || a > 5 || w > 5) throw fail("请为每一项打分");
            r.db.add("reviews", o("orderId", s(or, "id"), "userId", s(me, "id"), "projectId", s(or, "projectId"), "storeId", s(or, "storeId"),
                    "workerId", s(or, "workerId"), "starEnvironment", String.format("%.1f", e), "starAttitude", String.format("%.1f", a),
                    "starWorker", String.format("%.1f", w), "star", String.format("%.1f", (e + a + w) / 3)));
            return ok("", "评价成功");
        });
        s.on("/api/personal/myorder", r -> {
            String type = r.need("type", "缺少订单状态");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject or : HomeApi.newest(r.db.where("orders", "userId", s(r.me(), "id"), "status", type))) l.add(orderRow(r.db, or));
            return ok(r.page(l));
        });
        s.on("/api/personal/myOrderDetail", r -> {
            List<JSONObject> l = new ArrayList<>();
            l.add(orderDetail(r.db, order(r, true)));
            return ok(l);
        });
        s.on("/api/personal/deleteorder", r -> {
            JSONObject or = order(r, false);
            if (!s(or, "status").equals("待付款") && !s(or, "status").equals("未消费")) throw fail("该订单不能取消");
            cancel(r.db, or);
            return ok("", "订单已取消");
        });
        s.on("/api/personal/drawback", r -> {
            JSONObject or = order(r, false);
            if (!s(or, "status").equals("未消费") || !s(or, "payment").equals("在线支付") || Db.d(or, "money") <= 0) throw fail("该订单不能退款");
            cancel(r.db, or);
            return ok("", "退款申请已提交，款项将原路退回");
        });
        s.on("/api/personal/workerorder", r -> {
            JSONObject me = r.me();
            String type = r.need("type", "缺少订单状态");
            JSONObject st = r.db.get("stores", r.p("storeId"));
            List<JSONObject> src = st != null && s(st, "userId").equals(s(me, "id"))
                    ? r.db.where("orders", "storeId", s(st, "id"), "status", type) : r.db.where("orders", "workerId", s(me, "id"), "status", type);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject or : HomeApi.newest(src)) l.add(orderRow(r.db, or));
            return ok(o("btsorder", r.page(l)));
        });
        s.on("/api/btsOrder/consume", r -> {
            JSONObject me = r.me();
            JSONObject or = r.db.first("orders", "code", r.need("code", "请输入消费码"));
            if (or == null || !staff(r.db, me, or)) throw fail("消费码错误");
            if (!s(or, "status").equals("未消费")) throw fail(s(or, "status").equals("已完成") ? "该消费码已使用" : "该订单" + s(or, "status"));
            or.put("status", "已完成");
            or.put("consumed", Db.now());
            AccountApi.addScore(r.db, r.db.get("users", s(or, "userId")), (int) Db.d(or, "money"), "消费");
            return ok(orderDetail(r.db, or), "验证成功");
        });
        s.on("/api/pay/weixin", r -> {
            JSONObject or = order(r, false);
            if (!s(or, "status").equals("待付款")) throw fail("该订单无需支付");
            // The app-payment fields come back as fixed strings plus a random nonce, not as a
            // prepay id and signature issued by WeChat Pay, so the WeChat SDK cannot start a real
            // payment with them; the order stays 待付款 until /api/pay/notify is called with its
            // orderId.
            return ok(o("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay" + s(or, "id"), "package", "Sign=WXPay",
                    "noncestr", Long.toHexString(r.db.random.nextLong()), "timestamp", Db.now(), "sign", "stand-in",
                    "orderId", s(or, "id"), "money", s(or, "money")));
        });
        // The payment platform's notice that an order was paid (sent by the billing stand-ins or a test).
        s.on("/api/pay/notify", r -> {
            JSONObject or = r.db.get("orders", r.need("orderId", "缺少订单id"));
            if (or == null) throw fail("没有该订单");
            if (!s(or, "status").equals("待付款")) throw fail("该订单无需支付");
            or.put("status", "未消费");
            return ok(orderDetail(r.db, or), "支付成功");
        });
    }

    private static JSONObject detail(Req r) {
        JSONObject p = project(r, r.p("projectId")), st = r.db.get("stores", s(p, "storeId")), me = r.user();
        JSONObject row = HomeApi.projectRow(r, p);
        row.put("imgs", Db.imgs(p));
        List<JSONObject> rv = r.db.where("reviews", "projectId", s(p, "id"));
        double sum = 0;
        for (JSONObject x : rv) sum += Db.d(x, "star");
        JSONObject store = pick(st, "id", "storeName", "address", "working_from", "working_to", "storePhone", "lng", "lat");
        store.put("distance", r.dist(st));
        boolean fav = me != null && r.db.first("favors", "userId", s(me, "id"), "targetId", s(p, "id")) != null;
        return ok(o("project", row, "store", store, "favored", fav ? "1" : "0",
                "star", String.format("%.1f", rv.isEmpty() ? 0 : sum / rv.size()), "count", String.valueOf(rv.size())));
    }

    /** The stylists of the project's store (id = user id, nick); those booked at wantTime left out when it is given. */
    private static List<JSONObject> workers(Req r, JSONObject p, long wantTime) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : r.db.where("workers", "storeId", s(p, "storeId"), "storeCheck", "审核通过")) {
            if (wantTime > 0 && taken(r.db, s(w, "userId"), wantTime)) continue;
            l.add(o("id", s(w, "userId"), "nick", s(r.db.get("users", s(w, "userId")), "nick")));
        }
        return l;
    }

    /** The stylist's free whole hours in the store's opening hours over the next three days. */
    private static JSONObject worktime(Req r) {
        JSONObject w = r.db.first("workers", "userId", r.need("workId", "请选择美发师"), "storeCheck", "审核通过");
        if (w == null) throw fail("没有该美发师");
        JSONObject st = r.db.get("stores", s(w, "storeId"));
        int from = hour(s(st, "working_from"), 9), to = hour(s(st, "working_to"), 21);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < 72; i++, c.add(java.util.Calendar.HOUR_OF_DAY, 1)) {
            int h = c.get(java.util.Calendar.HOUR_OF_DAY);
            if (c.getTimeInMillis() <= now || h < from || h >= to || taken(r.db, s(w, "userId"), c.getTimeInMillis() / 1000)) continue;
            l.add(o("wanttime", f.format(new Date(c.getTimeInMillis()))));
        }
        return ok(l);
    }

    private static int hour(String hhmm, int def) {
        try {
            return Integer.parseInt(hhmm.split(":")[0]);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A stylist is taken when one of their live orders starts within an hour of t. */
    static boolean taken(Db db, String workerId, long t) {
        for (JSONObject or : db.where("orders", "workerId", workerId)) {
            if (!s(or, "status").equals("交易失败") && Math.abs((long) Db.d(or, "wantTime") - t) < 3600) return true;
        }
        return false;
    }

    private static long wantTime(Req r) {
        try {
            return Long.parseLong(r.need("wantTime", "请选择预约时间"));
        } catch (NumberFormatException e) {
            throw fail("预约时间格式不正确");
        }
    }

    private static JSONObject submit(Req r) {
        JSONObject me = r.me(), p = project(r, r.p("id")), st = r.db.get("stores", s(p, "storeId"));
        long t = r.p("wantTime").isEmpty() && HomeApi.discounted(p) ? 0 : wantTime(r); // a deal bought without a time
        if (t > 0 && t < System.currentTimeMillis() / 1000 - 60) throw fail("预约时间已过，请重新选择");
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        String payment = r.p("payment").equals("到店付款") ? "到店付款" : "在线支付";
        if (payment.equals("在线支付") && s(p, "ispayment").equals("0")) throw fail("该项目仅支持到店付款");
        String worker = r.p("workId");
        if (!worker.isEmpty()) {
            if (r.db.first("workers", "userId", worker, "storeId", s(st, "id"), "storeCheck", "审核通过") == null) throw fail("该美发师不在本店");
            if (taken(r.db, worker, t)) throw new Req.Fail(1, "该时间已被预约，请选择其他时间");
        }
        double price = Db.d(p, "price"), giftMoney = 0;
        JSONObject ug = null;
        if (!r.p("giftId").isEmpty()) {
            if (payment.equals("到店付款")) throw fail("到店付款不能使用红包");
            ug = r.db.first("userGifts", "userId", s(me, "id"), "giftClassId", r.p("giftId"), "used", "0");
            JSONObject g = ug == null ? null : r.db.get("gifts", r.p("giftId"));
            if (!usable(g, p)) throw fail("该红包不可用");
            if (price < Db.d(g, "limitMoney")) throw fail("订单金额未满" + s(g, "limitMoney") + "元，不能使用该红包");
            giftMoney = Math.min(price, Db.d(g, "value"));
        }
        if (!r.p("authcode").isEmpty()) r.db.codes.remove(AccountApi.code(r, "order", phone, "authcode")); // the booking phone checked by SMS
        String code;
        do {
            code = String.valueOf(10000000 + r.db.random.nextInt(90000000));
        } while (r.db.first("orders", "code", code) != null);
        double money = price - giftMoney;
        JSONObject or = r.db.add("orders", o("code", code, "userId", s(me, "id"), "projectId", s(p, "id"), "storeId", s(st, "id"),
                "workerId", worker, "wantTime", t > 0 ? String.valueOf(t) : "", "name", r.p("name").isEmpty() ? s(me, "nick") : r.p("name"),
                "phone", phone, "remark", r.p("remark"), "payment", payment, "giftId", r.p("giftId"), "giftMoney", Db.money(giftMoney),
                "money", Db.money(money), "price", Db.money(price), "status", payment.equals("在线支付") && money > 0 ? "待付款" : "未消费"));
        if (ug != null) {
            ug.put("used", "1");
            ug.put("orderId", s(or, "id"));
        }
        r.db.add("messages", o("userId", s(me, "id"), "title", "预约成功", "content", "您已预约" + s(st, "storeName") + "的" + s(p, "name") + "，消费码" + code));
        JSONObject orders = pick(or, "id", "code", "money", "giftMoney", "created", "name", "phone", "wantTime", "workerId", "remark", "payment");
        orders.putAll(pick(st, "storeName", "address", "storePhone"));
        return ok(o("users", AccountApi.userJson(r.db, me), "project", HomeApi.projectRow(r, p), "orders", orders), "预约成功");
    }

    /** A red packet class the user may use on this project: running, and of the project's store or of the platform. */
    private static boolean usable(JSONObject g, JSONObject p) {
        if (g == null || !s(p, "isgift").equals("1") || !StoreApi.valid(g) || Db.d(g, "limitFrom") > Double.parseDouble(Db.now())) return false;
        return s(g, "storeId").isEmpty() || s(g, "storeId").equals(s(p, "storeId"));
    }

    private static void cancel(Db db, JSONObject or) {
        or.put("status", "交易失败");
        JSONObject ug = db.first("userGifts", "orderId", s(or, "id"));
        if (ug != null) {
            ug.put("used", "0");
            ug.put("orderId", "");
        }
    }

    /** The request's order (orderId); the customer's own, or also one of the store's orders for its owner and stylists. */
    private static JSONObject order(Req r, boolean staffToo) {
        JSONObject me = r.me(), or = r.db.get("orders", r.need("orderId", "缺少订单id"));
        if (or == null || !(s(or, "userId").equals(s(me, "id")) || staffToo && staff(r.db, me, or))) throw fail("没有该订单");
        return or;
    }

    /** The owner of the order's store, or a stylist working there. */
    private static boolean staff(Db db, JSONObject me, JSONObject or) {
        JSONObject st = db.get("stores", s(or, "storeId"));
        return s(st, "userId").equals(s(me, "id")) || db.first("workers", "userId", s(me, "id"), "storeId", s(st, "id"), "storeCheck", "审核通过") != null;
    }

    static JSONObject orderRow(Db db, JSONObject or) {
        JSONObject p = db.get("projects", s(or, "projectId"));
        JSONObject o = pick(or, "id", "code", "money", "giftMoney", "price", "created", "status", "wantTime", "payment");
        o.put("orderId", s(or, "id"));
        o.put("name", s(p, "name"));
        o.put("imgs", Db.firstImg(p));
        return o;
    }

    static JSONObject orderDetail(Db db, JSONObject or) {
        JSONObject p = db.get("projects", s(or, "projectId")), st = db.get("stores", s(or, "storeId"));
        JSONObject o = pick(or, "id", "code", "status", "payment", "price", "created", "name", "phone", "wantTime", "remark", "giftMoney", "money");
        o.putAll(pick(p, "isDiscount", "priceOld", "discountTimeBegin", "discountTimeEnd"));
        o.put("projectName", s(p, "name"));
        o.put("imgs", Db.firstImg(p));
        o.put("worker", s(db.get("users", s(or, "workerId")), "nick"));
        o.putAll(pick(st, "storeName", "address", "storePhone"));
        return o;
    }

    /** Reviews as MyCommentBean: bts filtered by star tab (全部/好评/中评/差评), with the counts of each. */
    private static JSONObject reviews(Req r, List<JSONObject> all) {
        String tab = r.p("star");
        int goods = 0, middles = 0, bads = 0;
        List<JSONObject> bts = new ArrayList<>();
        for (JSONObject x : HomeApi.newest(all)) {
            double star = Db.d(x, "star");
            String kind = star >= 4 ? "好评" : star >= 2 ? "中评" : "差评";
            if (kind.equals("好评")) goods++;
            else if (kind.equals("中评")) middles++;
            else bads++;
            if (!tab.isEmpty() && !tab.equals("全部") && !tab.equals(kind)) continue;
            JSONObject u = r.db.get("users", s(x, "userId"));
            JSONObject c = pick(x, "id", "created", "star", "starEnvironment", "starAttitude", "starWorker", "storeId", "orderId");
            c.put("icon", s(u, "icon"));
            c.put("nick", s(u, "nick"));
            c.put("userId", s(u, "id"));
            c.put("storeName", s(r.db.get("stores", s(x, "storeId")), "storeName"));
            bts.add(c);
        }
        return ok(o("bts", r.page(bts), "count", String.valueOf(all.size()), "goods", String.valueOf(goods),
                "middles", String.valueOf(middles), "bads", String.valueOf(bads)));
    }

    static JSONObject project(Req r, String id) {
        JSONObject p = r.db.get("projects", id);
        if (p == null) throw fail("没有该项目");
        return p;
    }
}
