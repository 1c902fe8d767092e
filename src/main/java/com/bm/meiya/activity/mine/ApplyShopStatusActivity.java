/*
 * Shows the review state of the user's shop application. The state arrives as a JSON string in the
 * "status" extra, while the customer-service phone number is fetched from the public endpoint;
 * once that reply returns, onSuccess hands the number to initData, which parses the stored JSON
 * and fills the image, message and buttons. The return icon, the home button and the back key all
 * start HomeMainActivity, and the reapply button restarts the join flow at ShopJoinBeginActivity.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.bean.InfoStoreBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

/**
 * 店铺状态
 */
public class ApplyShopStatusActivity extends BaseActivity {
    private ImageView statusIv;
    private TextView tv_top_title;
    private ImageView iv_top_left_return;
    private TextView tv_applymfsSta_sta;
    private TextView tv_applymfsSta_phone;
    private Button btn_applymfsSta_tohome;
    private Button btn_applymfsSta_joinshop;

    /**
     * Read in onCreate before getData is called, so it is set by the time initData runs.
     */
    private String storeStr; // 获取从上个页面传递过来的店铺的更详细的信息
    private InfoStoreBean store; // 店铺信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_applymfs_status);
        initView();
        tv_top_title.setText("店铺入驻");
        storeStr = getIntent().getStringExtra("status");
        getData();// 获取电话
    }

    /**
     * Asks the public endpoint for the entry named for the customer-service phone; the reply's
     * data is then used as the phone number.
     */
    private void getData() {
        MyRequestParams mParams = new MyRequestParams();
        mParams.addBodyParameter("name", "客服电话");
        httpPost(2010, Urls.getInstanceUrls().api_public, mParams);
    }

    private void initView() {

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);

        tv_applymfsSta_sta = (TextView) findViewById(R.id.tv_applymfsSta_sta);
        tv_applymfsSta_phone = (TextView) findViewById(R.id.tv_applymfsSta_phone);

        btn_applymfsSta_tohome = (Button) findViewById(R.id.btn_applymfsSta_tohome);
        btn_applymfsSta_joinshop = (Button) findViewById(R.id.btn_applymfsSta_joinshop);
        btn_applymfsSta_tohome.setOnClickListener(this);
        btn_applymfsSta_joinshop.setOnClickListener(this);

        statusIv = (ImageView) findViewById(R.id.iv_status_image);
    }

    /**
     * An empty or missing extra is treated as a new application that is still waiting for review.
     */
    private void initData(String phone) {
        if(TextUtils.isEmpty(storeStr)){
            store = new InfoStoreBean();
            store.setStoreCheck("待审核");
        }else{
            store = JSON.parseObject(storeStr, InfoStoreBean.class);
        }
        // 判断是否被关闭店铺
        if("0".equals(store.getValid())){
            // Reached only when valid is "0", a closed shop: only this message with the phone is
            // shown, and the early return leaves the image and buttons as they are.
            tv_applymfsSta_sta.setText("您的店铺已被关闭请联系管理员 电话:"+phone);
            return;
        }
        String info = "";
        if (store.getStoreCheck().equals("待审核")) {
            statusIv.setImageResource(R.drawable.img_status_check);
            info = "您已成功提交审核资料，\n我们会在1-2个工作日内完成审核工作，\n敬请关注通知消息！\n如需帮助请拨打：" + phone;
        } else if (store.getStoreCheck().equals("审核不通过")) {
            statusIv.setImageResource(R.drawable.img_status_nopass);
            info = "很抱歉您提交的资料未审核通过\n详情请联系客服咨询\n咨询电话：" + phone;
            btn_applymfsSta_tohome.setVisibility(View.GONE);
            btn_applymfsSta_joinshop.setVisibility(View.VISIBLE);
        } else {
            statusIv.setImageResource(R.drawable.img_status_pass);
            info = "恭喜您已成功通过审核！\n快去开门做生意吧！";
        }
        tv_applymfsSta_sta.setText(info);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                startActivity(HomeMainActivity.class);
                break;
            case R.id.btn_applymfsSta_tohome:
                startActivity(HomeMainActivity.class);
                break;
            case R.id.btn_applymfsSta_joinshop:
                startActivity(ShopJoinBeginActivity.class);
                this.finish();
                break;
        }
        super.onClick(v);
    }

    /**
     * super.onBackPressed finishes this activity, and the home screen is then started in its
     * place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(HomeMainActivity.class);
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        // The request code is not checked: any successful reply's data is taken as the phone
        // number, and getData is the only request this screen sends.
        if (resultBean.getStatus() == 0) {
            initData(resultBean.getData());
        } else {
            showToast(resultBean.getMsg());
        }
    }

    @Override
    protected void onFailure(int requestCode) {

    }
}
