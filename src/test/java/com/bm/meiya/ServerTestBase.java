/*
 * Gives each Robolectric test its own API server, plus shared helpers to drive screens against it.
 * Before each test a server starts and the app's Urls singleton is pointed at it. After each test
 * the base waits for the HttpUtils threads to end and delivers their replies. It then cancels the
 * screens' timers, forgets the open screens and stops the server. Replies are posted to the main
 * looper from background threads, so tests see results through waitFor, which idles the looper and
 * polls a condition for up to ten seconds.
 */
package com.bm.meiya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.meiya.activity.LoginActivity;

import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.ActivityTaskManager;
import com.bm.meiya.view.XScrollTopView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Starts the stand-in API server afresh for each test on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Static, so the static helpers can read its port. It is replaced before every test and
     * stopped after it.
     */
    protected static ApiServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = ApiServer.start(0);
        serverReachable(true);
    }

    /** Points the app at a loopback port where nothing listens, as when the server can't be reached, or back at the server. */
    protected static void serverReachable(boolean reachable) throws Exception {
        int port = server.port();
        if (!reachable) {
            // Binding port 0 takes a free port. Closing it at once leaves a port where nothing
            // listens, so requests to it fail to connect.
            ServerSocket closed = new ServerSocket(0);
            port = closed.getLocalPort();
            closed.close();
        }
        Urls.getInstanceUrls().BASE_URL = "http://127.0.0.1:" + port;
        Urls.getInstanceUrls().initUrl();
    }

    /** Lets the replies still on their way land in this test, not in the next one. */
    @After
    public void letRepliesLand() throws Exception {
        // Waits until no thread named HttpUtils is alive, then idles once more so the last posted
        // callbacks run within this test.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("HttpUtils")));
        shadowOf(Looper.getMainLooper()).idle();
        // the screens' code count-downs would tick on into the next test
        Field f = ActivityTaskManager.class.getDeclaredField("activities");
        f.setAccessible(true);
        Map<?, ?> open = (Map<?, ?>) f.get(ActivityTaskManager.getInstance());
        for (Object a : open.values()) {
            for (Field t : a.getClass().getDeclaredFields()) {
                if (t.getType() == Timer.class) {
                    t.setAccessible(true);
                    if (t.get(a) != null) ((Timer) t.get(a)).cancel();
                }
            }
        }
        open.clear();
        // Stopped last, after the replies have landed, so no request in flight meets a closed
        // server.
        server.stop();
    }

    /** Logs in through LoginActivity as a user would. */
    protected static void logIn(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pass)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> login.isFinishing());
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent next(Activity a) {
        // Each call takes the next recorded Intent off the queue, so a second call gives the
        // following start, or null if there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static int count(View v) {
        AdapterView<?> list = findList(v);
        // -1 tells a missing list or adapter apart from an empty one, which gives 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static AdapterView<?> findList(View v) {
        // Searches depth first and returns the view itself if it is an AdapterView, else the first
        // one found.
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the footer ("查看更多") of the pull-to-refresh view. */
    static void loadMore(XScrollTopView v) {
        // Relies on the scroll view's first child holding the footer as its last child.
        ViewGroup layout = (ViewGroup) v.xScrollView.getChildAt(0);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
    }

    /** The row whose view shows this text in the given view, -1 if none. */
    static int rowWith(AdapterView<?> l, int id, String text) {
        for (int i = 0; l != null && l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            // Builds every row's view afresh with a null convertView, so rows off screen are found
            // too. The view with the id must be a TextView.
            if (text.equals(((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText().toString())) return i;
        }
        return -1;
    }

    static void pickInPopup(int position) {
        findList(popup().getContentView()).performItemClick(null, position, position);
    }

    static String post(String path, String... kv) throws Exception {
        RequestParams p = new RequestParams();
        // kv holds name and value pairs in turn. The request is sent synchronously to the current
        // BASE_URL, so serverReachable(false) makes it fail as well.
        for (int i = 0; i < kv.length; i += 2) p.addBodyParameter(kv[i], kv[i + 1]);
        return new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, Urls.getInstanceUrls().BASE_URL + path, p).readString();
    }

    /** Idles the main looper until the condition holds (replies arrive from a background thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds away. The condition is checked right after each idle, so one
        // that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The short sleep gives background threads time to post their replies before the next
            // idle.
            Thread.sleep(20);
        }
    }
}
