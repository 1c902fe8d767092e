/*
 * Logs in with phone and password. The last phone number used is pre-filled from shared
 * preferences. A successful login stores the returned user data, the login flag, the name, the
 * time and a password-set flag, then refreshes the UserInfo singleton and opens the home screen. A
 * change-server screen can also reset the base API address for the whole app.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.message.UmengRegistrar;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity{
	
	/**
	 * These values match the "1" login checks that other screens make on UserInfo.isLogin().
	 */
	public static final String LOGIN = "1";
	public static final String UNLOGIN = "0";
	private TextView tvRegist;
	private EditText et_login_phone;
	private EditText et_login_pass;
	private Button btn_login_login;
	private TextView tv_login_forget;
	
	private TextView tv_login_hint;
	private LinearLayout ll_top_tips;
	
	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	private static final int CODE_FAIL=0x01;
	private static final int REQUESTCODE=0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		initView();

		tv_top_title.setText(getResources().getString(R.string.login_tv));
		// Reads back the phone number saved by saveLoginInfo; the hint is cleared so it doesn't
		// show behind the filled-in text.
		String name = Utils.getSharePreBykey("username");
		if(name!=null&&!"".equals(name)){
			et_login_phone.setHint("");
			et_login_phone.setText(name);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return=(ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		tv_login_hint=(TextView) findViewById(R.id.tv_login_hint);
		tv_login_forget=(TextView) findViewById(R.id.tv_login_forget);
		et_login_phone=(EditText) findViewById(R.id.et_login_phone);
		et_login_pass=(EditText) findViewById(R.id.et_login_pass);
		btn_login_login=(Button) findViewById(R.id.btn_login_login);
		tv_login_forget.setOnClickListener(this);
		btn_login_login.setOnClickListener(this);
		tvRegist=(TextView) findViewById(R.id.tv_top_right_title);
		tvRegist.setOnClickListener(this);
		ll_top_tips=(LinearLayout) findViewById(R.id.ll_top_tips);
		setTopTips("",View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_login_forget:
			startActivity(ForgetPassActivity.class);
			break;
		case R.id.btn_login_login:
			// Phone is checked before password, so only the first empty field is reported; each
			// break leaves the switch early, but super.onClick below still runs.
			final String userPhone=et_login_phone.getText().toString().trim();
			String password=et_login_pass.getText().toString().trim();
		  if(TextUtils.isEmpty(userPhone)){
			  setTopTips("手机号不能为空",View.VISIBLE);
			  break;
		  }else if(TextUtils.isEmpty(password)){
			  setTopTips("密码不能为空",View.VISIBLE);
			  break;
		  }
			RequestParams params= new RequestParams();
			params.addBodyParameter("mobile", userPhone);
			params.addBodyParameter("password", password);
			params.addBodyParameter("type", "Android");
			// Sends the Umeng push registration id with the login so the server can link pushes to
			// this device.
			params.addBodyParameter("code",UmengRegistrar.getRegistrationId(this));//友盟推送id
			
			httpPost(Urls.KEY_LOGIN, Urls.getInstanceUrls().get_login, params);

			break;
		case R.id.iv_top_left_return:		
			Utils.hiddenKeyboard(this);
			finish();
			break;
		case R.id.tv_top_right_title:
			startActivity(RegisterActivity.class);
			finish();
			break;
		default :break;
		}		
		super.onClick(v);
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch(requestCode){
		case Urls.KEY_LOGIN:
			if (resultBean.getStatus() == 0) {
				showToast(getResources().getString(R.string.login_success));

				// Saves the session before finishing and opening the home screen, so the next
				// screen already sees the logged-in state.
				saveLoginInfo(resultBean);
				finish();
				startActivity(HomeMainActivity.class);
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		}
	}
	
	/**
	 * Writes the raw data JSON under USER_INFO and sets the login flag to "1". It then calls
	 * refreshUserInfo last, so the singleton reloads from the preferences that were just written.
	 */
	private void saveLoginInfo(StringResultBean resultBean){
		// 保存最新登陆信息
		Utils.saveSharePre(Constants.USER_INFO, resultBean.getData());
		Utils.saveSharePre(Constants.USER_LOGIN_STATE, LOGIN);
		Utils.saveSharePre("username", et_login_phone.getText().toString().trim());
		Utils.saveSharePre(Constants.USER_LOGIN_TIME, Utils.getCurMillDate());
		Utils.saveSharePre(Constants.IS_PASSWORD_SETTED, true);
		
		UserInfo.getInstance().refreshUserInfo();
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	/**
	 * 设置顶部提示
	 * @param text 要显示的内容
	 */
	private void setTopTips(String text,int visiable){
		ll_top_tips.setVisibility(visiable);
		tv_login_hint.setText(text);
	}

	
	/**
	 * 从设置基础地址页面跳转回来的
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result with data replaces BASE_URL, whatever the request code. initUrl then
		// rebuilds the endpoint addresses from the new base.
		if (data == null) return;
		String serverAddress = data.getStringExtra("serverAddress");
		Urls.getInstanceUrls().BASE_URL= serverAddress;
		Urls.getInstanceUrls().initUrl();
		
	}
	
	
	/**
	 * Its single View parameter is the signature that layout onClick attributes use; the result
	 * comes back through onActivityResult.
	 */
	public void changeServer(View v){
		Intent intent = new Intent(this, ChangeServerActivity.class);
		startActivityForResult(intent, REQUESTCODE);
	}


}
