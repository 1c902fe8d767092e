package com.bm.meiya;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/** The app as the tests run it: its external storage mounted, as on a phone, so its caches have a folder. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
