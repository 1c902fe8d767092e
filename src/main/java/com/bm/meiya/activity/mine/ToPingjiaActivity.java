/*
 * Shows the project name and picture passed in the intent, takes three star ratings and posts them
 * with the order id; a status-0 reply closes the screen with a success toast.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;

public class ToPingjiaActivity extends BaseActivity {
	private TextView tv_top_title;
	private ImageView iv_top_left_return;
	private ImageView iv_topj_pic;
	private TextView tv_topj_name;
	private RatingBar rb_topj_rating1;
	private RatingBar rb_topj_rating2;
	private RatingBar rb_topj_rating3;
	private String orderId;
	private String projectName;
	private String pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_topingjia);
		initView();
		tv_top_title.setText("评价");
		initData();
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		iv_topj_pic = (ImageView) findViewById(R.id.iv_topj_pic);
		tv_topj_name = (TextView) findViewById(R.id.tv_topj_name);
		rb_topj_rating1 = (RatingBar) findViewById(R.id.rb_topj_rating1);
		rb_topj_rating2 = (RatingBar) findViewById(R.id.rb_topj_rating2);
		rb_topj_rating3 = (RatingBar) findViewById(R.id.rb_topj_rating3);
		findViewById(R.id.btn_topj_commit).setOnClickListener(this);
	}

	private void initData() {
		// Callers pass the order id, project name and picture path as the extras "id", "name" and
		// "pic"; an empty picture path skips the image load.
		orderId = getIntent().getStringExtra("id");
		projectName = getIntent().getStringExtra("name");
		pic = getIntent().getStringExtra("pic");
		if (!TextUtils.isEmpty(pic)) {
			HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ pic, iv_topj_pic, null);
		}
		tv_topj_name.setText(projectName);
	}

	private void comment() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("orderId", orderId);
		// Ratings are sent as float text, e.g. four and a half stars become "4.5".
		params.addBodyParameter("starEnvironment", rb_topj_rating1.getRating()
				+ "");
		params.addBodyParameter("starAttitude", rb_topj_rating2.getRating()
				+ "");
		params.addBodyParameter("starWorker", rb_topj_rating3.getRating() + "");
		this.httpPost(Urls.KEY_PERSONAL_MYCOMMENTDO,
				Urls.getInstanceUrls().api_personal_mycommentDo, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		case R.id.btn_topj_commit:
			comment();
			break;
		}
		// The base class handling runs after this switch for every click.
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PERSONAL_MYCOMMENTDO:
			if (resultBean.getStatus() == 0) {
				finish();
				showToast("评价成功");
			} else {
				// Any nonzero status keeps the screen open and shows the server's message.
				showToast(resultBean.getMsg());
			}
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

}
