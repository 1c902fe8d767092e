/*
 * Base activity that registers itself with ActivityTaskManager on creation and removes itself on
 * destroy, keyed by its simple class name, and releases Glide memory on destroy, low memory and
 * trim events. It routes HTTP calls through one xUtils HttpUtils: httpGet and httpPost delegate to
 * sendRequest, which checks connectivity, optionally shows a shared progress dialog, sends the
 * request, and parses the response JSON into StringResultBean. Results reach subclasses only
 * through the abstract onSuccess and onFailure, tagged with the caller's requestCode so one
 * activity can tell several requests apart.
 */
package com.bm.meiya.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.http.XRequestCallBack;
import com.bm.meiya.utils.ActivityTaskManager;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.CustomProgress;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.BodyParamsEntity;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Subclasses must implement onSuccess and onFailure; onClick is an empty default so subclasses
 * override only what they need.
 */
public abstract class BaseActivity extends FragmentActivity  implements View.OnClickListener {
	public static String TAG = BaseActivity.class.getName();
	
	public com.bm.meiya.MyApplication mApp;   // application全局可用
	protected Intent intent;
	/**
	 * One dialog is shared by every request on this activity, so with overlapping requests the
	 * first to finish cancels the dialog for all of them.
	 */
	private CustomProgress progressDg;
	protected HttpUtils httpUtils = new HttpUtils();

	protected  Uri imgUri;  //相机头像
	protected  Uri imgUri_addpic;  //相机图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (MyApplication) this.getApplication();
		// The key is the simple class name, and onDestroy removes it with the same key.
		ActivityTaskManager.getInstance().putActivity(getClass().getSimpleName(), this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 
	 * <p>
	 * Description:httpGet方法<br>
	 * 
	 * @param url
	 */
	@Deprecated
	public void httpGet(int requestCode, String url) {
		// 默认显示进度框
		sendRequest(HttpRequest.HttpMethod.GET, requestCode, url, null, true);
	}

	/**
	 * 
	 * <p>
	 * Description:httpPost方法<br>
	 * 
	 * @param url
	 */
	public void httpPost(int requestCode, String url, RequestParams params) {
		// 默认显示进度框
		sendRequest(HttpRequest.HttpMethod.POST, requestCode, url, params, true);
	}

	/**
	 * 
	 * <p>
	 * Description:httpPost方法<br>
	 * 
	 * @param url
	 */
	public void httpPost(int requestCode, String url, RequestParams params,
			boolean showProgress) {
		sendRequest(HttpRequest.HttpMethod.POST, requestCode, url, params, showProgress);
	}

	/**
	 * 发送网络请求
	 * 
	 * @param method
	 * @param url
	 * @param params
	 * @param requestCode
	 */
	public void sendRequest(HttpRequest.HttpMethod method, final int requestCode,
			String url, RequestParams params, final boolean showProgress) {
		// 判断网络是否可用
		if (!Utils.isNetworkAvailable(this)) {
			// With no network neither onSuccess nor onFailure is called and no dialog is shown, so
			// callers get no callback for this request.
			showToast("网络错误!");
		} else {
			if (showProgress) {
				showProgressDialog();
			}
			// 请求回调
			XRequestCallBack<String> callBack = new XRequestCallBack<String>(
					requestCode) {
				@Override
				public void onFailure(HttpException exception, String msg) {
					// The subclass is notified before the dialog is cancelled.
					BaseActivity.this.onFailure(getRequestCode());
					if (showProgress) {
						cancelProgressDialog();
					}
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Log.i(TAG, "ResponseInfo:"+responseInfo.result);
						// A JSON parse error, or any exception thrown from the subclass's
						// onSuccess, lands in the catch below and calls onFailure. A subclass that
						// throws partway through onSuccess therefore also receives onFailure for
						// the same requestCode.
						StringResultBean resultBean = JSON.parseObject(
								responseInfo.result,StringResultBean.class);
						BaseActivity.this.onSuccess(getRequestCode(),resultBean,responseInfo.result);
						
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("BaseActivity", String.valueOf(e.getMessage()));
						BaseActivity.this.onFailure(getRequestCode());
					}
					// Runs on both the parsed and the failed path, so the dialog closes whatever
					// the outcome.
					if (showProgress) {
						cancelProgressDialog();
					}
				}

			};
			// 发送数据到服务器
			if (params == null) {
				httpUtils.send(method, url, callBack);
			} else {
				// 表单编码的参数拼接到地址后输出日志
				if (params.getEntity() instanceof BodyParamsEntity) {
					try {
						String urlParams = url +"?"+ Utils.InputStreamTOString(params.getEntity().getContent());
						urlParams = URLDecoder.decode(urlParams, "utf-8");
						URL fullUrl = new URL(urlParams);
						// Rebuilds the URI from its parts so URLEncodedUtils can split the query
						// into name/value pairs.
						URI fullUri = new URI(fullUrl.getProtocol(), fullUrl.getHost(),
								fullUrl.getPath(), fullUrl.getQuery(), null);
						List<NameValuePair> list = URLEncodedUtils.parse(fullUri);
						HashMap<String, String> dataMap = new HashMap<String, String>();
						for (NameValuePair pair : list) {
							dataMap.put(pair.getName(), pair.getValue());
						}
						LogUtil.d(urlParams);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				httpUtils.send(method, url, params, callBack);

			}

		}
	}

	/**
	 * 
	 * <p>
	 * Description:onSuccess方法<br>
	 * 
	 * @param requestCode
	 * @param resultBean
	 * @param result
	 */
	protected abstract void onSuccess(int requestCode, StringResultBean resultBean, String result);

	/**
	 * 
	 * <p>
	 * Description:onFailure方法<br>
	 * 
	 * @param requestCode
	 */
	protected abstract void onFailure(int requestCode);

	
	
	
	public void cancelProgressDialog() {
		// The dialog is created lazily in showProgressDialog, so it can still be null here.
		if (progressDg != null && progressDg.isShowing()) {
			progressDg.cancel();
		}
	}

	public void showProgressDialog() {
		// No dialog is shown for a finishing activity, and a new one is created only when none is
		// showing, so repeated calls do not stack dialogs.
		if (!isFinishing()) {
			if (progressDg == null || !progressDg.isShowing()) {
				progressDg = CustomProgress.show(BaseActivity.this, null,
		                true, null);
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity(getClass().getSimpleName());
		// Clears Glide's memory cache each time any subclass is destroyed.
		Glide.get(this).clearMemory();
	}

	public void showToast(String str) {
		 // Uses the application context, so the toast holds no reference to this activity.
		 Toast.makeText(MyApplication.getContext(), str, Toast.LENGTH_SHORT).show();
	}
	public void showToast(int resId) {
		Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
	}
	
	public void startActivity(Class<? extends Activity> targetActivity) {
		Intent intent = new Intent(this, targetActivity);
		startActivity(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Glide.get(this).clearMemory();
	}

	@Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level through so Glide trims its cache to match.
        Glide.get(this).trimMemory(level);
    }
	
	public void startActivityBindPro(Class<? extends Activity> targetActivity) {
		Intent intent = new Intent(this, targetActivity);
		// The title extra is the app name from resources with "协议" appended.
		intent.putExtra("title", getResources().getString(R.string.app_name)+"协议");
		startActivity(intent);
	}
}
