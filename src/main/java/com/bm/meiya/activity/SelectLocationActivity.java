/*
 * Lets the user pick a point on a Baidu map and returns its coordinates and street address to the
 * caller. The map starts centred on the stored location from Constants with a marker there. Each
 * tap on the map or on a point of interest moves the single marker, stores the point's longitude
 * and latitude as strings and starts a reverse geocode. The address only arrives later in
 * onGetReverseGeoCodeResult, and the OK button returns lng, lat and posi with RESULT_OK only once
 * an address is known.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;

/**
 * 选择定位
 */
public class SelectLocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	private MapView mapView;
	private BaiduMap mBaiduMap;
	/**
	 * Shared by both tap handlers and initLocation; it is created in initMap, which therefore has
	 * to run before initLocation.
	 */
	private GeoCoder mSearch = null; // 地址解析器

	/**
	 * Marker icon reused for every placed marker.
	 */
	private BitmapDescriptor bdIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

	/**
	 * lng and lat are set as soon as a point is picked, and posi is cleared then. posi is only
	 * filled when the reverse geocode reply arrives.
	 */
	private String lng,lat,posi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_loaction);
		initView();
		initLocation();
	}
	private void initView() {
		mapView = (MapView) findViewById(R.id.mv_shop_map);
		initMap();
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.tv_top_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;

		case R.id.tv_top_ok:
			// Nothing happens until an address has come back for the picked point, so the caller
			// gets the coordinates together with an address.
			if (!TextUtils.isEmpty(posi)) {
				// The result reuses the launching Intent, so any extras it already held go back
				// too.
				Intent intent = getIntent();
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				intent.putExtra("posi", posi);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		mBaiduMap = mapView.getMap();

		// Zoom level 14 is applied before the first location is shown.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		// 创建地址解析器实例
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				if (poi != null) {
					// clear() removes the previous marker, so only the newest pick is shown.
					mBaiduMap.clear();
					mBaiduMap.addOverlay(new MarkerOptions().position(poi.getPosition()).icon(bdIcon));
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(poi.getPosition()));
					lng = poi.getPosition().longitude+"";
					lat = poi.getPosition().latitude+"";
					// The previous address is dropped until the new reply arrives, which blocks OK
					// in the meantime.
					posi = null;
				}
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				if (latLng != null) {
					mBaiduMap.clear();
					mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bdIcon));
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
					lng = latLng.longitude+"";
					lat = latLng.latitude+"";
					posi = null;
				}
			}
		});
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
	}

	/**
	 * 设置定位图标点
	 */
	private void initLocation() {
		LatLng mLatLng = new LatLng(Constants.lat, Constants.lng);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLatLng);
		mBaiduMap.animateMapStatus(msu);
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(mLatLng).icon(bdIcon));
		// Starts the first reverse geocode, so the starting point can be confirmed without a tap.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
		lng = mLatLng.longitude+"";
		lat = mLatLng.latitude+"";
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed reply, posi stays empty, so the picked point cannot be confirmed.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			posi = result.getAddress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the geocoder and the map view along with the activity.
		mSearch.destroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {

	}

	@Override
	protected void onFailure(int requestCode) {

	}
}
