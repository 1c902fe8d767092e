/*
 * Logs a user in with a phone number and an SMS verification code instead of a password.
 * Requesting a code validates the number and posts it. On a success status it keeps the returned
 * code data and starts a 60-second countdown. A java.util.Timer drives that countdown through the
 * main-thread handler, which updates the code button. Submitting checks the inputs and posts the
 * number, the typed code and the push id. A success status saves the login to shared preferences,
 * finishes the screen and notifies the home screen.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.message.UmengRegistrar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 快速登录
 */
public class QuickLoginActivity extends BaseActivity {

    /**
     * Written under Constants.USER_LOGIN_STATE by saveLoginInfo; only LOGIN is ever written in
     * this class.
     */
    public static final String LOGIN = "1";
    public static final String UNLOGIN = "0";
    private LinearLayout ll_quick_login_top_tips;
    private Timer timer;
    /**
     * Data returned by a successful code request. Submission only checks that it is non-null; the
     * code the user typed is what goes in the login request.
     */
    private String mAuthcode;
    private String mPhone;
    private TextView tv_top_title;
    private ImageView iv_top_left_return;
    private EditText et_quick_login_enter_phone_number;
    private TextView tv_quick_login_warn_tip;
    private EditText et_quick_login_enter_authcode;
    private Button btn_quick_login_get_authcode;
    private TextView tv_quick_login_password_login;
    private Button btn_quick_login_validate_and_login;


    /**
     * Created with the activity on the main thread, so timer ticks from the background thread
     * update the button here. A what of 0 or more is the seconds left, shown as e.g. "42s". The
     * first negative value cancels the timer and restores the button as enabled and green.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Button bt = (Button) msg.obj;
            if (msg.what >= 0) {
                bt.setText(new StringBuilder(String.valueOf(msg.what)).append("s").toString());
            } else {
                if (timer != null) {
                    timer.cancel();
                }
                bt.setText("获取验证码");
                bt.setBackgroundResource(R.color.btn_bg_green);
                bt.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_quick_login);

        initView();
        tv_top_title.setText(getResources().getString(R.string.quick_login_tv));

        // Prefills the number saved as "username" after an earlier successful login, clearing the
        // hint so it does not show behind the text.
        String name = Utils.getSharePreBykey("username");
        //回填已保存的用户名
        if (name != null && !"".equals(name)) {
            et_quick_login_enter_phone_number.setHint("");
            et_quick_login_enter_phone_number.setText(name);
        }
    }

    private void initView() {
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);


        ll_quick_login_top_tips = (LinearLayout) findViewById(R.id.ll_quick_login_top_tips);
        tv_quick_login_warn_tip = (TextView) findViewById(R.id.tv_quick_login_warn_tip);
        et_quick_login_enter_phone_number = (EditText) findViewById(R.id.et_quick_login_enter_phone_number);
        et_quick_login_enter_authcode = (EditText) findViewById(R.id.et_quick_login_enter_authcode);
        btn_quick_login_get_authcode = (Button) findViewById(R.id.btn_quick_login_get_authcode);
        btn_quick_login_get_authcode.setOnClickListener(this);
        tv_quick_login_password_login = (TextView) findViewById(R.id.tv_quick_login_password_login);
        tv_quick_login_password_login.setOnClickListener(this);
        btn_quick_login_validate_and_login = (Button) findViewById(R.id.btn_quick_login_validate_and_login);
        btn_quick_login_validate_and_login.setOnClickListener(this);
        // The tip bar starts hidden and is shown only when a submit check fails.
        setTopTips("", View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_quick_login_get_authcode:
                // mPhone must be set here, because getAuthcode validates mPhone rather than its
                // argument.
                mPhone = et_quick_login_enter_phone_number.getText().toString();
                getAuthcode(mPhone);
                break;
            case R.id.tv_quick_login_password_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.btn_quick_login_validate_and_login:
                String etAuthcode = et_quick_login_enter_authcode.getText().toString();
                mPhone = et_quick_login_enter_phone_number.getText().toString();

                // Checks run in order: phone, typed code, then whether a code was issued. The
                // first failure shows a message and sends no request.
                if (TextUtils.isEmpty(mPhone)) {
                    setTopTips("手机号不能为空", View.VISIBLE);
                } else if (TextUtils.isEmpty(etAuthcode)) {
                    setTopTips("验证码不能为空", View.VISIBLE);
                } else if (mAuthcode == null) {
                    showToast("验证码错误");
                } else {
                    // Stops the resend countdown once the login request is sent.
                    if (timer != null) {
                        timer.cancel();
                    }
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("mobile", mPhone);//电话号码
                    params.addBodyParameter("type", "Android");
                    params.addBodyParameter("tutor", "");
                    params.addBodyParameter("authcode", etAuthcode);
                    // Sends this device's Umeng push registration id with the login.
                    params.addBodyParameter("code", UmengRegistrar.getRegistrationId(this));
                    httpPost(Urls.KEY_LOGIN_QUICKLOGIN, Urls.getInstanceUrls().api_login_quickLogin, params);//登录
                }

                break;
            case R.id.iv_top_left_return:
                Utils.hiddenKeyboard(this);
                this.finish();
                break;
            default:
                break;
        }
    }

    private void setTopTips(String text, int visiable) {
        ll_quick_login_top_tips.setVisibility(visiable);
        tv_quick_login_warn_tip.setText(text);
    }

    private void getAuthcode(String strPhone) {
        // An empty number gives a toast; otherwise Utils.checkPhone decides between posting the
        // code request and a format toast.
        if (TextUtils.isEmpty(mPhone)) {
            showToast("手机号不能为空");
        } else if (Utils.checkPhone(mPhone)) {
            MyRequestParams params = new MyRequestParams();//获取验证码
            params.addBodyParameter("mobile", strPhone);//手机号
            httpPost(Urls.KEY_LOGIN_QUICKCODE, Urls.getInstanceUrls().api_login_quickCode, params);
        } else {
            showToast("请输入正确的手机号码！");
        }
    }

    /**
     * 设置定时器
     */
    private void beginTimer(final Button bt) {
        // The button stays grey and disabled until the handler receives a negative count.
        bt.setBackgroundResource(R.color.text_lightgray1);
        bt.setEnabled(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // The counter lives in the task and starts at 60. With a 0 ms delay and a 1000 ms
            // period the button shows 60s at once and 0s after 60 seconds. The 62nd tick sends -1,
            // which resets the button.
            int i = 60;

            @Override
            public void run() {


                Message msg = new Message();


                msg.what = i--;
                msg.obj = bt;
                handler.sendMessage(msg);


            }
        }, 0, 1000);
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        switch (requestCode) {
            case Urls.KEY_LOGIN_QUICKLOGIN:
                // Status 0 means success; any other status shows the server's msg as a toast.
                if (resultBean.getStatus() == 0) {
                    showToast(getResources().getString(R.string.login_success));
                    // Saved before finish and before setCenterLoginCheck, so the stored login
                    // state is already in place when the home screen is notified.
                    saveLoginInfo(resultBean);
                    finish();
                    HomeMainActivity.home.setCenterLoginCheck();
                } else {
                    showToast(resultBean.getMsg());
                }
            break;
            case Urls.KEY_LOGIN_QUICKCODE:
                if (resultBean.getStatus() == 0) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button usable.
                    mAuthcode = resultBean.getData();
                    beginTimer(btn_quick_login_get_authcode);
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

    private void saveLoginInfo(StringResultBean resultBean) {
        // Stores the raw data JSON as user info, state LOGIN, the phone number for prefilling next
        // time, and the login time.
        Utils.saveSharePre(Constants.USER_INFO, resultBean.getData());
        Utils.saveSharePre(Constants.USER_LOGIN_STATE, LOGIN);
        Utils.saveSharePre("username", mPhone);
        Utils.saveSharePre(Constants.USER_LOGIN_TIME, Utils.getCurMillDate());

        UserInfo userInfo = JSON.parseObject(resultBean.getData(), UserInfo.class);

        Log.i(TAG, "QuickLoginAcitivity->userInfo:" + userInfo.toString());
        boolean isPasswordSetted;
        // An empty or missing password on the returned user stores IS_PASSWORD_SETTED as false;
        // any non-empty value stores true.
        if (TextUtils.isEmpty(userInfo.getPassword())) {
            isPasswordSetted = false;
        } else {
            isPasswordSetted = true;
        }
        Utils.saveSharePre(Constants.IS_PASSWORD_SETTED, isPasswordSetted);

        // Called last, so the shared UserInfo is refreshed after every preference above has been
        // written.
        UserInfo.getInstance().refreshUserInfo();
    }
}
