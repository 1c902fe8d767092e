/*
 * Shows one store on a Baidu map. The lng, lat and name extras of the launching intent give the
 * coordinates and name. A marker is placed there with an info window naming the store, and the map
 * is animated to it. The MapView lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;

/**
 * @todo 百度地图显示店铺位置
 * */
public class ShopMapActivity extends BaseActivity {

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private String lng, lat, name;
	/**
	 * Marker bitmap created once with the activity and recycled in onDestroy.
	 */
	private BitmapDescriptor bdIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map);
		initViews();
		initData();
	}

	private void initViews() {
		mapView = (MapView) findViewById(R.id.mv_shop_map);
		mBaiduMap = mapView.getMap();
		// Zoom level 14 is applied before any marker exists.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		findViewById(R.id.iv_title_back).setOnClickListener(this);
	}

	private void initData() {
		lng = getIntent().getStringExtra("lng");
		lat = getIntent().getStringExtra("lat");
		name = getIntent().getStringExtra("name");
		// Without both coordinates the map stays at its default position with no marker.
		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			markStore();
		}
	}

	private void markStore() {
		// LatLng takes latitude first; a non-numeric extra makes parseDouble throw
		// NumberFormatException.
		LatLng llA = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		Marker store = (Marker) (mBaiduMap.addOverlay(new MarkerOptions()
				.position(llA).icon(bdIcon)));
		showMarker(store);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
		mBaiduMap.animateMapStatus(u);
	}

	private void showMarker(Marker marker) {
		View v = View.inflate(this, R.layout.dg_map, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_shop_name);
		tv.setText(name);
		InfoWindow mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(v), marker.getPosition(),
				-40, null);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Frees the marker bitmap after the map view has been destroyed.
		bdIcon.recycle();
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
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
