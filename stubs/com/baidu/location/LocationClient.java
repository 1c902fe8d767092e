// Stand-in for the Baidu location SDK's LocationClient: reports what Android's LocationManager knows.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Reports one fix to the listener on the main thread. With no known location it reports a
	 * BDLocation without city or address, which the callers skip.
	 */
	public void start() {
		started = true;
		new Thread(new Runnable() {
			public void run() {
				final BDLocation loc = locate();
				main.post(new Runnable() {
					public void run() {
						if (started && listener != null)
							listener.onReceiveLocation(loc);
					}
				});
			}
		}).start();
	}

	public void stop() {
		started = false;
	}

	/**
	 * Uses the newest last-known fix of any provider and never asks for a new one, unlike the
	 * Baidu SDK, which takes a fresh fix.
	 */
	private BDLocation locate() {
		BDLocation loc = new BDLocation();
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		if (best == null)
			return loc;
		// These are Android's coordinates, not converted to the Baidu coordinates the SDK gives.
		loc.latitude = best.getLatitude();
		loc.longitude = best.getLongitude();
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(loc.latitude, loc.longitude, 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					loc.city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
					loc.addrStr = a.getAddressLine(0);
				}
			} catch (IOException e) {
				// no address: city and address stay null
			}
		}
		return loc;
	}
}
