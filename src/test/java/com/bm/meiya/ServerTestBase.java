package com.bm.meiya;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bm.meiya.activity.LoginActivity;

import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.ActivityTaskManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Starts the stand-in API server afresh for each test class on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        Urls urls = Urls.getInstanceUrls();
        urls.BASE_URL = "http://127.0.0.1:" + server.port();
        urls.initUrl();
    }

    /** Lets the replies still on their way land in this test, not in the next one. */
    @After
    public void letRepliesLand() throws Exception {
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
    }

    /** Logs in through LoginActivity as a user would. */
    protected static void logIn(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pass)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> login.isFinishing());
    }

    /** Idles the main looper until the condition holds (replies arrive from a background thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
