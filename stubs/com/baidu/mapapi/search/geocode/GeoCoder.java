// Stand-in for the Baidu map SDK's GeoCoder: hands on to android.location.Geocoder on a background thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		String name = option.address;
		if (!TextUtils.isEmpty(option.city) && name != null && !name.contains(option.city))
			name = option.city + name;
		search(null, name);
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		search(option.location, null);
	}

	/** Results that arrive after this are dropped. */
	public void destroy() {
		listener = null;
	}

	// Looks up at (reverse) or name on a background thread and delivers the result on the main thread.
	private void search(final LatLng at, final String name) {
		new Thread(new Runnable() {
			public void run() {
				Address found = null;
				Context c = SDKInitializer.getContext();
				try {
					if (c != null && Geocoder.isPresent() && (at != null || name != null)) {
						List<Address> list = at != null
								? new Geocoder(c).getFromLocation(at.latitude, at.longitude, 1)
								: new Geocoder(c).getFromLocationName(name, 1);
						if (list != null && !list.isEmpty())
							found = list.get(0);
					}
				} catch (IOException | IllegalArgumentException e) {
					// not found
				}
				final Address a = found;
				main.post(new Runnable() {
					public void run() {
						OnGetGeoCoderResultListener l = listener;
						if (l == null)
							return;
						if (at != null)
							l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(a));
						else
							l.onGetGeoCodeResult(new GeoCodeResult(a));
					}
				});
			}
		}).start();
	}
}
