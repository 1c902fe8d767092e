// Stand-in for the app's API server, which can't be had: one decoded request and the checks handlers make on it.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Params of one request (query, form or multipart text parts) and the uploaded file paths. */
class Req {

    /** A refused request: its status and Chinese message go back in the envelope. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    final Db db;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<String> files = new ArrayList<>();

    Req(Db db) {
        this.db = db;
    }

    void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    /** The first value of a param, "" when absent (a null sent as text counts as absent). */
    String p(String k) {
        List<String> v = params.get(k);
        return v == null ? "" : clean(v.get(0));
    }

    /** The last value: callers that add a second userId mean the user they look at. */
    String last(String k) {
        List<String> v = params.get(k);
        return v == null ? "" : clean(v.get(v.size() - 1));
    }

    private static String clean(String s) {
        s = s == null ? "" : s.trim();
        return s.equals("null") ? "" : s;
    }

    String need(String k, String msg) {
        String v = p(k);
        if (v.isEmpty()) throw fail(msg);
        return v;
    }

    int num(String k, int def) {
        try {
            return Integer.parseInt(p(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double dbl(String k, double def) {
        try {
            return Double.parseDouble(p(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int offset() {
        return Math.max(0, num("offset", 0));
    }

    /** Page size: "limit" or "length" as the caller names it. */
    int limit() {
        int n = num("limit", num("length", 10));
        return n <= 0 ? 10 : n;
    }

    /** A page by offset and limit/length when the caller sends a page size, else the whole list. */
    <T> List<T> page(List<T> l) {
        return params.containsKey("limit") || params.containsKey("length") ? Db.page(l, offset(), limit()) : l;
    }

    double lng() {
        return dbl("lng", Double.NaN);
    }

    double lat() {
        return dbl("lat", Double.NaN);
    }

    /** Distance in metres from the request's position to a row with lng/lat, as text ("" without a position). */
    String dist(JSONObject row) {
        long d = Db.dist(lng(), lat(), row);
        return d < 0 ? "" : String.valueOf(d);
    }

    /** The user the request's (first) userId names, or null. */
    JSONObject user() {
        return db.get("users", p("userId"));
    }

    /** The logged-in user; refused when there is none. */
    JSONObject me() {
        JSONObject u = user();
        if (u == null) throw new Fail(2, "请先登录");
        return u;
    }
}
