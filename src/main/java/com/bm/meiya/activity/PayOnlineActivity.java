/*
 * Lets the user pay for a created order by WeChat Pay or Alipay and then shows the order's
 * consumption code. The intent supplies the order and the project, and initData works out the
 * amount due as the project price minus the order's gift money. getPayStyle asks the server which
 * payment methods to reveal. A tap on a payment row either skips payment when nothing is owed or
 * hands off to PayUtils. Alipay results come back through mHandler, while WeChat success is
 * signalled through the static paySuccess flag checked in onResume; both lead to showBackDialog.
 */
package com.bm.meiya.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.alipay.PayResult;
import com.bm.meiya.bean.CreateOrderBean;
import com.bm.meiya.bean.PayStyle;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.WeixinBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.Arith;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.PayUtils;

import java.util.List;

/**
 * 线上支付
 */
public class PayOnlineActivity extends BaseActivity {

	/**
	 * Static so it can be raised from outside this instance; inside this class it is only cleared,
	 * and onResume turns a true value into the success dialog once.
	 */
	public static boolean paySuccess = false;

	private TextView totalTv, redTv, lastTv;
	private LinearLayout mPayWeixin, mPayAlipay;
	private Dialog mDialog;
	private String needPayMoney;

	private CreateOrderBean orderBean;
	private ProjectBean projectBean;

	private View v_pay_weixin_line;
	private View v_pay_aliba_line;

	/**
	 * Maps keys 1 and 2 to the payment names the server reports, so refreshPayLl can match server
	 * entries by exact string.
	 */
	private static final SparseArray<String> DEF_PAY_STYLE;
	static {
		DEF_PAY_STYLE = new SparseArray<String>() {
			{
				put(1, "微信支付");
				put(2, "支付宝支付");
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pay_online);
		initViews();
		initData();
		getPayStyle();
	}
	

	// 初始化界面
	private void initViews() {
		totalTv = (TextView) findViewById(R.id.tv_total_money);
		redTv = (TextView) findViewById(R.id.tv_red_money);
		lastTv = (TextView) findViewById(R.id.tv_need_pay);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		mPayWeixin = (LinearLayout) findViewById(R.id.ll_pay_weixin);
		mPayWeixin.setOnClickListener(this);
		mPayAlipay = (LinearLayout) findViewById(R.id.ll_pay_alipay);
		mPayAlipay.setOnClickListener(this);
		v_pay_weixin_line = (View) findViewById(R.id.v_pay_weixin_line);
		v_pay_aliba_line = (View) findViewById(R.id.v_pay_aliba_line);
		
	}

	// 初始化数据
	private void initData() {
		orderBean = (CreateOrderBean) getIntent().getSerializableExtra("order");
		projectBean = (ProjectBean) getIntent().getSerializableExtra("project");
		String redMoney = null, totalMoney = null;
		if (orderBean != null) {
			redMoney = orderBean.getGiftMoney();
			redTv.setText("-\u00a5" + redMoney);
		}
		if (projectBean != null) {
			totalMoney = projectBean.getPrice();
			totalTv.setText("\u00a5" + totalMoney);
		}
		// For a price of 100 and gift money of 20 the due amount is 80. It is kept as a string
		// because both payment calls take it and the click handler parses it back.
		needPayMoney = Arith.sub(totalMoney, redMoney) + "";
		lastTv.setText("\u00a5" + needPayMoney);
		paySuccess = false;
	}
	
	//获取支付方式
	private void getPayStyle(){
		// Request code 2010 sends the reply to refreshPayLl through onSuccess.
		httpPost(2010, Urls.getInstanceUrls().GET_PAY_STYLE, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 如果微信支付成功
		if (paySuccess) {
			if (orderBean != null)
				showBackDialog();
			// Cleared after use so that coming back to this screen again does not repeat the
			// dialog.
			paySuccess = false;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.iv_title_back:
			finish();
			break;
		// 微信支付
		case R.id.ll_pay_weixin:
			// When gifts cover the whole price, e.g. 100 due minus 100 gift giving 0, no payment
			// is started and the success dialog shows straight away.
			if (Double.valueOf(needPayMoney) <= 0 && orderBean != null) {
				showBackDialog();
			} else {
				// Cleared before starting so that a true value left from an earlier payment cannot
				// trigger the dialog on resume.
				paySuccess = false;
				if (orderBean != null)
					PayUtils.getInstance().getWeixinPayInfo(this,
							orderBean.getId(), needPayMoney);
			}
			break;
		case R.id.ll_pay_alipay:
			if (Double.valueOf(needPayMoney) <= 0 && orderBean != null) {
				showBackDialog();
			} else {
				paySuccess = false;
				if (orderBean != null && projectBean != null)
					PayUtils.getInstance().payByAlipay(this, mHandler,
							orderBean.getId(), needPayMoney, projectBean.getName());
			}
			break;
		// 返回首页
		case R.id.tv_success_back:
			if (mDialog != null) {
				mDialog.cancel();
			}
			// Reached only from the success dialog's button, which is the only way out because the
			// dialog cannot be cancelled.
			startActivity(HomeMainActivity.class);
			break;
		}
	}

	// 支付成功后，显示对话框
	private void showBackDialog() {
		mDialog = new Dialog(this, R.style.myDialogStyle2);
		Window window = mDialog.getWindow();
		// Window features must be requested before setContentView, so this comes before the layout
		// is attached.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		View showSelectLayout = getLayoutInflater().inflate(
				R.layout.dg_pay_success, null, false);
		TextView codeTv = (TextView) showSelectLayout
				.findViewById(R.id.tv_success_code);
		// Needs orderBean to be non-null; each caller checks that first.
		codeTv.setText("消费码:" + orderBean.getCode());
		showSelectLayout.findViewById(R.id.tv_success_back).setOnClickListener(
				PayOnlineActivity.this);
		mDialog.setContentView(showSelectLayout);
		window.setGravity(Gravity.CENTER);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		// Carries the WeChat payment parameters, which are parsed and passed on to launch the
		// payment.
		case 88888:
			if (resultBean.getStatus() == 0) {
				WeixinBean weixin = JSON.parseObject(resultBean.getData(),
						WeixinBean.class);
				PayUtils.getInstance().payByWeixin(this, weixin);
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case 2010:
			if (resultBean.getStatus() == 0) {
				refreshPayLl(resultBean.getData());
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		}
	}
	
	/**
	 * Rows are only made visible here, never hidden, so a method the server does not list keeps
	 * the visibility the layout gives it.
	 */
	private void refreshPayLl(String data){
		List<PayStyle> pay = JSON.parseArray(data, PayStyle.class);
		if(pay != null){
			for(int i = 0; i < pay.size(); i++){
				if(pay.get(i).getPayname().equals(DEF_PAY_STYLE.get(1))){
					mPayWeixin.setVisibility(View.VISIBLE);
					v_pay_weixin_line.setVisibility(View.VISIBLE);
				}
				if(pay.get(i).getPayname().equals(DEF_PAY_STYLE.get(2))){
					mPayAlipay.setVisibility(View.VISIBLE);
					v_pay_aliba_line.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}
	
	/*************************** 阿里支付 ******************************/
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();
				LogUtil.d(payResult.toString());
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					if (orderBean != null) {
						showBackDialog();
					}
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayOnlineActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayOnlineActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case Constants.SDK_CHECK_FLAG: {
				Toast.makeText(PayOnlineActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

}
