/*
 * Robolectric tests for the personal-centre screens, run against the server that ServerTestBase
 * provides. Each test logs in or creates a user, builds an activity, clicks a view, and checks the
 * intent that click started: its target class and extras. It then waits on asynchronous server
 * replies through waitFor conditions. The UserInfo singleton and the server data are shared across
 * steps, and several tests change that data with post calls. Later assertions read the changed
 * data back through the UI or the API. The private helpers at the end open the centre tab, wait
 * for or build intents, and find the list fragments inside pager screens.
 */
package com.bm.meiya;

import static com.bm.meiya.AccountJobsTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.ReceiveOrderActivity;
import com.bm.meiya.activity.mine.ApplyforMfsActivity;
import com.bm.meiya.activity.mine.EditInfoActivity;
import com.bm.meiya.activity.mine.EwmActivity;
import com.bm.meiya.activity.mine.FensiActivity;
import com.bm.meiya.activity.mine.MyAttentionActivity;
import com.bm.meiya.activity.mine.MyCollectionActivity;
import com.bm.meiya.activity.mine.MyCommentActivity;
import com.bm.meiya.activity.mine.MyGalleryActivity;
import com.bm.meiya.activity.mine.MyJifenActivity;
import com.bm.meiya.activity.mine.MyNewsActivity;
import com.bm.meiya.activity.mine.MyOrderActivity;
import com.bm.meiya.activity.mine.MyRedpackActivity;
import com.bm.meiya.activity.mine.MyshowActivity;
import com.bm.meiya.activity.mine.PersonnelSetActivity;
import com.bm.meiya.activity.mine.QuitMfsActivity;
import com.bm.meiya.activity.mine.ShopJoinBeginActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.fragment.MyFavorFragment;
import com.bm.meiya.fragment.PersonnalListFragment;
import com.bm.meiya.fragment.ProjectFragment;
import com.bm.meiya.fragment.YangfaFragment;
import com.bm.meiya.http.HttpSync;
import com.bm.meiya.http.MyRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.preview.img.ImagePagerFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The server data is shared state: follows, favours, profile edits and store membership made here
 * stay on the server for the rest of the run.
 */
public class CentreJobsTest extends ServerTestBase {

    /**
     * Checks the centre for two accounts with different roles, 13800000001 and 13800000003, and
     * that each row of the centre opens the expected screen.
     */
    @Test
    public void theCentreShowsTheUserAndTheRowsOfTheirRole() throws Exception {
        logIn("13800000001", "123456");
        HomeMainActivity home = centre(Robolectric.buildActivity(HomeMainActivity.class).setup());
        // Follow and fan counts come from the personal-info reply for this account, so they show
        // as text and not as numbers.
        assertEquals("3", text(home, R.id.tv_mine_guanzhu));
        assertEquals("1", text(home, R.id.tv_mine_fans));
        assertEquals("我是理发师", text(home, R.id.tv_personal_center_login_barber));
        // For this role the estimation row is hidden. For the store owner further down it is
        // visible and labelled 我的店铺评价.
        assertEquals(View.GONE, home.findViewById(R.id.rl_personal_center_login_my_estimation).getVisibility());
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i]. Adding a
        // row without adding its screen at the same index fails the assertion, or indexes past the
        // end of screens.
        int[] rows = {R.id.iv_mine_left_return, R.id.iv_mine_right, R.id.rl_mine_info, R.id.ll_mine_guanzhu, R.id.ll_mine_fans,
                R.id.ll_mine_collec, R.id.ll_center_fragment_completed, R.id.rl_personal_center_login_barber,
                R.id.rl_personal_center_login_my_score, R.id.rl_personal_center_login_my_red_packet,
                R.id.rl_personal_center_login_my_show, R.id.rl_personal_center_login_invite_friends};
        Class<?>[] screens = {PersonnelSetActivity.class, MyNewsActivity.class, EditInfoActivity.class, MyAttentionActivity.class,
                FensiActivity.class, MyCollectionActivity.class, MyOrderActivity.class, ApplyforMfsActivity.class,
                MyJifenActivity.class, MyRedpackActivity.class, MyshowActivity.class, EwmActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // next(home) takes one started intent per click, and centre() has already drained the
            // intents from setup. Because of that, the intent checked here belongs to this click.
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        // For an account without a store, the store row opens a dialog instead of a screen. The
        // dialog's add button then leads to ShopJoinBeginActivity.
        home.findViewById(R.id.rl_personal_center_login_my_store).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dl_addshop_add).performClick();
        assertEquals(ShopJoinBeginActivity.class.getName(), next(home).getComponent().getClassName());

        // Logging in again switches UserInfo to the store owner, so a fresh HomeMainActivity is
        // built and the first one is not reused.
        logIn("13800000003", "123456");
        HomeMainActivity owner = centre(Robolectric.buildActivity(HomeMainActivity.class).setup());
        assertEquals(View.GONE, owner.findViewById(R.id.rl_personal_center_login_barber).getVisibility());
        assertEquals("我的店铺评价", text(owner, R.id.tv_personal_center_login_my_estimation));
        owner.findViewById(R.id.rl_personal_center_login_my_receive_book).performClick();
        Intent orders = next(owner);
        assertEquals(ReceiveOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The owner's store id reaches ReceiveOrderActivity as the storeId extra, and reaches the
        // store screen as the id extra on the next click.
        assertEquals("1", orders.getStringExtra("storeId"));
        owner.findViewById(R.id.rl_personal_center_login_my_store).performClick();
        assertEquals("1", next(owner).getStringExtra("id"));
        owner.findViewById(R.id.rl_personal_center_login_my_estimation).performClick();
        assertEquals(MyCommentActivity.class.getName(), next(owner).getComponent().getClassName());
    }

    /**
     * Walks a stylist (13800000004) through leaving their store, and checks that the barber row
     * then offers the apply screen instead.
     */
    @Test
    public void aStylistGoesOffDuty() throws Exception {
        logIn("13800000004", "123456");
        HomeMainActivity home = centre(Robolectric.buildActivity(HomeMainActivity.class).setup());
        assertEquals("我的评价", text(home, R.id.tv_personal_center_login_my_estimation));
        home.findViewById(R.id.rl_personal_center_login_barber).performClick();
        // started() waits for the intent instead of taking it at once, because this click starts
        // its screen only after an asynchronous step.
        Intent open = started(home);
        assertEquals("1", open.getStringExtra("storeId"));
        // not made visible, so the store's reply waits for the main looper to idle
        QuitMfsActivity quit = Robolectric.buildActivity(QuitMfsActivity.class, open).create().start().resume().get();
        quit.findViewById(R.id.btn_quit_shop).performClick(); // before the store has loaded: no question yet
        // The earlier click showed no confirmation, so the latest dialog has no tv_exit_left.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_left));
        // The store name appearing marks the store reply as handled. Only after that does the quit
        // button ask for confirmation.
        waitFor(() -> "美呀旗舰店".equals(text(quit, R.id.tv_shop_detail_name)));
        quit.findViewById(R.id.btn_quit_shop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_left).performClick();
        // Confirming sends the quit request; the screen finishes and toasts 退出成功 once the reply is
        // handled.
        waitFor(quit::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Once the stylist has left, the same row opens ApplyforMfsActivity with store=false
        // instead of QuitMfsActivity.
        home.findViewById(R.id.rl_personal_center_login_barber).performClick();
        Intent apply = started(home);
        assertEquals(ApplyforMfsActivity.class.getName(), apply.getComponent().getClassName());
        assertFalse(apply.getBooleanExtra("store", true));
        // These two posts run after every assertion, and their replies are not checked.
        post("/api/worker/workStore", "userId", "4", "storeId", "1");
        post("/api/admin/check", "kind", "join", "id", "2", "result", "审核通过");
    }

    /**
     * Edits every field of a new user's profile, and checks that validation comes first, then that
     * the centre and UserInfo pick up the saved values.
     */
    @Test
    public void editTheProfileAndTheCentreShowsIt() throws Exception {
        newUser("13900000101", "123456");
        // The controller is kept so the home screen can be paused and resumed after the edit, at
        // the end of the test.
        ActivityController<HomeMainActivity> c = Robolectric.buildActivity(HomeMainActivity.class).setup();
        HomeMainActivity home = centre(c);
        home.findViewById(R.id.rl_mine_info).performClick();
        EditInfoActivity edit = start(EditInfoActivity.class, next(home));
        edit.findViewById(R.id.btn_modifyinfo_save).performClick();
        // The area is checked before the nickname, so the first save with nothing picked toasts
        // 请选择地区!.
        assertEquals("请选择地区!", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.icv_modifyinfo_area).performClick();
        // The area list arrives in a popup window only after its data loads, so the test waits for
        // the popup before reading its list.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select_list);
        // Picking position 2 is what later makes UserInfo report 朝阳区 as the region.
        areas.performItemClick(null, 2, 2);
        // Clearing the nickname makes the next save fail on the nick check with 请输入昵称.
        type(edit, R.id.et_modifyinfo_nick, "");
        edit.findViewById(R.id.btn_modifyinfo_save).performClick();
        waitFor(() -> "请输入昵称".equals(ShadowToast.getTextOfLatestToast()));

        type(edit, R.id.et_modifyinfo_nick, "阿美");
        edit.findViewById(R.id.ll_modifyinfo_sexman).performClick();
        edit.findViewById(R.id.icv_modifyinfo_birthday).performClick();
        // The birthday click posts its dialog to the main looper, so the looper is idled before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 4 is May: the centre later shows
        // 1995-05-08.
        date.updateDate(1995, 4, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.iv_modifyinfo_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addpic_photo).performClick();
        // A three-byte temp file is enough to stand for the picked photo, because only its URI is
        // handed back as the result data.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Accepting the photo starts a crop request. The file at its EXTRA_OUTPUT path is written
        // by hand, because nothing else creates it here, and the crop result then comes back with
        // null data.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // The crop result shows a dialog first. The wait passes once a different dialog is the
        // latest and is no longer showing.
        Dialog compressing = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != compressing && !ShadowDialog.getLatestDialog().isShowing());
        edit.findViewById(R.id.btn_modifyinfo_save).performClick();
        // A valid save finishes the edit screen and toasts 修改成功.
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the home activity makes the centre load the personal info again,
        // and the new nickname appears once that reply arrives.
        c.pause().resume();
        waitFor(() -> "阿美".equals(text(home, R.id.tv_mine_username)));
        assertEquals("1995-05-08", text(home, R.id.tv_mine_birthday));
        assertEquals("男", UserInfo.getInstance().getSex());
        assertEquals("朝阳区", UserInfo.getInstance().getRegion());
        // The uploaded avatar is stored under upload/ on the server, so only the prefix is
        // checked.
        assertTrue(UserInfo.getInstance().getIcon().startsWith("upload/"));
    }

    /**
     * Checks paging of the favourites list, the mapping from a tapped row to the opened item, and
     * delete by long press with confirmation.
     */
    @Test
    public void collectionsArePagedAndALongPressDeletes() throws Exception {
        newUser("13900000102", "123456");
        // Twelve project favours fill one full page of 10 plus 2 on the next page. The single
        // article favour goes to the other tab.
        for (int i = 1; i <= 12; i++) post("/api/project/favor", "userId", UserInfo.getInstance().getId(), "id", "" + i);
        post("/api/article/favor", "userId", UserInfo.getInstance().getId(), "id", "1001");
        MyCollectionActivity col = start(MyCollectionActivity.class, null);
        ProjectFragment projects = fragment(col, ProjectFragment.class, null);
        YangfaFragment articles = fragment(col, YangfaFragment.class, null);
        // rows() returns -1 before the first load, so the wait passes only once both fragments
        // hold data: 10 projects and 1 article.
        waitFor(() -> rows(projects) == 10 && rows(articles) == 1);
        ListView list = projects.lv_project_list;
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        waitFor(() -> rows(projects) == 12);

        // List position 1 maps to mListData index 0, so the list has one header row before the
        // data.
        list.performItemClick(null, 1, 1);
        assertEquals(projects.mListData.get(0).getTargetId(), next(col).getStringExtra("id"));
        // A long press on position 1 followed by confirmation deletes the first favour: 12 becomes
        // 11 in the list, and the server's myfavor reply for 项目 agrees.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_left).performClick();
        waitFor(() -> rows(projects) == 11);
        String mine = post("/api/personal/myfavor", "userId", UserInfo.getInstance().getId(), "type", "项目");
        assertEquals(11, JSON.parseObject(mine).getJSONArray("data").size());
    }

    /**
     * Checks the follow and fan lists both for the logged-in user and for user 7, reached through
     * the user_id extra.
     */
    @Test
    public void followsAndFansOfMeAndOfAnotherUser() throws Exception {
        newUser("13900000103", "123456");
        post("/api/personal/focususer", "userId", UserInfo.getInstance().getId(), "id", "7");
        post("/api/store/focus", "userId", UserInfo.getInstance().getId(), "id", "2");
        MyAttentionActivity mine = start(MyAttentionActivity.class, null);
        // Both tabs of MyAttentionActivity are PersonnalListFragment, so the type field ("个人" or
        // "店铺") tells them apart.
        PersonnalListFragment people = fragment(mine, PersonnalListFragment.class, "个人");
        PersonnalListFragment stores = fragment(mine, PersonnalListFragment.class, "店铺");
        waitFor(() -> rows(people) == 1 && rows(stores) == 1);
        assertEquals("小雨", people.mListData.get(0).getNick());
        assertEquals("丝语造型", stores.mListData.get(0).getStoreName());
        // A long press on the only person followed, then confirmation, unfollows them, and the
        // person list drops to 0.
        people.lv_project_list.getOnItemLongClickListener().onItemLongClick(people.lv_project_list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_left).performClick();
        waitFor(() -> rows(people) == 0);

        // With a user_id extra, the same screen lists user 7's follows instead of this user's.
        MyAttentionActivity hers = start(MyAttentionActivity.class, withUser(MyAttentionActivity.class, "7"));
        PersonnalListFragment herPeople = fragment(hers, PersonnalListFragment.class, "个人");
        waitFor(() -> rows(herPeople) == 2);
        FensiActivity fans = start(FensiActivity.class, withUser(FensiActivity.class, "7"));
        ListView fanList = fans.findViewById(R.id.lv_fensi_list);
        waitFor(() -> fanList.getAdapter().getCount() == 1);
        FensiActivity myFans = start(FensiActivity.class, null);
        // Idling the looper lets any pending work run, so a count of 0 here is the settled state
        // of the new user's fan list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) myFans.findViewById(R.id.lv_fensi_list)).getAdapter().getCount());
    }

    /**
     * Opens user 2's gallery without logging in, and checks that a tapped photo opens the
     * full-screen pager on that photo.
     */
    @Test
    public void aUsersGalleryByDateOpensPhotosFullScreen() throws Exception {
        MyGalleryActivity gallery = start(MyGalleryActivity.class, withUser(MyGalleryActivity.class, "2"));
        assertEquals("TA的相册", text(gallery, R.id.tv_top_title));
        ListView days = gallery.findViewById(R.id.lv_mygallery);
        // Each adapter row is one date, and holds a grid of that date's photos.
        waitFor(() -> days.getAdapter().getCount() == 4);
        GridView photos = days.getAdapter().getView(1, null, days).findViewById(R.id.gv_item_gallery);
        View cell = photos.getAdapter().getView(1, null, photos);
        // Tapping cell 1 of the second date's grid replaces android.R.id.content with an
        // ImagePagerFragment. That fragment gets the grid's paths and starts on item 1.
        photos.performItemClick(cell, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ImagePagerFragment pager = (ImagePagerFragment) gallery.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("img/show8_2.png", pager.getArguments().getStringArrayList("paths").get(1));
        assertEquals(1, ((ViewPager) pager.getView()).getCurrentItem());
        photos.getAdapter().getView(1, cell, photos); // the grid reuses the tapped cell when it redraws
    }

    /**
     * Checks another user's page: their data, following them, the updated fan count, and the rows
     * that open their lists.
     */
    @Test
    public void anotherUsersPageShowsTheirDataAndFollowsThem() throws Exception {
        newUser("13900000104", "123456");
        CenterElseLookFragment page = start(CenterElseLookFragment.class, withUser(CenterElseLookFragment.class, "4"));
        waitFor(() -> "凯文(昵称)".equals(text(page, R.id.tv_mineelse_username)));
        assertEquals("美呀旗舰店", text(page, R.id.tv_mineelse_shopname));
        assertEquals(2, ((AdapterView<?>) page.findViewById(R.id.gv_mineelse)).getAdapter().getCount());
        // The fan count is read before following, so the assertion below does not depend on how
        // many fans user 4 already has.
        int fans = Integer.parseInt(text(page, R.id.tv_mineelse_fans));
        page.findViewById(R.id.btn_mineelse_guanzhu).performClick();
        waitFor(() -> "已关注".equals(text(page, R.id.btn_mineelse_guanzhu)));
        // A fresh screen reloads from the server: the count must be one higher, and the follow
        // button is disabled once followed.
        CenterElseLookFragment again = start(CenterElseLookFragment.class, withUser(CenterElseLookFragment.class, "4"));
        waitFor(() -> String.valueOf(fans + 1).equals(text(again, R.id.tv_mineelse_fans)));
        assertFalse(again.findViewById(R.id.btn_mineelse_guanzhu).isEnabled());
        int[] rows = {R.id.ll_mineelse_guanzhu, R.id.ll_mineelse_fans, R.id.ll_mineelse_collec};
        Class<?>[] screens = {MyAttentionActivity.class, FensiActivity.class, MyGalleryActivity.class};
        for (int i = 0; i < 3; i++) {
            again.findViewById(rows[i]).performClick();
            Intent open = next(again);
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            // Every row passes on the viewed user's id as user_id, so the opened list shows user 4
            // and not the logged-in user.
            assertEquals("4", open.getStringExtra("user_id"));
        }
    }

    /**
     * Each tab title of MyCommentActivity is its label, a newline, and the row count of that tab's
     * list in brackets, for example 好评\n(2) for two rows.
     */
    @Test
    public void myCommentsByStarWithTheCountsOnTheTabs() throws Exception {
        logIn("13800000007", "123456");
        MyCommentActivity comments = start(MyCommentActivity.class, null);
        ViewPager tabs = comments.findViewById(R.id.vp_comment_pager);
        String[] labels = {"全部", "好评", "中评", "差评"};
        waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                Fragment f = comments.getSupportFragmentManager().getFragments().get(i);
                int n = ((ListView) f.getView().findViewById(R.id.lv_scroll_to_top)).getAdapter().getCount();
                // The condition returns false until all four titles match their lists, so the wait
                // covers replies that arrive in any order.
                if (!(labels[i] + "\n(" + n + ")").equals(tabs.getAdapter().getPageTitle(i))) return false;
            }
            return true;
        });
    }

    /**
     * Checks the invite QR page and that sharing it records a 分享 entry in the points list.
     */
    @Test
    public void theInviteQrPageAndItsShare() throws Exception {
        logIn("13800000001", "123456");
        EwmActivity qr = start(EwmActivity.class, null);
        String url = shadowOf((WebView) qr.findViewById(R.id.wv_agreement)).getLastLoadedUrl();
        // The web view loads the qrcode page for the logged-in user's id, which is 1 for this
        // account.
        assertEquals(Urls.getInstanceUrls().BASE_URL + "/api/help/qrcode?id=1", url);
        // The page is fetched again with a blocking HttpUtils request, to check what the server
        // returns for that URL.
        assertTrue(new HttpUtils().sendSync(HttpRequest.HttpMethod.GET, url, null).readString().contains("小美 邀请你加入美呀"));
        qr.findViewById(R.id.iv_top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // MyJifenActivity is started with score 0. The test only needs its list to contain the
        // share entry.
        AdapterView<?> points = start(MyJifenActivity.class, new Intent().putExtra("score", "0")).findViewById(R.id.lv_myjifen);
        waitFor(() -> rowWith(points, R.id.tv_itemjifen_taocanname, "分享") >= 0);
    }

    /** The centre tab of a started HomeMainActivity, once GET_PERSONAL_INFO has filled it. */
    private static HomeMainActivity centre(ActivityController<HomeMainActivity> c) throws Exception {
        // Clicking ll_main_center switches the home activity to its centre tab.
        HomeMainActivity home = c.get();
        home.findViewById(R.id.ll_main_center).performClick();
        // The username view may not exist until the tab is built, so the wait checks for the view
        // first and then for text. The loop that follows drains every intent started so far, so
        // next() in the tests returns only intents from their own clicks.
        waitFor(() -> home.findViewById(R.id.tv_mine_username) != null && !text(home, R.id.tv_mine_username).isEmpty());
        while (next(home) != null) ;
        return home;
    }

    /**
     * Waits until the activity has started something and returns that intent, for clicks that
     * start a screen only after a reply.
     */
    private static Intent started(Activity a) throws Exception {
        // A lambda cannot assign a local variable, so the intent is carried out of the condition
        // in a one-element array.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = next(a)) != null);
        return i[0];
    }

    /**
     * Builds the intent that screens showing another user read their id from, the user_id extra.
     */
    private static Intent withUser(Class<?> screen, String userId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("user_id", userId);
    }

    /**
     * Returns the first fragment of class c in the activity. A non-null type also requires the
     * fragment's type field to match, and that cast assumes the fragment is a MyFavorFragment.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && (type == null || type.equals(((MyFavorFragment<?>) f).type))) return c.cast(f);
        }
        // No matching fragment fails the test with the class's simple name.
        throw new AssertionError(c.getSimpleName());
    }

    /**
     * -1 means nothing has loaded yet, which keeps waits such as rows(people) == 0 from passing
     * before the first reply.
     */
    private static int rows(MyFavorFragment<?> f) {
        return f.mListData == null ? -1 : f.mListData.size();
    }

    /**
     * Saves a nickname containing a space through the blocking HttpSync post, and reads it back
     * from the personal index API.
     */
    @Test
    public void aNickWithASpaceIsSavedThroughTheBlockingRequest() throws Exception {
        logIn("13800000007", "123456");
        MyRequestParams params = new MyRequestParams();
        params.addBodyParameter("nick", "Rain Li");
        StringResultBean result = HttpSync.getInstance().httpSyncPost(Urls.getInstanceUrls().GET_PERSONAL_EDIT, params);
        // A status of 0 is the success value the test expects from the edit request.
        assertEquals(0, result.getStatus());
        assertTrue(post("/api/personal/index", "userId", "7").contains("\"nick\":\"Rain Li\""));
    }

    /**
     * Checks that the comment tabs and the message tabs still show their counts and rows after the
     * activity is recreated.
     */
    @Test
    public void myCommentsAndMessagesKeepTheirTabsWhenTheScreenTurns() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<MyCommentActivity> c = Robolectric.buildActivity(MyCommentActivity.class).setup();
        // The wait passes once the fourth title has its count in brackets, so recreate() happens
        // only after the first load.
        waitFor(() -> String.valueOf(((ViewPager) c.get().findViewById(R.id.vp_comment_pager)).getAdapter().getPageTitle(3)).contains("("));
        // recreate() replaces the activity, so c.get() is called again for the new instance, and
        // views from the old one are not reused.
        c.recreate();
        ViewPager tabs = c.get().findViewById(R.id.vp_comment_pager);
        String[] labels = {"全部", "好评", "中评", "差评"};
        waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                Fragment f = c.get().getSupportFragmentManager().getFragments().get(i);
                int n = ((ListView) f.getView().findViewById(R.id.lv_scroll_to_top)).getAdapter().getCount();
                if (!(labels[i] + "\n(" + n + ")").equals(tabs.getAdapter().getPageTitle(i))) return false;
            }
            return true;
        });

        ActivityController<MyNewsActivity> m = Robolectric.buildActivity(MyNewsActivity.class).setup();
        // Page 1 of the messages pager is titled 评论消息(3) once its data has arrived.
        waitFor(() -> "评论消息(3)".equals(((ViewPager) m.get().findViewById(R.id.mycollection_pager)).getAdapter().getPageTitle(1)));
        m.recreate();
        ViewPager news = m.get().findViewById(R.id.mycollection_pager);
        waitFor(() -> "评论消息(3)".equals(news.getAdapter().getPageTitle(1)));
        // After recreation, the list of the second fragment must fill again, here with 5 rows.
        ListView list = m.get().getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_project_list);
        waitFor(() -> list.getAdapter().getCount() == 5);
    }
}
