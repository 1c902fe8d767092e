package com.bm.meiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bm.meiya.activity.BookActivity;
import com.bm.meiya.activity.CheckPhoneActivity;
import com.bm.meiya.activity.ConfirmBookActivity;
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.activity.PayOnlineActivity;
import com.bm.meiya.activity.SelectRedActivity;
import com.bm.meiya.activity.ShopPayActivity;
import com.bm.meiya.activity.mine.MyCommentActivity;
import com.bm.meiya.bean.CreateOrderBean;
import com.bm.meiya.bean.ProjectWorkerBean;
import com.bm.meiya.bean.SelectRedBean;
import com.bm.meiya.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import pay.stub.WeixinPayStandIn;

public class BookingJobsTest extends ServerTestBase {

    @Test
    public void projectDetailShowsTheDealCollectsSharesAndOpensCommentsAndStore() throws Exception {
        logInAs("13800000001");
        ItemDetailActivity a = detail("2");
        assertEquals("美呀旗舰店", text(a, R.id.tv_item_shop_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_item_discount_desc).getVisibility());
        assertEquals("使用规则:限时特惠，每人限购一次", text(a, R.id.tv_discount_useage));
        ImageView collect = a.findViewById(R.id.iv_item_collect);
        collect.performClick();
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_item_collect);
        collect.performClick();
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_item_collected);

        a.findViewById(R.id.iv_item_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_item_comment).performClick();
        MyCommentActivity c = Robolectric.buildActivity(MyCommentActivity.class, next(a)).setup().get();
        ViewPager pager = c.findViewById(R.id.vp_comment_pager);
        waitFor(() -> rows(pager, 0) == 1 && rows(pager, 1) == 0 && rows(pager, 2) == 1);

        a.findViewById(R.id.ll_detail_shop).performClick();
        assertEquals("1", next(a).getStringExtra("id"));
    }

    @Test
    public void bookingWithStylistTimeAndRedPacketGoesOnToPayOnline() throws Exception {
        logInAs("13800000001");
        BookActivity b = book("3");
        ((CheckBox) b.findViewById(R.id.cb_book_hairdresser)).setChecked(true);
        pickStylist(b, "托尼老师");
        popup().getContentView().findViewById(R.id.btn_opt_ok).performClick();
        assertTrue(text(b, R.id.tv_book_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));

        SelectRedActivity red = pickRed(b, "5");
        shadowOf(b).receiveResult(red.getIntent(), shadowOf(red).getResultCode(), shadowOf(red).getResultIntent());
        assertEquals("支付金额: 253元", text(b, R.id.tv_book_pay_last));

        ((EditText) b.findViewById(R.id.et_book_name)).setText("小美");
        b.findViewById(R.id.btn_book_commit).performClick();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        PayOnlineActivity pay = Robolectric.buildActivity(PayOnlineActivity.class, next(b)).setup().get();
        assertEquals("¥253", text(pay, R.id.tv_need_pay));
        JSONObject order = order(((CreateOrderBean) pay.getIntent().getSerializableExtra("order")).getCode());
        assertEquals("待付款 2 15", order.getString("status") + " " + order.getString("workerId") + " " + order.getString("giftMoney"));
    }

    @Test
    public void bookingRefusesAShortPriceATakenTimeAndNoPhoneThenBooksAtTheStore() throws Exception {
        logInAs("13800000007");
        BookActivity b = book("1");
        pickRed(b, "1");
        assertEquals("金额未达到使用红包金额,不能使用该红包!", ShadowToast.getTextOfLatestToast());

        ((CheckBox) b.findViewById(R.id.cb_book_hairdresser)).setChecked(true);
        pickStylist(b, "托尼老师");
        popup().getContentView().findViewById(R.id.btn_opt_cancel).performClick();
        b.findViewById(R.id.ll_book_time).performClick();
        pickTime(1, 10);
        waitFor(() -> "请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        b.findViewById(R.id.btn_book_commit).performClick();
        assertEquals("请选择其他时间", ShadowToast.getTextOfLatestToast());

        b.findViewById(R.id.ll_book_time).performClick();
        pickTime(1, 11);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) b.findViewById(R.id.et_book_tel)).setText("");
        b.findViewById(R.id.btn_book_commit).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());

        ((EditText) b.findViewById(R.id.et_book_tel)).setText("13800000007");
        b.findViewById(R.id.ll_pay_online).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.ll_red_gift).getVisibility());
        b.findViewById(R.id.btn_book_commit).performClick();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        ShopPayActivity shop = Robolectric.buildActivity(ShopPayActivity.class, next(b)).setup().get();
        assertEquals("到店付款", text(shop, R.id.tv_pay_type));
        assertEquals("未消费", order(text(shop, R.id.tv_consumer_code)).getString("status"));
    }

    @Test
    public void phoneCheckThenConfirmingADealGoesOnToPayOnline() throws Exception {
        logInAs("13800000001");
        Intent toCheck = buy("4").setClass(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class)
                .putExtra("name", "小美").putExtra("tel", "13800000001");
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class, toCheck).setup().get();
        check.findViewById(R.id.btn_check_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.tv_check_getcode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(R.id.et_check_code)).setText("000000");
        check.findViewById(R.id.btn_check_commit).performClick();
        ConfirmBookActivity wrong = Robolectric.buildActivity(ConfirmBookActivity.class, next(check)).setup().get();
        wrong.findViewById(R.id.btn_book_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).peekNextStartedActivity());

        CheckPhoneActivity again = Robolectric.buildActivity(CheckPhoneActivity.class, toCheck).setup().get();
        ShadowToast.reset();
        again.findViewById(R.id.tv_check_getcode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) again.findViewById(R.id.et_check_code)).setText(server.sms("order", "13800000001"));
        again.findViewById(R.id.btn_check_commit).performClick();
        Intent toConfirm = next(again);
        assertEquals("img/project4_1.png", toConfirm.getStringExtra("icon"));

        CreateOrderBean order = (CreateOrderBean) confirm(toConfirm).getSerializableExtra("order");
        assertEquals("小美 13800000001 158", order.getName() + " " + order.getPhone() + " " + order.getMoney());
        assertEquals("待付款", order(order.getCode()).getString("status"));
    }

    @Test
    public void payingOnlineShowsTheConsumptionCodeOnceThePlatformSaysPaid() throws Exception {
        logInAs("13800000001");
        ActivityController<PayOnlineActivity> pc = Robolectric.buildActivity(PayOnlineActivity.class, confirm(buy("4"))).setup();
        PayOnlineActivity pay = pc.get();
        String code = ((CreateOrderBean) pay.getIntent().getSerializableExtra("order")).getCode();
        waitFor(() -> pay.findViewById(R.id.ll_pay_alipay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.ll_pay_alipay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待付款", order(code).getString("status"));

        WeixinPayStandIn.setAnswerPaid(true);
        try {
            pay.findViewById(R.id.ll_pay_weixin).performClick();
            waitFor(() -> PayOnlineActivity.paySuccess);
        } finally {
            WeixinPayStandIn.setAnswerPaid(false);
        }
        pc.pause().resume(); // back from the WeChat app
        assertEquals("消费码:" + code, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_code)).getText().toString());
        assertEquals("未消费", order(code).getString("status"));
    }

    static void logInAs(String phone) throws Exception {
        logIn(phone, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static ItemDetailActivity detail(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("id", id).putExtra("name", "").putExtra("icon", "img/project" + id + "_1.png");
        ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class, i).setup().get();
        waitFor(() -> text(a, R.id.tv_item_price).startsWith("¥"));
        return a;
    }

    static Intent buy(String id) throws Exception {
        ItemDetailActivity a = detail(id);
        a.findViewById(R.id.btn_item_buy).performClick();
        return next(a);
    }

    private static BookActivity book(String id) throws Exception {
        return Robolectric.buildActivity(BookActivity.class, buy(id)).setup().get();
    }

    /** Submits the deal on ConfirmBookActivity; the intent it goes on with. */
    private static Intent confirm(Intent toConfirm) throws Exception {
        ConfirmBookActivity c = Robolectric.buildActivity(ConfirmBookActivity.class, toConfirm).setup().get();
        c.findViewById(R.id.btn_book_confirm).performClick();
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        return next(c);
    }

    /** Picks the stylist from the list; their free times then pop up. */
    private static void pickStylist(BookActivity b, String nick) throws Exception {
        b.findViewById(R.id.ll_book_choose_hairdresser).performClick();
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.lv_spinner_list) != null);
        AdapterView<?> list = popup().getContentView().findViewById(R.id.lv_spinner_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ProjectWorkerBean) list.getAdapter().getItem(i)).getNick().equals(nick)) list.performItemClick(null, i, i);
        }
        assertEquals(nick, text(b, R.id.tv_book_choose_hairdresser));
        waitFor(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.wheel2) != null);
    }

    /** Taps the red packet of this class on SelectRedActivity, opened from the booking. */
    private static SelectRedActivity pickRed(BookActivity b, String giftClassId) throws Exception {
        b.findViewById(R.id.ll_red_gift).performClick();
        SelectRedActivity red = Robolectric.buildActivity(SelectRedActivity.class, next(b)).setup().get();
        AdapterView<?> reds = red.findViewById(R.id.lv_my_red);
        waitFor(() -> reds.getAdapter().getCount() > 0);
        for (int i = 0; i < reds.getAdapter().getCount(); i++) {
            if (((SelectRedBean) reds.getAdapter().getItem(i)).getGiftClassId().equals(giftClassId)) reds.performItemClick(null, i, i);
        }
        return red;
    }

    /** On the open date picker: a later day (its hours run 00-23), hour, minute 00, OK. */
    private static void pickTime(int day, int hour) {
        View p = popup().getContentView();
        ((WheelView) p.findViewById(R.id.wheel1)).setSelection(day);
        ((WheelView) p.findViewById(R.id.wheel2)).setSelection(hour);
        ((WheelView) p.findViewById(R.id.wheel3)).setSelection(0);
        p.findViewById(R.id.btn_opt_ok).performClick();
    }

    /** Rows of the comment list in tab i (全部/好评/中评/差评), -1 before it is built. */
    private static int rows(ViewPager pager, int i) {
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        return v == null ? -1 : ((AdapterView<?>) v.findViewById(R.id.lv_scroll_to_top)).getAdapter().getCount();
    }


    /** The server's order with this consumption code. */
    @SuppressWarnings("unchecked")
    static JSONObject order(String code) throws Exception {
        for (JSONObject o : ((Map<String, List<JSONObject>>) field(field(server, "db"), "tables")).get("orders")) {
            if (code.equals(o.getString("code"))) return o;
        }
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void confirmingADealWhenTheServerCannotBeReachedLetsTheUserTryAgain() throws Exception {
        logInAs("13800000001");
        ConfirmBookActivity c = Robolectric.buildActivity(ConfirmBookActivity.class, buy("4")).setup().get();
        serverReachable(false);
        c.findViewById(R.id.btn_book_confirm).performClick();
        waitFor(() -> c.findViewById(R.id.btn_book_confirm).isEnabled());

        serverReachable(true);
        c.findViewById(R.id.btn_book_confirm).performClick();
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(PayOnlineActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void leavingAProjectWithImagesStopsItsPager() throws Exception {
        ActivityController<ItemDetailActivity> dc = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent().putExtra("id", "2").putExtra("name", "").putExtra("icon", "img/project2_1.png")).setup();
        waitFor(() -> text(dc.get(), R.id.tv_item_price).startsWith("¥"));
        ViewPager pager = dc.get().findViewById(R.id.vp_item_pic);
        dc.get().findViewById(R.id.iv_title_back).performClick();
        dc.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aBusyStylistHoldsTheBookingOnlyUntilAnotherOrNoneIsChosen() throws Exception {
        logInAs("13800000007");
        for (String other : new String[] {"凯文", ""}) {
            ShadowToast.reset();
            BookActivity b = book("1");
            CheckBox stylist = b.findViewById(R.id.cb_book_hairdresser);
            stylist.setChecked(true);
            pickStylist(b, "托尼老师");
            popup().getContentView().findViewById(R.id.btn_opt_cancel).performClick();
            b.findViewById(R.id.ll_book_time).performClick();
            pickTime(1, 10);
            waitFor(() -> "请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
            if (other.isEmpty()) {
                stylist.setChecked(false);
            } else {
                pickStylist(b, other);
                popup().getContentView().findViewById(R.id.btn_opt_cancel).performClick();
            }
            b.findViewById(R.id.btn_book_commit).performClick();
            waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
            CreateOrderBean made = (CreateOrderBean) next(b).getSerializableExtra("order");
            assertEquals(other.isEmpty() ? "" : "4", order(made.getCode()).getString("workerId"));
        }
    }

    @Test
    public void redPacketsGoOnlyWithOnlinePaymentOfProjectsThatTakeThem() throws Exception {
        logInAs("13800000001");
        ConfirmBookActivity deal = start(ConfirmBookActivity.class, buy("4"));
        deal.findViewById(R.id.ll_pay_online).performClick();
        assertEquals(View.GONE, deal.findViewById(R.id.ll_confirm_payred).getVisibility());

        BookActivity b = book("3");
        SelectRedActivity red = pickRed(b, "5");
        shadowOf(b).receiveResult(red.getIntent(), shadowOf(red).getResultCode(), shadowOf(red).getResultIntent());
        b.findViewById(R.id.ll_pay_online).performClick();
        b.findViewById(R.id.ll_book_time).performClick();
        pickTime(1, 11);
        b.findViewById(R.id.btn_book_commit).performClick();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals("到店付款", text(start(ShopPayActivity.class, next(b)), R.id.tv_pay_type));
    }
}
