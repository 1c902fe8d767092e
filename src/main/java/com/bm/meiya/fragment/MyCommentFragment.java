/*
 * Loads comments filtered by a star value and lists them inside MyCommentActivity. The star value
 * travels in the fragment arguments and is read back in onCreateView. It is sent with a single
 * request whose URL depends on whether the host has a project id. The response fills the adapter
 * and is also passed to the host so it can update its title.
 */
package com.bm.meiya.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.mine.MyCommentActivity;
import com.bm.meiya.adapter.MyCommentAdapter;
import com.bm.meiya.bean.MyCommentBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;

public class MyCommentFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private MyListView itemLv;
	private XScrollTopView scrollTopView;
	private MyCommentAdapter mAdapter;
	private String type;
	
	/**
	 * For the system, which re-creates the fragment with its arguments.
	 */
	public MyCommentFragment() {
	}

	/**
	 * type is sent as the "star" request parameter; the arguments keep it for a re-created fragment.
	 */
	public MyCommentFragment(String type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_shop_comment, null);
		// Reading from the arguments rather than the field keeps the value when the system
		// re-creates the fragment through the no-argument constructor.
		type = getArguments().getString("type");
		initViews(rootView);
		getData();
		return rootView;
	}
	
	private void initViews(View root) {
		scrollTopView = (XScrollTopView) root.findViewById(R.id.xsv_comment_main);
		// Pull loading and pull refreshing are both off, so the list is filled only by the single
		// request made in onCreateView.
		scrollTopView.setPullLoadEnable(false);
		scrollTopView.setPullRefreshEnable(false);
		View contentView = View.inflate(mActivity, R.layout.l_single_listview, null);
		scrollTopView.setView(contentView);
		
		itemLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
		itemLv.setBackgroundResource(R.color.white);
		itemLv.setPadding(0, 0, 0, 0);
		mAdapter = new MyCommentAdapter(mActivity);
		itemLv.setAdapter(mAdapter);
		itemLv.setOnItemClickListener(this);
	}
	
	private void getData() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("star", type);
		// The host must be a MyCommentActivity. A non-empty projectId selects the shop comment URL
		// and is sent along with the request; otherwise the user's own comments are fetched.
		if (!TextUtils.isEmpty(((MyCommentActivity)getActivity()).projectId)) {
			params.addBodyParameter("projectId", ((MyCommentActivity)getActivity()).projectId);
			// Both branches use request code 2010, so onSuccess handles either response the same
			// way.
			httpPost(2010, Urls.getInstanceUrls().GET_SHOP_COMMENT, params);
		} else {
			httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_MYCOMMENT, params);
		}
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
			case 2010 :
				if (resultBean.getStatus() == 0) {
					// On status 0, the bts list goes to the adapter and the whole bean goes to the
					// host's changeTitle.
					commentBean = JSON.parseObject(resultBean.getData(), MyCommentBean.class);
					mAdapter.setData(commentBean.getBts());
					MyCommentActivity mc = (MyCommentActivity) getActivity();
					mc.changeTitle(commentBean);
				} else {
					showToast(resultBean.getMsg());
				}
				break;

			default :
				break;
		}
	}
	
	@Override
	protected void onFailure(int requestCode) {
		
	}
	
	/**
	 * Last parsed response, assigned in onSuccess.
	 */
	private MyCommentBean commentBean;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
