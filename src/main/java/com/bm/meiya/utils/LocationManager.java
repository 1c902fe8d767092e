/*
 * Keeps one lazily created instance with a single listener slot. Each setLocationListener call
 * replaces whatever was there, and the public field stays null until something sets it.
 */
package com.bm.meiya.utils;

import com.baidu.location.BDLocation;

/**
 * Holds the screen that wants the next location fix (MyApplication passes fixes on to it).
 */
public class LocationManager {
    private static LocationManager instance;
    public LocationListener locationListener;

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public interface LocationListener {
        void loactionOK(BDLocation location);
    }
}
