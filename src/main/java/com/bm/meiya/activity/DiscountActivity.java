/*
 * Free-offer page that shows two promotional images, one leading to red pockets and one to a
 * filtered item search. The images themselves come from a single post made at startup; their slots
 * are sized up front so the layout does not jump when they load. Taps work right away, even before
 * any image has loaded.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.DiscountPicBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;

import java.util.List;

/**
 * 
 * 免费领取
 *
 */
public class DiscountActivity extends BaseActivity{

	private ImageView redIv;
	private ImageView itemIv;
	private List<DiscountPicBean> picList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_discount);
		
		initViews();
		initData();
	}

	private void initViews() {
		redIv = (ImageView) findViewById(R.id.iv_discount_red);
		itemIv = (ImageView) findViewById(R.id.iv_discount_item);
		
		// Each image is 3:4 of the screen width minus 20dp of margin; with a 1080px screen and
		// 20dp at 60px that gives (1080 - 60) * 0.75 = 765px.
		int height = (int) ((MyApplication.screenWidth - Utils.dip2px(20))*0.75);
		redIv.getLayoutParams().height = height;
		itemIv.getLayoutParams().height = height;
		
		redIv.setOnClickListener(this);
		itemIv.setOnClickListener(this);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
	}

	private void initData() {
		MyRequestParams params = new MyRequestParams();
		// The request carries no body parameters; the reply is handled in onSuccess under
		// KEY_HOME_PIC.
		httpPost(Urls.KEY_HOME_PIC, Urls.getInstanceUrls().api_home_pic, params);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		//点击红包
		case R.id.iv_discount_red:
			intent = new Intent(this,ShopRedPocketActivity.class);
			startActivity(intent);
			break;
		//点击项目
		case R.id.iv_discount_item:
			intent = new Intent(this,SearchItemActivity.class);
			// Type 1 tells SearchItemActivity which kind of item list to open.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_HOME_PIC:
			if(resultBean.getStatus() == 0){
				picList = JSON.parseArray(resultBean.getData(), DiscountPicBean.class);
				// The first picture goes to the red-pocket slot and the second to the item slot;
				// extra entries are ignored and missing ones leave the slot empty.
				if(picList.size() > 0){
					HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL + picList.get(0).getImg(), redIv,null);
					if(picList.size() > 1){
						HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL + picList.get(1).getImg(), itemIv,null);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
		
	}
	
}
