/*
 * Lets the user pick a city. A POST returns the cities, which are rebuilt with pinyin initials,
 * sorted with PinyinComparator and prefixed by the located city and a hot city. An index from each
 * initial to its first row lets the letter bar jump the list. Tapping a row geocodes that name; on
 * a result with a location, the name and coordinates go into Constants, RESULT_OK is set and the
 * screen closes.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bm.meiya.R;
import com.bm.meiya.adapter.ChangeCityAdapter;
import com.bm.meiya.bean.CityBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.CharacterParser;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.PinyinComparator;
import com.bm.meiya.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 更换城市
 */
public class ChangeCityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView cityLv;
	private MyLetterListView letterLv;
	private List<CityBean> cityList;
	private ChangeCityAdapter cityAdapter;
	// 汉字转换成拼音的类
	private CharacterParser characterParser;
	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;
	private GeoCoder mSearch;
	/**
	 * Name last sent to geocode, saved so the listener can store it once coordinates come back.
	 */
	private String city;
	/**
	 * Maps each sort letter, including the "定位" and "热门" header labels, to the first row carrying
	 * it. It is rebuilt by initCityIndex after each city list arrives.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast("获取经纬度失败");
				return;
			}
			// Constants are written only when a location is present, and only together with
			// RESULT_OK.
			if(result.getLocation() != null) {
				Constants.city = city;
				Constants.lng = result.getLocation().longitude;
				Constants.lat = result.getLocation().latitude;
				setResult(RESULT_OK);
				finish();
			}else 
				showToast("获取经纬度失败");
		}

		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_change_city);
		initViews();
		initData();
	}
	
	private void initViews() {
		cityLv = (ListView)findViewById(R.id.lv_change_city);
		cityAdapter = new ChangeCityAdapter(this);
		cityLv.setAdapter(cityAdapter);
		cityLv.setOnItemClickListener(this);
		
		letterLv = (MyLetterListView) findViewById(R.id.llv_letter_view);
		letterLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
		
		findViewById(R.id.iv_city_search).setOnClickListener(this);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
	}
	
	private void initData() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		
		getAllCity();
		
		// 初始化 geo search
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);
	}
	
	/**
	 * 为ListView填充数据
	 */
	private List<CityBean> filledData(String[] names) {
		// Builds new CityBean objects that hold only the name and a sort letter, so any other
		// fields of the server beans are not carried over. The letter is the first pinyin
		// character in upper case if it is A to Z, otherwise "#". Example: a name whose pinyin
		// begins with "b" gets "B".
		List<CityBean> mSortList = new ArrayList<CityBean>();

		for (int i = 0; i < names.length; i++) {
			CityBean sortModel = new CityBean();
			sortModel.setName(names[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(names[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	
	/**
	 * 初始化hashmap
	 */
	private void initCityIndex(){
		   alphaIndexer = new HashMap<String, Integer>();
		   String currentStr;
		   String previousStr;
		   // Walks the list once and records a row only where its letter differs from the row
		   // before, so each letter points at its first row; row 0 is compared against a space.
		   // Example: the letters 定位, 热门, A, A, B give 定位→0, 热门→1, A→2, B→4.
		   for(int i=0;i<cityList.size();i++){
		    currentStr = cityList.get(i).getSortLetters();
		    previousStr = (i-1)>=0? cityList.get(i-1).getSortLetters():" ";
		    if(!previousStr.equals(currentStr)){
		     String section = cityList.get(i).getSortLetters();
		     alphaIndexer.put(section, i);
		    }
		   }
		  }
	
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{

		@Override
		public void onTouchingLetterChanged(final String s) {
			LogUtil.d("LetterChanged : " + s);
			// Letters with no matching city are ignored and the list stays where it is.
			if(alphaIndexer.get(s) != null){
				int position = alphaIndexer.get(s);
				cityLv.setSelection(position);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_city_search:
			// This button only scrolls back to row 0, which holds the located city once the list
			// has loaded.
			cityLv.setSelection(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取所有城市
	 */
	private void getAllCity() {
		MyRequestParams params = new MyRequestParams();
		httpPost(Urls.KEY_PUBLIC_CITY, Urls.getInstanceUrls().api_public_city, params);
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PUBLIC_CITY:
			if(resultBean.getStatus() == 0){
				// Sorting happens before the two header rows are inserted at the front. Because
				// both use add(0), the located city ends up at row 0, the hot city at row 1, and
				// the alphabetical rows follow.
				cityList = JSON.parseArray(resultBean.getData(), CityBean.class);
				String[] names = new String[cityList.size()];
				for (int i = 0; i < names.length; i++) names[i] = cityList.get(i).getName();
				cityList = filledData(names);
				Collections.sort(cityList,pinyinComparator);
				CityBean hotCity = new CityBean();
				hotCity.setName("北京市");
				hotCity.setSortLetters("热门");
				cityList.add(0,hotCity);
				CityBean locatedCity = new CityBean();
				locatedCity.setName(Constants.city);
				locatedCity.setSortLetters("定位");
				cityList.add(0,locatedCity);
				cityAdapter.setData(cityList);
				// The index is built after the headers are inserted, so its positions match the
				// adapter's rows.
				initCityIndex();
			}else{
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
	
	/**
	 * 搜索地址
	 */
	private void searchLocation(String city) {
		// The name is passed as both the city and the address of the query, and the result arrives
		// later in listener.
		this.city = city;
		// Geo搜索 (根据地址获取经纬度)
		mSearch.geocode(new GeoCodeOption()
		.city(city).address(city));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the GeoCoder created in initData.
		mSearch.destroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name comes from the adapter item, so tapping a header row geocodes the name shown on
		// it as well.
		CityBean cityBean = (CityBean) parent.getAdapter().getItem(position);
		searchLocation(cityBean.getName());
	}
}
