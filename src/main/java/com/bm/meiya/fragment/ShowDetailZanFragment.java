/*
 * Shows the avatars of users who liked a discovery post in a five-column grid and sizes the
 * enclosing ViewPager to fit it. Each height comes from ViewUtil.setGridViewHeightBasedOnChildren
 * and is stored in height before refreshPagerHeight applies it. Tapping an avatar starts an intent
 * carrying that user's id.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bm.meiya.R;
import com.bm.meiya.adapter.ShowDetailPicAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.SupportBean;
import com.bm.meiya.utils.ViewUtil;
import com.bm.meiya.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现详情页-赞的人
 */
public class ShowDetailZanFragment extends BaseFragment {
	private MyGridView gv_fg_zan;
	private List<SupportBean> supportBeans;
	/**
	 * Grid height last computed by calViewPagerHeight; 0 until then.
	 */
	private int height = 0;
	private ViewPager mViewPager;
	private ShowDetailPicAdapter<SupportBean> adapter;
	
	public ShowDetailZanFragment(){
		
	}

	/**
	 * Only this constructor creates supportBeans and sets mViewPager, and onCreateView and
	 * refreshPagerHeight use both.
	 */
	public ShowDetailZanFragment(ViewPager mViewPager) {
		super();
		this.supportBeans = new ArrayList<SupportBean>();
		this.mViewPager = mViewPager;
	}

	
	/**
	 * The height is recomputed on every call, but the pager is resized only when page is 0.
	 */
	public void setData(List<SupportBean> dataList, int page) {
		supportBeans = dataList;
		adapter.setDataList(supportBeans);
		calViewPagerHeight();
		if (page == 0) {
			refreshPagerHeight();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_showdetail_zan, null);

		initViews(rootView);

		// Four empty SupportBean placeholders fill the grid before real data arrives.
		for (int i = 0; i < 4; i++) {
			supportBeans.add(new SupportBean());
		}

		gv_fg_zan.setNumColumns(5);
		adapter = new ShowDetailPicAdapter<SupportBean>(mActivity, supportBeans);
		gv_fg_zan.setAdapter(adapter);

		// The pager is sized once for the placeholder grid.
		calViewPagerHeight();
		refreshPagerHeight();

		return rootView;
	}

	public MyGridView getGridview() {
		return gv_fg_zan;
	}

	private void initViews(View root) {
		gv_fg_zan = (MyGridView) root.findViewById(R.id.gv_fg_zan);
		gv_fg_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes supportBeans directly, so the adapter must show that same list;
				// setData keeps the two in step.
				SupportBean sb = supportBeans.get(position);
				Intent intent = new Intent(mActivity, CenterElseLookFragment.class);
				intent.putExtra(CenterElseLookFragment.INTENT_EXTRA_USER_ID, sb.getUserId());
				mActivity.startActivity(intent);

			}
		});
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {

		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	/**
	 * 计算ViewPager高度
	 */
	private void calViewPagerHeight() {
		// Only stores the height; the pager changes size when refreshPagerHeight runs.
		height = ViewUtil.setGridViewHeightBasedOnChildren(gv_fg_zan, 4);
	}

	/**
	 * 重新设置viewpager
	 */
	public void refreshPagerHeight() {
		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		// Applied directly rather than posted, so it uses whatever height was last computed.
		params.height = height;
		mViewPager.setLayoutParams(params);
	}
}
