/*
 * Checks store pages and what users do on them, and the red-packet lists reached from the discount
 * screen. The store actions covered are following a store, claiming its red packets, joining as a
 * stylist, and opening its menu, map and photos. Each test either logs in with a phone number or
 * stays logged out, builds activities with Robolectric, and picks up each intent a click started
 * through opened, which consumes it so the next call sees a later start. openStore returns only
 * after the store's item list has filled. Server state persists across activities within a test,
 * and several checks rely on it by opening the same store again.
 */
package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bm.meiya.activity.DiscountActivity;
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.activity.JoinShopActivity;
import com.bm.meiya.activity.LoginActivity;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.activity.ShopMapActivity;
import com.bm.meiya.activity.ShopRedPocketActivity;
import com.bm.meiya.activity.mine.ApplyforMfsActivity;
import com.preview.img.ImagePagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


public class StoreJobsTest extends ServerTestBase {

    @Test
    public void storeDetailShowsScoresFollowsClaimsAndOpensItsParts() throws Exception {
        logIn("13800000004", "123456");
        ShopDetailActivity shop = openStore("2");
        // The order count, the three ratings and the distance are compared as formatted text such
        // as 5.1km, so formatting changes break these asserts just as data changes do.
        assertEquals("成单量:2", text(shop, R.id.tv_shop_detail_val));
        assertEquals("水平1.5 服务1.0 环境2.0", text(shop, R.id.tv_shop_detail_level) + " "
                + text(shop, R.id.tv_shop_detail_service) + " " + text(shop, R.id.tv_shop_detail_environment));
        assertEquals("5.1km", text(shop, R.id.tv_shop_detail_distance));

        shop.findViewById(R.id.btn_shop_call).performClick();
        // The call button opens the dialler with the store's number, so the intent checked is
        // ACTION_DIAL with a tel: URI.
        assertEquals("tel:010-65002002", opened(Intent.ACTION_DIAL).getDataString());
        shop.findViewById(R.id.btn_shop_focus).performClick();
        // The label changes asynchronously, so the test waits for it instead of asserting at once.
        waitFor(() -> "已关注".equals(text(shop, R.id.btn_shop_focus)));

        ViewGroup reds = shop.findViewById(R.id.ll_shop_reds);
        // The first red packet shown is worth 20; tapping its info area must bring up its received
        // mark.
        assertEquals("20", ((TextView) reds.findViewById(R.id.tv_red_value)).getText().toString());
        reds.findViewById(R.id.ll_red_info).performClick();
        waitFor(() -> reds.findViewById(R.id.rl_red_received).getVisibility() == View.VISIBLE);
        // A second page for the same store must show the follow and the claim too, so both come
        // from the server, not from the first activity's views.
        ShopDetailActivity again = openStore("2");
        assertEquals("已关注", text(again, R.id.btn_shop_focus));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_red_received).getVisibility());

        // tapJoinCell always uses the last grid position; here that is the cell after the 2
        // entries the adapter reports for stylists.
        assertEquals(2, ((AdapterView<?>) shop.findViewById(R.id.gv_shop_detail_staff_list)).getAdapter().getCount());
        tapJoinCell(shop);
        // For this user and store, the join cell answers with the 已加入! toast rather than opening a
        // screen.
        waitFor(() -> "已加入!".equals(ShadowToast.getTextOfLatestToast()));

        AdapterView<?> menu = shop.findViewById(R.id.lv_shop_detail_menu);
        AdapterView<?> items = shop.findViewById(R.id.lv_shop_detail_content);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals(3, items.getAdapter().getCount());
        // performItemClick with a null view selects menu entry 1; the item list must shrink from 3
        // to 1.
        menu.performItemClick(null, 1, 1);
        waitFor(() -> items.getAdapter().getCount() == 1);
        items.performItemClick(null, 0, 0);
        // Tapping the remaining item opens ItemDetailActivity with the item's name in the name
        // extra.
        assertEquals("晚宴造型", opened(ItemDetailActivity.class.getName()).getStringExtra("name"));

        shop.findViewById(R.id.riv_shop_detail_avatar).performClick();
        // The avatar opens an ImagePagerFragment in android.R.id.content, and that fragment's root
        // view is the ViewPager holding 3 photos.
        waitFor(() -> shop.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ImagePagerFragment);
        ViewPager photos = (ViewPager) shop.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(3, photos.getAdapter().getCount());
        // Back must pop the fragment rather than close the store, leaving the back stack empty.
        shop.onBackPressed();
        waitFor(() -> shop.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void aStoreBackFromAnotherFollowsItself() throws Exception {
        logIn("13800000005", "123456");
        // The controller is kept so this page can be paused, stopped and brought back after
        // another store has been opened on top of it.
        ActivityController<ShopDetailActivity> c = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("id", "1")).setup();
        ShopDetailActivity shop = c.get();
        waitFor(() -> "美呀旗舰店".equals(text(shop, R.id.tv_shop_detail_name)));
        c.pause().stop();
        openStore("2");
        // After the restart, following must act on store 1, the store this page shows, and leave
        // store 2 unfollowed, as the last two asserts check.
        c.restart().start().resume();
        shop.findViewById(R.id.btn_shop_focus).performClick();
        waitFor(() -> "已关注".equals(text(shop, R.id.btn_shop_focus)));
        assertEquals("已关注", text(openStore("1"), R.id.btn_shop_focus));
        assertEquals("+关注", text(openStore("2"), R.id.btn_shop_focus));
    }

    @Test
    public void theMapMarksTheStoreAndShowsItsName() throws Exception {
        ShopDetailActivity shop = openStore("1");
        shop.findViewById(R.id.iv_shop_location).performClick();
        // The map is built from the intent the location icon sent, so it receives whatever the
        // store page put into it.
        ShopMapActivity map = Robolectric.buildActivity(ShopMapActivity.class, opened(ShopMapActivity.class.getName())).setup().get();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mv_shop_map)).getMap();
        // The marker and the camera target must sit on the store's coordinates to within 1e-9
        // degrees, at zoom 14.
        assertEquals(39.91398, baidu.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.410886, baidu.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(116.410886, baidu.getMapStatus().target.longitude, 1e-9);
        assertEquals(14f, baidu.getMapStatus().zoom, 0);
        assertEquals("美呀旗舰店", text(map, R.id.tv_shop_name));
    }

    @Test
    public void redPacketsOfStoresSearchAndOpenAndPlatformOnesAreClaimed() throws Exception {
        // The discount screen is opened while logged out, so the platform claim below leads to
        // login.
        DiscountActivity discount = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        discount.findViewById(R.id.iv_discount_red).performClick();
        Intent pocket = opened(ShopRedPocketActivity.class.getName());
        ShopRedPocketActivity reds = Robolectric.buildActivity(ShopRedPocketActivity.class, pocket).setup().get();
        ViewPager tabs = reds.findViewById(R.id.vp_red_pocket_pager);
        // Page 0 of the pager lists 4 store packets; the search for 丝语 cuts it to 1, and that row
        // opens store 2.
        waitFor(() -> count(tabs.getChildAt(0)) == 4);
        ((EditText) reds.findViewById(R.id.et_search_input)).setText("丝语");
        reds.findViewById(R.id.iv_search_btn).performClick();
        waitFor(() -> count(tabs.getChildAt(0)) == 1);
        findList(tabs.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("2", opened(ShopDetailActivity.class.getName()).getStringExtra("id"));

        // Page 1 holds 2 platform packets; claim taps the receive area of row 1.
        tabs.setCurrentItem(1);
        waitFor(() -> count(tabs.getChildAt(1)) == 2);
        claim(findList(tabs.getChildAt(1)), 1);
        // Without a login the claim opens LoginActivity, and opened consumes that intent.
        opened(LoginActivity.class.getName());

        logIn("13800000005", "123456");
        // A new ShopRedPocketActivity is built from the same intent after logIn, so it starts with
        // the logged-in user.
        ShopRedPocketActivity again = Robolectric.buildActivity(ShopRedPocketActivity.class, pocket).setup().get();
        ViewPager tabs2 = again.findViewById(R.id.vp_red_pocket_pager);
        tabs2.setCurrentItem(1);
        waitFor(() -> count(tabs2.getChildAt(1)) == 2);
        AdapterView<?> platform = findList(tabs2.getChildAt(1));
        claim(platform, 1);
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // getView with no recycled view builds row 1 afresh from the adapter, so 已领取 proves the
        // claim reached the list data, not only the tapped row.
        assertEquals("已领取", ((TextView) platform.getAdapter().getView(1, null, platform).findViewById(R.id.tv_red_receive)).getText().toString());
    }

    @Test
    public void aStylistRejectedByHisStoreAsksToJoinItAgain() throws Exception {
        // The join application with id 2 is given a failed review before the stylist logs in and
        // taps the join cell.
        post("/api/admin/check", "kind", "join", "id", "2", "result", "审核不通过");
        logIn("13800000004", "123456");
        ShopDetailActivity shop = openStore("1");
        tapJoinCell(shop);
        Intent ask = opened(JoinShopActivity.class.getName());
        // After that rejection the join cell opens JoinShopActivity with type 2 instead of showing
        // a toast.
        assertEquals(2, ask.getIntExtra("type", 0));
        JoinShopActivity join = Robolectric.buildActivity(JoinShopActivity.class, ask).setup().get();
        join.findViewById(R.id.btn_join_shop_join).performClick();
        waitFor(() -> text(join, R.id.tv_join_shop_msg).contains("美呀旗舰店"));
        // Once the application is sent, the message names the store and the option row is GONE.
        assertEquals(View.GONE, join.findViewById(R.id.ll_join_shop_opt).getVisibility());
        tapJoinCell(shop);
        // The store page opened before the new application now answers the tap with 待审核!, so the
        // join state is not fixed when the page loaded.
        waitFor(() -> "待审核!".equals(ShadowToast.getTextOfLatestToast()));
        post("/api/admin/check", "kind", "join", "id", "2", "result", "审核通过");
        AdapterView<?> staff = shop.findViewById(R.id.gv_shop_detail_staff_list);
        ((AdapterView<?>) shop.findViewById(R.id.lv_shop_detail_menu)).performItemClick(null, 0, 0);
        // After approval, selecting menu entry 0 must refresh the staff grid to 3 entries.
        waitFor(() -> staff.getAdapter().getCount() == 3);
    }

    @Test
    public void onlyStylistsJoinStores() throws Exception {
        ShopDetailActivity shop = openStore("1");
        tapJoinCell(shop);
        // Logged out, the join cell leads to LoginActivity.
        opened(LoginActivity.class.getName());

        logIn("13800000001", "123456");
        tapJoinCell(shop);
        // For user 13800000001 the join cell leads to ApplyforMfsActivity.
        opened(ApplyforMfsActivity.class.getName());
        // JoinShopActivity is built by hand with type 2 and then type 1 to check both texts for
        // this user: type 2 refuses with a toast, and type 1 explains the rule and offers the
        // application.
        JoinShopActivity join = Robolectric.buildActivity(JoinShopActivity.class,
                new Intent().putExtra("type", 2).putExtra("name", "美呀旗舰店")).setup().get();
        join.findViewById(R.id.btn_join_shop_join).performClick();
        waitFor(() -> "请先申请成为理发师".equals(ShadowToast.getTextOfLatestToast()));
        JoinShopActivity apply = Robolectric.buildActivity(JoinShopActivity.class,
                new Intent().putExtra("type", 1).putExtra("name", "美呀旗舰店")).setup().get();
        assertEquals("必须为理发师身份才可以加入此店", text(apply, R.id.tv_join_shop_msg));
        apply.findViewById(R.id.btn_join_shop_apply).performClick();
        opened(ApplyforMfsActivity.class.getName());

        logIn("13800000003", "123456");
        tapJoinCell(shop);
        // The owner's tap shows its toast at once, so it is asserted without a wait.
        assertEquals("店主不能加入店铺!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaffCellReusedFromTheJoinCellShowsTheStylist() throws Exception {
        ShopDetailActivity shop = openStore("1");
        AdapterView<?> staff = shop.findViewById(R.id.gv_shop_detail_staff_list);
        // Three cells: stylists at positions 0 and 1, and the join cell at 2.
        assertEquals(3, staff.getAdapter().getCount());
        View cell = staff.getAdapter().getView(2, null, staff);
        // Building cell 2 and then reusing that view for position 1 checks that the adapter resets
        // visibility: the reused view must show the stylist's info and hide the add area.
        staff.getAdapter().getView(1, cell, staff);
        assertEquals("凯文", ((TextView) cell.findViewById(R.id.tv_shop_detail_scroll_grid_view_item_name)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_worker_info).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.rl_worker_add).getVisibility());
    }

    /**
     * Every caller gets a store whose items have arrived; a store with no items would not pass
     * this wait.
     */
    private static ShopDetailActivity openStore(String id) throws Exception {
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> ((AdapterView<?>) shop.findViewById(R.id.lv_shop_detail_content)).getAdapter().getCount() > 0);
        return shop;
    }

    /**
     * Builds the last grid cell with no recycled view and clicks its add area; what follows
     * depends on who is logged in, and the activity decides it.
     */
    private static void tapJoinCell(ShopDetailActivity shop) {
        AdapterView<?> staff = shop.findViewById(R.id.gv_shop_detail_staff_list);
        int last = staff.getAdapter().getCount() - 1;
        staff.getAdapter().getView(last, null, staff).findViewById(R.id.rl_worker_add).performClick();
    }

    /**
     * Builds the row afresh and clicks its receive area, so the click goes through the listener
     * the adapter sets for that position.
     */
    private static void claim(AdapterView<?> list, int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.rl_red_receive).performClick();
    }

    /** The platform's back office checks an application. */

    /** Waits until the most recently started screen is the one named (class name or action). */
    private static Intent opened(String what) throws Exception {
        // peek leaves the intent queued while it is checked; an intent matches by action, as with
        // ACTION_DIAL, or by component class name.
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName()));
        });
        // getNextStartedActivity removes the intent, so a later opened call waits for a newer
        // start instead of seeing this one again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
