// Stand-in for the Baidu map SDK's GeoCodeResult, built from an android.location.Address.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private LatLng location;

	GeoCodeResult(Address a) {
		if (a != null && a.hasLatitude() && a.hasLongitude()) {
			// Android's coordinates, not converted to the Baidu coordinates the SDK gives.
			location = new LatLng(a.getLatitude(), a.getLongitude());
			error = ERRORNO.NO_ERROR;
		} else {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public LatLng getLocation() {
		return location;
	}
}
