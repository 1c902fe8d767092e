/*
 * Declares the template for favorite-list fragments. Subclasses supply the category type, view
 * setup, request building, pull-up and pull-down loading, delete requests, parsing of responses
 * into a List of T, and the view for each row. Request callbacks and item clicks have empty
 * defaults, so a subclass overrides only the ones it uses.
 */
package com.bm.meiya.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.http.MyRequestParams;

import java.util.List;

public abstract class IMyFavorFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

	/** 类别区分 */
	public abstract void setType(String type);

	/** 初始化界面与事件 */
	public abstract void initViews(View rootView);

	/** 初始化数据操作, 发起请求 */
	public abstract void initData();

	/** 请求数据结果解析成Bean */
	public abstract List<T> parseData(StringResultBean resultBean);

	/** 获取item样式, 数据设置 */
	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	/** 发送请求获取更多数据 */
	public abstract void getUpData(MyRequestParams params);

	public abstract void sendDeleteRequest(String id);

	/** 下拉请求数据 */
	public abstract void getDownData(MyRequestParams params);

	/** 准备请求数据 */
	public abstract MyRequestParams sendQuest(String type);

	@Override
	protected void onSuccess(int requstCode, StringResultBean resultBean, String result) {
	}

	/**
	 * Returning false leaves the long press unconsumed, so a normal click can still follow it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onFailure(int requstCode) {
	}
}
