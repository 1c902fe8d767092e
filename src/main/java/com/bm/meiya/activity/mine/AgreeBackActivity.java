/*
 * Collects feedback text and a phone number or email, checks them, and posts them to the feedback
 * endpoint under request code 2010. Clicks on the return icon and the submit button both reach
 * onClick, because initView registers this activity as their listener. The server reply arrives in
 * onSuccess, which closes the screen only when the status is 0.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;

public class AgreeBackActivity extends BaseActivity {

    private ImageView iv_top_left_return;

    private EditText et_agreeback_content;
    private EditText et_agreeback_mobile;
    private Button btn_agreeback_commit;
    private TextView tv_top_title;

    /**
     * initView must run before the title is set, since tv_top_title is only assigned there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_agreeback);
        initView();
        tv_top_title.setText("意见反馈");
    }

    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);

        et_agreeback_content = (EditText) findViewById(R.id.et_agreeback_content);
        et_agreeback_mobile = (EditText) findViewById(R.id.et_agreeback_mobile);

        btn_agreeback_commit = (Button) findViewById(R.id.btn_agreeback_commit);
        btn_agreeback_commit.setOnClickListener(this);
    }

    /**
     * After this activity handles its own buttons, every click is also passed to
     * BaseActivity.onClick, including clicks that stopped at a failed check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                finish();
                break;
            case R.id.btn_agreeback_commit:
                MyRequestParams params = new MyRequestParams();
                String content = et_agreeback_content.getText().toString();
                String mobile = et_agreeback_mobile.getText().toString();

                // The body parameters are filled before the checks, but the request is only sent
                // once all three checks below pass.
                params.addBodyParameter("content", et_agreeback_content.getText().toString());
                params.addBodyParameter("phone", et_agreeback_mobile.getText().toString());

                if (content == null || "".equals(content)) {
                    showToast("内容不能为空");
                    break;
                }

                if (mobile == null || "".equals(mobile)) {
                    showToast("手机号或邮箱不能为空");
                    break;
                }

                // The contact must pass at least one of the two format checks; failing both stops
                // the submit with a toast.
                if (!(Utils.isEmail(mobile) || Utils.checkPhone(mobile))) {
                    showToast("手机号或邮箱格式不正确");
                    break;
                }
                httpPost(2010, Urls.getInstanceUrls().GET_SET_FEEDBACK,
                        params);
                break;
        }
        super.onClick(v);
    }

    /**
     * Any failed request, whatever its code, shows the same network-error toast.
     */
    @Override
    protected void onFailure(int requestCode) {
        showToast("网络错误");
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean,
            String result) {
        switch (requestCode) {
            // Status 0 means the feedback was accepted; any other status shows the server's
            // message and keeps the screen open so the user can submit again.
            case 2010:
                if (resultBean.getStatus() == 0) {
                    showToast("已提交");
                    finish();
                } else {
                    showToast(resultBean.getMsg());
                }
                break;

            default:
                break;
        }
    }
}
