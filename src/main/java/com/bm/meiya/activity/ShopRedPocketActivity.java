/*
 * Shows shop red packets and platform red packets as two tabs in a ViewPager driven by a
 * TabPageIndicator. The search box above the tabs is passed only to the shop tab's fragment, and
 * only while that tab is showing.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.bm.meiya.R;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.PlatformRedFragment;
import com.bm.meiya.fragment.ShopRedFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @todo 店铺红包与平台红包
 * */
public class ShopRedPocketActivity extends BaseActivity {

	private TabPageIndicator tabIndicator;
	private ViewPager tabPager;
	/**
	 * Tab titles by page index; their order must match the fragment order built in initViews.
	 */
	private String[] titles = { "店铺红包", "平台红包" };
	private FragmentPagerAdapter fAdapter;
	private EditText inputEt;
	/**
	 * Kept as a field so the search button can reach the shop tab's fragment.
	 */
	private ShopRedFragment shopRedFg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shop_red);
		initViews();
	}
	
	private void initViews(){
		inputEt=(EditText) findViewById(R.id.et_search_input);
		tabIndicator=(TabPageIndicator) findViewById(R.id.tpi_red_pocket_indicator);
		tabPager=(ViewPager) findViewById(R.id.vp_red_pocket_pager);
		List<Fragment> fList=new ArrayList<Fragment>();
		shopRedFg=new ShopRedFragment();
		fList.add(shopRedFg);
		fList.add(new PlatformRedFragment());
		fAdapter=new TabPageIndicatorAdapter(getSupportFragmentManager(), fList, titles);
		tabPager.setAdapter(fAdapter);
		// The indicator is linked after the pager has its adapter, since TabPageIndicator reads
		// the pager's adapter when linked.
		tabIndicator.setViewPager(tabPager);

		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.iv_search_btn).setOnClickListener(this);
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean result, String json) {
		
	}

	@Override
	protected void onFailure(int requestCode) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_title_back:
			finish();break;
		case R.id.iv_search_btn:
			// Only page 0, the shop tab, handles search; the input text is passed untrimmed.
			if(tabPager.getCurrentItem()==0)
				shopRedFg.search(inputEt.getText().toString());
			break;
		}
	}
}
