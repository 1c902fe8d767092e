/*
 * Lists platform red packets that can be bought with points and lets the user exchange one.
 * onCreate builds the list and posts the catalogue request, and onSuccess tells the catalogue
 * reply from the exchange reply by request code. A tap on an item arrives through onAdapterClick.
 * It checks the user's points held in the UserInfo singleton, stores the cost in curPlatRedScore
 * and posts the exchange. On a successful reply that stored cost is taken off the local score, so
 * the click must come before the reply that reads it.
 */
package com.bm.meiya.activity;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.PlatformRedAdapter;
import com.bm.meiya.bean.PlatformRedBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.OnAdapterClickListener;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;

import java.util.List;

/**
 * 平台红包
 * 
 */
public class ScoreRedActivity extends BaseActivity implements OnAdapterClickListener<PlatformRedBean>{

	private XScrollTopView scrollTopView;
	private MyListView shopLv;
	
	private PlatformRedAdapter redAdapter;
	private List<PlatformRedBean> redList;
	//当前兑换的红包所需积分
	private int curPlatRedScore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_score_red);
		// initViews must run first so the adapter exists before the catalogue reply calls setData
		// on it.
		initViews();
		initData();
	}

	private void initViews() {
		
		scrollTopView = (XScrollTopView) findViewById(R.id.xsv_shop_red);
		//设置上拉加载是否可用
		scrollTopView.setPullLoadEnable(false);
		//设置下拉刷新是否可用
		scrollTopView.setPullRefreshEnable(false);
		View contentView = View.inflate(this, R.layout.l_single_listview, null);
		scrollTopView.setView(contentView);
		
		shopLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		shopLv.setDivider(new PaintDrawable(Color.TRANSPARENT));
		shopLv.setDividerHeight(Utils.dip2px(10));
		redAdapter = new PlatformRedAdapter(this);
		redAdapter.setOnAdapterClickListener(this);
		redAdapter.setType(1);
		shopLv.setAdapter(redAdapter);
		
		findViewById(R.id.iv_title_back).setOnClickListener(this);
	}

	private void initData() {
		MyRequestParams params = new MyRequestParams();
		httpPost(Urls.KEY_STORE_SCOREGIFT, Urls.getInstanceUrls().api_store_scoregift, params);
	}
	
	private void exchangeRed(String id){
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("giftId", id);
		httpPost(Urls.KEY_STORE_GIFTDO, Urls.getInstanceUrls().api_store_giftDo, params);
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,String result) {
		
		switch (requestCode) {
		case Urls.KEY_STORE_SCOREGIFT:
			if(resultBean.getStatus() == 0){
				// Empty data leaves the adapter with whatever it showed before.
				if(!TextUtils.isEmpty(resultBean.getData())){
					redList = JSON.parseArray(resultBean.getData(), PlatformRedBean.class);
					redAdapter.setData(redList);
				}
			}else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_STORE_GIFTDO:
			if(resultBean.getStatus() == 0){
				showToast("兑换成功");
				// The reply carries no new balance, so the score is lowered locally by the cost
				// saved at click time: 500 held and 200 needed leaves "300".
				int haveScore = Integer.valueOf(UserInfo.getInstance().getScore());
				UserInfo.getInstance().setScore(String.valueOf(haveScore - curPlatRedScore));
			}else {
				showToast(resultBean.getMsg());
			}
			break;
		}
	}

	/**
	 * Network failures are ignored here: no toast and no change of state.
	 */
	@Override
	protected void onFailure(int requestCode) {
		
	}

	@Override
	public void onAdapterClick(View v, PlatformRedBean redBean) {
		
		// Both scores are strings parsed with Integer.valueOf, which throws NumberFormatException
		// on non-numeric text.
		int needScore = Integer.valueOf(redBean.getScore());
		int haveScore = Integer.valueOf(UserInfo.getInstance().getScore());
		// Equal counts as enough: 100 needed with 100 held goes ahead.
		if(needScore <=haveScore){
			if(redBean != null){
				// The cost is kept in a field because the exchange reply handled in onSuccess does
				// not carry it.
				curPlatRedScore = needScore;
				exchangeRed(redBean.getId());
			}
		}else {
			showToast("积分不足!");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
