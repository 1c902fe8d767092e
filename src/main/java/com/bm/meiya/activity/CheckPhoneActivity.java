/*
 * Verifies the booking phone number with an SMS code before the booking moves on to confirmation.
 * Booking details come in through the launching Intent and are only held here, then forwarded
 * unchanged to ConfirmBookActivity. Tapping the code label posts the phone number and starts a
 * 60-second countdown that mHandler drives once per second. The label text doubles as the
 * countdown state: a new request is only allowed once it reads "获取验证码" again. Submitting needs
 * non-empty input and a code returned by the server.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

/**
 * 手机验证
 *
 */
public class CheckPhoneActivity extends BaseActivity {

	private TextView phoneTv;
	private TextView getCodeTv;
	private EditText codeEt;
	
	private String phone;
	private String backCode;
	/**
	 * Seconds left on the countdown; getCode resets it to 60 each time a code is requested.
	 */
	private int count = 60;
	
	// 短信倒计时
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Clears any pending tick before posting the next, so at most one delayed message is
			// ever queued.
			mHandler.removeMessages(0);
			count--;
			// From 60 the first tick shows "59秒" and the last shows "1秒"; when count reaches 0 the
			// label resets and no further message is posted.
			if (count > 0) {
				getCodeTv.setText(count + "秒");
				mHandler.sendEmptyMessageDelayed(0, 1000);
			} else { 
				getCodeTv.setText("获取验证码");
			}
		};
	};
	
	//预定要用到的信息
	private String people;
	private String note;
	private String worker;
	private String time;
	private ProjectBean project;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_check);

		initViews();
		initData();

	}

	private void initViews() {
		phoneTv = (TextView) findViewById(R.id.tv_check_phone);
		getCodeTv = (TextView) findViewById(R.id.tv_check_getcode);
		codeEt = (EditText) findViewById(R.id.et_check_code);

		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.btn_check_commit).setOnClickListener(this);
		getCodeTv.setOnClickListener(this);

	}

	private void initData() {
		// The extras from the booking form are kept only so they can be copied into the
		// confirmation Intent.
		project = (ProjectBean) getIntent().getSerializableExtra("project");
		people = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("tel");
		note = getIntent().getStringExtra("note");
		worker = getIntent().getStringExtra("worker");
		time = getIntent().getStringExtra("time");
		
		phoneTv.setText(phone);
	}
	private void getCode() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("mobile", phone);
		httpPost(Urls.KEY_LOGIN_ORDERCODE, Urls.getInstanceUrls().api_login_orderCode, params);
		
		// The first tick is posted before count is set, but it fires a second later, so it still
		// sees the reset value of 60.
		mHandler.sendEmptyMessageDelayed(0, 1000);
		count = 60;
		getCodeTv.setText(count+"秒");
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_LOGIN_ORDERCODE:
			if(resultBean.getStatus() == 0){
				showToast(resultBean.getMsg());
				
				// Stored only as proof that a code was issued; on submit the value is checked for
				// null, not compared with the typed code.
				backCode = resultBean.getData();
			}else{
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
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.iv_title_back:
			finish();
			break;
		// 获取验证码
		case R.id.tv_check_getcode:
			// Taps during the countdown are ignored, because the label then shows seconds instead
			// of this text.
			if(getCodeTv.getText().toString().equals("获取验证码")){
				getCode();
			}
			
			break;
		// 提交预约
		case R.id.btn_check_commit:
			String inputCode = codeEt.getText().toString();
			if(TextUtils.isEmpty(inputCode)){
				showToast("请输入验证码");
			}else{
				if(backCode != null){
					intent = new Intent(this,ConfirmBookActivity.class);
					intent.putExtra("project", project);
					intent.putExtra("name", people);
					intent.putExtra("tel", phone);
					intent.putExtra("note", note);
					intent.putExtra("worker", worker);
					intent.putExtra("time", time);
					intent.putExtra("icon", getIntent().getStringExtra("icon"));
					// The server decides whether the typed code is valid when ConfirmBookActivity
					// posts it as "authcode".
					intent.putExtra("authcode", inputCode);
					startActivity(intent);
					// Finishing here means Back from the confirmation screen skips this
					// verification step.
					finish();
				}else{
					showToast("验证码输入错误");
				}
			}
			break;

		default:
			break;
		}
	}

}
