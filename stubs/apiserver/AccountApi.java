// Stand-in for the app's API server, which can't be had: accounts (codes, register, login, passwords, phone), help pages, public values and uploads.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import static apiserver.ApiServer.ok;
import static apiserver.Db.o;
import static apiserver.Db.s;
import static apiserver.Req.fail;

class AccountApi {

    static void register(ApiServer s) {
        s.on("/api/login/regCode", r -> sent(r, "reg", newMobile(r)));
        s.on("/api/login/recallCode", r -> sent(r, "recall", s(known(r), "mobile")));
        s.on("/api/login/quickCode", r -> sent(r, "quick", mobile(r)));
        s.on("/api/login/orderCode", r -> sent(r, "order", mobile(r)));
        s.on("/api/login/reg", AccountApi::reg);
        s.on("/api/login", AccountApi::login);
        s.on("/api/login/quickLogin", AccountApi::quickLogin);
        s.on("/api/login/resetPassword", r -> {
            JSONObject u = known(r);
            r.db.codes.remove(code(r, "recall", s(u, "mobile"), "authcode"));
            u.put("password", password(r, "password"));
            return ok("", "密码已重置");
        });
        s.on("/api/login/passwordSetted", r -> {
            JSONObject u = known(r);
            if (!s(u, "password").isEmpty()) throw fail("该账号已设置过密码");
            u.put("password", password(r, "password"));
            return ok("", "密码设置成功");
        });
        s.on("/api/personal/editPassword", r -> {
            JSONObject u = r.me();
            if (!s(u, "password").equals(r.need("oldpassword", "请输入旧密码"))) throw fail("旧密码错误");
            u.put("password", password(r, "newpassword"));
            return ok("", "修改成功");
        });
        s.on("/api/personal/editphone", r -> {
            JSONObject u = r.me();
            String m = newMobile(r), oldKey = code(r, "recall", s(u, "mobile"), "oldauthcode"), newKey = code(r, "reg", m, "authcode");
            r.db.codes.remove(oldKey);
            r.db.codes.remove(newKey);
            u.put("mobile", m);
            return ok(m, "手机号已更换");
        });
        s.on("/api/personal/mysuggest", r -> {
            r.db.add("suggests", o("userId", r.p("userId"), "content", r.need("content", "请输入反馈内容"), "phone", r.p("phone")));
            return ok("", "已提交");
        });
        s.on("/api/public/help", r -> {
            JSONObject h = r.db.first("helps", "name", r.need("name", "缺少页面名称"));
            if (h == null) throw fail("没有该页面");
            return ok("/api/help/page?id=" + s(h, "id"));
        });
        s.on("/api/help/page", r -> {
            JSONObject h = r.db.get("helps", r.p("id"));
            return h == null ? ApiServer.Raw.html("没有该页面", "") : ApiServer.Raw.html(s(h, "name"), s(h, "content"));
        });
        s.on("/api/help/qrcode", r -> {
            JSONObject u = r.db.get("users", r.p("id"));
            if (u == null) return ApiServer.Raw.html("没有该用户", "");
            return ApiServer.Raw.html("邀请好友", "<p>" + s(u, "nick") + " 邀请你加入美呀</p><p><img src=\"/img/qrcode_" + s(u, "id")
                    + ".png\" width=\"200\"></p><p>注册时填写推荐人手机号 " + s(u, "mobile") + "，双方都得积分。</p>");
        });
        s.on("/api/public", r -> {
            String v = r.need("name", "缺少名称").equals("客服电话") ? r.db.conf.getString("servicePhone") : null;
            if (v == null) throw fail("没有该项");
            return ok(v);
        });
        s.on("/api/public/store", r -> ok(r.db.conf.getJSONObject("storeIntro")));
        s.on("/api/public/payment", r -> ok(r.db.t("payments")));
        s.on("/api/public/share", r -> {
            addScore(r.db, r.me(), 5, "分享");
            return ok("", "分享成功，积分+5");
        });
        s.on("/api/public/upload", r -> {
            String path = r.p("img");
            if (path.isEmpty() || !r.files.contains(path)) throw fail("请选择图片");
            return ok(path);
        });
    }

    /** The user JSON that login replies carry (the app saves it as is); the password only says whether one is set. */
    static JSONObject userJson(Db db, JSONObject u) {
        JSONObject a = db.get("areas", s(u, "regionId"));
        return o("id", s(u, "id"), "mobile", s(u, "mobile"), "nick", s(u, "nick"), "icon", s(u, "icon"), "sex", s(u, "sex"),
                "birth", s(u, "birth"), "region", a == null ? "" : s(a, "name"), "type", s(u, "type"), "score", s(u, "score"),
                "password", s(u, "password").isEmpty() ? "" : "******");
    }

    static void addScore(Db db, JSONObject u, int n, String type) {
        int before = Integer.parseInt(s(u, "score").isEmpty() ? "0" : s(u, "score"));
        u.put("score", String.valueOf(before + n));
        db.add("scores", o("userId", s(u, "id"), "score", String.valueOf(n), "type", type, "before", String.valueOf(before),
                "after", s(u, "score")));
    }

    private static JSONObject reg(Req r) {
        String m = newMobile(r);
        String pass = password(r, "password");
        JSONObject tutor = null;
        if (!r.p("tutor").isEmpty()) {
            tutor = r.db.first("users", "mobile", r.p("tutor"));
            if (tutor == null) throw fail("推荐人不存在");
        }
        r.db.codes.remove(code(r, "reg", m, "authcode"));
        JSONObject u = newUser(r.db, m, pass, tutor == null ? "" : s(tutor, "id"));
        if (tutor != null) addScore(r.db, tutor, 10, "推荐好友");
        return ok(userJson(r.db, u), "注册成功");
    }

    private static JSONObject login(Req r) {
        JSONObject u = known(r);
        String pass = r.need("password", "请输入密码");
        if (s(u, "password").isEmpty()) throw fail("该账号未设置密码，请使用快捷登录");
        if (!s(u, "password").equals(pass)) throw fail("密码错误");
        return ok(userJson(r.db, u), "登录成功");
    }

    private static JSONObject quickLogin(Req r) {
        String m = mobile(r);
        r.db.codes.remove(code(r, "quick", m, "authcode"));
        JSONObject u = r.db.first("users", "mobile", m);
        if (u == null) u = newUser(r.db, m, "", "");
        return ok(userJson(r.db, u), "登录成功");
    }

    private static JSONObject newUser(Db db, String mobile, String password, String tutor) {
        JSONObject u = db.add("users", o("mobile", mobile, "password", password, "nick", "美呀" + mobile.substring(7), "icon", "",
                "sex", "", "birth", "", "type", "个人", "score", "0", "regionId", "", "tutor", tutor, "lastRead", "0"));
        db.add("messages", o("userId", s(u, "id"), "title", "欢迎加入美呀", "content", "快去找找附近的理发店吧。"));
        return u;
    }

    static String mobile(Req r) {
        String m = r.need("mobile", "请输入手机号");
        if (!m.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return m;
    }

    private static String newMobile(Req r) {
        String m = mobile(r);
        if (r.db.first("users", "mobile", m) != null) throw fail("该手机号已注册");
        return m;
    }

    private static JSONObject known(Req r) {
        JSONObject u = r.db.first("users", "mobile", mobile(r));
        if (u == null) throw fail("该手机号未注册");
        return u;
    }

    private static String password(Req r, String k) {
        String p = r.need(k, "请输入密码");
        if (p.length() < 6 || p.length() > 20) throw fail("密码长度为6-20位");
        return p;
    }

    /** The code is sent to the phone alone (the reply doesn't carry it), so the user proves the phone by typing it. */
    private static JSONObject sent(Req r, String purpose, String mobile) {
        System.out.println("SMS to " + mobile + ": " + r.db.code(purpose, mobile));
        return ok("", "验证码已发送");
    }

    /** The key of the code sent to the phone for this purpose, which the request must carry under the given name; the caller uses it up once the request passes. */
    static String code(Req r, String purpose, String mobile, String name) {
        String c = r.db.codes.get(purpose + ":" + mobile);
        if (c == null) throw fail("请先获取验证码");
        if (!c.equals(r.p(name))) throw fail("验证码错误");
        return purpose + ":" + mobile;
    }
}
