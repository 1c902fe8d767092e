/*
 * Shows the result of the current user's stylist application and offers follow-up actions. On
 * creation it requests the worker state under code 2010, and onSuccess parses that reply into
 * MyWorkerStatus and passes it to refreshView, which picks the text and buttons from the store
 * check status. Choosing to join a shop opens SelectShopActivity with request code 100;
 * onActivityResult stores the returned id in storeId and then calls joinShop to post it. The phone
 * line starts hidden and is shown only for a rejected application.
 */
package com.bm.meiya.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.SelectShopActivity;
import com.bm.meiya.bean.MyWorkerStatus;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

/**
 * 美发师状态
 */
public class ApplyMfsStatusActivity extends BaseActivity {

    private TextView tv_top_title;
    private ImageView iv_top_left_return;
    private TextView tv_applymfsSta_sta;
    private TextView tv_applymfsSta_phone;
    private Button btn_applymfsSta_tohome;
    private Button btn_applymfsSta_joinshop;
    private Button reApplyBtn;

    /**
     * Set only from the shop picker's result, just before joinShop reads it.
     */
    private String storeId; // 加入店铺的storeId
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_applymfs_status);
        initView();
        tv_top_title.setText("美发师申请");
        
        getData();
    }

    /**
     * Posts an empty parameter set; the reply is handled by the 2010 branch of onSuccess.
     */
    private void getData() {
        MyRequestParams mParams = new MyRequestParams();
        httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_WORKER_STATE, mParams);
    }
    
    
    /**
     * The request code here is Urls.KEY_WORKER_WORKESTORE, so its reply reaches onSuccess under
     * that code.
     */
    private void joinShop(){
        MyRequestParams params = new MyRequestParams();
        params.addBodyParameter("storeId", storeId);
        httpPost(Urls.KEY_WORKER_WORKESTORE, Urls.getInstanceUrls().api_worker_workStore, params);// 店铺加入
    }
    

    private void initView() {

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);

        tv_applymfsSta_sta = (TextView) findViewById(R.id.tv_applymfsSta_sta);
        tv_applymfsSta_phone = (TextView) findViewById(R.id.tv_applymfsSta_phone);

        btn_applymfsSta_tohome = (Button) findViewById(R.id.btn_applymfsSta_tohome);
        btn_applymfsSta_joinshop = (Button) findViewById(R.id.btn_applymfsSta_joinshop);
        reApplyBtn = (Button) findViewById(R.id.btn_applymfsSta_reapply);
        btn_applymfsSta_tohome.setOnClickListener(this);
        btn_applymfsSta_joinshop.setOnClickListener(this);
        reApplyBtn.setOnClickListener(this);
        // Hidden by default, so only the rejected branch of refreshView, which also sets its text,
        // makes it visible.
        tv_applymfsSta_phone.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                finish();
                break;
            // Opens the home screen and calls setHomeCheck on the instance held in
            // HomeMainActivity.home before closing this screen.
            case R.id.btn_applymfsSta_tohome:
                startActivity(HomeMainActivity.class);
                HomeMainActivity.home.setHomeCheck();
                finish();
                break;
            case R.id.btn_applymfsSta_joinshop:
                // Request code 100 ties the picker's result to the matching case in
                // onActivityResult.
                Intent chooseShop = new Intent(this,SelectShopActivity.class);
                startActivityForResult(chooseShop, 100);
                break;
            case R.id.btn_applymfsSta_reapply:
                startActivity(ApplyforMfsActivity.class);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        // Replies are told apart by request code; codes other than 2010 and 1052 are ignored.
        if(requestCode==2010){
	        if (resultBean.getStatus() == 0) {
	            MyWorkerStatus mWorker = JSON.parseObject(resultBean.getData(), MyWorkerStatus.class);
	            refreshView(mWorker);
	        } else {
	            showToast(resultBean.getMsg());
	        }
        }else if(requestCode==1052){
            if (resultBean.getStatus() == 0) {
                showToast("提交申请成功");
            } else {
                showToast(resultBean.getMsg());
            }
        }
    }

    /**
     * Compares the check status with three exact strings; any other value leaves the layout's
     * default text and buttons unchanged. In the rejected case the home button is hidden and the
     * reapply button shown, so the user can start a new application.
     */
    private void refreshView(MyWorkerStatus mWorker) {
        final MyWorkerStatus.Worker worker = mWorker.getIsworker();
        if (worker.getStoreCheck().equals("审核不通过")) {
            tv_applymfsSta_sta.setText("很抱歉您提交的资料未被" + worker.getStoreName() + "理发店店主审核通过");
            tv_applymfsSta_phone.setVisibility(View.VISIBLE);
            tv_applymfsSta_phone.setText("详情请联系：" + worker.getStorePhone());
            btn_applymfsSta_tohome.setVisibility(View.GONE);
            reApplyBtn.setVisibility(View.VISIBLE);
        } else if (worker.getStoreCheck().equals("审核通过")) {
            tv_applymfsSta_sta.setText("恭喜您已成功通过" + worker.getStoreName() + "理发店店主审核！");
        } else if (worker.getStoreCheck().equals("待审核")) {
            tv_applymfsSta_sta.setText("您已成功提交审核资料，请耐心等待店铺审核，\n店铺电话：" + worker.getStorePhone() + "!");
        }
    }

    /**
     * Failures are ignored, so a failed status load leaves the default layout on screen.
     */
    @Override
    protected void onFailure(int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A cancelled pick, meaning any result other than RESULT_OK, leaves storeId
                // unchanged and sends nothing.
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen store id under the "select_tag" extra.
                    storeId = data.getStringExtra("select_tag");
                    joinShop();
                }
                break;
        }
    }
}
