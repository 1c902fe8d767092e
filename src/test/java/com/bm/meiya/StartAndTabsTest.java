/*
 * Drives the app's start-up and main tabs under Robolectric, with the server that ServerTestBase
 * sets up, checking what each screen shows once its data has arrived. The start-up test follows
 * the intent a finishing SplashActivity leaves behind into the next activity. That makes the order
 * splash, guide, home matter, and it lets the preference written by the guide carry into the
 * second splash within the same test. Tab tests click a tab-bar entry on HomeMainActivity and wait
 * on list counts that come from server data. The ticker test instead feeds AutoScrollView directly
 * and advances the main looper's clock to watch it rotate.
 */
package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.meiya.activity.GuideActivity;
import com.bm.meiya.activity.GuideActivity1;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.SplashActivity;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.bean.ShopRedBean;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.AutoScrollView;
import com.bm.meiya.view.XScrollTopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


public class StartAndTabsTest extends ServerTestBase {

    @Test
    public void firstStartGoesThroughTheGuideToHome() throws Exception {
        // setup() runs create, start and resume; the next started activity is read only after
        // waitFor sees isFinishing, since reading it earlier could find nothing queued yet.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built from the very intent the splash sent, so whatever that intent carries
        // reaches GuideActivity as in a real start.
        final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        final ViewPager pager = guide.findViewById(R.id.GuideViewPager);
        // The pager's adapter may be attached after setup, so the test waits for it before paging
        // to the end.
        waitFor(() -> pager.getAdapter() != null);
        // getCount() - 1 selects the last guide page, e.g. index 3 when there are four pages.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling the main looper runs the page change and any queued layout before the button
        // group is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup last = guide.findViewById(R.drawable.guide_button);
        // Child 1 of that group is the control whose click is expected to start HomeMainActivity
        // and write first_enter.
        last.getChildAt(1).performClick();
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The Robolectric application and its preferences live on for the rest of this test, so
        // this flag is what the next SplashActivity reads.
        assertEquals("1", Utils.getSharePreBykey("first_enter"));

        // the second start skips the guide
        final SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(again::isFinishing);
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabShowsTheCitysBannersTagsAndProjects() throws Exception {
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        AdapterView<?> projects = main.findViewById(R.id.gv_home_date);
        // Ten projects mark the home data as loaded; the pager and city assertions that follow run
        // without their own wait and rely on that same load.
        waitFor(() -> count(projects) == 10);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_home_items)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_home_item_classify)).getAdapter().getCount());
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_home_title_city)).getText().toString());
    }

    @Test
    public void shopsTabListsTheNearestFirstAndNarrowsByAreaTypeAndKeyword() throws Exception {
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // Clicking the shop entry of the tab bar switches to the shop tab, whose list is filled
        // from the server.
        main.findViewById(R.id.ll_main_shop).performClick();
        waitFor(() -> count(main.findViewById(R.id.xsv_shop_main)) == 10);
        // The AdapterView found inside the XScrollTopView is kept, so later waits count that list
        // directly.
        AdapterView<?> shops = findList(main.findViewById(R.id.xsv_shop_main));
        // Rows 0 and 1 pin the order the test name promises: the nearest store first.
        assertEquals("美呀旗舰店", ((ShopRedBean) shops.getAdapter().getItem(0)).getStoreName());
        assertEquals("名流美发", ((ShopRedBean) shops.getAdapter().getItem(1)).getStoreName());

        main.findViewById(R.id.ll_shop_area).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        // Picking entry 3 of the area popup narrows the list from 10 stores to 4.
        pickInPopup(3);
        waitFor(() -> count(shops) == 4);
        main.findViewById(R.id.ll_shop_type).performClick();
        waitFor(() -> popup().isShowing());
        // The type filter applies on top of the chosen area, so 4 stores become 1 rather than the
        // full list being filtered again.
        pickInPopup(2);
        waitFor(() -> count(shops) == 1);
        ((EditText) main.findViewById(R.id.et_shop_input)).setText("无此店");
        // A keyword that matches nothing, combined with area and type, must empty the list to 0
        // rows instead of leaving the last results.
        main.findViewById(R.id.iv_item_search).performClick();
        waitFor(() -> count(shops) == 0);
    }

    @Test
    public void showsTabListsTheShowsPageByPage() throws Exception {
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_show).performClick();
        waitFor(() -> count(main.findViewById(R.id.xsv_show_main)) == 10);
        loadMore(main.findViewById(R.id.xsv_show_main));
        // The first page holds 10 shows; loading more appends 4, so a total of 14 shows the second
        // page was added, not swapped in.
        waitFor(() -> count(main.findViewById(R.id.xsv_show_main)) == 14);
    }

    @Test
    public void centreTabShowsTheLoggedInUser() throws Exception {
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any login the centre tab shows the logged-out layout, recognised by its login
        // view being present.
        assertNotNull(main.findViewById(R.id.ll_personal_center_unlogin_login));

        logIn("13800000007", "123456");
        // A fresh HomeMainActivity is built after logIn so that the centre tab is created with the
        // logged-in user.
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        home.findViewById(R.id.ll_main_center).performClick();
        // The username view may not exist until the logged-in layout is in place, so the wait
        // checks for null before reading its text.
        waitFor(() -> home.findViewById(R.id.tv_mine_username) != null && "小雨".equals(
                ((TextView) home.findViewById(R.id.tv_mine_username)).getText().toString()));
        // contains is used because the score text may hold more than the bare number.
        assertTrue(((TextView) home.findViewById(R.id.tv_mine_score)).getText().toString().contains("300"));
    }

    @Test
    public void theRawImageGuideEntersHomeFromItsLastPage() throws Exception {
        // Unlike the first test, there is no wait before paging: this guide's adapter is read
        // right after setup.
        GuideActivity1 guide = Robolectric.buildActivity(GuideActivity1.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.GuideViewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) guide.findViewById(R.drawable.guide_button)).getChildAt(1).performClick();
        assertEquals(HomeMainActivity.class.getName(), next(guide).getComponent().getClassName());
        assertEquals("1", Utils.getSharePreBykey("first_enter"));
    }

    @Test
    public void homeArticleTickerRotatesMoreThanThreeAndHoldsFewer() throws Exception {
        // The ticker is built outside any activity and given data directly, so only its own
        // scheduling on the main looper decides what it shows.
        AutoScrollView ticker = new AutoScrollView(RuntimeEnvironment.getApplication());
        ticker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ticker.setData(articles("A", "B", "C", "D", "E"));
        // With five articles, two seconds of looper time must move the first row from A to B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("B", ((TextView) ticker.getChildAt(0).findViewById(R.id.tv_item_home_article)).getText().toString());
        ticker.setData(articles("F", "G", "H"));
        // With three articles the ticker must hold still: after four seconds it has three children
        // and still starts at F.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(3, ticker.getChildCount());
        assertEquals("F", ((TextView) ticker.getChildAt(0).findViewById(R.id.tv_item_home_article)).getText().toString());
    }

    /**
     * Builds ArticleBean values carrying only a name, in the given order, which is all the ticker
     * rows are checked for.
     */
    private static List<ArticleBean> articles(String... names) {
        List<ArticleBean> l = new ArrayList<>();
        for (String n : names) {
            ArticleBean a = new ArticleBean();
            a.setName(n);
            l.add(a);
        }
        return l;
    }

    @Test
    public void shopsTabLoadsMoreAgainAfterTheServerCouldNotBeReached() throws Exception {
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_shop).performClick();
        waitFor(() -> count(main.findViewById(R.id.xsv_shop_main)) == 10);
        XScrollTopView shops = main.findViewById(R.id.xsv_shop_main);
        // With the server unreachable, loading the next page fails, and the footer must return to
        // its load-more label so another attempt is possible.
        serverReachable(false);
        loadMore(shops);
        ViewGroup bars = (ViewGroup) shops.xScrollView.getChildAt(0);
        // The footer is taken as the last child of the scroll view's first child, so this depends
        // on the layout placing it last.
        TextView footer = (TextView) bars.getChildAt(bars.getChildCount() - 1);
        waitFor(() -> "查看更多".equals(footer.getText().toString()));
        serverReachable(true);
        loadMore(shops);
        // Once the server is back, the same loadMore must go beyond the first 10, proving the
        // failed attempt left paging usable.
        waitFor(() -> count(shops) > 10);
    }
}
