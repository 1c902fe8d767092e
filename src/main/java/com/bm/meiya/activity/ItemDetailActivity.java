/*
 * Shows one project's detail page: it reads the project's name, id and icon from the launching
 * intent, posts the id to the detail endpoint, and fills the views from the parsed response in
 * refreshViews. Pictures come as a JSON array string and feed a ViewPager. A row of dots tracks
 * the current page, and a Handler loop advances the pager every five seconds, sharing pagerIndex
 * with the swipe listener. Taps go through onClick, which sends users who are not logged in to
 * LoginActivity. The favorite toggle and detail responses both come back through onSuccess, keyed
 * by request code.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.activity.mine.MyCommentActivity;
import com.bm.meiya.adapter.ProjectPicAdapter;
import com.bm.meiya.bean.ProjectDetailBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.SharePopView;

import java.util.List;

public class ItemDetailActivity extends BaseActivity {

	/**
	 * What code the carousel Handler posts and removes; removing it before each send keeps at most
	 * one pending advance.
	 */
	private static final int MSG_BRAND = 0;
	/**
	 * Extra key under which the project object is passed to the booking screens from the buy
	 * button.
	 */
	public static final String INTNET_KEY_PROJECT = "project";
	private ProjectDetailBean detailBean;
	private TextView itemNameTv,discountValidityTv,discountTimeTv,discountUsageTv,discountDescTv;
	private RelativeLayout picRl;
	private LinearLayout dotsLl,redPayLl,storePayLl,knownLl,discountDescLl;
	private ViewPager picPager;
	private String projectName,projectId, icon;
	private TextView priceTv, oldPriceTv, buyNumTv,descTv,starTv,commentCountTv,shopNameTv,shopAddressTv,shopDisTv;
	private Button buyBtn;
	private ImageView collectIv,shareIv;
	private List<String> imgList;
	/**
	 * Count of carousel images; it stays 0 until a non-empty imgs string is parsed, which keeps
	 * the auto-advance from starting.
	 */
	private int pagerSize = 0;
	/**
	 * Current carousel page, written both by the swipe listener and by the Handler, so
	 * auto-advance continues from wherever the user swiped to.
	 */
	private int pagerIndex = 0;
	/**轮播时间*/
	private long duringTime = 5 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_item_detail);
		initViews();
		initData();
	}



	private void initViews() {
		itemNameTv = (TextView)findViewById(R.id.tv_detail_name);
		picRl = (RelativeLayout)findViewById(R.id.rl_item_pic);
		picPager = (ViewPager)findViewById(R.id.vp_item_pic);
		// On each page change, stores the position and marks only the matching dot as selected;
		// dotsLl is looked up further down, before any page event can fire.
		picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pagerIndex = position;
				for (int i = 0; i < dotsLl.getChildCount(); i++) {
					if(i == position){
						((ImageView)dotsLl.getChildAt(i)).setImageResource(R.drawable.image_gallary_dot_s);
					}else{
						((ImageView)dotsLl.getChildAt(i)).setImageResource(R.drawable.image_gallary_dot_n);
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Makes the picture area as tall as the screen is wide, so the pager is square.
		picRl.getLayoutParams().height = MyApplication.screenWidth*1;

		dotsLl = (LinearLayout)findViewById(R.id.ll_home_items_dots);
		buyBtn = (Button)findViewById(R.id.btn_item_buy);
		priceTv = (TextView)findViewById(R.id.tv_item_price);
		oldPriceTv = (TextView)findViewById(R.id.tv_item_price_old);
		oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		buyNumTv = (TextView)findViewById(R.id.tv_item_buy_num);
		descTv = (TextView)findViewById(R.id.tv_item_desc);
		starTv = (TextView)findViewById(R.id.tv_item_star);
		commentCountTv = (TextView)findViewById(R.id.tv_item_comment_count);
		shopNameTv = (TextView)findViewById(R.id.tv_item_shop_name);
		shopAddressTv = (TextView)findViewById(R.id.tv_item_shop_address);
		shopDisTv = (TextView)findViewById(R.id.tv_item_shop_distance);
		discountValidityTv = (TextView)findViewById(R.id.tv_discount_validity);
		discountTimeTv = (TextView)findViewById(R.id.tv_discount_time);
		discountUsageTv = (TextView)findViewById(R.id.tv_discount_useage);
		discountDescTv = (TextView)findViewById(R.id.tv_discount_desc);
		shareIv = (ImageView)findViewById(R.id.iv_item_share);
		collectIv = (ImageView)findViewById(R.id.iv_item_collect);
		redPayLl = (LinearLayout)findViewById(R.id.ll_pay_red);
		storePayLl = (LinearLayout)findViewById(R.id.ll_pay_store);
		knownLl = (LinearLayout)findViewById(R.id.ll_item_known);
		discountDescLl = (LinearLayout)findViewById(R.id.ll_item_discount_desc);


		findViewById(R.id.iv_title_back).setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		findViewById(R.id.ll_item_comment).setOnClickListener(this);
		findViewById(R.id.btn_item_tel).setOnClickListener(this);
		collectIv.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		findViewById(R.id.ll_detail_shop).setOnClickListener(this);
	}

	private void initData() {
		projectName = getIntent().getStringExtra("name");
		// The id extra becomes the projectId sent in every detail, favor and unfavor request.
		projectId = getIntent().getStringExtra("id");
		icon = getIntent().getStringExtra("icon");
		itemNameTv.setText(projectName);
		getItemDetail();
	}

	/**
	 * Runs only after a successful detail response; project-level and store-level views are each
	 * skipped when that part of the bean is null.
	 */
	private void refreshViews(){
		if(detailBean == null){
			return;
		}
		if(detailBean.getProject() != null){
			priceTv.setText("¥" + detailBean.getProject().getPrice());
			buyNumTv.setText(detailBean.getProject().getSaled() + "人购买");
			oldPriceTv.setText("¥" + detailBean.getProject().getPriceOld());
			// isDiscount "0" is an ordinary project and any other value is a discounted one.
			if (detailBean.getProject().getIsDiscount().equals("0")) {
				// This label text also decides the buy target in onClick, so changing it here
				// changes where the button leads.
				buyBtn.setText("立即预约");
				knownLl.setVisibility(View.GONE);
				discountDescLl.setVisibility(View.GONE);
			} else {
				buyBtn.setText("立即抢购");
				knownLl.setVisibility(View.VISIBLE);
				discountDescLl.setVisibility(View.VISIBLE);
				discountValidityTv.setText("有效期:" + Utils.getFormatTime("yyyy/MM/dd", detailBean.getProject().getDiscountTimeBegin()) + "-"
						+ Utils.getFormatTime("yyyy/MM/dd", detailBean.getProject().getDiscountTimeEnd()));
				discountUsageTv.setText("使用规则:" + detailBean.getProject().getDiscountIntro());
				discountDescTv.setText(detailBean.getProject().getDiscountDetail());
			}
			descTv.setText(detailBean.getProject().getIntro());
			// The red-pay row is the reverse of the discount rows: shown only for ordinary
			// projects.
			if(detailBean.getProject().getIsDiscount().equals("0")){
				redPayLl.setVisibility(View.VISIBLE);
			}else{
				redPayLl.setVisibility(View.GONE);
			}
			String ispayment =detailBean.getProject().getIspayment();
			// A null ispayment counts as no in-store payment.
			if(ispayment == null){
				ispayment = "0";
			}
			
			if (ispayment.equals("1")) {
				// 支持到店付款
				storePayLl.setVisibility(View.VISIBLE);
			} else {
				storePayLl.setVisibility(View.GONE);
			}
			
			// imgs holds a JSON string array; for example two URLs give pagerSize 2, two dots, and
			// a first auto-advance five seconds later. Removing MSG_BRAND first stops a second
			// refresh from starting a second timer.
			if(!TextUtils.isEmpty(detailBean.getProject().getImgs())){
				imgList = JSON.parseArray(detailBean.getProject().getImgs(), String.class);
				pagerSize = imgList.size();
				picPager.setAdapter(new ProjectPicAdapter(this, imgList));
				addDot();
				if(pagerSize > 0){
					mHandler.removeMessages(MSG_BRAND);
					mHandler.sendEmptyMessageDelayed(MSG_BRAND, duringTime);
				}
			}

		}
		if(detailBean.getStore() != null){
			shopNameTv.setText(detailBean.getStore().getStoreName());
			shopAddressTv.setText(detailBean.getStore().getAddress());
			shopDisTv.setText(Utils.getFormatDistance(detailBean.getStore().getDistance()));
			discountTimeTv.setText("使用时间:" + detailBean.getStore().getWorking_from() + "-" + detailBean.getStore().getWorking_to());
		}
		// Favored "0" means not yet collected; onSuccess flips this same flag after favor and
		// unfavor calls, so the icon and the next tap stay in step.
		if (detailBean.getFavored().equals(0+"")) {
			collectIv.setImageResource(R.drawable.icon_item_collect);
		} else {
			collectIv.setImageResource(R.drawable.icon_item_collected);
		}
		
		starTv.setText("评价" + Utils.formatNumber(detailBean.getStar(), 1) + "星");
		commentCountTv.setText(detailBean.getCount() + "条");
	}



	/**
	 * Rebuilds the dot row with one 12×12 px dot per image, with the first one selected to match
	 * the pager's starting page; removeAllViews keeps repeated refreshes from adding dots twice.
	 */
	private void addDot() {
		dotsLl.removeAllViews();
		for (int i = 0; i < pagerSize; i++) {
			ImageView mPointImg = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(5, 0, 5, 0);
			mPointImg.setLayoutParams(params);
			if (i == 0) {
				mPointImg.setImageResource(R.drawable.image_gallary_dot_s);
			} else {
				mPointImg.setImageResource(R.drawable.image_gallary_dot_n);
			}
			dotsLl.addView(mPointImg);

		}
	}



	/**
	 * Each message moves one page forward and wraps to 0 at the end; with 3 images the index goes
	 * 2 → 3 → 0. The Handler then schedules itself again, so the loop runs until onDestroy removes
	 * the message.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			pagerIndex++;
			if (pagerIndex >= pagerSize)
				pagerIndex = 0;
			picPager.setCurrentItem(pagerIndex, true);
			mHandler.removeMessages(MSG_BRAND);
			mHandler.sendEmptyMessageDelayed(MSG_BRAND, duringTime);
		}
	};
	
	/**
	 * The reply arrives in onSuccess under KEY_PROJECT_DETAIL, and refreshViews runs there.
	 */
	private void getItemDetail() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("projectId", projectId);
		httpPost(Urls.KEY_PROJECT_DETAIL, Urls.getInstanceUrls().api_project_detail, params);
	}
	
	/**
	 * Adds the favorite under the body key "id"; sendDeleteRequest removes it and sends the same
	 * project id as "targetId".
	 */
	private void favorItem() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", projectId);
		httpPost(Urls.KEY_PROJECT_FAVOR, Urls.getInstanceUrls().api_project_favor, params);
	}

	private void sendDeleteRequest(){
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("targetId", projectId);
		httpPost(Urls.KEY_DELETE_MYFAVOR, Urls.getInstanceUrls().GET_HOME_CANCEL, params);
	}

	/**
	 * Share, favorite and comment actions need the login flag "1", and otherwise open
	 * LoginActivity. Buy also needs a loaded detailBean before it does anything.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_item_share:
			if ("1".equals(UserInfo.getInstance().isLogin())) {
				if (detailBean != null && detailBean.getProject() != null) {
					// The shared link is the current BASE_URL plus a package path and the project
					// id, so it follows any server change made on the login screen.
					SharePopView.getInstance().show(this, Urls.getInstanceUrls().BASE_URL + "/api/package/index?id="
							+ detailBean.getProject().getId(), "", detailBean.getProject().getName());
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.iv_item_collect:
			if (UserInfo.getInstance().isLogin().equals("1")) {
				if(detailBean != null){
					if(detailBean.getFavored().equals(0+"")){
						favorItem();
					}else{
						sendDeleteRequest();
					}
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_item_buy:
			if(detailBean != null){
				if (UserInfo.getInstance().isLogin().equals("1")) {
					// The label set in refreshViews picks the target: the ordinary label goes to
					// BookActivity, and the discount label goes to ConfirmBookActivity.
					if (buyBtn.getText().equals("立即预约")) {
						intent = new Intent(this, BookActivity.class);
						intent.putExtra("icon", icon);	
					} else {
						intent = new Intent(this, ConfirmBookActivity.class);
						intent.putExtra("icon", icon);
					}
					intent.putExtra(INTNET_KEY_PROJECT, detailBean.getProject());
				} else {
					intent = new Intent(this, LoginActivity.class);
				}
				startActivity(intent);
			}
			break;
		case R.id.ll_item_comment:
			if (UserInfo.getInstance().isLogin().equals("1")) {
				if (detailBean != null && detailBean.getProject() != null) {
					intent = new Intent(this, MyCommentActivity.class);
					intent.putExtra("projectId", detailBean.getProject().getId());
					startActivity(intent);
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_detail_shop:
			if(detailBean != null && detailBean.getStore() != null){
			    intent= new Intent(this, ShopDetailActivity.class);
			    intent.putExtra("id", detailBean.getStore().getId());
			    startActivity(intent);
			}
			break;
		case R.id.btn_item_tel:
			if(detailBean != null && detailBean.getStore() != null
					&& !TextUtils.isEmpty(detailBean.getStore().getStorePhone())){
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is used.
				intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + detailBean.getStore().getStorePhone()));
				startActivity(intent);
			} else {
				showToast("店铺无电话");
			}
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch(requestCode){
		case Urls.KEY_PROJECT_DETAIL:
			// Status 0 is success. Any other status shows the server message and leaves the views
			// as they are.
			if (resultBean.getStatus() == 0) {
				detailBean = JSON.parseObject(resultBean.getData(), ProjectDetailBean.class);
				Log.i(TAG, detailBean.toString());
				refreshViews();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_PROJECT_FAVOR:
			if (resultBean.getStatus() == 0) {
				detailBean.setFavored("1");
				collectIv.setImageResource(R.drawable.icon_item_collected);
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_DELETE_MYFAVOR:
			if (resultBean.getStatus() == 0) {
				detailBean.setFavored("0");
				collectIv.setImageResource(R.drawable.icon_item_collect);
			} else {
				showToast(resultBean.getMsg());
			}
			break;


		}



	}

	@Override
	protected void onFailure(int requestCode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending advance so the loop stops and no longer touches the pager after the
		// activity is gone.
		mHandler.removeMessages(MSG_BRAND);
	}



}
