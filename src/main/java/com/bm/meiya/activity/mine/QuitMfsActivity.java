/*
 * Shows the shop the current worker belongs to and lets them call it, follow it, or quit it after
 * confirming. Request 1028 loads the shop by the user's id into storeInfo, which the call and quit
 * actions then depend on. The activity is also the click listener for the confirm dialog. Its left
 * choice posts request 2010 with the worker id, and success then closes the screen. Follow uses
 * Urls.KEY_STORE_FOCUS, and onSuccess tells the three responses apart by request code.
 */
package com.bm.meiya.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.OutStoreDetailInfoBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;

/**
 * 退出理发师
 */
public class QuitMfsActivity extends BaseActivity {
	private ImageView iv_top_left_return;
	private RoundImageView shopIv;
	private TextView shopNameTv;
	private TextView valTv;
	private RatingBar shopRb;
	private TextView levelTv;
	private TextView serviceTv;
	private TextView envTv;
	private TextView addressTv;
	private TextView distanceTv;
	private Button callBtn;
	private Button focusBtn;

	/**
	 * Null until response 1028 succeeds. The call and quit handlers check it before use.
	 */
	private OutStoreDetailInfoBean storeInfo;
	private HorizontalScrollView hsv_shop;

	private Button btn_quit_shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_quit_shop_detail);

		init();
		// Called after init so every view exists before the response can arrive.
		getShop();
	}

	private void getShop() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("workId", UserInfo.getInstance().getId());
		httpPost(1028, Urls.getInstanceUrls().GET_OUT_WORK, params);
	}

	private void init() {
		btn_quit_shop = (Button) findViewById(R.id.btn_quit_shop);
		btn_quit_shop.setOnClickListener(this);
		shopIv = (RoundImageView) findViewById(R.id.riv_shop_detail_avatar);
		shopNameTv = (TextView) findViewById(R.id.tv_shop_detail_name);
		valTv = (TextView) findViewById(R.id.tv_shop_detail_val);
		shopRb = (RatingBar) findViewById(R.id.rb_shop_detail_score);
		levelTv = (TextView) findViewById(R.id.tv_shop_detail_level);
		serviceTv = (TextView) findViewById(R.id.tv_shop_detail_service);
		envTv = (TextView) findViewById(R.id.tv_shop_detail_environment);
		addressTv = (TextView) findViewById(R.id.tv_shop_detail_address);
		distanceTv = (TextView) findViewById(R.id.tv_shop_detail_distance);
		callBtn = (Button) findViewById(R.id.btn_shop_call);
		focusBtn = (Button) findViewById(R.id.btn_shop_focus);

		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);

		focusBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs before this activity's own switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		// tv_exit_left and tv_exit_right belong to the confirm dialog, which got this activity as
		// its listener at the showSelectDialog call below. The left choice sends the quit request,
		// and the right only closes the dialog.
		case R.id.tv_exit_left:
			sendDeleteRequest();
			DialogManager.getInstance().dismissEnsureDialog();
			break;
		case R.id.tv_exit_right:
			DialogManager.getInstance().dismissEnsureDialog();
			break;
		case R.id.btn_shop_call:
			// Needs a loaded shop with a non-empty phone number; otherwise the click does nothing.
			if (storeInfo != null && storeInfo.getWorker() != null
					&& !TextUtils.isEmpty(storeInfo.getWorker().getStorePhone())) {
				// ACTION_DIAL only opens the dialer with the number filled in and places no call
				// by itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + storeInfo.getWorker().getStorePhone()));
				startActivity(intent);
			}
			break;
		case R.id.btn_shop_focus:
			MyRequestParams params = new MyRequestParams();
			// The store id comes from the launching intent's "storeId" extra, not from the loaded
			// storeInfo.
			params.addBodyParameter("id", getIntent()
					.getStringExtra("storeId"));
			httpPost(Urls.KEY_STORE_FOCUS, Urls.getInstanceUrls().api_store_focus, params);
			break;
		case R.id.btn_quit_shop:
			// The quit request needs the worker id of the loaded shop, so nothing happens until
			// it has loaded.
			if (storeInfo != null && storeInfo.getWorker() != null) {
				DialogManager.getInstance().showSelectDialog(this, "您确定要退出该理发店吗?",
						"确定", "取消", this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requires storeInfo.getWorker() to be non-null. The quit button shows the dialog only in that
	 * case, so the dialog's confirm path meets this. The worker record's id, not the user id, is
	 * sent.
	 */
	private void sendDeleteRequest() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", storeInfo.getWorker().getId());
		httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_OUTWORKER, params);
	}

	/**
	 * A null bean leaves the views as they are. Fields from the worker record are filled only when
	 * it exists.
	 */
	private void refreshViews(OutStoreDetailInfoBean storeInfoBean) {
		if (storeInfoBean == null) {
			return;
		}
		OutStoreDetailInfoBean.Worker storeBean = storeInfoBean.getWorker();
		if (storeBean != null) {
			shopNameTv.setText(storeBean.getStoreName());
			valTv.setText("成单量:" + storeBean.getSaled());
			addressTv.setText("地址:" + storeBean.getAddress());
			levelTv.setVisibility(View.GONE);
			serviceTv.setVisibility(View.GONE);
			envTv.setVisibility(View.GONE);
			distanceTv.setText(Utils.getFormatDistance(storeBean.getDistance()));
			// "0" means not yet followed. Any other value shows "已关注" and disables the button so
			// the follow request cannot be sent again.
			if (!storeBean.getFocus().equals("0")) {
				focusBtn.setText("已关注");
				focusBtn.setEnabled(false);
			}
		}

		// The star value is a string parsed to a float, e.g. "4.5" gives 4.5 stars.
		shopRb.setRating(Float.parseFloat(storeInfoBean.getStar()));
		if (storeBean != null && !TextUtils.isEmpty(storeBean.getStoreImgs())) {
			// The image URL is the base image URL followed by the relative path the server
			// returned.
			HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ storeBean.getStoreImgs(), shopIv, null);
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		// Status 0 is success and is dispatched by request code. Any other status shows the server
		// message whatever the request was.
		if (resultBean.getStatus() == 0) {
			switch (requestCode) {
			case 1028:
				storeInfo = JSON.parseObject(resultBean.getData(),
						OutStoreDetailInfoBean.class);
				refreshViews(storeInfo);
				break;
			case Urls.KEY_STORE_FOCUS:
				DialogManager.getInstance().showDialog(this, 180, 80,
						"关注成功！", false, focusBtn);
				break;
			case 2010:
				showToast("退出成功");
				// Closing after a successful quit means the stale shop details are never shown
				// again.
				finish();
				break;

			default:
				break;
			}
		} else {
			showToast(resultBean.getMsg());
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}

}
