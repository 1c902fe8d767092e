/*
 * Lists the red packets usable on one project and returns the one the user picks. initData reads
 * the project id and order price from the Intent and requests the packets, and the reply is shown
 * with the first packet checked. Tapping a packet whose minimum spend exceeds the price only shows
 * a toast. Any other tap returns the packet's class id as red and its value as num with RESULT_OK,
 * while the cancel button finishes with result code 10 and no data.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.SelectRedAdapter;
import com.bm.meiya.bean.SelectRedBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.MyListView;

import java.util.List;

/**
 * 选择红包
 */
public class SelectRedActivity extends BaseActivity implements OnItemClickListener {
	private MyListView redLv;
	private TextView instructionTv;
	private SelectRedAdapter redAdapter;
	private List<SelectRedBean> redList;

	/**
	 * Both come from the launching Intent; price is parsed as a double each time a packet is
	 * tapped.
	 */
	private String projectId,price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_red);
		initViews();
		initData();
	}

	private void initViews() {
		instructionTv = (TextView) findViewById(R.id.tv_red_instructions);
		redLv = (MyListView) findViewById(R.id.lv_my_red);
		redAdapter = new SelectRedAdapter(this);
		redLv.setAdapter(redAdapter);
		redLv.setOnItemClickListener(this);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.btn_red_cancel).setOnClickListener(this);
		instructionTv.setOnClickListener(this);
	}

	private void initData() {
		projectId = getIntent().getStringExtra("id");
		price = getIntent().getStringExtra("price");
		getRed();
	}

	private void getRed() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("projectId", projectId);
		httpPost(Urls.KEY_PROJECT_GIFT, Urls.getInstanceUrls().api_project_gift, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_red_instructions:
			// Opens the usage-rules page, with its title passed as an extra.
			intent = new Intent(this, AgreementActivity.class);
			intent.putExtra("title", "红包使用说明");
			startActivity(intent);
			break;
		case R.id.btn_red_cancel:
			// A distinct result code with no data, separate from the RESULT_OK sent when a packet
			// is picked.
			setResult(10);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_PROJECT_GIFT:
			if (resultBean.getStatus() == 0) {
				if (!TextUtils.isEmpty(resultBean.getData())) {
					redList = JSON.parseArray(resultBean.getData(), SelectRedBean.class);
					// Preselects the first packet; an empty list is passed to the adapter with
					// nothing checked.
					if (redList != null && redList.size() > 0) {
						redList.get(0).setCheck(true);
					}
					redAdapter.setData(redList);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		SelectRedBean redBean = (SelectRedBean) parent.getAdapter().getItem(position);
		if (redBean != null) {
			// The price must reach the packet's limit: with price 80 and limit 100 the tap is
			// refused, while 100 against 100 is accepted.
			if (Double.parseDouble(price) < Double.parseDouble(redBean.getLimitMoney())) {
				showToast("金额未达到使用红包金额,不能使用该红包!");
				return;
			}
			// Clears all checks first, so only the chosen packet ends up marked.
			for (SelectRedBean bean : redList) {
				bean.setCheck(false);
			}

			redBean.setCheck(true);
			redAdapter.notifyDataSetChanged();

			// Returns on the launching Intent, so its id and price extras come back along with the
			// choice.
			intent = getIntent();
			intent.putExtra("red", redBean.getGiftClassId());
			intent.putExtra("num", redBean.getValue());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
