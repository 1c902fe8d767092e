/*
 * Shows the shop-application introduction page. On creation it posts one request, parses the
 * returned data into a ShopInBean, and fills the title, body text and an optional background image
 * from it. The next button opens ShopJoinEditActivity.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.ShopInBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;

/**
 *
 * 店铺入驻说明页
 *
 */
public class ShopJoinBeginActivity extends BaseActivity{

    //控件
	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	private TextView tv_shopjoin_begin_content;
	private Button btn_shopjoin_begin_next;
	private ImageView bgIv;
	private TextView titleTv;
	private LinearLayout contentLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopjoin_begin);
        initView();
        tv_top_title.setText("店铺入驻");

		getData();

    }

    private void initView(){
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        tv_shopjoin_begin_content = (TextView) findViewById(R.id.tv_shopjoin_begin_content);
        btn_shopjoin_begin_next = (Button) findViewById(R.id.btn_shopjoin_begin_next);
        btn_shopjoin_begin_next.setOnClickListener(this);
		contentLl = (LinearLayout) findViewById(R.id.ll_shopjoin_content);
		titleTv = (TextView) findViewById(R.id.tv_shopjoin_title);
		bgIv = (ImageView) findViewById(R.id.iv_shopjoin_bg);
    }

	private void getData(){
		MyRequestParams params = new MyRequestParams();
		// The name value is the only body parameter sent. The reply arrives in onSuccess under
		// KEY_PUBLIC_STORE.
		params.addBodyParameter("name","店铺入驻");
		httpPost(Urls.KEY_PUBLIC_STORE,Urls.getInstanceUrls().api_public_store,params);
	}

	private void refreshViews(ShopInBean shop){
		titleTv.setText(shop.getTitle());
		tv_shopjoin_begin_content.setText(shop.getContent());
		// The image field is a relative path joined to BASE_IMAGE_URL. When it is empty, the
		// layout's own background stays. Otherwise shopjoin_bg is passed along to the loader with
		// the URL.
		if(!TextUtils.isEmpty(shop.getImg())){
			HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL + shop.getImg(), bgIv,getResources().getDrawable(R.drawable.shopjoin_bg));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_top_left_return:
            finish();
            break;
        case R.id.btn_shopjoin_begin_next:
            startActivity(ShopJoinEditActivity.class);
            break;
		}
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,String result) {

		switch (requestCode) {
			case Urls.KEY_PUBLIC_STORE:
				if(resultBean.getStatus() == 0){
					// The data field is a JSON string, mapped here onto ShopInBean with fastjson.
					ShopInBean shop = JSON.parseObject(resultBean.getData(),ShopInBean.class);
					refreshViews(shop);
				} else {
					showToast(resultBean.getMsg());
				}
				break;
		}
	}

	/**
	 * On failure nothing changes, and the page keeps the texts and image from its layout.
	 */
	@Override
	protected void onFailure(int requestCode) {
		
	}

}
