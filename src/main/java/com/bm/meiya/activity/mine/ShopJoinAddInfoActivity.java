/*
 * Collects the shop owner's name, ID number and three photos for a shop application, then hands
 * the filled-in CreateShopBean on to ShopJoinBindCardActivity under the same "info" extra it
 * arrived in. Each photo is uploaded as soon as it is picked. Tapping a photo slot records that
 * slot in selectIv and opens the add-picture dialog. The camera or gallery result returns through
 * onActivityResult, which shows a preview and uploads the file. onSuccess then writes the server's
 * returned string onto that slot's view tag, and the next button reads those tags back as the
 * bean's image values.
 */
package com.bm.meiya.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.CreateShopBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.CreateBmpFactory;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;

import java.io.File;

/***
 *
 * 店铺入驻-填写店主信息
 *
 *
 */
public class ShopJoinAddInfoActivity extends BaseActivity{

    // 控件
    private ImageView iv_top_left_return;
    private TextView tv_top_title;
    private Button btn_shopjoin_info_next;

    private EditText et_shopjoin_info_name;
    private ImageView iv_shopjoin_info_addpic1;
    private ImageView iv_shopjoin_info_addpic2;
    private EditText et_shopjoin_info_idcard;
    private ImageView iv_shopjoin_info_yyzz2;

    // 变量
    private CreateShopBean shopBean;
    private CreateBmpFactory bmpFactory;
    private String realName;
    private String idNo;
    /**
     * The photo slot tapped most recently. Both the preview in onActivityResult and the tag
     * written in onSuccess go to this view, so tapping another slot before an upload returns sends
     * that upload's result to the newer slot.
     */
    private ImageView selectIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopjoin_addinfo);
        initView();
        tv_top_title.setText("店铺入驻");

        initData();
    }

    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        btn_shopjoin_info_next = (Button) findViewById(R.id.btn_shopjoin_info_next);
        btn_shopjoin_info_next.setOnClickListener(this);

        et_shopjoin_info_name = (EditText) findViewById(R.id.et_shopjoin_info_name);
        iv_shopjoin_info_addpic1 = (ImageView) findViewById(R.id.iv_shopjoin_info_addpic1);
        iv_shopjoin_info_addpic1.setOnClickListener(this);
        iv_shopjoin_info_addpic2 = (ImageView) findViewById(R.id.iv_shopjoin_info_addpic2);
        iv_shopjoin_info_addpic2.setOnClickListener(this);
        et_shopjoin_info_idcard = (EditText) findViewById(R.id.et_shopjoin_info_idcard);
        iv_shopjoin_info_yyzz2 = (ImageView) findViewById(R.id.iv_shopjoin_info_yyzz2);
        iv_shopjoin_info_yyzz2.setOnClickListener(this);
    }

    private void initData() {
        // If the extra is absent, shopBean stays null, and the next button validates its input but
        // then does nothing.
        shopBean = (CreateShopBean) getIntent().getSerializableExtra("info");
        bmpFactory = new CreateBmpFactory(this);
    }

    /**
     * 上传照片
     */
    private void uploadPic(String pic) {
        MyRequestParams params = new MyRequestParams();
        // The file is sent as the "img" part with Constants.UPLOAD_IMG_TYPE. The reply reaches
        // onSuccess under KEY_PUBLIC_UPLOAD.
        params.addBodyParameter("img", new File(pic), Constants.UPLOAD_IMG_TYPE);

        httpPost(Urls.KEY_PUBLIC_UPLOAD, Urls.getInstanceUrls().GET_PERSONAL_HEADIMG_UPLOAD, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                finish();
                break;
            case R.id.iv_shopjoin_info_addpic1:
                // The dialog receives this activity as its click listener, so its camera and
                // gallery choices come back into this same onClick as tv_addpic_camera and
                // tv_addpic_photo.
                DialogManager.getInstance().showAddpicDialog(this, "", "", this);
                selectIv = (ImageView) v;
                break;
            case R.id.iv_shopjoin_info_addpic2:
                DialogManager.getInstance().showAddpicDialog(this, "", "", this);
                selectIv = (ImageView) v;
                break;
            case R.id.iv_shopjoin_info_yyzz2:
                DialogManager.getInstance().showAddpicDialog(this, "", "", this);
                selectIv = (ImageView) v;
                break;
            case R.id.btn_shopjoin_info_next:
                realName = et_shopjoin_info_name.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    showToast("请输入店主姓名");
                    return;
                }
                // Only the third photo slot is required. The ID number and the other two slots are
                // not checked, so they can reach the bean empty, or null where no tag was ever
                // set.
                if(iv_shopjoin_info_yyzz2.getTag()==null){
                    showToast("请上传营业执照");
                    return;
                }
                idNo = et_shopjoin_info_idcard.getText().toString();
                if (shopBean != null) {
                    shopBean.setName(realName);
                    shopBean.setIdNo(idNo);
                    shopBean.setIdImgs1((String) iv_shopjoin_info_addpic1.getTag());
                    shopBean.setIdImgs2((String) iv_shopjoin_info_addpic2.getTag());
                    shopBean.setLicense((String) iv_shopjoin_info_yyzz2.getTag());
                    intent = new Intent(this, ShopJoinBindCardActivity.class);
                    intent.putExtra("info", shopBean);
                    startActivity(intent);
                }
                break;
            case R.id.tv_addpic_camera:// 拍照
                bmpFactory.OpenCamera();
                DialogManager.getInstance().dismissAddPicDialog();
                break;
            case R.id.tv_addpic_photo:// 相册
                bmpFactory.OpenGallery();
                DialogManager.getInstance().dismissAddPicDialog();
                break;
        }
        // Reached after every case except the early returns for a missing name or license photo,
        // which skip the base handler.
        super.onClick(v);
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {

        switch (requestCode) {
            case Urls.KEY_PUBLIC_UPLOAD:
                if (resultBean.getStatus() == 0) {
                    // The tag is set only once an upload succeeds, not when the preview appears. A
                    // slot that shows a picture whose upload failed therefore still counts as
                    // empty.
                    selectIv.setTag(resultBean.getData());
                } else {
                    showToast(resultBean.getMsg());
                }
                break;
        }
    }

    /**
     * Upload failures are ignored here, so the affected slot keeps its preview and no tag.
     */
    @Override
    protected void onFailure(int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2, from the two picture sources, are handled identically.
        switch (requestCode) {
            // 拍照或相册选图返回
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    String path = bmpFactory.getBitmapFilePath(requestCode, resultCode, data, false, 1, 1);
                    // The preview is decoded within 150×150 to save memory, while uploadPic sends
                    // the full file at the same path.
                    selectIv.setImageBitmap(Utils.getBitmapByOpt(path, 150, 150));
                    uploadPic(path);
                }
                break;
        }
    }
}
