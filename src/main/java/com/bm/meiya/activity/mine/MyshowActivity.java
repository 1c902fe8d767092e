/*
 * Lists the current user's own shows in a grid placed inside an XScrollTopView with pull-to-load
 * and pull-to-refresh turned off. Each onResume posts request 2010 to the personal-show URL.
 * onSuccess parses the returned JSON array and swaps it into the adapter. The top-right button
 * opens ToShowActivity to post a new show.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.ToShowActivity;
import com.bm.meiya.adapter.ShowAdapter;
import com.bm.meiya.bean.ShowOtherBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.XScrollTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的秀
 */
public class MyshowActivity extends BaseActivity {
	private ImageView iv_top_left_return, iv_top_right;
	private TextView tv_top_title;

	private ShowAdapter<ShowOtherBean> adapter;
	private List<ShowOtherBean> showList;
	private GridView gv_myshow;
	private XScrollTopView xsv_hair_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myshow);

		initView();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		MyRequestParams mParams = new MyRequestParams();
		// No body parameters are added. The code 2010 is the request tag passed back to onSuccess,
		// which treats every code the same way.
		httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_SHOW, mParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means coming back from ToShowActivity reloads the
		// grid with any newly posted show.
		getData();
	}

	private void initView() {
		xsv_hair_main = (XScrollTopView) findViewById(R.id.xsv_hair_main);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
		iv_top_right.setVisibility(View.VISIBLE);
		iv_top_right.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_xiu));
		iv_top_right.setOnClickListener(this);

		// The grid comes from a separate layout and is handed to the scroll container through
		// setView, so it is looked up in that inflated view, not in the activity.
		View view = View.inflate(this, R.layout.l_single_gridview, null);

		gv_myshow = (GridView) view.findViewById(R.id.lv_scroll_to_top);
		xsv_hair_main.setPullLoadEnable(false);
		xsv_hair_main.setPullRefreshEnable(false);
		xsv_hair_main.setView(view);
		tv_top_title.setText("我的秀");

		// Starts empty, so the grid shows nothing until the first successful response.
		showList = new ArrayList<ShowOtherBean>();
		adapter = new ShowAdapter<ShowOtherBean>(this, showList);
		gv_myshow.setAdapter(adapter);
		adapter.setBottom(false);
		adapter.setUserId(UserInfo.getInstance().getId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		case R.id.iv_top_right:
			startActivity(ToShowActivity.class);
			break;

		default:
			break;
		}

		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		// Status 0 means success. The whole list is replaced, not appended, so repeated resumes
		// never duplicate items.
		if (resultBean.getStatus() == 0) {
			showList = JSON.parseArray(resultBean.getData(),
					ShowOtherBean.class);
			adapter.setDataList(showList);
		} else {
			// A non-zero status shows the server's message and leaves the current grid unchanged.
			showToast(resultBean.getMsg());
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}

}
