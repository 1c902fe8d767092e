/*
 * Drives the order, review, store-owner, code-check, points and red-packet screens end to end
 * against the server that ServerTestBase starts for each test. Each test logs in as a given phone
 * number, builds screens with Robolectric and clicks through them. Robolectric only records the
 * Intent a screen tries to start, so each following screen is built from that Intent, taken with
 * next. Server replies come back on background threads, so every check on loaded data sits inside
 * waitFor, which idles the main looper until the condition holds. The private helpers find list
 * rows by order code or shown text and set rating bars by their label.
 */
package com.bm.meiya;

import static com.bm.meiya.BookingJobsTest.logInAs;
import static com.bm.meiya.BookingJobsTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.meiya.activity.CheckOrderActivity;
import com.bm.meiya.activity.PayOnlineActivity;
import com.bm.meiya.activity.ReceiveOrderActivity;
import com.bm.meiya.activity.ScoreRedActivity;
import com.bm.meiya.activity.mine.MyCommentActivity;
import com.bm.meiya.activity.mine.MyJifenActivity;
import com.bm.meiya.activity.mine.MyOrderActivity;
import com.bm.meiya.activity.mine.MyReceiveYuYueActivity;
import com.bm.meiya.activity.mine.MyRedpackActivity;
import com.bm.meiya.activity.mine.ToPingjiaActivity;
import com.bm.meiya.activity.mine.YuyueDetailActivity;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pay.stub.AlipayStandIn;

/**
 * Inherits ServerTestBase, so each test gets its own server, started before it and stopped after
 * it.
 */
public class OrderJobsTest extends ServerTestBase {

    @Test
    public void anUnpaidOrderIsPaidFromItsDetailThenRefunded() throws Exception {
        logInAs("13800000001");
        // detail has already waited for the row and for the order id, so the screen is bound here.
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<YuyueDetailActivity> dc = detail(orders(0), "28374615");
        YuyueDetailActivity d = dc.get();
        // While the order is unpaid the cancel action is offered. It is checked again after
        // payment to show that it has gone.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_cancel_order).getVisibility());
        d.findViewById(R.id.btn_yydetail_commit).performClick();
        // The commit click only records an Intent, so the pay screen is built from whatever extras
        // the detail put into it.
        PayOnlineActivity pay = Robolectric.buildActivity(PayOnlineActivity.class, next(d)).setup().get();
        assertEquals("¥358", text(pay, R.id.tv_need_pay));
        // Waits for the Alipay row to become visible before clicking it, so the click lands on the
        // row as the loaded screen shows it.
        waitFor(() -> pay.findViewById(R.id.ll_pay_alipay).getVisibility() == View.VISIBLE);
        // The paid answer is switched on only for this click. It is reset in finally, so a click
        // that throws cannot leave it on for later tests.
        AlipayStandIn.setAnswerPaid(true);
        try {
            pay.findViewById(R.id.ll_pay_alipay).performClick();
        } finally {
            AlipayStandIn.setAnswerPaid(false);
        }
        // A dialog holding a success-code view is taken as the sign that payment went through.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_code) != null);
        // Pausing and resuming the detail stands in for coming back to it from the pay screen. The
        // status wait below then expects the paid state.
        dc.pause().resume(); // back on the detail
        waitFor(() -> text(d, R.id.tv_yydetail_status).equals("未消费"));
        assertEquals("消费码:28374615", text(d, R.id.tv_yydetail_code));
        assertEquals(View.GONE, d.findViewById(R.id.tv_cancel_order).getVisibility());
        // The refund click opens a confirm dialog. Its positive button sends the request, and the
        // detail finishes once the reply is handled.
        d.findViewById(R.id.tv_back_money).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(d::isFinishing);
        assertEquals("退款申请已提交，款项将原路退回", ShadowToast.getTextOfLatestToast());
        // order reads the record on the server side, so this checks the server and not only the
        // screen.
        assertEquals("交易失败", order("28374615").getString("status"));
    }

    @Test
    public void anUnconsumedOrderIsCancelledFromItsDetail() throws Exception {
        logInAs("13800000007");
        // On an order in state 1 the refund action is hidden and cancel is offered instead.
        YuyueDetailActivity d = detail(orders(1), "19283746").get();
        assertEquals(View.GONE, d.findViewById(R.id.tv_back_money).getVisibility());
        d.findViewById(R.id.tv_cancel_order).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(d::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // A fresh list of the same state is built after the cancel, so it loads again from the
        // server.
        AdapterView<?> list = orders(1).findViewById(R.id.xlv_my_order);
        // Waiting for another order, 47362918, shows that the list has loaded. The -1 below
        // therefore means the cancelled order is really absent, not just not loaded yet.
        waitFor(() -> row(list, "47362918") >= 0);
        assertEquals(-1, row(list, "19283746"));
    }

    @Test
    public void aFinishedOrderIsReviewedWithThreeStarBarsAndCountsInComments() throws Exception {
        logInAs("13800000001");
        MyOrderActivity done = orders(2);
        AdapterView<?> list = done.findViewById(R.id.xlv_my_order);
        waitFor(() -> row(list, "58203947") >= 0);
        // The comment button sits inside the row's view, so the row view is built from the adapter
        // and its button clicked directly.
        list.getAdapter().getView(row(list, "58203947"), null, list).findViewById(R.id.btn_yuyue_comment).performClick();
        ToPingjiaActivity review = Robolectric.buildActivity(ToPingjiaActivity.class, next(done)).setup().get();
        // Committing with no stars set must be refused with a toast.
        review.findViewById(R.id.btn_topj_commit).performClick();
        waitFor(() -> "请为每一项打分".equals(ShadowToast.getTextOfLatestToast()));
        // rate matches bars by their label text, so the order of these three calls does not
        // matter.
        rate(review, "技术水平", 5);
        rate(review, "服务态度", 4);
        rate(review, "店铺环境", 2);
        review.findViewById(R.id.btn_topj_commit).performClick();
        waitFor(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // With projectId 15 the first tab counts a single comment. The unfiltered screen below
        // counts three.
        MyCommentActivity c = start(MyCommentActivity.class, new Intent().putExtra("projectId", "15"));
        assertEquals("全部\n(1)", commentsTitle(c));
        // The first fragment's list must hold a row whose level text is 美发水平5.0, matching the 5
        // stars given on the first bar.
        waitFor(() -> rowWith(findList(c.getSupportFragmentManager().getFragments().get(0).getView()), R.id.tv_level, "美发水平5.0") >= 0);
        assertEquals("全部\n(3)", commentsTitle(start(MyCommentActivity.class, new Intent())));
    }

    @Test
    public void theStoreOwnerSeesReceivedOrdersByStateAndOpensThemViewOnly() throws Exception {
        logInAs("13800000003");
        ReceiveOrderActivity r = Robolectric.buildActivity(ReceiveOrderActivity.class,
                new Intent().putExtra("storeId", "1")).setup().get();
        ViewPager pager = r.findViewById(R.id.mycollection_pager);
        // Tab 0 and tab 1 lists are taken from the pager's fragments for store 1.
        AdapterView<?> unused = tab(pager, 0), done = tab(pager, 1);
        waitFor(() -> row(unused, "47362918") >= 0 && row(done, "60418372") >= 0);
        // This pager's title uses ASCII brackets, unlike the full-width ones checked for
        // MyReceiveYuYueActivity.
        assertTrue(pager.getAdapter().getPageTitle(1).toString().matches("已完成\\(\\d+\\)"));
        // The click only records an Intent. Its from extra marks the detail as opened by the
        // store.
        unused.performItemClick(null, row(unused, "47362918"), 0);
        Intent open = next(r);
        assertEquals("store", open.getStringExtra("from"));
        YuyueDetailActivity d = Robolectric.buildActivity(YuyueDetailActivity.class, open).setup().get();
        waitFor(() -> text(d, R.id.tv_yydetail_yypeople).equals("预约人：小雨"));
        // Opened from the store, the detail shows no pay, cancel or refund action.
        for (int id : new int[] {R.id.btn_yydetail_commit, R.id.tv_cancel_order, R.id.tv_back_money}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
    }

    @Test
    public void theReceivedReservationTabsCountTheirLists() throws Exception {
        logInAs("13800000001");
        ViewPager pager = Robolectric.buildActivity(MyReceiveYuYueActivity.class).setup().get().findViewById(R.id.mycollection_pager);
        // Waits until both titles end with a full-width closing bracket, so they are not read
        // before their counts are filled in.
        waitFor(() -> pager.getAdapter().getPageTitle(0).toString().endsWith("）") && pager.getAdapter().getPageTitle(1).toString().endsWith("）"));
        assertEquals("已付款（1）", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("已完成（3）", pager.getAdapter().getPageTitle(1).toString());
    }

    @Test
    public void checkingAConsumptionCodeConsumesTheOrderOnce() throws Exception {
        logInAs("13800000003");
        CheckOrderActivity c = Robolectric.buildActivity(CheckOrderActivity.class).setup().get();
        // Each pair holds an input and the toast expected for it: empty input, an unknown code, a
        // valid code, then the same code again, which must be refused.
        String[][] tries = {{"", "请输入订单号"}, {"12345678", "消费码错误"}, {"39481726", "订单 5已核单成功！"}, {"39481726", "该消费码已使用"}};
        for (String[] t : tries) {
            // Toasts are reset before each try, so the wait cannot be met by the toast of an
            // earlier try.
            ShadowToast.reset();
            ((EditText) c.findViewById(R.id.et_input_code)).setText(t[0]);
            c.findViewById(R.id.btn_check_ok).performClick();
            waitFor(() -> t[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The status is read on the server after the refused second try, showing that the single
        // successful check finished the order.
        assertEquals("已完成", order("39481726").getString("status"));
    }

    @Test
    public void pointsHistoryAndExchangingPointsForARedPacket() throws Exception {
        logInAs("13800000001");
        // The score is passed in as an extra, and the screen must show it exactly.
        Intent i = new Intent().putExtra("score", UserInfo.getInstance().getScore());
        MyJifenActivity j = Robolectric.buildActivity(MyJifenActivity.class, i).setup().get();
        assertEquals(UserInfo.getInstance().getScore(), text(j, R.id.tv_myjifen_jifen));
        AdapterView<?> history = j.findViewById(R.id.lv_myjifen);
        // An entry reading 花费48分 shows that the history has loaded.
        waitFor(() -> rowWith(history, R.id.tv_itemjifen_getscore, "花费48分") >= 0);

        j.findViewById(R.id.tv_myjifen_exchangeredpack).performClick();
        ScoreRedActivity s = Robolectric.buildActivity(ScoreRedActivity.class, next(j)).setup().get();
        AdapterView<?> reds = s.findViewById(R.id.lv_scroll_to_top);
        // The first exchange must succeed and the second must be refused for lack of points.
        waitFor(() -> reds.getAdapter().getCount() == 2);
        receive(reds, "积分红包");
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        receive(reds, "积分大红包");
        // Asserted straight after the click with no waitFor, so the refusal toast must appear
        // without waiting for a reply.
        assertEquals("积分不足!", ShadowToast.getTextOfLatestToast());

        // A new points screen built from the same Intent reloads the history. It must now hold an
        // entry of 花费100分 from the exchange.
        AdapterView<?> after = Robolectric.buildActivity(MyJifenActivity.class, i).setup().get().findViewById(R.id.lv_myjifen);
        waitFor(() -> rowWith(after, R.id.tv_itemjifen_getscore, "花费100分") >= 0);
    }

    @Test
    public void myRedPacketsListTheUnusedOnes() throws Exception {
        logInAs("13800000007");
        AdapterView<?> l = Robolectric.buildActivity(MyRedpackActivity.class).setup().get().findViewById(R.id.lv_redpack_list);
        waitFor(() -> rowWith(l, R.id.tv_red_name, "美呀旗舰店") >= 0);
        // Checked only after another row has appeared, so the missing row is not just an unloaded
        // list.
        assertEquals(-1, rowWith(l, R.id.tv_red_value1, "15")); // 新人红包, used
    }

    /** My orders in a state, as the personal centre opens them (0 待付款, 1 未消费, 2 已完成). */
    private static MyOrderActivity orders(int state) {
        // setup runs the activity through create, start and resume, so its list request is already
        // sent when this returns.
        return Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("orderState", state)).setup().get();
    }

    /** Opens the order with this code from the list, once its detail has loaded. */
    private static ActivityController<YuyueDetailActivity> detail(MyOrderActivity orders, String code) throws Exception {
        AdapterView<?> list = orders.findViewById(R.id.xlv_my_order);
        waitFor(() -> row(list, code) >= 0);
        list.performItemClick(null, row(list, code), 0);
        ActivityController<YuyueDetailActivity> dc = Robolectric.buildActivity(YuyueDetailActivity.class, next(orders)).setup();
        // Callers rely on the order id text being present before they read other detail fields.
        waitFor(() -> text(dc.get(), R.id.tv_yydetail_orderid).startsWith("订单号"));
        return dc;
    }

    /**
     * Matches items by their MyOrderBean code and skips items of any other type. A null list or
     * adapter gives -1, so this can be polled before the list exists. For example, with items
     * coded 111 and 222, row(l, "222") returns 1.
     */
    private static int row(AdapterView<?> l, String code) {
        for (int i = 0; l != null && l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof MyOrderBean && code.equals(((MyOrderBean) o).getCode())) return i;
        }
        return -1;
    }


    /**
     * Builds the named row's view and clicks its receive area. Callers wait for the list to load
     * first, so the name is found.
     */
    private static void receive(AdapterView<?> reds, String name) {
        reds.getAdapter().getView(rowWith(reds, R.id.tv_red_name, name), null, reds).findViewById(R.id.rl_red_receive).performClick();
    }

    /**
     * Reads the list from the fragment that the pager adapter returns for the tab, so that
     * fragment's view must already exist.
     */
    private static AdapterView<?> tab(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.lv_project_list);
    }

    /** Sets the stars of the bar that the given label heads. */
    private static void rate(Activity a, String label, float stars) {
        // Each bar's parent row must hold its label at child 0 and its bar at child 1. All three
        // bars are checked, so a label that matches none sets nothing.
        for (int id : new int[] {R.id.rb_topj_rating1, R.id.rb_topj_rating2, R.id.rb_topj_rating3}) {
            ViewGroup row = (ViewGroup) a.findViewById(id).getParent();
            if (label.equals(((TextView) row.getChildAt(0)).getText().toString())) ((RatingBar) row.getChildAt(1)).setRating(stars);
        }
    }

    /** The first tab's title of a started MyCommentActivity, once loaded. */
    private static String commentsTitle(Activity c) throws Exception {
        ViewPager pager = c.findViewById(R.id.vp_comment_pager);
        // A title counts as loaded once it contains an ASCII bracket, as in 全部\n(1).
        waitFor(() -> pager.getAdapter().getPageTitle(0).toString().contains("("));
        return pager.getAdapter().getPageTitle(0).toString();
    }
}
