/*
 * Confirms a booking: it shows the project and its price, lets the user choose online or in-shop
 * payment and optionally a red-packet discount, then posts the order. Booking details come from
 * the Intent sent by CheckPhoneActivity, with empty strings or the stored user mobile filling in
 * missing values. payType, giftId and gift are shared state that the click handlers and
 * onActivityResult update and that resetTotal turns into the amount shown as still due. The
 * confirm button stays disabled while the order request is in flight and the server reply chooses
 * the next payment screen.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.bean.OrderBackBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Arith;

/**
 * 预约确认
 */
public class ConfirmBookActivity extends BaseActivity {
	private TextView titleTv;
	// 支付方式
	private LinearLayout payOnlineLl;
	private LinearLayout shopPayLl;
	private ImageView payOnlineIv;
	private ImageView shopPayIv;
	// 项目
	private ImageView headIv;
	private TextView nameTv;
	private TextView priceTv;
	private TextView oldPriceTv;
	// 总结
	private TextView totalPriceTv;
	private TextView redTv;
	private LinearLayout redPayLl;
	private TextView lastPayTv;
	// 预定要用到的信息
	private String people;
	private String phone;
	private String note;
	private String worker;
	private String time;
	private ProjectBean project;

	// 支付类型 0-在线支付 1-到店付款
	private int payType = 0;
	//实际还需要支付的费用
	private String lastPrice = "0";
	//红包ID 是否需要使用
	private String giftId = "";
	//红包抵扣金额
	private String gift = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_confirm_book);

		initViews();
		initData();
	}

	private Button mBooKconfirm;

	private void initViews() {
		titleTv = (TextView) findViewById(R.id.tv_title_name);
		payOnlineLl = (LinearLayout) findViewById(R.id.ll_pay_online);
		shopPayLl = (LinearLayout) findViewById(R.id.ll_pay_shop);
		payOnlineIv = (ImageView) findViewById(R.id.iv_pay_online);
		shopPayIv = (ImageView) findViewById(R.id.iv_pay_shop);

		headIv = (ImageView) findViewById(R.id.iv_shop_pic);
		nameTv = (TextView) findViewById(R.id.tv_item_name);
		priceTv = (TextView) findViewById(R.id.tv_item_price);
		oldPriceTv = (TextView) findViewById(R.id.tv_item_price_old);
		oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		totalPriceTv = (TextView) findViewById(R.id.tv_confirm_total);
		redTv = (TextView) findViewById(R.id.tv_confirm_red);
		redPayLl = (LinearLayout) findViewById(R.id.ll_confirm_payred);
		lastPayTv = (TextView) findViewById(R.id.tv_confirm_last);

		findViewById(R.id.iv_title_back).setOnClickListener(this);

		mBooKconfirm = (Button) findViewById(R.id.btn_book_confirm);
		mBooKconfirm.setOnClickListener(this);

		// Starts enabled; it is disabled only between a confirm tap and the server's reply.
		changeBtn(true);

		// 支付方式
		payOnlineLl.setOnClickListener(this);
		shopPayLl.setOnClickListener(this);
		// 红包
		redPayLl.setOnClickListener(this);

	}

	private void initData() {
		project = (ProjectBean) getIntent().getSerializableExtra("project");
		people = getIntent().getStringExtra("name");
		if (people == null)
			people = "";
		phone = getIntent().getStringExtra("tel");
		// Falls back to the logged-in user's mobile when no phone number was passed in.
		if (phone == null)
			phone = UserInfo.getInstance().getMobile();
		note = getIntent().getStringExtra("note");
		if (note == null)
			note = "";
		worker = getIntent().getStringExtra("worker");
		if (worker == null)
			worker = "";
		time = getIntent().getStringExtra("time");
		if (time == null)
			time = "";

		// With no project nothing is filled in and resetTotal is never called, so the due amount
		// keeps its layout text.
		if (project != null) {
			if (!TextUtils.isEmpty(project.getImgs())) {
				// The image is only requested if the project has images, yet the URL is built from
				// the "icon" extra rather than from getImgs.
				HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL + getIntent().getStringExtra("icon"), headIv, null);
			}
			nameTv.setText(project.getName());
			priceTv.setText("¥" + project.getPrice());
			totalPriceTv.setText("¥" + project.getPrice());
			// 限时抢购,只能在线支付
			if (project.getIsDiscount().equals("1")) {
				titleTv.setText("确认预约");
				redPayLl.setVisibility(View.GONE);
				shopPayLl.setVisibility(View.GONE);

				oldPriceTv.setText("¥" + project.getPriceOld());
			} else if (project.getIsgift().equals("0")) {
				redPayLl.setVisibility(View.GONE);
			}
			//不支持到店付款
			if ("0".equals(project.getIspayment())) {
				shopPayLl.setVisibility(View.GONE);
			}
			resetTotal();
		}
	}

	/**
	 * 重置计算钱数目
	 */
	private void resetTotal() {
		// The amount due is the project price minus gift, e.g. price "100" and gift "30" show
		// "70元"; a gift larger than the price shows "0元" instead of a negative amount.
		lastPrice = Arith.sub(project.getPrice(), gift);
		if (Double.parseDouble(lastPrice) < 0) {
			lastPrice = "0";
		}
		// Only the displayed red-packet amount is reformatted; lastPrice is shown exactly as
		// computed.
		gift = Arith.formatStr(gift);
		redTv.setText("-¥" + gift);

		lastPayTv.setText(lastPrice + "元");
	}

	private void changeBtn(boolean enable) {
		mBooKconfirm.setEnabled(enable);
	}

	/**
	 * 提交预定
	 */
	private void submitOrder() {
		// Every field is sent even when empty, including giftId "" and gift "0" when no red packet
		// is used.
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("name", people);
		params.addBodyParameter("remark", note);
		params.addBodyParameter("id", project.getId());
		params.addBodyParameter("workId", worker);
		params.addBodyParameter("wantTime", time);
		params.addBodyParameter("phone", phone);
		// 支付方式 0线上
		if (payType == 0) {
			params.addBodyParameter("payment", "在线支付");
		} else {
			params.addBodyParameter("payment", "到店付款");
		}
		//红包 自定义金额
		params.addBodyParameter("giftId", giftId);
		params.addBodyParameter("gift", gift);
		// The SMS code typed on the verification screen is read from this activity's own Intent.
		params.addBodyParameter("authcode", getIntent().getStringExtra("authcode"));
		httpPost(Urls.KEY_PROJECT_SUBMITDO, Urls.getInstanceUrls().api_project_submitDo, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.iv_title_back:
			finish();
			break;
		// 在线支付
		case R.id.ll_pay_online:
			payOnlineIv.setVisibility(View.VISIBLE);
			shopPayIv.setVisibility(View.INVISIBLE);
			payType = 0;
			supportRedPay(payType);
			break;
		// 使用红包
		case R.id.ll_confirm_payred:
			intent = new Intent(this, SelectRedActivity.class);
			intent.putExtra("id", project.getId());
			intent.putExtra("price",project.getPrice());
			// Request code 100 is matched in onActivityResult; the price is passed along with the
			// project id.
			startActivityForResult(intent, 100);
			break;
		// 到店付款
		case R.id.ll_pay_shop:
			payOnlineIv.setVisibility(View.INVISIBLE);
			shopPayIv.setVisibility(View.VISIBLE);
			payType = 1;
			supportRedPay(payType);
			break;
		// 确认
		case R.id.btn_book_confirm:
			// Disabled before posting so repeated taps cannot submit twice; onSuccess and
			// onFailure enable it again.
			changeBtn(false);
			submitOrder();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 
	 * @param payType 0在线支付，项目允许时支持红包 1到店付款，不支持红包
	 */
	private void supportRedPay(int payType){
		//在线支付支持红包，限时抢购和不支持红包的项目除外
		if(payType == 0){
			// Switching back to online payment only shows the row again; any red packet cleared by
			// the in-shop switch stays cleared.
			if (!project.getIsDiscount().equals("1") && !project.getIsgift().equals("0")) {
				redPayLl.setVisibility(View.VISIBLE);
			}
		}else{
			// In-shop payment drops the red packet and recomputes the total, so the full price is
			// due again.
			giftId = "";
			gift = "0";
			resetTotal();
			redPayLl.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_PROJECT_SUBMITDO:
			if (resultBean.getStatus() == 0) {
				// The server response, not the local total, decides the next screen.
				OrderBackBean order = JSON.parseObject(resultBean.getData(), OrderBackBean.class);
				/**
				 * 在线支付但无需付款时直接进入到店付款页面
				 */
				if (payType == 0) {
					// An online order whose returned money is zero or less, e.g. "0", goes to the
					// in-shop screen, since nothing is left to pay online; a missing or empty
					// amount goes to online payment.
					if (order.getOrders() != null && !TextUtils.isEmpty(order.getOrders().getMoney())
							&& Double.parseDouble(order.getOrders().getMoney()) <= 0) {
						intent = new Intent(this, ShopPayActivity.class);
					} else {
						intent = new Intent(this, PayOnlineActivity.class);
					}
				} else {
					intent = new Intent(this, ShopPayActivity.class);
				}
				intent.putExtra("order", order.getOrders());
				intent.putExtra("project", project);
				// The next screen receives the order, the project and the payment type chosen
				// here.
				intent.putExtra("type", payType);
				startActivity(intent);
				finish();
			} else {
				showToast(resultBean.getMsg());
			}
			// Also runs after a successful submit, even though the activity has already finished
			// by then.
			changeBtn(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
		changeBtn(true);

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 100:
			//选择了红包
			if (resultCode == RESULT_OK) {
				// The selector sends back the red packet id as "red" and its amount as "num".
				giftId = data.getStringExtra("red");
				gift = data.getStringExtra("num");
				resetTotal();
				//无效
			}else if(resultCode == 10){
				giftId = "";
				gift = "0";
				resetTotal();
			}
			break;

		default:
			break;
		}
	}
}
