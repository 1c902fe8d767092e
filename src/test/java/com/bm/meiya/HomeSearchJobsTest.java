/*
 * Robolectric tests for the home tab, the city picker, the search hub and the list screens it
 * leads to, run against the ServerTestBase server. A shadow geocoder stands in for the device's,
 * so the city picker can find coordinates for only one city. Tests click views and check the
 * intents this starts through opened(). They also wait for list counts that come from server
 * pages, where a full page has 10 rows and loadMore fetches the next. Constants.city and its
 * coordinates are static state that the city test changes, and the @After method resets them after
 * every test. Helpers at the end find grids by size, read city names and the web view's content,
 * and check the avatar shown when a list row view is reused.
 */
package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.activity.AgreementActivity;
import com.bm.meiya.activity.CareHairActivity;
import com.bm.meiya.activity.CareHairDetailActivity;
import com.bm.meiya.activity.ChangeCityActivity;
import com.bm.meiya.activity.FindActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.HomeSearchActivity;
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.activity.SearchItemActivity;
import com.bm.meiya.activity.SearchPeopleActivity;
import com.bm.meiya.activity.SearchShopActivity;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.activity.ShowDetailsActivity;
import com.bm.meiya.bean.Banner2Bean;
import com.bm.meiya.bean.BannerBean;
import com.bm.meiya.bean.CityBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.SearchHistoryBean;
import com.bm.meiya.bean.ShopRedBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.utils.ToastUtils;
import com.bm.meiya.view.MyLetterListView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers CityGeocoder for every test in this class, so the app's Geocoder calls go to the
 * shadow.
 */
@Config(shadows = HomeSearchJobsTest.CityGeocoder.class)
public class HomeSearchJobsTest extends ServerTestBase {

    /** The device's geocoder: knows 上海市 only. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Reporting a geocoder present lets the code that looks up coordinates reach
         * getFromLocationName.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Any name without 上海 gets an empty list. That is how picking 深圳市 ends in the toast
            // 获取经纬度失败.
            if (!name.contains("上海")) return Collections.emptyList();
            // A single Address with a fixed latitude and longitude is enough for a city lookup to
            // succeed.
            Address a = new Address(Locale.CHINA);
            a.setLatitude(31.2304);
            a.setLongitude(121.4737);
            return Collections.singletonList(a);
        }
    }

    /**
     * The city test leaves Constants set to 上海市. This puts back the city and coordinates the other
     * tests' expected counts rely on.
     */
    @After
    public void backToBeijing() {
        Constants.city = "北京市";
        Constants.lng = 116.403694d;
        Constants.lat = 39.913385d;
    }

    /**
     * Checks the home tab for the store-owner account: the lists, paging, both banners, the tag
     * pager and the more links.
     */
    @Test
    public void homeTabOpensBannersTagsMoreAndLoadsMoreProjects() throws Exception {
        logIn("13800000003", "123456");
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        AdapterView<?> projects = main.findViewById(R.id.gv_home_date);
        // The first page of projects has 10 items, and loadMore on the scroll view brings a second
        // page for 20.
        waitFor(() -> count(projects) == 10);
        // btn_home_check is visible for this logged-in account.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_home_check).getVisibility());
        assertTrue(count(main.findViewById(R.id.gv_high_quality_discount)) > 0);
        assertEquals(4, count(main.findViewById(R.id.gv_fashion_information)));
        loadMore(main.findViewById(R.id.xsv_home_main));
        waitFor(() -> count(projects) == 20);

        ((ViewPager) main.findViewById(R.id.vp_home_items)).getChildAt(0).performClick();
        // The first banner's bean reaches AgreementActivity as the banner extra, and that screen's
        // web view shows the bean's content.
        Intent first = opened(AgreementActivity.class);
        BannerBean banner = (BannerBean) first.getSerializableExtra("banner");
        assertEquals("春季焕新季", banner.getTitle());
        assertEquals(banner.getContent(), shown(start(AgreementActivity.class, first)));
        // The second banner uses its own extra name, banner2, and the screen takes its title from
        // it.
        main.findViewById(R.id.iv_home_banner2).performClick();
        Intent second = opened(AgreementActivity.class);
        AgreementActivity page = start(AgreementActivity.class, second);
        assertEquals("积分换红包", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(((Banner2Bean) second.getSerializableExtra("banner2")).getContent(), shown(page));

        ViewPager tags = main.findViewById(R.id.vp_home_item_classify);
        // The tag pager's first page holds 8 tags: position 1 opens SearchItemActivity with tagId
        // 2.
        gridWith(tags, 8).performItemClick(null, 1, 1);
        assertEquals("2", opened(SearchItemActivity.class).getStringExtra("tagId"));
        // The second page holds one item, and that item opens FindActivity instead of a tag
        // search.
        tags.setCurrentItem(1);
        gridWith(tags, 1).performItemClick(null, 0, 0);
        opened(FindActivity.class);

        main.findViewById(R.id.ll_item_more).performClick();
        opened(SearchItemActivity.class);
        main.findViewById(R.id.ll_discount_more).performClick();
        // The discount more link opens the same search screen with type 1.
        assertEquals(1, opened(SearchItemActivity.class).getIntExtra("type", 0));
        main.findViewById(R.id.ll_information_more).performClick();
        opened(CareHairActivity.class);
    }

    /**
     * Checks that picking a city reloads both the home and shop tabs with that city's data, and
     * that a city the geocoder cannot find is rejected.
     */
    @Test
    public void changingTheCityReloadsHomeAndShopTabs() throws Exception {
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        waitFor(() -> count(main.findViewById(R.id.gv_home_date)) == 10);
        main.findViewById(R.id.ll_main_shop).performClick();
        waitFor(() -> count(main.findViewById(R.id.xsv_shop_main)) == 10);
        main.findViewById(R.id.ll_main_home).performClick();
        main.findViewById(R.id.tv_home_title_city).performClick();
        // The city picker is started for a result, so its intent is taken from the activity and
        // answered by hand further down.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;

        ChangeCityActivity city = Robolectric.buildActivity(ChangeCityActivity.class, pick).setup().get();
        AdapterView<?> cities = city.findViewById(R.id.lv_change_city);
        waitFor(() -> count(cities) == 8);
        // Cities come sorted by name with 北京市 three times: positions 0 to 2 are 北京市, 3 to 5 are
        // 成都市, 广州市 and 杭州市, 6 is 上海市 and 7 is 深圳市.
        assertEquals("北京市 北京市 北京市 成都市 广州市 杭州市 上海市 深圳市", names(cities));
        MyLetterListView letters = city.findViewById(R.id.llv_letter_view);
        // The letter bar is laid out 20 by 290 by hand. A down event at x 10, y 205 then lands on
        // the letter that selects position 6, the 上海市 row.
        letters.layout(0, 0, 20, 290);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 10, 205, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, cities.getSelectedItemPosition());
        // Position 7 is 深圳市, which the shadow geocoder does not know, so the picker stays open and
        // toasts.
        cities.performItemClick(null, 7, 7);
        waitFor(() -> "获取经纬度失败".equals(ShadowToast.getTextOfLatestToast()));
        // Position 6 is 上海市. It resolves, the city is written to Constants.city, and the picker
        // finishes.
        cities.performItemClick(null, 6, 6);
        waitFor(city::isFinishing);
        assertEquals("上海市", Constants.city);

        // The result is delivered to the home activity by hand, and that makes it reload for 上海市,
        // where both tabs have 2 entries.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        waitFor(() -> count(main.findViewById(R.id.gv_home_date)) == 2
                && "上海市".equals(((TextView) main.findViewById(R.id.tv_home_title_city)).getText().toString()));
        main.findViewById(R.id.ll_main_shop).performClick();
        waitFor(() -> count(main.findViewById(R.id.xsv_shop_main)) == 2);
    }

    /**
     * With the server unreachable no cities arrive, and a touch on the letter bar must leave the
     * empty list at 0 rows.
     */
    @Test
    public void theLetterBarBeforeAnyCitiesHaveComeLeavesTheListAlone() throws Exception {
        serverReachable(false);
        ChangeCityActivity city = start(ChangeCityActivity.class, new Intent());
        // The wait passes once the latest dialog has closed, after the failed load.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        MyLetterListView letters = city.findViewById(R.id.llv_letter_view);
        letters.layout(0, 0, 20, 290);
        // The event is the same touch that selects position 6 when the list is full.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 10, 205, 0));
        assertEquals(0, count(city.findViewById(R.id.lv_change_city)));
    }

    /**
     * Checks the search hub: hot labels, the 10-entry history with the newest first, the search
     * type picker, and clearing the history.
     */
    @Test
    public void searchHubShowsHotLabelsPicksTypeAndKeepsTenSearches() throws Exception {
        HomeSearchActivity hub = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        AdapterView<?> hot = hub.findViewById(R.id.gv_search_hot);
        waitFor(() -> count(hot) == 8);
        // Hot label 0 opens the item search with tagId 1.
        hot.performItemClick(null, 0, 0);
        assertEquals("1", opened(SearchItemActivity.class).getStringExtra("tagId"));

        EditText input = hub.findViewById(R.id.et_search_text);
        // Eleven searches are sent with the keyboard's search action. The history then keeps 10,
        // with 烫11 at the top.
        for (int i = 1; i <= 11; i++) {
            input.setText("烫" + i);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        assertEquals("烫11", opened(SearchItemActivity.class).getStringExtra("search"));
        AdapterView<?> history = hub.findViewById(R.id.lv_search_list);
        assertEquals(10, count(history));
        assertEquals("烫11", ((SearchHistoryBean) history.getAdapter().getItem(0)).getSearchtext());

        // The popup's type views are found by their resource names. Each is paired by index with
        // the screen a history tap must then open.
        String[] types = {"tv_type_shop", "tv_type_hair", "tv_type_person"};
        Class<?>[] screens = {SearchShopActivity.class, CareHairActivity.class, SearchPeopleActivity.class};
        for (int i = 0; i < 3; i++) {
            hub.findViewById(R.id.tv_search_type).performClick();
            popup().getContentView()
                    .findViewById(hub.getResources().getIdentifier(types[i], "id", hub.getPackageName())).performClick();
            // Tapping history row 0 searches 烫11 again in the screen for the type picked last.
            history.performItemClick(null, 0, 0);
            assertEquals("烫11", opened(screens[i]).getStringExtra("search"));
        }
        // After the searches, the hot label section is hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.ll_search_hot).getVisibility());

        // Clearing asks for confirmation. After the positive button and an idle, the history is
        // empty and the clear link is hidden.
        hub.findViewById(R.id.tv_search_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(history));
        assertEquals(View.GONE, hub.findViewById(R.id.tv_search_clear).getVisibility());
    }

    /**
     * Checks the project search: by tag and by keyword, paging, the order and area filters,
     * opening a result, and the discount mode.
     */
    @Test
    public void projectsFilterByAreaOrderAndDiscountSearchAndPage() throws Exception {
        Intent tag = new Intent().putExtra("label", "剪发").putExtra("tagId", "1");
        SearchItemActivity byTag = Robolectric.buildActivity(SearchItemActivity.class, tag).setup().get();
        AdapterView<?> tagged = byTag.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(tagged) == 4);

        SearchItemActivity items = Robolectric.buildActivity(SearchItemActivity.class,
                new Intent().putExtra("search", "剪")).setup().get();
        EditText input = items.findViewById(R.id.et_item_search);
        assertEquals("剪", input.getText().toString());
        AdapterView<?> list = items.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(list) == 4);
        // An empty keyword returns all projects: a full page of 10, then 20 after loadMore.
        input.setText("");
        items.findViewById(R.id.iv_item_search).performClick();
        waitFor(() -> count(list) == 10);
        loadMore(items.findViewById(R.id.xsv_item_main));
        waitFor(() -> count(list) == 20);

        // Order option 3 puts a project priced 28 first, and brings the list back to one page of
        // 10.
        items.findViewById(R.id.ll_discount_order).performClick();
        pickInPopup(3);
        waitFor(() -> count(list) == 10 && "28".equals(((ProjectBean) list.getAdapter().getItem(0)).getPrice()));
        // The area popup appears asynchronously, so the test waits for it before picking area 3,
        // 朝阳区, which leaves 7 projects.
        items.findViewById(R.id.ll_discount_area).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        pickInPopup(3);
        waitFor(() -> count(list) == 7);
        assertEquals("朝阳区", ((TextView) items.findViewById(R.id.tv_discount_area)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("男士精剪", opened(ItemDetailActivity.class).getStringExtra("name"));

        // Starting with type 1 lists the discounted projects, 6 of them.
        SearchItemActivity discounts = Robolectric.buildActivity(SearchItemActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        waitFor(() -> count(discounts.findViewById(R.id.lv_scroll_to_top)) == 6);
    }

    /**
     * Checks the store search: keyword, paging, the red-packet filter with an area, and opening a
     * store.
     */
    @Test
    public void storesFilterByAreaOrderAndRedPacketsSearchAndPage() throws Exception {
        SearchShopActivity shops = Robolectric.buildActivity(SearchShopActivity.class,
                new Intent().putExtra("search", "美")).setup().get();
        AdapterView<?> list = shops.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(list) == 6);
        ((EditText) shops.findViewById(R.id.et_shop_input)).setText("");
        shops.findViewById(R.id.iv_item_search).performClick();
        waitFor(() -> count(list) == 10);
        loadMore(shops.findViewById(R.id.xsv_shop_main));
        // An empty keyword gives a full page of 10 stores, and loadMore adds the remaining 2.
        waitFor(() -> count(list) == 12);

        ((CheckBox) shops.findViewById(R.id.cb_shop_red)).setChecked(true);
        shops.findViewById(R.id.ll_shop_area).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        pickInPopup(2);
        waitFor(() -> count(list) == 1);
        assertEquals("名流美发", ((ShopRedBean) list.getAdapter().getItem(0)).getStoreName());
        shops.findViewById(R.id.ll_shop_order).performClick();
        pickInPopup(0);
        // Its row opens ShopDetailActivity with the store id 5.
        list.performItemClick(null, 0, 0);
        assertEquals("5", opened(ShopDetailActivity.class).getStringExtra("id"));
    }

    /**
     * Checks the people search: opening a found user's page, an empty keyword, and a keyword with
     * no match.
     */
    @Test
    public void peopleSearchOpensTheirPageAndAsksForAKeyword() throws Exception {
        SearchPeopleActivity people = Robolectric.buildActivity(SearchPeopleActivity.class,
                new Intent().putExtra("search", "小")).setup().get();
        AdapterView<?> list = people.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(list) == 2);
        list.performItemClick(null, 1, 1);
        // Despite its name, CenterElseLookFragment is started as an activity, built here from the
        // intent the row opened.
        Intent page = opened(CenterElseLookFragment.class);
        CenterElseLookFragment user = Robolectric.buildActivity(CenterElseLookFragment.class, page).setup().get();
        waitFor(() -> ((TextView) user.findViewById(R.id.tv_mineelse_username)).getText().toString().startsWith("小雨"));
        assertEquals("4", text(user, R.id.tv_mineelse_guanzhu));
        assertEquals("1", text(user, R.id.tv_mineelse_fans));
        assertEquals(4, count(user.findViewById(R.id.gv_mineelse)));

        // Starting with an empty keyword toasts 请输入关键字. A keyword that matches nobody toasts the
        // no-results message.
        Robolectric.buildActivity(SearchPeopleActivity.class, new Intent().putExtra("search", "")).setup();
        waitFor(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(SearchPeopleActivity.class, new Intent().putExtra("search", "无此人")).setup();
        waitFor(() -> "很抱歉，没有符合条件的内容！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Checks the hair-care article list: it shows 6 articles, 烫发 narrows it to 1, and that row
     * opens article 1003.
     */
    @Test
    public void careHairArticlesListSearchAndOpen() throws Exception {
        CareHairActivity hair = Robolectric.buildActivity(CareHairActivity.class).setup().get();
        AdapterView<?> list = hair.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(list) == 6);
        ((EditText) hair.findViewById(R.id.et_article_input)).setText("烫发");
        hair.findViewById(R.id.iv_article_search).performClick();
        waitFor(() -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("1003", opened(CareHairDetailActivity.class).getStringExtra("id"));
    }

    /**
     * The show list pages 6 at a time: 6, then 12, then the last 2 for 14.
     */
    @Test
    public void foundShowsPageAndOpen() throws Exception {
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        AdapterView<?> list = find.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(list) == 6);
        loadMore(find.findViewById(R.id.xsv_find_main));
        waitFor(() -> count(list) == 12);
        loadMore(find.findViewById(R.id.xsv_find_main));
        waitFor(() -> count(list) == 14);
        list.performItemClick(null, 0, 0);
        assertTrue(opened(ShowDetailsActivity.class).hasExtra("show"));
    }

    /**
     * A new user without an avatar posts a show. Their rows in the show list and in the people
     * search must then show the default avatar, even when bound into a reused row view.
     */
    @Test
    public void aNewUserWithoutAvatarGetsTheDefaultOneOnReusedRows() throws Exception {
        AccountJobsTest.newUser("13900000201", "123456");
        post("/api/shows/add", "userId", UserInfo.getInstance().getId(), "title", "第一次来", "lng", "116.403694", "lat", "39.913385");
        FindActivity find = start(FindActivity.class, null);
        AdapterView<?> shows = find.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(shows) == 6);
        // rowWith finds the position of the row whose name view reads 美呀0201.
        assertReusedRowShowsDefaultAvatar(shows, rowWith(shows, R.id.tv_send_name, "美呀0201"), R.id.iv_head_image);

        SearchPeopleActivity people = start(SearchPeopleActivity.class, new Intent().putExtra("search", "美"));
        AdapterView<?> found = people.findViewById(R.id.lv_scroll_to_top);
        waitFor(() -> count(found) == 2);
        assertReusedRowShowsDefaultAvatar(found, rowWith(found, R.id.tv_itemgz_personnel_name, "美呀0201"), R.id.iv_itemgz_personnel);
    }

    /** Binds the row into the view of another row once that one's avatar has loaded. */
    private static void assertReusedRowShowsDefaultAvatar(AdapterView<?> l, int row, int avatar) throws Exception {
        View v = l.getAdapter().getView(row == 0 ? 1 : 0, null, l);
        ImageView iv = v.findViewById(avatar);
        waitFor(() -> iv.getDrawable() instanceof GlideBitmapDrawable);
        l.getAdapter().getView(row, v, l);
        // Idling lets any pending image work run before the drawable is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.person_avatar_default, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the list inside the first pager page whose item count is n. No such page fails with
     * that n.
     */
    private static AdapterView<?> gridWith(ViewGroup pager, int n) {
        for (int i = 0; i < pager.getChildCount(); i++) if (count(pager.getChildAt(i)) == n) return findList(pager.getChildAt(i));
        throw new AssertionError("no page of " + n);
    }

    /**
     * Joins the names of all cities in the list with single spaces, to compare the order in one
     * assertion.
     */
    private static String names(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(i > 0 ? " " : "").append(((CityBean) list.getAdapter().getItem(i)).getName());
        return b.toString();
    }


    /** The page the banner screen's web view shows: loadData reads it as a data: URL, where '#' ends it and '%' escapes. */
    private static String shown(AgreementActivity page) {
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_agreement));
        // Content passed with a base URL is stored as given. Otherwise the data is cut at the
        // first # and percent-decoded.
        if (web.getLastLoadDataWithBaseURL() != null) return web.getLastLoadDataWithBaseURL().data;
        return Uri.decode(web.getLastLoadData().data.split("#")[0]);
    }

    /**
     * Takes the next started activity from the application, not from one activity, so it also sees
     * intents started by the list screens.
     */
    private static Intent opened(Class<?> screen) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Checks the custom toast view's text, and that a repeating toast set to 2 shows 3 more toasts
     * over 4 seconds.
     */
    @Test
    public void toastsShowTheirTextAndRepeatEveryTwoSeconds() throws Exception {
        ToastUtils.showToast1("已复制");
        assertEquals("已复制", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_server_item)).getText().toString());
        int shown = ShadowToast.shownToastCount();
        ToastUtils.showToastShorterTime("很抱歉，没有符合条件的内容！", 2);
        // Four seconds at one toast every 2 seconds gives toasts at 0, 2 and 4 seconds, so the
        // count rises by 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown + 3, ShadowToast.shownToastCount());
    }

    /**
     * After the home activity is destroyed, the banner pager must stop advancing: 6 seconds of
     * idle time leave it on item 0.
     */
    @Test
    public void leavingHomeStopsItsBanners() throws Exception {
        ActivityController<HomeMainActivity> c = Robolectric.buildActivity(HomeMainActivity.class).setup();
        ViewPager ads = c.get().findViewById(R.id.vp_home_items);
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, ads.getCurrentItem());
    }
}
