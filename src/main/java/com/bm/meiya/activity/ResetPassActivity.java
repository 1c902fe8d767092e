/*
 * Lets the user choose a new password for the phone number passed in the launching intent. It
 * posts that password with the verification code, which is also taken from the intent. Failed
 * input checks show a message and a hint icon on the screen and send no request. Only a success
 * status from the server closes the screen, and network failures show a toast.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

public class ResetPassActivity extends BaseActivity {

	private TextView tv_top_title;
	// top左侧返回按钮
	private ImageView iv_top_left_return;

	private TextView tv_resetpass_hint;
	private EditText et_resetpass_newpass;
	private EditText et_resetpass_passagain;
	private Button btn_resetpass_finish;
	/**
	 * Taken from the "phone" extra and sent as mobile.
	 */
	private String mPhone;
	private ImageView iv_hit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_resetpassword);
		initView();
		tv_top_title.setText("重置密码");
		mPhone = getIntent().getStringExtra("phone");
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);

		tv_resetpass_hint = (TextView) findViewById(R.id.tv_resetpass_hint);
		et_resetpass_newpass = (EditText) findViewById(R.id.et_resetpass_newpass);
		et_resetpass_passagain = (EditText) findViewById(R.id.et_resetpass_passagain);
		btn_resetpass_finish = (Button) findViewById(R.id.btn_resetpass_finish);
		btn_resetpass_finish.setOnClickListener(this);
		tv_resetpass_hint.setText("");
		// Set to the hint drawable whenever a check fails; this class never clears it.
		iv_hit = (ImageView) findViewById(R.id.iv_hit);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resetpass_finish:
			postFinish();
			break;
		case R.id.iv_top_left_return:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void postFinish() {
		String passStr = et_resetpass_newpass.getText().toString();
		String passagainStr = et_resetpass_passagain.getText().toString();
		// Checks run in order: new password empty, confirmation empty, mismatch, then format. Only
		// a matching, well-formed password is posted.
		if (TextUtils.isEmpty(passStr)) {
			tv_resetpass_hint.setText("密码不能为空");
			iv_hit.setImageResource(R.drawable.hint);
		} else if (TextUtils.isEmpty(passagainStr)) {
			iv_hit.setImageResource(R.drawable.hint);
			tv_resetpass_hint.setText("密码不能为空");
		} else if (passStr.equals(passagainStr)) {
			if (Utils.isPassWord(passStr)) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", mPhone);
				params.addBodyParameter("password", passStr);
				// The code is read from the "authcode" extra at submit time rather than kept in a
				// field.
				params.addBodyParameter("authcode", getIntent().getStringExtra("authcode"));
				httpPost(Urls.KEY_RESETPASS, Urls.getInstanceUrls().get_resetpass, params);
			}
			else {
				iv_hit.setImageResource(R.drawable.hint);
				tv_resetpass_hint.setText(getResources().getString(
						R.string.login_pass));
			}
		} else {
			iv_hit.setImageResource(R.drawable.hint);
			tv_resetpass_hint.setText("两次输入的密码不一致");
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
        case Urls.KEY_RESETPASS:
			// Status 0 closes the screen; otherwise the server's message is shown and the user can
			// try again.
			if (resultBean.getStatus()==0) {
				showToast("重置密码成功");
				finish();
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
		// Every request failure shows the same general network error toast.
		showToast("网络错误");
	}
}
