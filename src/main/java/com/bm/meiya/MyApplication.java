/*
 * Sets up process-wide state when the app starts and exposes it through static fields. It fixes
 * the server base address, records the screen size, picks an image cache directory and builds the
 * shared image loader. It also opens the local database and preferences, installs the crash
 * handler and prepares a location client. The order in onCreate matters because later steps read
 * values set by earlier ones. The application also receives location results: it stops the client
 * on the first non-null fix and forwards that fix to the listener held by LocationManager, so each
 * start of the client yields one callback.
 */
package com.bm.meiya;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.CrashHandler;
import com.bm.meiya.utils.LocationManager;
import com.bm.meiya.utils.StorageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;

public class MyApplication extends Application implements BDLocationListener {
	public static BitmapUtils mImageLoad;
	public static MyApplication instance;
	public static BitmapDisplayConfig displayConfig;
	public static Drawable defalutDrawable,longDefaultDrawable,bigDefaultDrawable;
	public static int screenHeight ;
	public static int screenWidth ;
	public static String cachePath;
	public static SharedPreferences sp;
	private Urls instanceUrls;
	public DbUtils db;
	//地理位置相关
	public LocationClient mLocationClient;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		instanceUrls = Urls.getInstanceUrls();
		// The base address is assigned before initUrl is called, so that call sees it.
		instanceUrls.BASE_URL = "http://www.beauty-show.example:8080";
		instanceUrls.initUrl();
		// getContext and getVersionCode read this static instance.
		instance = this;
		getScreenSize();
		// cachePath must be set before initImageLoader, which hands it to the image loader as its
		// disk cache location.
		cachePath = getSdcardPath();
		initImageLoader();
		db = DbUtils.create(this, "meiya");
		db.configDebug(true);
		@SuppressWarnings("unused")
		CrashHandler crashHandler = new CrashHandler(this);
		sp = getSharedPreferences("meiya", Context.MODE_PRIVATE);
		
		//地理位置初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		initLocation();
	}
	
	public static Context getContext() {
		return instance;
	}
	
	/**
	 * Uses the app cache directory from StorageUtils when external storage is mounted; otherwise
	 * it uses a meiya folder under /mnt/sdcard2 if that mount exists. Either directory is created
	 * when absent. With neither, it shows a toast and returns an empty string. The first form has
	 * no trailing slash and the second has one.
	 */
	private String getSdcardPath(){
	    String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cache_dir = StorageUtils.getCacheDirectory(this);
            if(!cache_dir.exists() ){
                cache_dir.mkdirs();
            }
            path = cache_dir.getAbsolutePath();  
        }
        else {
            Boolean sdcard2Exists =  new File("/mnt/sdcard2").exists();
            if (sdcard2Exists){
                path = "/mnt/sdcard2/meiya/";
                File f = new File(path);
                if (!f.exists()){
                    f.mkdirs();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "未检测到sd卡", Toast.LENGTH_SHORT).show();
            }
        }  
        return path;
	}
	
	public static String getCachePath(){
	    return cachePath;
	}
	
	private void getScreenSize() {
		 DisplayMetrics dm = new DisplayMetrics();
		 
		 dm = getApplicationContext().getResources().getDisplayMetrics();
		 screenWidth = dm.widthPixels;
		 screenHeight = dm.heightPixels;
		 
		 float density = dm.density;
		 float densityDpi = dm.densityDpi;
		 
	}
	
	
	/**
	 * Yields 0 when the package lookup throws NameNotFoundException.
	 */
	public int getVersionCode() {  //获取版本号
        int versionCode = 0; 
        try {
            PackageInfo pi = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
	
	private void initImageLoader() {
		// The loader is built only once per process because the field is static, while the default
		// drawables and display config below are rebuilt on every call.
		if (mImageLoad ==null) {
			mImageLoad = new BitmapUtils(this, cachePath);
		}
		defalutDrawable = getResources().getDrawable(R.drawable.image_default);
		longDefaultDrawable =  getResources().getDrawable(R.drawable.image_default_long);
		bigDefaultDrawable =  getResources().getDrawable(R.drawable.image_default_big);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
		// The same placeholder is shown while an image loads and when it fails.
		displayConfig.setLoadingDrawable(MyApplication.defalutDrawable);
		displayConfig.setLoadFailedDrawable(MyApplication.defalutDrawable);
		mImageLoad.configDefaultDisplayConfig(displayConfig);
	}
	
	private void initLocation(){
		SDKInitializer.initialize(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
		// Requests repeat every second, but onReceiveLocation stops the client after the first
		// usable result.
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result is dropped without stopping the client, so it keeps requesting until a
		// real fix arrives.
		if (location==null) {
			return;
		}
		if (mLocationClient != null) {  
			mLocationClient.stop();
		}
		if (LocationManager.getInstance().locationListener !=null) {
			LocationManager.getInstance().locationListener.loactionOK(location);
		}
	}
	
}
