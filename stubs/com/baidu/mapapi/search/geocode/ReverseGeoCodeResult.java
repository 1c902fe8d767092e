// Stand-in for the Baidu map SDK's ReverseGeoCodeResult, built from an android.location.Address.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final String address;

	ReverseGeoCodeResult(Address a) {
		address = a == null ? null : a.getAddressLine(0);
		error = address != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
	}

	public String getAddress() {
		return address;
	}
}
