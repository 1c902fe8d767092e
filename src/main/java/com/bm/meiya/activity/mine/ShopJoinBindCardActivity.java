/*
 * Final step of the shop application. It collects a bank from a fixed list, the branch, the card
 * number and the account holder, and requires the agreement box to be ticked. It then writes these
 * into the CreateShopBean received in "info" and submits the whole bean with its shop images as
 * one multipart upload on a background AsyncTask. A reply with status 0 opens
 * ApplyShopStatusActivity; any other status shows the server message. This screen never calls
 * httpPost, so its onSuccess and onFailure stay empty.
 */
package com.bm.meiya.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.AgreementActivity;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.ShopOptAdapter;
import com.bm.meiya.bean.CreateShopBean;
import com.bm.meiya.bean.OptionBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpFileUpload;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.view.ItemClickView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 入驻申请-绑定银行卡
 *
 */
public class ShopJoinBindCardActivity extends BaseActivity{

    //控件
    private ImageView iv_top_left_return;
    private TextView tv_top_title;
    private Button btn_shopjoin_bind_commit;
    private EditText et_shopjoin_bind_bankno;
    private ItemClickView icv_shopjoin_bind_bankname;
    private CheckBox cb_shopjoin_bind_xieyi;
    private EditText et_shopjoin_bind_name;
    private EditText bankBranchEt;

    // 变量
    private CreateShopBean shopBean;
    /**
     * Nine fixed entries with only their names set. Both the dialog adapter and the item-click
     * handler index this same list.
     */
    private List<OptionBean> bankList;
    private Dialog dialog;
    /**
     * Null until a bank is picked in the dialog, which is why the commit checks it first.
     */
    private OptionBean optionBean;
    private String bankNo;
    private String bank;
    private String branch;
    private String openName;
    private RelativeLayout contentlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopjoin_bindcard);
        initView();
        tv_top_title.setText("店铺入驻");
        initData();
    }

    private void initView() {
        contentlayout=(RelativeLayout) findViewById(R.id.rl_content);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        btn_shopjoin_bind_commit = (Button) findViewById(R.id.btn_shopjoin_bind_commit);
        btn_shopjoin_bind_commit.setOnClickListener(this);
        et_shopjoin_bind_bankno = (EditText) findViewById(R.id.et_shopjoin_bind_bankno);
        icv_shopjoin_bind_bankname = (ItemClickView) findViewById(R.id.icv_shopjoin_bind_bankname);
        icv_shopjoin_bind_bankname.setOnClickListener(this);
        cb_shopjoin_bind_xieyi = (CheckBox) findViewById(R.id.cb_shopjoin_bind_xieyi);
        et_shopjoin_bind_name = (EditText) findViewById(R.id.et_shopjoin_bind_name);

        bankBranchEt = (EditText) findViewById(R.id.et_shopjoin_bank_branch);
        findViewById(R.id.tv_applymfs_xieyi).setOnClickListener(this);
    }

    private void initData() {
        shopBean = (CreateShopBean) getIntent().getSerializableExtra("info");
        bankList = new ArrayList<OptionBean>();
        OptionBean optBean = new OptionBean();
        optBean.setName("中国工商银行");
        bankList.add(optBean);
        OptionBean optBean1 = new OptionBean();
        optBean1.setName("中国农业银行");
        bankList.add(optBean1);
        OptionBean optBean2 = new OptionBean();
        optBean2.setName("中国建设银行");
        bankList.add(optBean2);
        OptionBean optBean3 = new OptionBean();
        optBean3.setName("招商银行");
        bankList.add(optBean3);
        OptionBean optBean4 = new OptionBean();
        optBean4.setName("交通银行");
        bankList.add(optBean4);
        OptionBean optBean5 = new OptionBean();
        optBean5.setName("民生银行");
        bankList.add(optBean5);
        OptionBean optBean6 = new OptionBean();
        optBean6.setName("平安银行");
        bankList.add(optBean6);
        OptionBean optBean7 = new OptionBean();
        optBean7.setName("中国银行");
        bankList.add(optBean7);
        OptionBean optBean8 = new OptionBean();
        optBean8.setName("华夏银行");
        bankList.add(optBean8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_applymfs_xieyi:
                startActivityBindPro(AgreementActivity.class);
                break;
            case R.id.iv_top_left_return:
                finish();
                break;
            case R.id.icv_shopjoin_bind_bankname:
                showBankDialog();
                break;
            case R.id.btn_shopjoin_bind_commit:
                // Checks run in this order: bank, branch, card number, holder name, then
                // agreement. The first failing check shows its toast and returns, which skips
                // super.onClick.
                if (optionBean == null) {
                    showToast("请选择开户行");
                    return;
                }
                branch = bankBranchEt.getText().toString();
                if (TextUtils.isEmpty(branch)) {
                    showToast("请输入支行名称");
                    return;
                }
                bankNo = et_shopjoin_bind_bankno.getText().toString();
                if (TextUtils.isEmpty(bankNo)){
                    showToast("请输入银行卡号");
                    return;
                }
                openName = et_shopjoin_bind_name.getText().toString();
                if (TextUtils.isEmpty(openName)){
                    showToast("请输入开户名");
                    return;
                }
                if (cb_shopjoin_bind_xieyi.isChecked()) {
                    if (shopBean != null) {
                        // The bank name is stored with the branch appended, so picking 中国银行 with
                        // branch 浦东支行 gives 中国银行浦东支行.
                        shopBean.setBankName(optionBean.getName()+branch);
                        shopBean.setBankId(bankNo);
                        shopBean.setBankUser(openName);
                        // A fresh task is created on each tap, because an AsyncTask instance can
                        // be executed only once.
                        new OpenShopTask().execute();
                    }
                } else {
                    showToast("请勾选用户协议");
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Left empty because all submission goes through OpenShopTask rather than httpPost.
     */
    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {

    }

    @Override
    protected void onFailure(int requestCode) {

    }

    private void showBankDialog() {
        // Any dialog still showing is cancelled before a new one is built, so only one list is on
        // screen at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.dg_select_bank);
        Window dialogWindow = dialog.getWindow();
        // Stretches the dialog window to the full screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView optLv = (ListView) dialogWindow.findViewById(R.id.lv_select_list);
        ShopOptAdapter shopAdapter = new ShopOptAdapter(this, bankList);
        optLv.setAdapter(shopAdapter);
        optLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bankList directly because the adapter was built on this same
                // list.
                optionBean = bankList.get(position);
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                // Shows the chosen bank's name on the clickable row, so the user can see the
                // current selection.
                icv_shopjoin_bind_bankname.setNameTv(optionBean.getName());
            }
        });
        dialog.show();
    }

    class OpenShopTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the upload starts. The dialog is cancelled again in
            // onPostExecute.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(Integer... arg0) {
            String result = null;
            Map<String, String> params = new HashMap<String, String>();
            params.put("storeName", shopBean.getStoreName());
            params.put("regionId", shopBean.getRegionId());
            // The city comes from the static Constants.city rather than from the bean. The user id
            // on the next line comes from the UserInfo singleton.
            params.put("cityId", Constants.city);
            params.put("lat", shopBean.getLat());
            params.put("lng", shopBean.getLng());
            params.put("userId", UserInfo.getInstance().getId());
            params.put("address", shopBean.getAddress());
            params.put("storePhone", shopBean.getStorePhone());
            params.put("working_from", shopBean.getWorkingForm());
            params.put("working_to", shopBean.getWorkingTo());
            params.put("name", shopBean.getName());
            params.put("idNo", shopBean.getIdNo());
            params.put("idImgs1", shopBean.getIdImgs1());
            params.put("idImgs2", shopBean.getIdImgs2());
            params.put("license", shopBean.getLicense());
            params.put("bankName", shopBean.getBankName());
            params.put("bankId", shopBean.getBankId());
            params.put("bankUser", shopBean.getBankUser());
            params.put("type", shopBean.getType());

            // Files are keyed by their bare file name, so two images with the same name in
            // different folders leave only the last one in the map. getImgs must not return null,
            // because the loop iterates it directly.
            Map<String, File> files = new HashMap<String, File>();
            for (String image : shopBean.getImgs()) {
                File file = new File(image);
                files.put(file.getName(), file);
            }

            try {
                // The text fields and the files, sent under the part name "imgs", go in one
                // request. If an IOException occurs, result stays null.
                result = HttpFileUpload.post(Urls.getInstanceUrls().api_store_add, params, "imgs", files);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtil.d(result);
            // The progress dialog is dismissed before the response is inspected, so it closes on
            // success and on failure alike.
            cancelProgressDialog();
            try {
                // A null or unparsable result ends in the catch block below, and in that case no
                // message is shown to the user.
                StringResultBean resultBean = JSON.parseObject(result, StringResultBean.class);
                if (resultBean.getStatus() == 0) {
                    // On success the status page is opened, and this activity stays on the back
                    // stack.
                    intent = new Intent(ShopJoinBindCardActivity.this, ApplyShopStatusActivity.class);
                    startActivity(intent);
                } else {
                    showToast(resultBean.getMsg());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
