// Stand-in for the Baidu location SDK's BDLocation: a fix taken from Android's LocationManager.
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;
	String city, addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Null when no fix is known or the Geocoder gave no address. */
	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
