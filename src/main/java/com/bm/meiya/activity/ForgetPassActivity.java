/*
 * Shows a forgot-password screen that asks the server for a verification code for a phone number,
 * then forwards the phone and the typed code to ResetPassActivity. The get-code button validates
 * the number, posts it under Urls.KEY_CODEAUTH, and the shared onSuccess callback stores the
 * returned data in mAuthcode and starts a 60-second countdown. The countdown runs on a Timer
 * thread and posts each remaining second to a main-thread Handler, which relabels the button and
 * re-enables it when the count passes zero. The next button proceeds only after mAuthcode has been
 * set.
 */
package com.bm.meiya.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPassActivity extends BaseActivity{

	private TextView tv_top_title,tv_forgetpass_hint;
	private ImageView iv_top_left_return,iv_hit;
	private EditText et_forgetpass_phone,et_forgetpass_auth;
	private Button btn_forgetpass_next,btn_forgetpass_getauth;
	/**
	 * Set only by a status-0 response to the code request; it stays null until then, and the next
	 * button checks for that.
	 */
	private String mAuthcode;//不为空就是已发送验证码
	private String strPhone;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_forgetpassword);
		initView();
		tv_top_title.setText("忘记密码");
	}


	/**
	 * Registers this activity as the click listener for return, next and get-code, and hides the
	 * hint row until there is a message.
	 */
	private void initView() {
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return=(ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);

		tv_forgetpass_hint=(TextView) findViewById(R.id.tv_forgetpass_hint);
		et_forgetpass_phone=(EditText)findViewById(R.id.et_forgetpass_phone);
		et_forgetpass_auth=(EditText)findViewById(R.id.et_forgetpass_auth);
		btn_forgetpass_next=(Button)findViewById(R.id.btn_forgetpass_next);
		btn_forgetpass_getauth=(Button)findViewById(R.id.btn_forgetpass_getauth);
		btn_forgetpass_getauth.setOnClickListener(this);
		btn_forgetpass_next.setOnClickListener(this);
		iv_hit=(ImageView)findViewById(R.id.iv_hit);
		setTextTips("", View.GONE);
	}

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what>=0) {
				btn_forgetpass_getauth.setText("重新获取（"+msg.what+"）");
			} else {
				btn_forgetpass_getauth.setText("获取验证码");
				timer.cancel();
				btn_forgetpass_getauth.setEnabled(true);
			}
		}
	};

	/**
	 * Ticks every 1000 ms starting immediately; each call replaces the timer field, so the handler
	 * cancels the most recent Timer.
	 */
	private void beginTimer(){
		timer=new Timer();
		timer.schedule(new TimerTask() {

			int i=60;
			@Override
			public void run() {
				Message msg=new Message();
				// Post-decrement sends the current value, so the labels run 60, 59 … 0 and the
				// 62nd tick, about 61 s in, sends -1.
				msg.what=i--;
				handler.sendMessage(msg);
			}
		}, 0, 1000);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Cancels the timer before finishing so ticks stop posting to this activity's
				// handler.
				if(timer!=null)timer.cancel();
				finish();
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_top_left_return:
				if(timer!=null)timer.cancel();
				finish();
				break;
			case R.id.btn_forgetpass_next:
				// The phone is checked before the code, so only one hint is shown at a time.
				if (TextUtils.isEmpty(et_forgetpass_phone.getText()
						.toString())) {
					setTextTips("手机号不能为空", View.VISIBLE);
				} else if (TextUtils.isEmpty(et_forgetpass_auth.getText()
						.toString())) {
					setTextTips("验证码不能为空", View.VISIBLE);
				}else {
					// The typed code is forwarded as entered; a code request must have succeeded
					// first.
					if (mAuthcode!=null) {
						Intent intent = new Intent(this,
								ResetPassActivity.class);
						intent.putExtra("phone", et_forgetpass_phone
								.getText().toString());
						intent.putExtra("authcode", et_forgetpass_auth.getText().toString());
						startActivity(intent);
						finish();
					}else{
						setTextTips("验证码不正确", View.VISIBLE);
					}
				}
				break;
			case R.id.btn_forgetpass_getauth:
				getAuthcode();
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	private void getAuthcode() {
		// Trimmed before validation, and also stored in strPhone.
		strPhone=et_forgetpass_phone.getText().toString().trim();
		if(TextUtils.isEmpty(strPhone)){
			setTextTips("手机号不能为空", View.VISIBLE);
		}else{
			if(Utils.checkPhone(strPhone)){
				getAuthcode(strPhone);
			}else{
				setTextTips("手机号码格式不正确", View.VISIBLE);
			}
			
		}
	}
	
	/**
	 * The request key lets onSuccess tell this response apart from other requests that share the
	 * callback.
	 */
	private void getAuthcode(String phone){
		RequestParams params=new RequestParams();
		params.addBodyParameter("mobile", phone);
		httpPost(Urls.KEY_CODEAUTH, Urls.getInstanceUrls().get_codeauth, params);
	}
	
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch(requestCode){
			case Urls.KEY_CODEAUTH:
				// On status 0 the button stays disabled until the handler receives -1; any other
				// status shows the server's message instead.
				if (resultBean.getStatus() == 0) {
					mAuthcode = resultBean.getData();
					beginTimer();
					btn_forgetpass_getauth.setEnabled(false);
				} else {
					showToast(resultBean.getMsg());
				}
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}

	/**
	 * The hint text and its icon are shown or hidden together.
	 */
	private void setTextTips(String text,int visiable){
		tv_forgetpass_hint.setVisibility(visiable);
		iv_hit.setVisibility(visiable);
		tv_forgetpass_hint.setText(text);
	}
}
