/*
 * Shows the signed-in user's invite QR page in a WebView and lets them share its link. onCreate
 * looks up the views and configures the WebView, then loads BASE_URL plus the qrcode path with the
 * user's id. The top-right button hands that same URL to SharePopView, and the WebChromeClient
 * drives a progress dialog while the page loads.
 */
package com.bm.meiya.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.view.SharePopView;

public class EwmActivity extends BaseActivity {
	private TextView tv_top_title;
	private ImageView iv_top_left_return, iv_top_right;
	private WebView wv_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_agreement);
		initView();
		initWebview();
		tv_top_title.setText("二维码邀友");
		// The id query parameter comes from UserInfo, so the page belongs to the signed-in user.
		wv_agreement.loadUrl(Urls.getInstanceUrls().BASE_URL + "/api/help/qrcode?id=" + UserInfo.getInstance().getId());
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		wv_agreement = (WebView) findViewById(R.id.wv_agreement);
		iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
		// The right-hand title icon is made visible here and given the share image.
		iv_top_right.setVisibility(View.VISIBLE);
		iv_top_right.setImageResource(R.drawable.icon_ewm_share);
		iv_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the same URL that the WebView loads, with an empty second argument and a
				// fixed title text.
				SharePopView.getInstance().show(EwmActivity.this, Urls.getInstanceUrls().BASE_URL + "/api/help/qrcode?id=" + UserInfo.getInstance().getId(), "", "下载变了么");
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initWebview() {
		WebSettings setting = wv_agreement.getSettings();
		wv_agreement.setBackgroundColor(Color.TRANSPARENT);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setDefaultTextEncodingName("utf-8");
		// JavaScript is enabled for the loaded page, and built-in zoom controls are turned off.
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(false);
		wv_agreement.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any progress below 100 shows the dialog and reaching 100 cancels it, so
				// showProgressDialog is called repeatedly during one load.
				if (newProgress == 100) {
					cancelProgressDialog();
				} else {
					showProgressDialog();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		wv_agreement.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView rather than handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		// On status 0 the reply data is treated as a path under BASE_URL and loaded into the
		// WebView.
		case Urls.KEY_HELPITEMBYNAME:
			if (resultBean.getStatus() == 0) {
				wv_agreement.loadUrl(Urls.getInstanceUrls().BASE_URL + resultBean.getData());
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}
}
