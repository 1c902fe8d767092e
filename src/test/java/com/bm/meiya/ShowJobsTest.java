/*
 * Robolectric tests that drive the show screens end to end against the backend reached through the
 * inherited helpers such as logIn, post and serverReachable. They cover the home show tab with its
 * filters, search, paging, sorting and pull-to-refresh; the show detail page with photos, follows,
 * comments, replies, likes and shares; publishing a show with album and camera photos and a
 * geocoded address; the user's own shows; hair-care articles; and the message tabs. Each test
 * builds activities through ActivityController, taps views, and uses waitFor with a condition,
 * because the screens fill themselves asynchronously. Later steps depend on server state left by
 * earlier ones, so the steps inside a test must run in the order written.
 */
package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.meiya.activity.AlbumActivity;
import com.bm.meiya.activity.CareHairDetailActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.MoreFavorActivity;
import com.bm.meiya.activity.ShowDetailsActivity;
import com.bm.meiya.activity.ToShowActivity;
import com.bm.meiya.activity.mine.MyNewsActivity;
import com.bm.meiya.activity.mine.MyshowActivity;
import com.bm.meiya.bean.CommentBean;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.photo.util.Bimp;
import com.bm.meiya.photo.util.ImageItem;
import com.bm.meiya.utils.ShowComparator;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;
import com.preview.img.ImagePagerFragment;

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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;


public class ShowJobsTest extends ServerTestBase {

    @Test
    public void showsTabFiltersSearchesAndLoadsMore() throws Exception {
        // setup() takes the activity through create, start and resume, so the home screen is fully
        // built before the show tab is tapped.
        ActivityController<HomeMainActivity> c = Robolectric.buildActivity(HomeMainActivity.class).setup();
        HomeMainActivity main = c.get();
        main.findViewById(R.id.ll_main_show).performClick();
        // The first page of the show tab holds 10 items. count gives -1 until the grid and its
        // adapter exist, so the condition stays false while the tab is still being built.
        waitFor(() -> count(main) == 10);
        XScrollTopView top = main.findViewById(R.id.xsv_show_main);
        ViewGroup bars = (ViewGroup) top.xScrollView.getChildAt(0);
        // The bar row is the first child of the scroll view. Tapping its last bar widens the list
        // from 10 to 14 items.
        bars.getChildAt(bars.getChildCount() - 1).performClick();
        waitFor(() -> count(main) == 14);
        // Pausing and resuming reloads the tab's default list, which brings it back to 10 items,
        // so the bar choice does not survive a resume.
        c.pause().resume();
        waitFor(() -> count(main) == 10);

        main.findViewById(R.id.tv_show_shaixuan).performClick();
        // The filter menu is a PopupWindow, not a Dialog, so it is reached through the application
        // shadow's latest popup. Its time entry orders the list by time.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_dialogsx_time).performClick();
        // The wait is on the row expected first under the time order. The filter label then shows
        // the chosen entry's text.
        waitFor(() -> "周末造型".equals(title(main, 0)));
        assertEquals("时间", ((TextView) main.findViewById(R.id.tv_show_shaixuan)).getText().toString());

        ((EditText) main.findViewById(R.id.et_show_search)).setText("渐变");
        main.findViewById(R.id.iv_search).performClick();
        // Both the count and the title are checked, so the wait ends only when the search result
        // itself is shown and not an earlier one-row list.
        waitFor(() -> count(main) == 1 && "渐变紫".equals(title(main, 0)));
        // performItemClick with a null view is enough to fire the grid's item listener. The
        // started intent carries the tapped Show as a Serializable extra, and its id 7 ties it to
        // the searched row.
        grid(main).performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", ((ShowListBean.Show) open.getSerializableExtra("show")).getId());
    }

    @Test
    public void showDetailOpensPhotosFollowsCommentsRepliesLikesAndShares() throws Exception {
        // Most detail actions need a logged-in user. This account's follow, comment and like are
        // the ones counted below.
        logIn("13800000007", "123456");
        ShowDetailsActivity d = detail("5", 1);
        TextView zan = d.findViewById(R.id.tv_showdetail_zan), com = d.findViewById(R.id.tv_showdetail_comment);
        // The like count is rendered as " ( n ) " with spaces around it. Reading " ( 0 ) " means
        // the detail request has answered and the page is filled.
        waitFor(() -> " ( 0 ) ".equals(zan.getText().toString()));
        assertEquals("阿杰", ((TextView) d.findViewById(R.id.tv_showdetail_name)).getText().toString());

        AdapterView<?> photos = d.findViewById(R.id.gv_showdetail);
        // A real row view is passed so the handler can use it. Position 1 opens the pager at the
        // second of the show's two photos.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        // Idling the main looper lets the fragment transaction that adds the image pager commit
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) d.getSupportFragmentManager().findFragmentById(R.id.rl_showdetails).getView();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Back closes the pager fragment rather than the activity. idleFor then lets delayed
        // main-thread work of up to a second run before the check.
        d.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(d.getSupportFragmentManager().findFragmentById(R.id.rl_showdetails) instanceof ImagePagerFragment);

        TextView follow = d.findViewById(R.id.btn_showdetail_guanzhu);
        follow.performClick();
        // The button both shows the followed label and disables itself, so the same user cannot
        // follow twice.
        waitFor(() -> "已关注".equals(follow.getText().toString()) && !follow.isEnabled());

        d.findViewById(R.id.iv_hair_collect).performClick();
        // iv_hair_collect opens the comment dialog on this page. Submitting it empty is refused
        // synchronously with a toast, which is why no wait is needed.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_comment).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        comment("发型很适合你");
        // The comment label uses the same " ( n ) " form as likes. It reaches 1 once the posted
        // comment is counted.
        waitFor(() -> " ( 1 ) ".equals(com.getText().toString()));

        d.findViewById(R.id.ll_showdetail_comment).performClick();
        // Selecting the comments tab tints its label with the highlight colour, which is how the
        // active tab is marked.
        assertEquals(Color.parseColor("#22CFB1"), com.getCurrentTextColor());
        ListView comments = d.findViewById(R.id.lv_fg_comment);
        // Row 0 is the comment just posted. Its reply button opens a dialog again, so the comment
        // helper's latest-dialog lookup now reaches the reply box.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.ib_item_comment_reply).performClick();
        comment("谢谢");
        // The reply is attached to the comment's own reply list rather than added as a new row.
        waitFor(() -> ((CommentBean) comments.getAdapter().getItem(0)).getReply().size() == 1);

        d.findViewById(R.id.iv_hair_zan).performClick();
        waitFor(() -> " ( 1 ) ".equals(zan.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
        // A fresh row view is built from the adapter so it shows the current data, not a view
        // bound before the reply arrived.
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("发型很适合你", ((TextView) row.findViewById(R.id.tv_item_comment_content)).getText().toString());
        assertEquals("小雨 回复  小雨:谢谢",
                ((TextView) row.findViewById(R.id.tv_item_comment_reply)).getText().toString());

        d.findViewById(R.id.iv_hair_share).performClick();
        // The weixin entry of the share dialog reports success through a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = HereGeocoder.class)
    public void publishesAShowWithAlbumAndCameraPhotosAndTheAddress() throws Exception {
        logIn("13800000007", "123456");
        // Two image rows are inserted into MediaStore so the album screen has entries. They have
        // no files yet; jpeg writes those later at the paths the album reports.
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        // With location permission granted and a GPS fix simulated, the publish screen can locate
        // the user, and HereGeocoder turns that fix into its fixed address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.913385);
        here.setLongitude(116.403694);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);

        ActivityController<ToShowActivity> c = Robolectric.buildActivity(ToShowActivity.class).setup();
        ToShowActivity s = c.get();
        TextView where = s.findViewById(R.id.tv_toshow_myloc);
        // The location label is filled asynchronously from the geocoder, so the test waits for the
        // address line to appear in it.
        waitFor(() -> where.getText().toString().contains("王府井大街1号"));
        AdapterView<?> pics = s.findViewById(R.id.gv_toshow);
        // Position 0 is the add cell while no photo is chosen. It opens a dialog offering the
        // camera or the album.
        pics.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addpic_photo).performClick();
        Intent toAlbum = shadowOf(s).getNextStartedActivity();
        // The album screen receives the tag extra "1" from this entry point.
        assertEquals("1", toAlbum.getStringExtra("tag"));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        AdapterView<?> grid = album.findViewById(R.id.myGrid);
        // For each of the first two album entries, a real JPEG is written at its path, and then
        // the entry's child at index 1 is tapped to select it.
        for (int i = 0; i < 2; i++) {
            jpeg(((ImageItem) grid.getAdapter().getItem(i)).getImagePath());
            ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(1).performClick();
        }
        // The done button shows the chosen photos out of 9; here it reads 2.
        assertEquals("完成(2/9)", ((TextView) album.findViewById(R.id.btn_albun_ok)).getText().toString());
        album.findViewById(R.id.btn_albun_ok).performClick();
        assertEquals(ToShowActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        // The album returns by starting ToShowActivity, not by a result. The existing screen is
        // therefore cycled through stop, restart and resume so it rebuilds its grid from the
        // shared selection: 2 photos plus the add cell make 3.
        c.pause().stop().restart().start().resume();
        assertEquals(3, pics.getAdapter().getCount());

        // After the two photos, position 2 is now the add cell. This time the camera entry is
        // chosen.
        pics.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addpic_camera).performClick();
        // The camera is started for a result with an EXTRA_OUTPUT Uri. The test writes a JPEG at
        // that path and replies RESULT_OK with no data, the way camera apps answer.
        Intent camera = shadowOf(s).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(out.getPath());
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
        // Bimp.tempSelectBitmap is a static list shared by the album and publish screens. It
        // reaches 3 once the camera photo has been added.
        waitFor(() -> Bimp.tempSelectBitmap.size() == 3);

        ((EditText) s.findViewById(R.id.et_toshow_content)).setText("新烫的羊毛卷");
        ((CheckBox) s.findViewById(R.id.cb_toshow_location)).setChecked(true);
        // The top-right button publishes. The screen finishes only after the post is accepted, so
        // the wait is on isFinishing.
        s.findViewById(R.id.iv_top_right).performClick();
        waitFor(s::isFinishing);
        // The controller is destroyed to end the publish screen before its success toast is
        // checked.
        c.destroy();
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());

        // 15 is the id the new show is expected to get. Flag 2 is the same flag the my-shows list
        // passes when it opens a detail.
        ShowDetailsActivity d = detail("15", 2);
        TextView text = d.findViewById(R.id.tv_showdetail_content);
        waitFor(() -> "新烫的羊毛卷".equals(text.getText().toString()));
        // The address shown is the full address line HereGeocoder returns, not its locality alone.
        assertEquals("北京市东城区王府井大街1号", ((TextView) d.findViewById(R.id.tv_showdetail_address)).getText().toString());
        // All three photos, two from the album and one from the camera, appear on the published
        // show.
        assertEquals(3, ((AdapterView<?>) d.findViewById(R.id.gv_showdetail)).getAdapter().getCount());
    }

    @Test
    public void myShowsListsThemAndDeletesOne() throws Exception {
        logIn("13800000007", "123456");
        ActivityController<MyshowActivity> c = Robolectric.buildActivity(MyshowActivity.class).setup();
        AdapterView<?> grid = c.get().findViewById(R.id.lv_scroll_to_top);
        // This account owns 4 shows.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_itemxiu_avatar).performClick();
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        // Flag 2 marks a detail opened from the user's own list. That detail offers delete through
        // its top-right button.
        assertEquals(2, open.getIntExtra("extra_intent_top_flag", 0));
        ShowDetailsActivity d = Robolectric.buildActivity(ShowDetailsActivity.class, open).setup().get();
        TextView text = d.findViewById(R.id.tv_showdetail_content);
        waitFor(() -> "法式慵懒卷".equals(text.getText().toString()));
        d.findViewById(R.id.iv_top_right).performClick();
        // tv_exit_left is the confirm choice of the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_left).performClick();
        waitFor(d::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Resuming the list reloads it, so the deleted show is gone and 4 becomes 3.
        c.pause().resume();
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    @Test
    public void articleIsLikedCommentedCollectedAndShowsItsLikers() throws Exception {
        logIn("13800000007", "123456");
        // The id picks both the detail request and the page the WebView loads, as the URL check
        // below shows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CareHairDetailActivity.class)
                .putExtra("id", "1004").putExtra("name", "头皮健康从清洁开始");
        CareHairDetailActivity a = Robolectric.buildActivity(CareHairDetailActivity.class, i).setup().get();
        TextView likes = a.findViewById(R.id.tv_hair_favor), count = a.findViewById(R.id.tv_hair_count);
        // "0个赞" means the like count has loaded and nobody has liked the article yet.
        waitFor(() -> "0个赞".equals(likes.getText().toString()));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_hair_detail)).getLastLoadedUrl()
                .endsWith("/api/help/details?id=1004"));
        // The liker divider stays hidden while there are no likers.
        assertEquals(View.GONE, a.findViewById(R.id.v_favor_line).getVisibility());

        a.findViewById(R.id.iv_hair_zan).performClick();
        waitFor(() -> "1个赞".equals(likes.getText().toString()));
        // After one like, the divider shows and the liker head row holds 5 children.
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_favor_line).getVisibility());
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.ll_hair_favor_head)).getChildCount());

        a.findViewById(R.id.iv_hair_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dm_comment)).setText("每天按摩头皮");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_comment).performClick();
        // The comment count label turns to 1 once the new comment is saved.
        waitFor(() -> "1条评论".equals(count.getText().toString()));

        a.findViewById(R.id.iv_hair_collect).performClick();
        // Collect toggles: the first tap collects and the second removes the collection again,
        // each confirmed by its own toast.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.iv_hair_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.iv_hair_more).performClick();
        // The more button starts the liker list screen. It is built from that intent and lists the
        // single liker.
        MoreFavorActivity more = Robolectric.buildActivity(MoreFavorActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView fans = more.findViewById(R.id.lv_fensi_list);
        waitFor(() -> fans.getAdapter().getCount() == 1);
    }

    @Test
    public void messagesShowTheirCountsAndOpenTheShow() throws Exception {
        // This account has messages of all three kinds, and each tab title carries its count in
        // parentheses.
        logIn("13800000001", "123456");
        MyNewsActivity m = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        ViewPager tabs = m.findViewById(R.id.mycollection_pager);
        // Waiting on one title means the counts have arrived. The other titles are then read
        // without waiting.
        waitFor(() -> "评论消息(3)".equals(tabs.getAdapter().getPageTitle(1)));
        assertEquals("系统消息(2)", tabs.getAdapter().getPageTitle(0));
        assertEquals("点赞(6)", tabs.getAdapter().getPageTitle(2));
        tabs.setCurrentItem(1);
        // Idling lets the pager create the fragment for tab 1, so that its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // getItem must return the fragment the pager is showing, because its view is read here; a
        // newly made fragment would have no view.
        ListView list = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.lv_project_list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("同感", ((TextView) row.findViewById(R.id.tv_news_content)).getText().toString());
        // Tapping a message's picture opens the show it refers to, passing the Show and a user_id
        // extra.
        row.findViewById(R.id.iv_news_pic).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals("13", ((ShowListBean.Show) open.getSerializableExtra("show")).getId());
        assertEquals("1", open.getStringExtra("user_id"));
    }

    @Test
    public void repeatedLikesAndEmptyPostsAreRefused() throws Exception {
        logIn("13800000007", "123456");
        ShowDetailsActivity d = detail("1", 1);
        TextView zan = d.findViewById(R.id.tv_showdetail_zan);
        // This account has already liked show 1, which has 3 likes.
        waitFor(() -> " ( 3 ) ".equals(zan.getText().toString()));
        d.findViewById(R.id.iv_hair_zan).performClick();
        // A repeated like is refused with a toast instead of raising the count.
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), CareHairDetailActivity.class).putExtra("id", "1001");
        CareHairDetailActivity a = Robolectric.buildActivity(CareHairDetailActivity.class, i).setup().get();
        // The toast history is cleared so that the earlier refusal cannot satisfy the next wait
        // before the article answers.
        ShadowToast.reset();
        a.findViewById(R.id.iv_hair_zan).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        ToShowActivity s = Robolectric.buildActivity(ToShowActivity.class).setup().get();
        AdapterView<?> pics = s.findViewById(R.id.gv_toshow);
        // A long press on the first cell is not consumed.
        assertFalse(pics.getOnItemLongClickListener().onItemLongClick(pics, null, 0, 0));
        ((EditText) s.findViewById(R.id.et_toshow_content)).setText("没有图片");
        s.findViewById(R.id.iv_top_right).performClick();
        // Text alone is not enough to publish. The refusal comes synchronously, so it is read
        // without a wait.
        assertEquals("请添加发布内容!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showDetailTapsWaitForTheDetail() throws Exception {
        logIn("13800000007", "123456");
        // With the server unreachable, the detail never loads, so every tap below lands on a page
        // with no show data.
        serverReachable(false);
        ShowDetailsActivity d = detail("5", 1);
        // None of these taps may close the page while the detail is missing.
        for (int id : new int[]{R.id.iv_hair_zan, R.id.iv_hair_share, R.id.btn_showdetail_guanzhu, R.id.iv_showdetail_avatar}) {
            d.findViewById(id).performClick();
        }
        d.findViewById(R.id.iv_hair_collect).performClick();
        comment("发型很适合你");
        // The page must still be open after all the taps, including the comment submit.
        assertFalse(d.isFinishing());
    }

    /** The device's geocoder: an address for the fix. */
    @Implements(Geocoder.class)
    public static class HereGeocoder {
        /**
         * Reporting a geocoder as present keeps code that checks Geocoder.isPresent from skipping
         * the lookup.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Every query, whatever the coordinates or max, gets the same single address, so screens
         * show a predictable locality and address line.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("北京市");
            a.setAddressLine(0, "北京市东城区王府井大街1号");
            return Arrays.asList(a);
        }
    }

    /**
     * Builds and fully starts a detail screen for a show known only by its id, so the screen must
     * load everything else itself.
     */
    private static ShowDetailsActivity detail(String id, int flag) {
        return Robolectric.buildActivity(ShowDetailsActivity.class, detailIntent(id, flag)).setup().get();
    }

    /**
     * Show is an inner class, so an enclosing ShowListBean instance is needed to create one. Only
     * its id is set.
     */
    private static Intent detailIntent(String id, int flag) {
        ShowListBean.Show show = new ShowListBean().new Show();
        show.setId(id);
        return new Intent(RuntimeEnvironment.getApplication(), ShowDetailsActivity.class)
                .putExtra("show", show).putExtra("extra_intent_top_flag", flag);
    }

    /**
     * Fills and submits whichever dialog was shown last, so the caller must have just opened a
     * comment or reply dialog.
     */
    private static void comment(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dm_comment)).setText(text);
        dialog.findViewById(R.id.bt_comment).performClick();
    }

    /**
     * Writes a real 8x8 JPEG so screens that decode or upload the file get valid image data.
     * Missing parent directories are created first, and the stream is closed even if compression
     * throws. It is package-private so SignUpJobsTest can reuse it.
     */
    static void jpeg(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Returns the show tab's grid, or null before the tab's layout exists.
     */
    private static AdapterView<?> grid(HomeMainActivity main) {
        return main.findViewById(R.id.gv_shop_detail_view);
    }

    /**
     * -1 is never a real count. It stands for a grid or adapter that does not exist yet, so waits
     * on a count stay false until the list is ready.
     */
    private static int count(HomeMainActivity main) {
        AdapterView<?> g = grid(main);
        return g == null || g.getAdapter() == null ? -1 : g.getAdapter().getCount();
    }

    /**
     * Returns null when the row is not loaded yet. Callers put the constant first in equals, so
     * null simply fails the check.
     */
    private static String title(HomeMainActivity main, int row) {
        return count(main) > row ? ((ShowListBean.Show) grid(main).getAdapter().getItem(row)).getTitle() : null;
    }

    @Test
    public void listedShowsSortByDistanceOrTimeWithTheUnknownLast() throws Exception {
        HomeMainActivity main = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_show).performClick();
        waitFor(() -> count(main) == 10);
        List<ShowListBean.Show> shows = new ArrayList<>();
        for (int i = 0; i < count(main); i++) shows.add((ShowListBean.Show) grid(main).getAdapter().getItem(i));
        // One show loses its distance and another its creation time, so each sort must move a
        // blank value to the end.
        shows.get(3).setDistance("");
        shows.get(5).setCreated("");
        // After the distance sort, the first 9 parse as numbers in descending order and the
        // blanked show is last.
        Collections.sort(shows, new ShowComparator("距离"));
        for (int i = 1; i < 9; i++)
            assertTrue(Double.parseDouble(shows.get(i - 1).getDistance()) >= Double.parseDouble(shows.get(i).getDistance()));
        assertEquals("", shows.get(9).getDistance());
        Collections.sort(shows, new ShowComparator("时间"));
        // Creation times are compared as strings in descending order. The show with the blank
        // distance still has a time, so it sorts among the first 9.
        for (int i = 1; i < 9; i++) assertTrue(shows.get(i - 1).getCreated().compareTo(shows.get(i).getCreated()) >= 0);
        assertEquals("", shows.get(9).getCreated());
    }

    @Test
    public void aShowSearchPagesReturnsAndRefreshesWithItsKeyword() throws Exception {
        // Ten shows whose titles contain the keyword are added first, so the search fills a whole
        // page of 10 and leaves more to load.
        for (int i = 1; i <= 10; i++) post("/api/shows/add", "userId", "1", "title", "卷发" + i);
        ActivityController<HomeMainActivity> c = Robolectric.buildActivity(HomeMainActivity.class).setup();
        HomeMainActivity main = c.get();
        main.findViewById(R.id.ll_main_show).performClick();
        waitFor(() -> count(main) == 10);
        ((EditText) main.findViewById(R.id.et_show_search)).setText("卷");
        main.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(main) == 10);
        XScrollTopView top = main.findViewById(R.id.xsv_show_main);
        // Loading more appends the remaining 2 matches, 12 in all. Every title still contains the
        // keyword, so the next page kept the search.
        loadMore(top);
        waitFor(() -> count(main) == 12);
        for (int i = 0; i < 12; i++) assertTrue(title(main, i).contains("卷"));

        // the only show found is deleted by its owner; back on the list, it is gone
        ((EditText) main.findViewById(R.id.et_show_search)).setText("渐变");
        main.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(main) == 1);
        post("/api/shows/deleteshows", "userId", "7", "showId", "7");
        // Resuming runs the search again with the keyword still in the box, so the list empties
        // instead of falling back to other shows.
        c.pause().resume();
        waitFor(() -> grid(main).getCount() == 0);

        // a pull-to-refresh that cannot reach the server ends
        serverReachable(false);
        XScrollView scroll = top.xScrollView;
        // A down at y 10, a move to y 600 and an up form a pull-down of 590 pixels. In obtain, x
        // and y follow the action, then metaState 0.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
        View header = ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        // Right after release, the refresh header is open with a positive height.
        assertTrue(header.getLayoutParams().height > 0);
        // The failed request must still end the refresh and collapse the header back to height 0.
        waitFor(() -> header.getLayoutParams().height == 0);
        serverReachable(true);
    }

    @Test
    public void aShowDetailBuiltAgainAfterTurningShowsItsLikesAndComments() throws Exception {
        ActivityController<ShowDetailsActivity> c = Robolectric.buildActivity(ShowDetailsActivity.class, detailIntent("5", 1)).setup();
        waitFor(() -> " ( 0 ) ".equals(((TextView) c.get().findViewById(R.id.tv_showdetail_zan)).getText().toString()));
        // recreate destroys the activity and builds a new one from the same intent, as after a
        // rotation. c.get() then returns the new instance, so views are always looked up through
        // it.
        c.recreate();
        // The new instance must load the detail again and show the same like count and name.
        waitFor(() -> " ( 0 ) ".equals(((TextView) c.get().findViewById(R.id.tv_showdetail_zan)).getText().toString()));
        assertEquals("阿杰", ((TextView) c.get().findViewById(R.id.tv_showdetail_name)).getText().toString());
    }
}
