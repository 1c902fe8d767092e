/*
 * Eager singleton whose three methods share no state. getWeixinPayInfo only sends the order to the
 * server through the activity's own HTTP helper, so the reply arrives later inside that activity.
 * payByWeixin then runs the WeChat pay call for the order and reports success through a static
 * flag on PayOnlineActivity. payByAlipay builds a quoted order string and hands the pay result to
 * a Handler.
 */
package com.bm.meiya.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.PayOnlineActivity;
import com.bm.meiya.bean.WeixinBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

import pay.stub.AlipayStandIn;
import pay.stub.WeixinPayStandIn;

/**
 * Starts online payments for PayOnlineActivity.
 */
public class PayUtils {
	private static final PayUtils INSTANCE = new PayUtils();

	public static PayUtils getInstance() {
		return INSTANCE;
	}

	/** Asks the server for the WeChat pay order; the reply reaches the activity's onSuccess as code 88888. */
	public void getWeixinPayInfo(BaseActivity activity, String orderId, String money) {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("money", money);
		activity.httpPost(88888, Urls.getInstanceUrls().BASE_URL + "/api/pay/weixin", params);
	}

	/** On success PayOnlineActivity shows its dialog when it resumes. */
	public void payByWeixin(Activity activity, WeixinBean order) {
		// Only the PAID result sets the flag; any other result shows a short toast and leaves the
		// flag as it was.
		if (WeixinPayStandIn.pay(Urls.getInstanceUrls().BASE_URL + "/api/pay/notify", order.getOrderId()) == WeixinPayStandIn.PAID)
			PayOnlineActivity.paySuccess = true;
		else
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
	}

	/** Sends the result string to handler as message 1. */
	public void payByAlipay(Activity activity, Handler handler, String orderId, String money, String subject) {
		// Every value is wrapped in double quotes and the pairs are joined by &. For example,
		// order 7, subject A and money 1.00 give out_trade_no="7"&subject="A"&total_fee="1.00",
		// followed by the notify_url pair.
		String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + money + "\"&notify_url=\""
				+ Urls.getInstanceUrls().BASE_URL + "/api/pay/notify\"";
		handler.obtainMessage(Constants.SDK_PAY_FLAG, AlipayStandIn.pay(orderInfo)).sendToTarget();
	}
}
