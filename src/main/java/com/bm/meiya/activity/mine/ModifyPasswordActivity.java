/*
 * Lets the signed-in user change their password. onClick checks the three inputs and posts the old
 * and new passwords with request code 2010, and onSuccess handles the reply for that code. A
 * successful change marks the user as logged out, refreshes the shared user info and opens the
 * login screen, so the user must sign in again. The back icon just closes the screen.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.LoginActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends BaseActivity {
    private ImageView iv_top_left_return;
    private TextView tv_top_title;
    private EditText et_modify_oldpassword, et_modify_newpassword,
            et_modify_ensurepassword;
    private Button btn_modify_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modifypassword);
        initView();
        tv_top_title.setText("修改密码");
    }

    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        et_modify_oldpassword = (EditText) findViewById(R.id.et_modify_oldpassword);
        et_modify_newpassword = (EditText) findViewById(R.id.et_modify_newpassword);
        et_modify_ensurepassword = (EditText) findViewById(R.id.et_modify_ensurepassword);
        btn_modify_finish = (Button) findViewById(R.id.btn_modify_finish);
        btn_modify_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and stop at the first failure, each with its own toast: an
        // empty old password, then an old password that fails Utils.isPassWord, then new and
        // confirm fields that differ, then a new password that fails Utils.isPassWord. The request
        // is sent only when all four pass.
        switch (v.getId()) {
            case R.id.btn_modify_finish:
                String old = et_modify_oldpassword.getText().toString();
                if (TextUtils.isEmpty(old)) {
                    showToast("请输入旧密码");
                } else
                    if (Utils.isPassWord(old)) {
                        // The two new entries are compared before the new password's own format
                        // check, so a mismatch is reported even when both entries are malformed.
                        if (et_modify_newpassword.getText().toString()
                                .equals(et_modify_ensurepassword.getText().toString())) {
                            if (Utils.isPassWord(et_modify_newpassword.getText()
                                    .toString())) {
                                MyRequestParams params = new MyRequestParams();
                                // The old password is read again from its field rather than taken
                                // from old; both hold the same text at this point.
                                params.addBodyParameter("oldpassword",
                                        et_modify_oldpassword.getText().toString());
                                params.addBodyParameter("newpassword",
                                        et_modify_newpassword.getText().toString());
                                // 2010 is the request code that onSuccess matches on to know the
                                // reply belongs to this password change.
                                httpPost(2010,
                                        Urls.getInstanceUrls().GET_SET_MODIFY_PASSWORD,
                                        params);
                            } else {
                                showToast(getResources().getString(R.string.login_pass));
                            }
                        } else {
                            showToast("两次输入的密码不一致");
                            // This path returns, so it is the only one that skips the
                            // super.onClick(v) call at the end of the method.
                            return;
                        }
                    } else {
                        showToast(getResources().getString(R.string.login_pass));
                    }
                break;
            case R.id.iv_top_left_return:
                finish();
                break;
        }
        // Runs after the switch for every click, the back icon included, except on the mismatch
        // path above.
        super.onClick(v);
    }

    private void finishPost(String old, String newpassword) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("old", old);
        params.addBodyParameter("password", newpassword);
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean,
                             String result) {
        switch (requestCode) {
            case 2010:
                // Status 0 means the server accepted the change. Any other status shows the
                // server's message and leaves the user on this screen.
                if (resultBean.getStatus() == 0) {
                    showToast("修改成功");
                    HomeMainActivity.home.setHomeCheck();
                    // The login state is saved as LoginActivity.UNLOGIN before the user info
                    // refresh and the jump to LoginActivity, and finish() removes this screen so
                    // Back does not return to it.
                    Utils.saveSharePre(Constants.USER_LOGIN_STATE, LoginActivity.UNLOGIN);
                    UserInfo.getInstance().refreshUserInfo();
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    showToast(resultBean.getMsg());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Left empty, so a failed request gives no feedback on this screen.
     */
    @Override
    protected void onFailure(int requestCode) {

    }
}
