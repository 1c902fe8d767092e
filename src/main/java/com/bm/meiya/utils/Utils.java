/*
 * Static helpers of several kinds: reads and writes on the shared MyApplication.sp preferences, a
 * login expiry check, network and keyboard helpers, regex input checks, dp to pixel conversion,
 * text formatting that returns "" instead of throwing, and image decoding and compression.
 * isTimeOut reads the same preferences as the save methods, so it depends on a login time saved
 * earlier as a long under Constants.USER_LOGIN_TIME. comp decodes through getBitmapByOpt on its
 * own thread and answers through a Handler message.
 */
package com.bm.meiya.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bm.meiya.MyApplication;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.photo.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** A login lasts this long after "user_login_time". */
    private static final long LOGIN_PERIOD = 30L * 24 * 60 * 60 * 1000;

    public static String getSharePreBykey(String key) {
        // A missing key gives "" rather than null, so callers can't tell an unset key from a saved
        // empty value.
        return MyApplication.sp.getString(key, "");
    }

    public static boolean getBooleanBykey(String key) {
        // A missing key reads as false.
        return MyApplication.sp.getBoolean(key, false);
    }

    public static void saveSharePre(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the value.
        MyApplication.sp.edit().putString(key, value).apply();
    }

    public static void saveSharePre(String key, boolean value) {
        MyApplication.sp.edit().putBoolean(key, value).apply();
    }

    public static void saveSharePre(String key, long value) {
        MyApplication.sp.edit().putLong(key, value).apply();
    }

    public static long getCurMillDate() {
        return System.currentTimeMillis();
    }

    /** True once LOGIN_PERIOD has passed since the last login; false when no login time is saved. */
    public static boolean isTimeOut() {
        long loginTime = MyApplication.sp.getLong(Constants.USER_LOGIN_TIME, 0);
        // A missing time reads as 0 and never times out. A login 31 days ago differs from now by
        // about 2,678,400,000 ms, which is over LOGIN_PERIOD, so the result is true. A difference
        // of exactly 30 days is not yet over it.
        return loginTime != 0 && getCurMillDate() - loginTime > LOGIN_PERIOD;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which counts as no network; a network that exists but
        // isn't connected also gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reads to the end of the stream in 4 KB chunks and decodes all the bytes as UTF-8 at once, so
     * multibyte characters split across chunks stay whole. The stream is left open for the caller
     * to close.
     */
    public static String InputStreamTOString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to fit, so "12345678901" passes while a leading + or any
        // spaces fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 6 to 16 letters or digits. */
    public static boolean isPassWord(String password) {
        // The whole string must match: "abc123" passes, but "abc12" (5 characters) and "abc_123"
        // fail.
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static void hiddenKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still names the window, so the
        // keyboard can be hidden either way.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5. The application's resources are used, so no
        // Context is needed.
        return (int) (dp * MyApplication.instance.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        // Same rounding as dip2px, but with the given context's density and whole dp.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen height in pixels. */
    public static int getsH(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Unix seconds in the given pattern; "" when the time is missing or not a number. */
    public static String getFormatTime(String pattern, String unixSeconds) {
        try {
            // trim on null and parseLong on text both throw RuntimeExceptions, so both give "", as
            // does an invalid pattern. Seconds times 1000 gives the milliseconds Date expects. The
            // device's default time zone applies; the locale only affects names such as months.
            long seconds = Long.parseLong(unixSeconds.trim());
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Meters as "350m", or "1.2km" from 1000 m on; "" when not a number. */
    public static String getFormatDistance(String meters) {
        try {
            // 350.4 gives "350m". 1234 gives 1.234, rounded HALF_UP to one place as "1.2km". 999.6
            // gives "1000m" because the check uses the unrounded value.
            double m = Double.parseDouble(meters.trim());
            if (m < 1000) {
                return Math.round(m) + "m";
            }
            return new BigDecimal(m / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The number rounded to the given decimals, e.g. ("4.25", 1) -> "4.3"; "" when not a number. */
    public static String formatNumber(String number, int decimals) {
        try {
            // Parsing the text straight into BigDecimal keeps the exact decimal digits for
            // HALF_UP. A negative decimals count rounds to tens or hundreds, and toPlainString
            // prints it without an exponent, so ("1234", -2) gives "1200".
            return new BigDecimal(number.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Now, for a list's "last refreshed" label. */
    public static String getRefreshTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** The text with the characters at [from, to) replaced by '*'. */
    public static String getAsterisk(String text, int from, int to) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text);
        // The end is cut to the text length, so ("abc", 1, 10) gives "a**". When from is at or
        // past to, the text comes back unchanged. from must not be negative, or setCharAt throws.
        for (int i = from; i < Math.min(to, text.length()); i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /**
     * Scales the image down and saves it as JPEG under FileUtils.SDPATH on a background thread,
     * then sends message what with obj = the new path (the original path if it can't be decoded).
     */
    public static void comp(final String path, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = path;
                // The source is sampled down only while it stays at least 720 x 1280, which bounds
                // memory before compressing.
                Bitmap bitmap = getBitmapByOpt(path, 720, 1280);
                if (bitmap != null) {
                    File dir = new File(FileUtils.SDPATH);
                    dir.mkdirs();
                    // System.nanoTime in the name keeps files from separate calls apart.
                    File file = new File(dir, "comp_" + System.nanoTime() + ".jpg");
                    try {
                        // The finally closes the stream even when compress throws. An IOException
                        // from opening, writing or closing leaves result as the original path.
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        } finally {
                            out.close();
                        }
                        result = file.getAbsolutePath();
                    } catch (IOException e) {
                        LogUtil.d("comp failed: " + e);
                    }
                    // Frees the pixel memory at once, whether or not the save worked.
                    bitmap.recycle();
                }
                // Sent on both the success and the fallback path, so the handler gets exactly one
                // message per call.
                handler.sendMessage(handler.obtainMessage(what, result));
            }
        }).start();
    }

    public static Bitmap readBitMap(String path) {
        // Full-size decode with no sampling; BitmapFactory returns null for a file it can't
        // decode.
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the image sampled down to no less than width x height (or its own size). */
    public static Bitmap getBitmapByOpt(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, using no pixel memory. For an
        // unreadable file the bounds stay non-positive, the loop below doesn't run, and the final
        // decode returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles sample while halving again would still leave both sides at least the target. For
        // 3000 x 4000 with a target of 720 x 1280: sample 2 gives 1500 x 2000, while sample 4
        // would give 750 x 1000, whose height is under 1280, so sample stays 2.
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
