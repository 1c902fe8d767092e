// Stand-in for the Baidu map SDK's BaiduMap: keeps markers, centre, zoom and the info window (shown on the map view); passes clicks on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng target;
	private float zoom;
	private InfoWindow infoWindow;
	private OnMapClickListener clickListener;
	private final MapView mapView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null)
			target = update.target;
		if (update.zoom != null)
			zoom = update.zoom;
	}

	/**
	 * Applied at once with no animation, unlike the Baidu SDK, which animates the change.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
		mapView.removeAllViews();
	}

	public Marker addOverlay(MarkerOptions options) {
		// The icon is dropped and nothing is drawn; only the position is kept.
		Marker marker = new Marker(options.position);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	// No my-location layer is drawn.
	public void setMyLocationEnabled(boolean enabled) {
	}

	/** The window's view is shown on the map view. */
	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		mapView.removeAllViews();
		if (window.view instanceof android.view.View)
			mapView.addView((android.view.View) window.view);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** A click on the map view picks the current centre. */
	void click() {
		// Gets the centre, not the tapped point the Baidu SDK passes.
		if (clickListener != null)
			clickListener.onMapClick(target);
	}
}
