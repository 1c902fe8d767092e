/*
 * Walks the user through replacing the bound mobile number in three stages shown on one screen. A
 * code is first requested for the current number (request 2010) and the typed code is kept. A code
 * is then requested for a validated new number (2011), and both codes plus the new number are
 * posted together (2012) so the server checks them. The flag field records which stage the shared
 * next-step button acts on, and onSuccess advances it only when a response has status 0. A Timer
 * ticking on its own thread posts countdown messages to a Handler that updates the disabled send
 * button.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeBindMobileActivity extends BaseActivity {
    private TextView tv_top_title;
    private Button btn_changebindmobile_get_authcode;
    private Button btn_changebindmobile_next_step;
    private ImageView iv_top_left_return;
    private EditText et_changebindmobile_inputauthcode;
    private LinearLayout ll_changebindmobile_authcode;
    private EditText et_changebindmobile_authcode;
    private TextView tv_changebindmobile_curmobile;
    private TextView tv_changebindmobile_mobile;
    private TextView tv_changebindmobile_auth_mobile;
    private TextView tv_changebindmobile_auth_status_finish;
    private ImageView iv_changebindmobile_two;
    private ImageView iv_changebindmobile_pointer1;
    private ImageView iv_changebindmobile_pointer2;
    private ImageView iv_changebindmobile_three;
    private LinearLayout ll_changebindmobile_modify_success;
    private TextView mMobile;

    /**
     * mAuthcode holds the data returned by the last successful code request and only serves as a
     * marker that a code was sent: the next-step check tests it for null and never compares it
     * with the typed code. mOldAuthcode keeps the code typed for the current number until the
     * final 2012 request.
     */
    private String mAuthcode, mOldAuthcode;
    private String mPhone;
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    /**
     * Only one countdown is referenced at a time; it is cancelled when moving on, when leaving the
     * screen, or when the count passes zero.
     */
    private Timer timer;
    /**
     * Stage of the flow: 0 while the current number is being verified, STEP_ONE once a code was
     * sent to the new number, STEP_TWO after the server accepted the change.
     */
    private int flag = 0;
    private Button btn_bindmobile_get_authcode;
    private RelativeLayout ll_bindmobile_authcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changebindmobile);

        initView();
    }

    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        tv_top_title.setText("更换绑定手机");
        iv_top_left_return.setOnClickListener(this);
        mMobile = (TextView) findViewById(R.id.tv_cur_mobile);
        btn_changebindmobile_get_authcode = (Button) findViewById(R.id.btn_changebindmobile_get_authcode);
        btn_changebindmobile_next_step = (Button) findViewById(R.id.btn_changebindmobile_next_step);
        et_changebindmobile_inputauthcode = (EditText) findViewById(R.id.et_changebindmobile_inputauthcode);
        tv_changebindmobile_curmobile = (TextView) findViewById(R.id.tv_changebindmobile_curmobile);
        tv_changebindmobile_mobile = (TextView) findViewById(R.id.tv_changebindmobile_mobile);
        tv_changebindmobile_auth_mobile = (TextView) findViewById(R.id.tv_changebindmobile_auth_mobile);
        tv_changebindmobile_auth_status_finish = (TextView) findViewById(R.id.tv_changebindmobile_auth_status_finish);

        iv_changebindmobile_two = (ImageView) findViewById(R.id.iv_changebindmobile_two);
        iv_changebindmobile_pointer1 = (ImageView) findViewById(R.id.iv_changebindmobile_pointer1);
        iv_changebindmobile_pointer2 = (ImageView) findViewById(R.id.iv_changebindmobile_pointer2);
        iv_changebindmobile_three = (ImageView) findViewById(R.id.iv_changebindmobile_three);

        btn_changebindmobile_get_authcode.setOnClickListener(this);
        btn_changebindmobile_next_step.setOnClickListener(this);

        ll_changebindmobile_authcode = (LinearLayout) findViewById(R.id.ll_changebindmobile_authcode);
        et_changebindmobile_authcode = (EditText) findViewById(R.id.et_changebindmobile_authcode);
        ll_changebindmobile_modify_success = (LinearLayout) findViewById(R.id.ll_changebindmobile_modify_success);

        // Shows the currently bound number masked through Utils.getAsterisk with positions 3 and
        // 7; stepTwoView later reuses this label as the prompt for the new number.
        mMobile.setText("当前绑定手机号:" + Utils.getAsterisk(UserInfo.getInstance().getMobile(), 3, 7));
        tv_changebindmobile_curmobile.setVisibility(View.GONE);
        btn_bindmobile_get_authcode = (Button) findViewById(R.id.btn_bindmobile_get_authcode);
        btn_bindmobile_get_authcode.setOnClickListener(this);
        ll_bindmobile_authcode = (RelativeLayout) findViewById(R.id.ll_bindmobile_authcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_changebindmobile_get_authcode:
                getAuthcode();
                break;
            case R.id.btn_bindmobile_get_authcode:
                // Sends a code to the number already stored in UserInfo, so the user never types
                // the old number.
                getAuthcode(UserInfo.getInstance().getMobile(), STEP_ONE);
                break;
            case R.id.btn_changebindmobile_next_step:
                // Both code stages share this branch; a non-null mAuthcode means the matching code
                // request succeeded, so pressing next before any code was sent shows the error
                // toast.
                if (flag == 0 || flag == STEP_ONE) {
                    //输入的验证码在更换时由服务器校验（0：原手机号，1：新手机号）
                    if (mAuthcode != null && !TextUtils.isEmpty(et_changebindmobile_inputauthcode.getText().toString())) {
                        if (flag == 0) {
                            // Keeps the typed code for the current number; it only reaches the
                            // server with the final request.
                            mOldAuthcode = et_changebindmobile_inputauthcode.getText().toString();
                            // stepTwoView clears mAuthcode and the input box, so this same check
                            // now waits for a successful 2011 request.
                            stepTwoView();
                        } else {
                            MyRequestParams params = new MyRequestParams();
                            params.addBodyParameter("mobile", mPhone);
                            params.addBodyParameter("oldauthcode", mOldAuthcode);
                            params.addBodyParameter("authcode", et_changebindmobile_inputauthcode.getText().toString());
                            // A response with status 0 moves flag to STEP_TWO and shows the
                            // finished screen in onSuccess.
                            httpPost(2012, Urls.getInstanceUrls().GET_SET_MODIFY_MOBILE_END, params);
                        }
                        // Stops the countdown once the code has been used, so no further ticks
                        // reach the handler.
                        if (timer != null) {
                            timer.cancel();
                        }
                    } else {
                        showToast("验证码错误");
                    }
                } else if (flag == STEP_TWO) {
                    //修改完成，保存新手机号
                    UserInfo.getInstance().setMobile(mPhone);
                    Utils.saveSharePre(Constants.USER_INFO, JSON.toJSONString(UserInfo.getInstance()));
                    finish();
                } else if (flag == 3) {
                    showToast("验证码错误");
                }
                break;
            case R.id.iv_top_left_return:
                // Cancelling before finishing keeps the timer thread from posting ticks to a
                // closed screen.
                if (timer != null)
                    timer.cancel();
                finish();
                break;
        }
        // Passes the click on to BaseActivity after local handling.
        super.onClick(v);
    }

    private void getAuthcode() {
        // The new number is stored in mPhone before validation and later reused for the 2012
        // request, the saved profile and the success text.
        mPhone = et_changebindmobile_authcode.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            showToast("手机号不能为空");
        } else if (Utils.checkPhone(mPhone)) {
            getAuthcode(mPhone, STEP_TWO);
        } else {
            showToast("请输入正确的手机号码！");
        }
    }

    /**
     * Greys out and disables the button, then schedules a tick every 1000 ms, starting at once.
     */
    private void beginTimer(final Button bt) {
        bt.setBackgroundResource(R.drawable.btn_bg_gray);
        bt.setEnabled(false);

        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Counter kept per task: the first tick posts 60, so the button shows 60s down to 0s
            // over 61 ticks. The 62nd tick, about 61 seconds in, posts -1, which ends the
            // countdown.
            int i = 60;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = i--;
                msg.obj = bt;
                // run executes on the Timer thread, so the view update is handed to the handler
                // instead of touching the button directly.
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Created without a Looper argument while the activity is constructed, so messages are handled
     * on the main thread; msg.what carries the seconds left and msg.obj the button to update.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Button bt = (Button) msg.obj;
            // Zero still shows 0s; only a negative count cancels the timer and restores the green,
            // enabled button.
            if (msg.what >= 0) {
                bt.setText(new StringBuilder(String.valueOf(msg.what)).append("s").toString());
            } else {
                if (timer != null) {
                    timer.cancel();
                }
                bt.setText("获取验证码");
                bt.setBackgroundResource(R.drawable.btn_green_bg);
                bt.setEnabled(true);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back cancels the countdown and closes the screen; returning false leaves the event
        // unconsumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (timer != null)
                    timer.cancel();
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * STEP_ONE requests a code for the current number under code 2010; any other step requests one
     * for the new number under 2011, and onSuccess tells the two apart by these codes.
     */
    private void getAuthcode(String strPhone, int step) {
        MyRequestParams params = new MyRequestParams();
        params.addBodyParameter("mobile", strPhone);
        if (step == STEP_ONE) {
            httpPost(2010, Urls.getInstanceUrls().GET_SET_MODIFY_MOBILE_STEP_ONE, params);
        } else {
            httpPost(2011, Urls.getInstanceUrls().GET_SET_MODIFY_MOBILE_STEP_TWO, params);
        }
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        // A non-zero status shows the server message and leaves flag and the timers unchanged, so
        // the user can retry the same stage.
        if (resultBean.getStatus() == 0) {
            if (requestCode == 2012) {
                flag = STEP_TWO;
                stepEndView();
            } else {
                // Both code requests store the returned data, which the next-step check only tests
                // for null.
                mAuthcode = resultBean.getData();
                if (requestCode == 2010) {
                    beginTimer(btn_bindmobile_get_authcode);
                    // Resetting to 0 keeps a resent code for the current number in the first
                    // stage.
                    flag = 0;
                } else if (requestCode == 2011) {
                    beginTimer(btn_changebindmobile_get_authcode);
                    flag = STEP_ONE;
                }
            }
        } else {
            showToast(resultBean.getMsg());
        }
    }

    @Override
    protected void onFailure(int requestCode) {

    }

    /**
     * Switches to the second stage: the new-number row appears, and the old-number send button is
     * hidden so it cannot be pressed again.
     */
    private void stepTwoView() {
        ll_changebindmobile_authcode.setVisibility(View.VISIBLE);
        btn_bindmobile_get_authcode.setVisibility(View.GONE);
        iv_changebindmobile_two.setImageResource(R.drawable.logo_checkphone_green);
        iv_changebindmobile_pointer1.setImageResource(R.drawable.jiantou_toright_green);
        // Cleared so that the first code response cannot satisfy the second stage's check.
        mAuthcode = null;
        et_changebindmobile_inputauthcode.setText("");
        tv_changebindmobile_auth_mobile.setTextColor(getResources().getColor(R.color.btn_bg_green));
        mMobile.setText("请输入新的手机号");
    }

    /**
     * Final screen: input rows are hidden, the masked new number is shown, and the next button is
     * relabelled for the STEP_TWO branch of onClick.
     */
    private void stepEndView() {
        iv_changebindmobile_pointer2.setImageResource(R.drawable.jiantou_toright_green);
        iv_changebindmobile_three.setImageResource(R.drawable.logo_duigou_green);
        btn_changebindmobile_next_step.setText("完成");
        ll_bindmobile_authcode.setVisibility(View.GONE);
        ll_changebindmobile_authcode.setVisibility(View.GONE);
        ll_changebindmobile_modify_success.setVisibility(View.VISIBLE);
        mMobile.setVisibility(View.GONE);
        tv_changebindmobile_mobile.setText("手机号为:" + Utils.getAsterisk(mPhone, 3, 7));
        tv_changebindmobile_auth_mobile.setTextColor(getResources().getColor(R.color.btn_bg_green));
        tv_changebindmobile_auth_status_finish.setTextColor(getResources().getColor(R.color.btn_bg_green));
        // Stores the new number under the key username right away, while UserInfo itself is only
        // saved when the user presses the final button.
        Utils.saveSharePre("username", mPhone);
    }
}
