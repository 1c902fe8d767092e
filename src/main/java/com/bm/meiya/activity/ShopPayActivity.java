/*
 * Shows a confirmation of a placed or paid order. initData reads the type, order and project
 * extras from the launching intent and copies their fields into the text views. Each bean is
 * optional, and when one is missing its views keep the layout's contents. The buttons go back,
 * open the dialer with the store's phone number, or start the home screen.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.CreateOrderBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.utils.Utils;

/**
 * @todo 在线支付成功/下单成功
 * */
public class ShopPayActivity extends BaseActivity {

	private TextView consumerCodeTv, orderIdTv, orderTimeTv, orderPeopleTv,
			orderPhoneTv, shopNameTv, shopAddressTv, shopPhoneTv, redTv,
			titleTv, noteTv, payTv, bookTimeTv, itemNameTv, itemPriceTv,
			totalTv, payTypeTv,tv_yydetail_yyworker;
	private ImageView shopHeadIv;
	private int payType;
	private CreateOrderBean orderBean;
	private ProjectBean projectBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shop_pay);
		initViews();
		initData();
	}

	private void initViews() {
		titleTv = (TextView) findViewById(R.id.tv_pay_title);
		consumerCodeTv = (TextView) findViewById(R.id.tv_consumer_code);
		orderIdTv = (TextView) findViewById(R.id.tv_order_id);
		orderTimeTv = (TextView) findViewById(R.id.tv_order_time);
		orderPeopleTv = (TextView) findViewById(R.id.tv_order_people);
		orderPhoneTv = (TextView) findViewById(R.id.tv_order_phone);
		bookTimeTv = (TextView) findViewById(R.id.tv_book_time);

		shopNameTv = (TextView) findViewById(R.id.tv_shop_name);
		shopAddressTv = (TextView) findViewById(R.id.tv_shop_address);
		shopPhoneTv = (TextView) findViewById(R.id.tv_shop_phone);
		noteTv = (TextView) findViewById(R.id.tv_shop_note);

		itemNameTv = (TextView) findViewById(R.id.tv_item_name);
		itemPriceTv = (TextView) findViewById(R.id.tv_item_price);
		totalTv = (TextView) findViewById(R.id.tv_total_price);
		redTv = (TextView) findViewById(R.id.tv_red_price);
		payTv = (TextView) findViewById(R.id.tv_pay_money);
		payTypeTv = (TextView) findViewById(R.id.tv_pay_type);
		shopHeadIv = (ImageView) findViewById(R.id.iv_shop_pic);
		tv_yydetail_yyworker=(TextView)findViewById(R.id.tv_yydetail_yyworker);
		
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.btn_shop_phone).setOnClickListener(this);
		findViewById(R.id.btn_back_home).setOnClickListener(this);
	}

	private void initData() {
		// A missing type extra counts as 1; only type 0 retitles the screen as online payment, and
		// any other value keeps the layout's title.
		payType = getIntent().getIntExtra("type", 1);
		if (payType == 0) {
			titleTv.setText("在线支付");
		}

		orderBean = (CreateOrderBean) getIntent().getSerializableExtra("order");
		projectBean = (ProjectBean) getIntent().getSerializableExtra("project");
		// 显示数据
		if (orderBean != null) {
			consumerCodeTv.setText(orderBean.getCode());
			orderIdTv.setText("订单号 : " + orderBean.getId());
			orderTimeTv.setText("下单时间 : " + orderBean.getCreated());
			orderPeopleTv.setText(orderBean.getName());
			orderPhoneTv.setText(orderBean.getPhone());
			// An empty want time shows the placeholder "暂无"; otherwise it is reformatted to month,
			// day, hour and minute.
			bookTimeTv
					.setText(TextUtils.isEmpty(orderBean.getWantTime()) ? "暂无"
							: Utils.getFormatTime("MM月dd日  HH:mm",
									orderBean.getWantTime()));

			// The worker field shows the raw worker id, or the same placeholder when it is empty.
			tv_yydetail_yyworker.setText(TextUtils.isEmpty(orderBean.getWorkerId())?"暂无":orderBean.getWorkerId());
			
			shopNameTv.setText(orderBean.getStoreName());
			shopAddressTv.setText(orderBean.getAddress());
			shopPhoneTv.setText(orderBean.getStorePhone());
			noteTv.setText(orderBean.getRemark());

			// The gift money is shown with a leading minus as a deduction, while payTv shows the
			// order's money.
			redTv.setText("-¥" + orderBean.getGiftMoney());
			payTv.setText("¥" + orderBean.getMoney());
			payTypeTv.setText(orderBean.getPayment());
		}
		if (projectBean != null) {
			itemNameTv.setText(projectBean.getName());
			itemPriceTv.setText("¥" + projectBean.getPrice());
			// The total repeats the single project price, e.g. a price of 88 shows ¥88 in both the
			// item row and the total row.
			totalTv.setText("¥" + projectBean.getPrice());
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean result, String json) {

	}

	@Override
	protected void onFailure(int requestCode) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.btn_shop_phone:
			// Without an order there is no number, so the tap does nothing.
			if (orderBean != null) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				intent=new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + orderBean.getStorePhone()));
				startActivity(intent);
			}
			break;
		case R.id.btn_back_home:
			// Opens the home screen without finishing this one.
			startActivity(HomeMainActivity.class);
			break;
		default:
			break;
		}
	}
}
