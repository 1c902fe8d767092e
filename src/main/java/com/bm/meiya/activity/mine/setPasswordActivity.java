/*
 * Lets the signed-in user set a new password: the two entries are checked on screen, then the
 * password is posted together with the user's stored mobile number and the device's push
 * registration id. The tip bar at the top shows the first validation error. On a zero-status reply
 * a success toast appears, a password-set flag is saved to shared preferences and the screen
 * closes.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.message.UmengRegistrar;

/**
 * 设置.修改密码
 */
public class setPasswordActivity extends BaseActivity {

	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	private LinearLayout ll_set_password_top_tips;
	private TextView tv_set_password_warn_tip;
	private EditText et_set_password_enter_password;
	private EditText et_set_password_enter_password_again;
	private Button btn_set_password_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password_activity);
		initView();
		tv_top_title.setText(getResources().getString(R.string.set_password));
	}

	private void initView() {
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		ll_set_password_top_tips = (LinearLayout) findViewById(R.id.ll_set_password_top_tips);
		tv_set_password_warn_tip = (TextView) findViewById(R.id.tv_set_password_warn_tip);
		et_set_password_enter_password = (EditText) findViewById(R.id.et_set_password_enter_password);
		et_set_password_enter_password_again = (EditText) findViewById(R.id.et_set_password_enter_password_again);
		btn_set_password_confirm = (Button) findViewById(R.id.btn_set_password_confirm);
		iv_top_left_return.setOnClickListener(this);
		btn_set_password_confirm.setOnClickListener(this);
		setTopTips("", View.GONE);
	}

	/**
	 * Sets the tip bar's visibility and text together; initView calls it with an empty text and
	 * GONE, so the bar starts hidden.
	 */
	private void setTopTips(String text, int visiable) {
		ll_set_password_top_tips.setVisibility(visiable);
		tv_set_password_warn_tip.setText(text);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			Utils.hiddenKeyboard(this);
			finish();
			break;
		case R.id.btn_set_password_confirm:
			String password = et_set_password_enter_password.getText()
					.toString();
			String passwordAgain = et_set_password_enter_password_again
					.getText().toString();

			// The checks run in order and stop at the first failure, so only one message shows.
			// For example, an empty first field with a different second entry shows only "密码不能为空".
			// Nothing hides the tip again once it is shown, even when a later submit passes.
			if (TextUtils.isEmpty(password)) {
				setTopTips("密码不能为空", View.VISIBLE);
				return;
			}
			if (TextUtils.isEmpty(passwordAgain)) {
				setTopTips("再次输入 的密码不能为空", View.VISIBLE);
				return;
			}
			if (!password.equals(passwordAgain)) {
				setTopTips("两次输入的密码不一致", View.VISIBLE);
				return;
			}

			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", UserInfo.getInstance().getMobile());
			params.addBodyParameter("password", password);
			// "type" marks the client as Android, and "code" carries the Umeng push registration
			// id for this device.
			params.addBodyParameter("type",
					"Android");
			params.addBodyParameter("code",
					UmengRegistrar.getRegistrationId(this));
			httpPost(Urls.KEY_LOGIN_PASSWORDSETTED,
					Urls.getInstanceUrls().api_login_passwordSetted, params);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		// Every reply is logged before its request key is checked.
		Log.i(TAG, "KEY_LOGIN_PASSWORDSETTED:" + resultBean.toString());
		switch (requestCode) {
		case Urls.KEY_LOGIN_PASSWORDSETTED:
			// A non-zero status shows no message and leaves the screen open.
			if (resultBean.getStatus() == 0) {
				showToast(getResources().getString(R.string.set_password_success));

				Utils.saveSharePre(Constants.IS_PASSWORD_SETTED, true);
				finish();
			}
			break;
		}

	}
}
