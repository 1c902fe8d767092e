/*
 * Robolectric tests for the sign-up flows: applying to work as a stylist at a store, the
 * application status page, quitting a store and joining another, and the multi-step store sign-up
 * with map, photos and bank card. They also cover refusals of incomplete forms and how the
 * location picker handles late or empty geocoder answers. Screens are chained by hand: a helper
 * takes the intent the current screen started through its shadow, builds the target activity from
 * it, works that screen, and hands the result back with receiveResult. Admin review is driven by
 * post calls, and the personal centre is rebuilt to see how its rows react to the new state.
 */
package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.SelectLocationActivity;
import com.bm.meiya.activity.SelectShopActivity;
import com.bm.meiya.activity.mine.ApplyMfsStatusActivity;
import com.bm.meiya.activity.mine.ApplyShopStatusActivity;
import com.bm.meiya.activity.mine.ApplyforMfsActivity;
import com.bm.meiya.activity.mine.QuitMfsActivity;
import com.bm.meiya.activity.mine.ShopJoinAddInfoActivity;
import com.bm.meiya.activity.mine.ShopJoinBeginActivity;
import com.bm.meiya.activity.mine.ShopJoinBindCardActivity;
import com.bm.meiya.activity.mine.ShopJoinEditActivity;
import com.bm.meiya.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class SignUpJobsTest extends ServerTestBase {

    @Test
    public void appliesToBecomeAStylistAndTheCentreShowsItPending() throws Exception {
        logIn("13800000007", "123456");
        ApplyforMfsActivity a = Robolectric.buildActivity(ApplyforMfsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_applymfs_name)).setText("林小雨");
        ((EditText) a.findViewById(R.id.et_applymfs_idcard)).setText("110101199505050055");
        ((EditText) a.findViewById(R.id.et_applymfs_job_position)).setText("发型助理");
        // The first ID photo comes from the camera. photo returns only once the screen has tagged
        // the view with an upload path.
        photo(a, R.id.iv_applymfs_addpic1, true);
        a.findViewById(R.id.iv_applymfs_addpic1).performClick(); // taps it again and thinks better of it
        // The dialog is cancelled, so the next photo call takes the intent its own tap starts.
        ShadowDialog.getLatestDialog().cancel();
        photo(a, R.id.iv_applymfs_addpic1, false); // then picks another one instead
        photo(a, R.id.iv_applymfs_addpic2, false);
        // The store selector starts SelectShopActivity for a result, which pickStore then works.
        a.findViewById(R.id.icv_applymfs_selectshop).performClick();
        pickStore(a, "丝语");
        ((CheckBox) a.findViewById(R.id.cb_applymfs_xieyi)).setChecked(true);
        a.findViewById(R.id.btn_applymfs_commit).performClick();
        // After a successful commit, the same activity switches to the status layout, so the wait
        // is for a view found only there.
        waitFor(() -> a.findViewById(R.id.btn_applymfsSta_tohome) != null);
        assertEquals("申请已提交，请等待审核", text(a, R.id.tv_applymfsSta_sta));

        // The centre's stylist row now leads to the status page, which shows the pending store's
        // phone.
        Intent status = centreRow(R.id.rl_personal_center_login_barber);
        assertEquals(ApplyMfsStatusActivity.class.getName(), status.getComponent().getClassName());
        ApplyMfsStatusActivity s = Robolectric.buildActivity(ApplyMfsStatusActivity.class, status).setup().get();
        waitFor(() -> text(s, R.id.tv_applymfsSta_sta).contains("店铺电话：010-65002002"));
    }

    @Test
    public void statusPageShowsTheReviewAndJoinsAnotherStore() throws Exception {
        // This account's join request was already approved.
        logIn("13800000004", "123456");
        ApplyMfsStatusActivity passed = Robolectric.buildActivity(ApplyMfsStatusActivity.class).setup().get();
        waitFor(() -> text(passed, R.id.tv_applymfsSta_sta).equals("恭喜您已成功通过美呀旗舰店理发店店主审核！"));

        // The admin rejects join request 2, so a newly built status page shows the refusal and the
        // store's contact line.
        post("/api/admin/check", "kind", "join", "id", "2", "result", "审核不通过");
        ApplyMfsStatusActivity s = Robolectric.buildActivity(ApplyMfsStatusActivity.class).setup().get();
        waitFor(() -> text(s, R.id.tv_applymfsSta_sta).contains("未被美呀旗舰店理发店店主审核通过"));
        assertEquals("详情请联系：010-65001001", text(s, R.id.tv_applymfsSta_phone));
        s.findViewById(R.id.btn_applymfsSta_reapply).performClick();
        // Reapply opens the stylist application form again.
        assertEquals(ApplyforMfsActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // Join-shop opens the store picker for a result. Picking a store sends a new request at
        // once, confirmed by a toast, and the next status page shows it pending.
        s.findViewById(R.id.btn_applymfsSta_joinshop).performClick();
        pickStore(s, "丝语");
        waitFor(() -> "提交申请成功".equals(ShadowToast.getTextOfLatestToast()));
        ApplyMfsStatusActivity pending = Robolectric.buildActivity(ApplyMfsStatusActivity.class).setup().get();
        waitFor(() -> text(pending, R.id.tv_applymfsSta_sta).contains("店铺电话：010-65002002"));
    }

    @Test
    public void stylistCallsFollowsAndQuitsTheStoreThenRejoinsAnother() throws Exception {
        // This stylist already works at store 2.
        logIn("13800000005", "123456");
        Intent toQuit = centreRow(R.id.rl_personal_center_login_barber);
        // The centre row passes the store id on to the quit screen.
        assertEquals("2", toQuit.getStringExtra("storeId"));
        QuitMfsActivity q = Robolectric.buildActivity(QuitMfsActivity.class, toQuit).setup().get();
        waitFor(() -> "丝语造型".equals(text(q, R.id.tv_shop_detail_name)));
        q.findViewById(R.id.btn_shop_call).performClick();
        // Calling starts an intent whose data is a tel: URI built from the store phone.
        assertEquals("tel:010-65002002", shadowOf(q).getNextStartedActivity().getDataString());
        q.findViewById(R.id.btn_shop_focus).performClick();
        // Following disables the button once it is confirmed.
        waitFor(() -> "已关注".equals(text(q, R.id.btn_shop_focus)) && !q.findViewById(R.id.btn_shop_focus).isEnabled());
        q.findViewById(R.id.btn_quit_shop).performClick();
        // tv_exit_left confirms the quit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_left).performClick();
        waitFor(q::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());

        Intent rejoin = centreRow(R.id.rl_personal_center_login_barber);
        // The default of true is passed, so a false result shows the extra is present and set to
        // false: the user no longer has a store.
        assertFalse(rejoin.getBooleanExtra("store", true));
        ApplyforMfsActivity r = Robolectric.buildActivity(ApplyforMfsActivity.class, rejoin).setup().get();
        // The form is prefilled from the stylist's record and the ID field is locked, so only a
        // new store has to be chosen.
        waitFor(() -> "陈杰".equals(text(r, R.id.et_applymfs_name)));
        assertFalse(r.findViewById(R.id.et_applymfs_idcard).isEnabled());
        r.findViewById(R.id.icv_applymfs_selectshop).performClick();
        pickStore(r, "旗舰");
        ((CheckBox) r.findViewById(R.id.cb_applymfs_xieyi)).setChecked(true);
        r.findViewById(R.id.btn_applymfs_commit).performClick();
        waitFor(r::isFinishing);
        assertEquals("申请已提交，等待店铺审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShowJobsTest.HereGeocoder.class)
    public void signsUpAStoreAndTheCentreShowsItsReview() throws Exception {
        logIn("13800000007", "123456");
        ShopJoinBeginActivity b = Robolectric.buildActivity(ShopJoinBeginActivity.class).setup().get();
        // The intro text loads from the server, so the wait is on its opening words.
        waitFor(() -> text(b, R.id.tv_shopjoin_begin_content).startsWith("入驻美呀"));
        b.findViewById(R.id.btn_shopjoin_begin_next).performClick();
        ShopJoinEditActivity e = Robolectric.buildActivity(ShopJoinEditActivity.class,
                shadowOf(b).getNextStartedActivity()).setup().get();
        ((EditText) e.findViewById(R.id.et_shopjoin_edit_shopname)).setText("小雨发艺");
        ((EditText) e.findViewById(R.id.et_shopjoin_edit_addressstr)).setText("三里屯路1号");
        ((EditText) e.findViewById(R.id.et_shopjoin_edit_phonestr)).setText("010-65009999");
        e.findViewById(R.id.ll_shopjoin_edit_area).performClick();
        // The area list opens in a PopupWindow that appears asynchronously. Item 2 then fills the
        // area label.
        waitFor(() -> popup() != null);
        ((AdapterView<?>) popup().getContentView().findViewById(R.id.lv_select_list)).performItemClick(null, 2, 2);
        assertEquals("朝阳区", text(e, R.id.tv_shopjoin_edit_area));
        time(e, R.id.tv_shopjoin_edit_begintime, 9, 30);
        time(e, R.id.tv_shopjoin_edit_overtime, 21, 0);
        // time sets both wheels and confirms, and the label shows the time zero-padded.
        assertEquals("09:30", text(e, R.id.tv_shopjoin_edit_begintime));
        AdapterView<?> types = e.findViewById(R.id.gv_business_scope);
        // The business-scope types load from the server. The first and the fourth are checked.
        waitFor(() -> types.getAdapter().getCount() == 4);
        ((CheckBox) types.getAdapter().getView(0, null, types).findViewById(R.id.cb_store_type)).setChecked(true);
        ((CheckBox) types.getAdapter().getView(3, null, types).findViewById(R.id.cb_store_type)).setChecked(true);

        e.findViewById(R.id.iv_shopjoin_edit_maplogo).performClick();
        Intent toMap = shadowOf(e).getNextStartedActivityForResult().intent;
        SelectLocationActivity m = Robolectric.buildActivity(SelectLocationActivity.class, toMap).setup().get();
        MapView map = m.findViewById(R.id.mv_shop_map);
        // The map is panned and then tapped, so the picker geocodes its centre through
        // HereGeocoder.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9373, 116.4551)));
        map.performClick();
        // OK finishes the picker only once an address has arrived, so the test taps it again on
        // every check until the activity finishes.
        waitFor(() -> {
            m.findViewById(R.id.tv_top_ok).performClick();
            return m.isFinishing();
        });
        // The picker's result intent is delivered to the edit screen, which fills the address
        // label from it.
        shadowOf(e).receiveResult(toMap, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("北京市东城区王府井大街1号", text(e, R.id.tv_shopjoin_edit_locationaddress));

        ViewGroup cells = e.findViewById(R.id.ll_shop_pic);
        // Nine album photos go in one at a time, each through the last cell of the last row, where
        // the add cell sits as rows grow.
        for (int i = 0; i < 9; i++) {
            ViewGroup row = (ViewGroup) cells.getChildAt(cells.getChildCount() - 1);
            photo(e, row.getChildAt(row.getChildCount() - 1).findViewById(R.id.iv_shop_pic), false);
        }
        ((ViewGroup) cells.getChildAt(0)).getChildAt(0).findViewById(R.id.iv_pic_del).performClick();
        e.findViewById(R.id.btn_shopjoin_edit_next).performClick();

        ShopJoinAddInfoActivity o = Robolectric.buildActivity(ShopJoinAddInfoActivity.class,
                shadowOf(e).getNextStartedActivity()).setup().get();
        ((EditText) o.findViewById(R.id.et_shopjoin_info_name)).setText("林小雨");
        photo(o, R.id.iv_shopjoin_info_addpic1, true);
        photo(o, R.id.iv_shopjoin_info_addpic2, false);
        photo(o, R.id.iv_shopjoin_info_yyzz2, false);
        // Next is tapped with no ID number. The card step still opens, and its submit is refused
        // with a request for the ID number.
        o.findViewById(R.id.btn_shopjoin_info_next).performClick();
        bindCard(o);
        waitFor(() -> "请输入身份证号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) o.findViewById(R.id.et_shopjoin_info_idcard)).setText("110101199505050055");
        o.findViewById(R.id.btn_shopjoin_info_next).performClick();
        // With the ID number filled, the same steps go through, and the card step starts the
        // status screen once the submission is accepted.
        ShopJoinBindCardActivity c = bindCard(o);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        ApplyShopStatusActivity s = Robolectric.buildActivity(ApplyShopStatusActivity.class,
                shadowOf(c).getNextStartedActivity()).setup().get();
        waitFor(() -> text(s, R.id.tv_applymfsSta_sta).startsWith("您已成功提交审核资料"));
        // The confirmation ends with the service phone number.
        assertTrue(text(s, R.id.tv_applymfsSta_sta).endsWith("400-800-1234"));

        // 19 is the id the new store is expected to have, and the admin rejects it.
        post("/api/admin/check", "kind", "store", "id", "19", "result", "审核不通过");
        Intent review = centreRow(R.id.rl_personal_center_login_my_store);
        ApplyShopStatusActivity no = Robolectric.buildActivity(ApplyShopStatusActivity.class, review).setup().get();
        waitFor(() -> text(no, R.id.tv_applymfsSta_sta).startsWith("很抱歉您提交的资料未审核通过"));
        // After a refusal, the join button restarts the sign-up at its first step.
        no.findViewById(R.id.btn_applymfsSta_joinshop).performClick();
        assertEquals(ShopJoinBeginActivity.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());

        // Once approved, the store appears in the home screen's store lists.
        post("/api/admin/check", "kind", "store", "id", "19", "result", "审核通过");
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_shop).performClick();
        waitFor(() -> count(main.findViewById(R.id.xsv_shop_main)) == 10);
        main.findViewById(R.id.ll_shop_type).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        pickInPopup(1);
        // the seven 美发 stores of 北京市 and the new one, which is also 养发护理
        waitFor(() -> count(main.findViewById(R.id.xsv_shop_main)) == 8);
    }

    @Test
    public void stylistApplicationsAreRefusedUntilComplete() throws Exception {
        logIn("13800000007", "123456");
        ApplyforMfsActivity a = Robolectric.buildActivity(ApplyforMfsActivity.class).setup().get();
        View commit = a.findViewById(R.id.btn_applymfs_commit);
        // The checks run in this order, one refusal per tap: name, store, agreement, ID format,
        // front ID photo. An empty ID number does not stop the earlier checks.
        commit.performClick();
        assertEquals("请填写美发师姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_applymfs_name)).setText("林小雨");
        commit.performClick();
        assertEquals("请选择店铺", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.icv_applymfs_selectshop).performClick();
        pickStore(a, "丝语");
        CheckBox agree = a.findViewById(R.id.cb_applymfs_xieyi);
        // The agreement box is cleared explicitly so that its check is reached.
        agree.setChecked(false);
        commit.performClick();
        assertEquals("请先遵守相关协议", ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        ((EditText) a.findViewById(R.id.et_applymfs_idcard)).setText("11010119950505");
        commit.performClick();
        // The ID format refusal is awaited rather than read at once.
        waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_applymfs_idcard)).setText("110101199505050055");
        commit.performClick();
        // With a valid ID number, the next missing item is the front ID photo.
        waitFor(() -> "请上传身份证正面照片".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCheckedStoreTypeStaysWithItsOwnRow() throws Exception {
        logIn("13800000007", "123456");
        ShopJoinEditActivity e = Robolectric.buildActivity(ShopJoinEditActivity.class).setup().get();
        AdapterView<?> types = e.findViewById(R.id.gv_business_scope);
        waitFor(() -> count(types) == 4);
        View row = types.getAdapter().getView(0, null, types);
        CheckBox box = row.findViewById(R.id.cb_store_type);
        box.setChecked(true);
        // The same row view is rebound to row 1, as a list does when recycling. The box must
        // follow row 1's state, so it turns off.
        types.getAdapter().getView(1, row, types);
        assertFalse(box.isChecked());
        // Binding the view back to row 0 restores the check, so the checked state is kept per
        // position, not in the view.
        types.getAdapter().getView(0, row, types);
        assertTrue(box.isChecked());
    }

    /** Fills the bank card step the previous step opened and submits it. */
    private static ShopJoinBindCardActivity bindCard(Activity from) {
        // The card step is built from whatever the previous step started last, so the caller must
        // have just tapped that step's next button.
        ShopJoinBindCardActivity c = Robolectric.buildActivity(ShopJoinBindCardActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        c.findViewById(R.id.icv_shopjoin_bind_bankname).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list)).performItemClick(null, 7, 7);
        ((EditText) c.findViewById(R.id.et_shopjoin_bank_branch)).setText("三里屯支行");
        ((EditText) c.findViewById(R.id.et_shopjoin_bind_bankno)).setText("6217000010001234567");
        ((EditText) c.findViewById(R.id.et_shopjoin_bind_name)).setText("林小雨");
        ((CheckBox) c.findViewById(R.id.cb_shopjoin_bind_xieyi)).setChecked(true);
        // The card activity is returned so the caller can see what it starts after the server
        // answers.
        c.findViewById(R.id.btn_shopjoin_bind_commit).performClick();
        return c;
    }

    /** Taps an image, takes a photo or picks one from the gallery, and waits for the screen to take it. */
    private static void photo(Activity a, int id, boolean camera) throws Exception {
        // Delegates to the view-based overload and then waits until the view's tag starts with
        // upload/. For ShopJoinEditActivity the tag is not awaited.
        photo(a, a.findViewById(id), camera);
        if (a instanceof ShopJoinEditActivity) return;
        waitFor(() -> String.valueOf(a.findViewById(id).getTag()).startsWith("upload/"));
    }

    private static void photo(Activity a, View image, boolean camera) throws Exception {
        // The view opens the add-photo dialog, and its camera or album entry is chosen.
        image.performClick();
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_addpic_camera : R.id.tv_addpic_photo).performClick();
        // Either entry starts an activity for a result. Its intent is kept so that the reply
        // matches it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // For the camera, the JPEG goes where EXTRA_OUTPUT points. For the album, a new cache file
        // is named with nanoTime so repeated picks never reuse a name.
        File f = camera ? new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        ShowJobsTest.jpeg(f.getPath());
        // A camera replies with no data because the photo is already at the output path. An album
        // reply carries the file's Uri as its data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
    }

    /** In the store picker the host opened, searches the key and takes the first store. */
    private static void pickStore(Activity host, String key) throws Exception {
        // The host must have just started the store picker for a result.
        Intent toPick = shadowOf(host).getNextStartedActivityForResult().intent;
        SelectShopActivity p = Robolectric.buildActivity(SelectShopActivity.class, toPick).setup().get();
        AdapterView<?> shops = p.findViewById(R.id.lv_scroll_to_top);
        // The picker shows a first page of 10 stores before any search.
        waitFor(() -> shops.getAdapter().getCount() == 10);
        ((EditText) p.findViewById(R.id.et_shop_input)).setText(key);
        p.findViewById(R.id.iv_item_search).performClick();
        // The key must match exactly one store, which is then picked. Its result intent is
        // delivered back to the host.
        waitFor(() -> shops.getAdapter().getCount() == 1);
        shops.performItemClick(null, 0, 0);
        shadowOf(host).receiveResult(toPick, Activity.RESULT_OK, shadowOf(p).getResultIntent());
    }

    /** Taps a row of the personal centre and returns what it opens. */
    private static Intent centreRow(int id) throws Exception {
        // A new home screen is built on every call, so the centre reflects the account's current
        // state.
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        home.findViewById(R.id.ll_main_center).performClick();
        // The user name appears once the centre has loaded the logged-in account, so the row is
        // tapped only after that.
        waitFor(() -> home.findViewById(R.id.tv_mine_username) != null
                && !text(home, R.id.tv_mine_username).isEmpty());
        // Earlier started activities are cleared so the peek below sees only what this tap starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(id).performClick();
        // A row may start its screen only after a request answers, so the wait is for that start.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The wheels are set by index, with hour and minute used directly as indexes: 9 and 30 give
     * 09:30.
     */
    private static void time(Activity a, int id, int hour, int minute) {
        a.findViewById(id).performClick();
        View pop = popup().getContentView();
        ((WheelView) pop.findViewById(R.id.wheel1)).setSelection(hour);
        ((WheelView) pop.findViewById(R.id.wheel2)).setSelection(minute);
        pop.findViewById(R.id.btn_opt_ok).performClick();
    }

    @Test
    public void leavingThePickedPointBeforeItsAddressArrivesToastsNothing() throws Exception {
        ActivityController<SelectLocationActivity> m = Robolectric.buildActivity(SelectLocationActivity.class).setup();
        // Opening the picker ends with the no-result toast. The history is then reset so that any
        // later toast would be counted.
        waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Tapping the map starts a lookup for the tapped point, and the screen is left and
        // destroyed before that lookup answers.
        m.get().findViewById(R.id.mv_shop_map).performClick();
        m.get().findViewById(R.id.iv_title_back).performClick();
        m.pause().stop().destroy();
        Thread.sleep(500); // the tapped point's lookup has answered by now
        // Idling runs any callback the lookup posted to the main thread. None of them may show a
        // toast for the destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    @Config(shadows = NoAddressThereGeocoder.class)
    public void aPointWithNoAddressIsNotConfirmedWithTheLastAddress() throws Exception {
        // asked is static and outlives each test, so it is cleared before the activity starts its
        // opening lookup.
        NoAddressThereGeocoder.asked = null;
        SelectLocationActivity m = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        // The wait ends once the geocoding thread has recorded itself in asked and finished.
        waitFor(() -> NoAddressThereGeocoder.asked != null && !NoAddressThereGeocoder.asked.isAlive());
        shadowOf(Looper.getMainLooper()).idle(); // the opening point's address has arrived
        MapView map = m.findViewById(R.id.mv_shop_map);
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9373, 116.4551)));
        // The tap geocodes the panned-to point, which this shadow answers with no address.
        map.performClick();
        waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
        // OK must not finish with the opening point's address, which is the only address the
        // screen holds.
        m.findViewById(R.id.tv_top_ok).performClick();
        assertFalse(m.isFinishing());
    }

    /** The device's geocoder: no address at latitude 39.9373, ShowJobsTest's one elsewhere. */
    @Implements(Geocoder.class)
    public static class NoAddressThereGeocoder {
        /**
         * Set by each lookup to the thread that ran it. It is volatile because the test thread
         * reads what a lookup thread wrote.
         */
        static volatile Thread asked;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            asked = Thread.currentThread();
            return lat == 39.9373 ? new ArrayList<Address>() : new ShowJobsTest.HereGeocoder().getFromLocation(lat, lng, max);
        }
    }
}
