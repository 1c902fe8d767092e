/*
 * Shows a web page built from one of three intent extras. A banner or second-type banner has its
 * link loaded or its HTML content rendered. A title has its help page address fetched from the
 * server, and that address is then loaded. Each extra that is present is handled in turn, so when
 * several are set, the later load and title win. A progress dialog follows page loading, and links
 * tapped in the page open in the same view.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.Banner2Bean;
import com.bm.meiya.bean.BannerBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

/**使用协议和隐私政策*/
public class AgreementActivity extends BaseActivity{

	private WebView wv_agreement;
	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_agreement);
		initView();
		initWebview();
		Intent intent = getIntent();
		BannerBean banner = (BannerBean) intent.getSerializableExtra("banner");
		Banner2Bean banner2 = (Banner2Bean) intent.getSerializableExtra("banner2");
		String title = intent.getStringExtra("title");
		if(banner !=null){
			initBannerData(banner);
		}
		if (banner2 !=null) {
			initBanner2Data(banner2);
		}
		if(!TextUtils.isEmpty(title)){
			initCenterSetItem(title);
		}
	}
	
	/**按标题请求帮助内容*/
	private void initCenterSetItem(String title) {
		tv_top_title.setText(title);
		MyRequestParams params = new MyRequestParams();
		// The title itself is sent as the name parameter, and onSuccess matches the reply by the
		// KEY_HELPITEMBYNAME request code.
		params.addBodyParameter("name", title);
		httpPost(Urls.KEY_HELPITEMBYNAME, Urls.getInstanceUrls().GET_HELP, params);
	}

	private void initBannerData(BannerBean banner) {
		tv_top_title.setText(banner.getTitle());
		String url= banner.getHref();
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				wv_agreement.loadUrl(url);
			}else {
				wv_agreement.loadUrl("http://"+url);
			}
		}else{
			wv_agreement.loadDataWithBaseURL(null, banner.getContent(), "text/html", "utf-8", null);
		}
	}
	
	private void initBanner2Data(Banner2Bean banner2) {
		tv_top_title.setText(banner2.getTitle());
		String url= banner2.getHref();
		// Same handling as initBannerData, applied to a Banner2Bean.
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				wv_agreement.loadUrl(url);
			}else{
				wv_agreement.loadUrl("http://"+url);
			}
		}else{
			wv_agreement.loadDataWithBaseURL(null, banner2.getContent(), "text/html", "utf-8", null);
		}
	}
	
	

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		wv_agreement = (WebView) findViewById(R.id.wv_agreement);
	}
	
	/**配置webview*/
	private void initWebview() {
		WebSettings setting = wv_agreement.getSettings();
		wv_agreement.setBackgroundColor(Color.TRANSPARENT); 
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setDefaultTextEncodingName("utf-8");

		// 支持javascript
		setting.setJavaScriptEnabled(true);

		// 关闭内置缩放控件
		setting.setBuiltInZoomControls(false);

		wv_agreement.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Every progress value below 100 calls showProgressDialog again, and only reaching
				// 100 cancels it.
				if (newProgress == 100) {
					cancelProgressDialog();
				} else {
					showProgressDialog();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
		wv_agreement.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the URL here keeps navigation inside this WebView
				// instead of handing it to another app.
				return true;
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		default:
			break;
		}
		// The return icon is handled first, and then the click is passed on to BaseActivity.
		super.onClick(v);
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_HELPITEMBYNAME:
			// Status 0 means success, and the returned data is appended directly to BASE_URL, so
			// it has to be a path relative to that base. Any other status shows the server's
			// message as a toast.
			if (resultBean.getStatus() == 0) {
				wv_agreement.loadUrl(Urls.getInstanceUrls().BASE_URL +resultBean.getData());
			} else {
				showToast(resultBean.getMsg());
			}
			break;

		default:
			break;
		}
		
	}
	
}
