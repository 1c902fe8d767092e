/*
 * Registers a new account from a phone number, a password typed twice, an SMS verification code
 * and a tutor field, once the agreement box is ticked. Getting a code validates and posts the
 * number. A success status stores the returned code data, disables the button and starts a
 * 60-second Timer countdown shown through the handler. Submitting runs ordered checks and posts
 * the form with the Umeng push id. On success it opens the login screen rather than logging in.
 * Validation and server errors show in the top tip bar, and leaving the screen cancels the
 * countdown.
 */
package com.bm.meiya.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.message.UmengRegistrar;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

	private TextView tv_top_title;
	// top左侧和右侧按钮
	private ImageView iv_top_left_return;
	private TextView tv_top_right_title;
	private LinearLayout ll_top_tips;
	private TextView tv_register_hint;
	private TextView tv_register_zcxy;
	private EditText et_register_phone;
	private EditText et_register_pass;
	private EditText et_register_passagain;
	private EditText et_register_auth;
	private EditText et_tutor;
	private Button btn_register_register;
	private Button btn_register_getauth;
	private CheckBox cbRegisterZcxy;//注册协议是否选中
	/**
	 * Set by a successful code request; finishRegister only requires it to be non-null.
	 */
	private String mAuthcode;
	private Timer timer;

	private String strPhone;
	
	/**
	 * Created on the main thread, so timer ticks from the background thread update the button
	 * here. It shows 重新获取（n） for n from 60 down to 0. At -1 it restores the label, cancels the
	 * timer and re-enables the button that onSuccess disabled.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what >= 0) {
				btn_register_getauth.setText("重新获取（" + msg.what + "）");
			} else {
				btn_register_getauth.setText("获取验证码");
				timer.cancel();
				btn_register_getauth.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_register);

		initView();
		tv_top_title.setText(getResources().getString(R.string.regist_tv));
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		tv_top_right_title = (TextView) findViewById(R.id.tv_top_right_title);
		tv_top_right_title.setVisibility(View.VISIBLE);
		tv_top_right_title.setText("登录");
		iv_top_left_return.setOnClickListener(this);
		tv_top_right_title.setOnClickListener(this);

		tv_register_hint = (TextView) findViewById(R.id.tv_register_hint);
		tv_register_zcxy = (TextView) findViewById(R.id.tv_register_zcxy);
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_pass = (EditText) findViewById(R.id.et_register_pass);
		et_register_passagain = (EditText) findViewById(R.id.et_register_passagain);
		et_register_auth = (EditText) findViewById(R.id.et_register_auth);
		btn_register_register = (Button) findViewById(R.id.btn_register_register);
		btn_register_getauth = (Button) findViewById(R.id.btn_register_getauth);
		et_tutor = (EditText) findViewById(R.id.et_tutor);
		btn_register_getauth.setOnClickListener(this);
		tv_register_zcxy.setOnClickListener(this);
		btn_register_register.setOnClickListener(this);
		cbRegisterZcxy = (CheckBox) findViewById(R.id.cb_register_zcxy);
		cbRegisterZcxy.setOnClickListener(this);
		ll_top_tips = (LinearLayout) findViewById(R.id.ll_top_tips);
		setTopTips("", View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_getauth:
			// Clears any earlier tip before a new code request.
			setTopTips("", View.GONE);
			getAuthcode();
			break;
		case R.id.tv_register_zcxy:
			startActivityBindPro(AgreementActivity.class);
			break;
		case R.id.btn_register_register:
			finishRegister();
			
			
			
			break;
		case R.id.iv_top_left_return:
			// Cancels the countdown before finishing, so no more ticks are posted to the handler.
			if (timer != null) {
				timer.cancel();
			}
			finish();
			break;
		case R.id.tv_top_right_title:
			// Opens the login screen and closes this one, so going back from login does not return
			// here.
			startActivity(LoginActivity.class);
			finish();
			break;
		default:
			break;
		}
		// BaseActivity's click handling runs after the cases above.
		super.onClick(v);
	}

	private void getAuthcode() {
		// Keeps the trimmed number in strPhone. Empty and malformed numbers show a tip and send no
		// request.
		strPhone = et_register_phone.getText().toString().trim();
		if (TextUtils.isEmpty(strPhone)) {
			setTopTips("手机号不能为空", View.VISIBLE);
		} else if (Utils.checkPhone(strPhone)) {
			getAuthcode(strPhone);
		} else {
			setTopTips("手机号码格式不正确", View.VISIBLE);
		}
	}

	private void getAuthcode(String strPhone) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", strPhone);
		httpPost(Urls.KEY_REGCODE, Urls.getInstanceUrls().get_regCode, params);
	}

	/**
	 * 完成注册
	 */
	private void finishRegister() {
		// Checks run in this order, and the first failure only shows a tip: agreement ticked,
		// phone, password, confirmation, code entered, code issued, password format, then matching
		// passwords.
		String phone = et_register_phone.getText().toString();
		if (!cbRegisterZcxy.isChecked()) {
			setTopTips("请先遵守相关协议", View.VISIBLE);
		} else if (TextUtils.isEmpty(phone)) {
			setTopTips("手机号不能为空", View.VISIBLE);
		} else if (TextUtils.isEmpty(et_register_pass.getText().toString())) {
			setTopTips("密码不能为空", View.VISIBLE);
		} else if (TextUtils.isEmpty(et_register_passagain.getText()
				.toString())) {
			setTopTips("请再次输入密码", View.VISIBLE);
		} else {
			String authcode = et_register_auth.getText().toString();
			if (TextUtils.isEmpty(authcode)) {
				setTopTips("验证码不能为空", View.VISIBLE);
			} else if (mAuthcode == null) {
				setTopTips("验证码错误", View.VISIBLE);
			} else {

				String password = et_register_pass.getText().toString();
				final String ensurepassword = et_register_passagain.getText()
						.toString();

				// Utils.isPassWord applies the format rule; a password that fails it shows the
				// login_pass string.
				if (Utils.isPassWord(password)) {
					if (!ensurepassword.equals(password)) {
						setTopTips("两次输入的密码不一致", View.VISIBLE);
					} else {
						if (phone != null && password != null) {
							postRegister(phone, password);
						}
					}
				} else {
					setTopTips(getResources().getString(R.string.login_pass),
							View.VISIBLE);
				}

			}
		}
	}
	
	private void postRegister(String mobile,String password) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("password", password);
		// The tutor field is sent exactly as typed, even when empty.
		params.addBodyParameter("tutor", et_tutor.getText().toString());
		params.addBodyParameter("authcode", et_register_auth.getText().toString());
		params.addBodyParameter("type", "Android");
		// Sends this device's Umeng push registration id with the form.
		params.addBodyParameter("code", UmengRegistrar.getRegistrationId(this));
		httpPost(Urls.KEY_REGISTER, Urls.getInstanceUrls().get_register, params);
	}

	/**
	 * 设置定时器
	 */
	private void beginTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			// The counter starts at 60 and drops once per second from an immediate first tick. The
			// 62nd tick sends -1, which ends the countdown in the handler.
			int i = 60;

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);

			}
		}, 0, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Stops the countdown and finishes the screen. Returning false leaves the key event
			// unconsumed.
			if (timer != null) {
				timer.cancel();
			}
			finish();
			break;

		default:
			break;
		}
		return false;
    }

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
        case Urls.KEY_REGISTER:
			if (resultBean.getStatus() == 0) {
				LogUtil.d(resultBean.getData());
				// Registration does not log the user in; it sends them to the password login
				// screen.
				startActivity(LoginActivity.class);
				finish();
			} else {
				setTopTips(resultBean.getMsg(), View.VISIBLE);
			}
			break;
        case Urls.KEY_REGCODE:
			if (resultBean.getStatus() == 0) {
				mAuthcode = resultBean.getData();
				// The button is disabled only after the server accepts the code request; the
				// handler re-enables it when the count runs out.
				beginTimer();
				btn_register_getauth.setEnabled(false);
			} else {
				setTopTips(resultBean.getMsg(), View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
		showToast("网络错误");
	}

	private void setTopTips(String text, int visiable) {
		ll_top_tips.setVisibility(visiable);
		tv_register_hint.setText(text);
	}
}
