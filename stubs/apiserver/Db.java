// Stand-in for the app's API server, which can't be had: its state, tables of JSON rows seeded from seed.json and changed by requests.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Tables are lists of JSONObject rows, each with a text "id". Seed values "@D" mean now + D days,
 * "@D/H" day D (0 = today) at H o'clock, so that dates stay current.
 */
class Db {
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Single values of the seed (service phone, store sign-up page...). */
    final JSONObject conf = new JSONObject();
    /** Uploaded files by path. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Verification codes by purpose and phone, e.g. "reg:13800000000". */
    final Map<String, String> codes = new HashMap<>();
    final Random random = new Random();

    static Db load(InputStream in) throws IOException {
        if (in == null) throw new IOException("/apiserver/seed.json is not on the class path");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        JSONObject seed = JSON.parseObject(new String(bo.toByteArray(), StandardCharsets.UTF_8));
        Db db = new Db();
        for (String k : seed.keySet()) {
            Object v = seed.get(k);
            if (v instanceof JSONArray && !((JSONArray) v).isEmpty() && ((JSONArray) v).get(0) instanceof JSONObject) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : (JSONArray) v) rows.add(times((JSONObject) o));
                db.tables.put(k, rows);
            } else {
                db.conf.put(k, v);
            }
        }
        return db;
    }

    private static JSONObject times(JSONObject row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String && ((String) v).matches("@-?\\d+(/\\d+)?")) {
                String[] p = ((String) v).substring(1).split("/");
                long t;
                if (p.length == 2) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[1]));
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[0]));
                    t = c.getTimeInMillis() / 1000;
                } else {
                    t = System.currentTimeMillis() / 1000 + Long.parseLong(p[0]) * 86400;
                }
                e.setValue(String.valueOf(t));
            }
        }
        return row;
    }

    List<JSONObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject get(String table, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JSONObject r : t(table)) if (id.equals(r.getString("id"))) return r;
        return null;
    }

    /** Rows whose fields equal the given name/value pairs. */
    List<JSONObject> where(String table, String... kv) {
        List<JSONObject> out = new ArrayList<>();
        rows:
        for (JSONObject r : t(table)) {
            for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(s(r, kv[i]))) continue rows;
            out.add(r);
        }
        return out;
    }

    JSONObject first(String table, String... kv) {
        List<JSONObject> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    int count(String table, String... kv) {
        return where(table, kv).size();
    }

    /** Adds a row with the next id and, unless given, the current time as "created". */
    JSONObject add(String table, JSONObject row) {
        long max = 0;
        for (JSONObject r : t(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(r, "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        row.put("id", String.valueOf(max + 1));
        if (!row.containsKey("created")) row.put("created", now());
        t(table).add(row);
        return row;
    }

    /** A fresh verification code, remembered for its purpose and phone. */
    String code(String purpose, String mobile) {
        String c = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + mobile, c);
        return c;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String s(JSONObject r, String k) {
        String v = r == null ? null : r.getString(k);
        return v == null ? "" : v;
    }

    static double d(JSONObject r, String k) {
        try {
            return Double.parseDouble(s(r, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money as text: no trailing ".0". */
    static String money(double v) {
        v = Math.round(v * 100) / 100.0;
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** An ordered object from name/value pairs. */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    /** A copy of the named fields (missing ones as ""). */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, src.get(k) == null ? "" : src.get(k));
        return o;
    }

    /** The image paths of a row's "imgs" array. */
    static List<String> imgs(JSONObject r) {
        List<String> l = new ArrayList<>();
        JSONArray a = r.getJSONArray("imgs");
        if (a != null) for (Object o : a) l.add(String.valueOf(o));
        return l;
    }

    static String firstImg(JSONObject r) {
        List<String> l = imgs(r);
        return l.isEmpty() ? "" : l.get(0);
    }

    /** Haversine distance in metres from lng/lat to the row's position, -1 when either is unknown. */
    static long dist(double lng, double lat, JSONObject row) {
        if (Double.isNaN(lng) || Double.isNaN(lat) || row == null || s(row, "lng").isEmpty()) return -1;
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(d(row, "lat"));
        double dla = la2 - la1, dlo = Math.toRadians(d(row, "lng") - lng);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    static <T> List<T> page(List<T> l, int offset, int limit) {
        if (offset >= l.size()) return new ArrayList<>();
        return new ArrayList<>(l.subList(offset, Math.min(l.size(), offset + limit)));
    }
}
