// Stand-in for the Baidu map SDK's InfoWindow.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final LatLng position;
	final Object view;

	public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		// yOffset and listener are dropped, so tapping the window calls nothing, unlike the Baidu
		// SDK.
		this.position = position;
		this.view = view.source;
	}

	public LatLng getPosition() {
		return position;
	}
}
