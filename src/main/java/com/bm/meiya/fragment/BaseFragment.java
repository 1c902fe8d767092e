/*
 * Gives screens a shared base that sends HTTP requests through the xUtils `HttpUtils` client and
 * routes each reply to the subclass's `onSuccess` or `onFailure` hook, tagged with the caller's
 * request code. `sendRequest` checks the network first, optionally shows one progress dialog, and
 * wraps the reply in a callback. That callback parses the JSON into a `StringResultBean` before
 * handing it on. `onCreate` must run before any request, because it stores the host activity used
 * for the network check, the dialog and the toasts.
 */
package com.bm.meiya.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.http.XRequestCallBack;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.CustomProgress;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.BodyParamsEntity;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {

	protected Intent intent;
	/**
	 * Set per instance from the concrete subclass, so log lines carry the subclass's simple name.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected BaseActivity mActivity;
	protected MyApplication mApp;
	private CustomProgress progressDg;

	protected HttpUtils httpUtils = new HttpUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a `BaseActivity`; any other host makes this cast throw, and
		// `getContext` returns null until this line has run.
		mActivity = (BaseActivity) getActivity();
		mApp = (MyApplication) mActivity.getApplication();
	}

	public Context getContext() {
		return mActivity;
	}

	@Deprecated
	public void httpGet(int requestCode, String url) {
		sendRequest(HttpRequest.HttpMethod.GET, requestCode, url, null, true);
	}

	public void httpPost(int requestCode, String url, RequestParams params) {
		sendRequest(HttpRequest.HttpMethod.POST, requestCode, url, params, true);
	}

	public void httpPost(int requestCode, String url, RequestParams params,
			boolean showProgress) {
		sendRequest(HttpRequest.HttpMethod.POST, requestCode, url, params, showProgress);
	}

	/**
	 * With no network the method toasts and returns, so neither `onSuccess` nor `onFailure` is
	 * called and no dialog appears.
	 */
	public void sendRequest(HttpRequest.HttpMethod method, int requestCode, String url,
			RequestParams params, final boolean showProgress) {

		if (!Utils.isNetworkAvailable(mActivity)) {
			showToast("网络错误!");
			return;
		}
		if (showProgress) {
			showProgressDialog();
		}
		// The callback carries `requestCode`, so one subclass can tell its several requests apart
		// in the shared hooks.
		XRequestCallBack<String> callBack = new XRequestCallBack<String>(
				requestCode) {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The dialog is closed only after the subclass hook has run.
				BaseFragment.this.onFailure(getRequestCode());
				if (showProgress) {
					cancelProgressDialog();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Log.i(TAG, "ResponseInfo:" + responseInfo.result);
					StringResultBean resultBean = JSON.parseObject(
							responseInfo.result, StringResultBean.class);
					BaseFragment.this.onSuccess(getRequestCode(), resultBean,
							responseInfo.result);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, String.valueOf(e.getMessage()));
					BaseFragment.this.onFailure(getRequestCode());
				}
				// `progressDg` is a single field, so the first request to finish closes the dialog
				// even while others are still pending.
				if (showProgress) {
					cancelProgressDialog();
				}
			}
		};
		// A request without params, as from `httpGet`, is sent with no body.
		if (params == null) {
			httpUtils.send(method, url, callBack);
		} else {
			// For form bodies, the body text is appended as a query string to the URL, decoded as
			// UTF-8 and logged. Any exception here is printed and ignored, so the request below is
			// still sent.
			if (params.getEntity() instanceof BodyParamsEntity) {
				String decodedUrl;
				try {
					decodedUrl = URLDecoder.decode(url + "?"
							+ Utils.InputStreamTOString(params.getEntity()
									.getContent()), "utf-8");
					URL parsedUrl = new URL(decodedUrl);

					URI uri = new URI(parsedUrl.getProtocol(), parsedUrl.getHost(),
							parsedUrl.getPath(), parsedUrl.getQuery(), null);
					List<NameValuePair> valueList = URLEncodedUtils.parse(uri);
					HashMap<String, String> requestMap = new HashMap<String, String>();
					for (NameValuePair parameter : valueList) {
						requestMap.put(parameter.getName(),
								parameter.getValue());
					}
					LogUtil.d(decodedUrl);
				} catch (IllegalStateException e) {

					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpUtils.send(method, url, params, callBack);
		}

	}

	public void cancelProgressDialog() {
		if (progressDg != null && progressDg.isShowing()) {
			progressDg.cancel();
		}
	}

	/**
	 * Nothing is shown once the activity is gone or finishing. If a dialog is already showing it
	 * is reused, so overlapping requests share one dialog.
	 */
	public void showProgressDialog() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (progressDg == null || !progressDg.isShowing()) {
				progressDg = CustomProgress.show(getContext(), null, true,
						null);
			}
		}

	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The base version only returns when the fragment is hidden. Subclasses can call it
		// through `super`.
		if (isHidden())
			return;
	}

	/**
	 * 当请求失败调用
	 * 
	 * @param requestCode
	 *            请求码
	 */
	protected abstract void onFailure(int requestCode);

	/**
	 * 当请求成功调用
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultBean
	 *            返回实体
	 * @param resultData
	 *            返回的原始字符串
	 */
	protected abstract void onSuccess(int requestCode,
			StringResultBean resultBean, String resultData);

	public void startActivity(Class<? extends Activity> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}

	/**
	 * An empty hook that subclasses may override to reload their content.
	 */
	public void refreshData(){
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射清空 mChildFragmentManager
		try {
			// Nulls the private `mChildFragmentManager` field of the support `Fragment`. If the
			// field is missing or access is denied, the error is rethrown unchecked and the detach
			// fails.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
