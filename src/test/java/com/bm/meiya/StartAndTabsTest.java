package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bm.meiya.activity.GuideActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.SplashActivity;
import com.bm.meiya.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAndTabsTest extends ServerTestBase {

    @Test
    public void firstStartGoesThroughTheGuideToHome() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        final ViewPager pager = guide.findViewById(R.id.GuideViewPager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup last = guide.findViewById(R.drawable.guide_button);
        last.getChildAt(1).performClick();
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Utils.getSharePreBykey("first_enter"));

        // the second start skips the guide
        final SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(again::isFinishing);
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFourTabsShowTheServersData() throws Exception {
        final HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        final AdapterView<?> projects = main.findViewById(R.id.gv_home_date);
        waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getCount() == 10);

        main.findViewById(R.id.ll_main_shop).performClick();
        waitFor(() -> countOf(main, R.id.xsv_shop_main) == 10);

        main.findViewById(R.id.ll_main_show).performClick();
        waitFor(() -> countOf(main, R.id.xsv_show_main) == 10);

        main.findViewById(R.id.ll_main_center).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.ll_personal_center_unlogin_login));

        logIn("13800000007", "123456");
        final HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        home.findViewById(R.id.ll_main_center).performClick();
        waitFor(() -> home.findViewById(R.id.tv_mine_username) != null && "小雨".equals(
                ((TextView) home.findViewById(R.id.tv_mine_username)).getText().toString()));
        assertTrue(((TextView) home.findViewById(R.id.tv_mine_score)).getText().toString().contains("300"));
    }

    /** Rows of the list or grid inside the tab's pull-to-refresh view. */
    private static int countOf(HomeMainActivity main, int scrollTopId) {
        View top = main.findViewById(scrollTopId);
        AdapterView<?> list = findList(top);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
