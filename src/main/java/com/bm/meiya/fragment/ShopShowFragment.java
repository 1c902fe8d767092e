/*
 * Shows 店铺秀 entries in the infoGv grid, using the view setup from ShopBaseFragment. initViews sets
 * type to "店铺秀" after the base setup. onSuccess fills the adapter with the string list parsed from
 * replies tagged KEY_STORE_DETAIL or 2010.
 */
package com.bm.meiya.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.adapter.ShopEnviromentAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;

import java.util.List;

/**
 * 店铺秀
 */
public class ShopShowFragment extends ShopBaseFragment {

	private ShopEnviromentAdapter mAdapter;
	
	@Override
	protected void initViews(View root) {
		super.initViews(root);
		mAdapter = new ShopEnviromentAdapter(mActivity);
		infoGv.setAdapter(mAdapter);
		// Set after super.initViews, so it replaces whatever value the base setup left in type.
		type = "店铺秀";
		infoGv.setOnItemClickListener(this);
	}

	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_STORE_DETAIL:
		case 2010:
			if (resultBean.getStatus() == 0) {
				List<String> evnLists = JSON.parseArray(resultBean.getData(), String.class);
				// Data that parses to null leaves the grid as it was.
				if(evnLists != null){
					mAdapter.setData(evnLists);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		default:
			break;
		}
	}

	protected void onFailure(int requestCode) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid taps are handled entirely by ShopBaseFragment.
		super.onItemClick(parent, view, position, id);
	}
}
