/*
 * Lets the user compose a post with text, images and an optional address, then upload it. Selected
 * images live in the static list Bimp.tempSelectBitmap, which the grid adapter shows with an extra
 * add-picture cell after the last image. Camera and album results are compressed by Utils.comp,
 * and Myhandler appends each resulting path to that list. Location updates arrive through
 * loactionOK and overwrite local and the shared Constants coordinates. The top-right button
 * validates the input and calls sendData, whose UploadTask reports back to callBack. onDestroy
 * clears the shared image list.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.bm.meiya.R;
import com.bm.meiya.adapter.ToShowAddpicAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.UploadTask;
import com.bm.meiya.i.ICallBack;
import com.bm.meiya.photo.util.Bimp;
import com.bm.meiya.photo.util.ImageItem;
import com.bm.meiya.utils.CreateBmpFactory;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.LocationManager;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ToShowActivity extends BaseActivity implements AdapterView.OnItemClickListener, LocationManager.LocationListener, ICallBack {
    private TextView tv_top_title, tv_toshow_myloc;
    private ImageView iv_top_left_return, iv_top_right, iv_toshow_map;
    private GridView gv_toshow;
    private ToShowAddpicAdapter adapter;
    private CreateBmpFactory bmpFactory;
    private EditText et_toshow_content;
    private CheckBox cb_toshow_location;
    /**
     * Starts as the stored city and is replaced by the full address once loactionOK reports a
     * location with a city. It is sent as "address" only when the location box is checked.
     */
    private String local = Constants.city;
    public final static int COMP_CAMER_PHOTO = 100;
    public final static int COMP_ALBUM_PHOTO = 101;
    public static final float CROP_WIDTH = 400;
    private String upLoadImgPath;
    private int position = 0;
    private int delPosition = 0;
    private Myhandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_toshow);
        initView();
        tv_top_title.setText("秀一下");
    }

    private void initView() {
        // The listener is registered before the location client starts, so the first fix reaches
        // loactionOK.
        LocationManager.getInstance().setLocationListener(this);
        mApp.mLocationClient.start();

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
        iv_top_right.setVisibility(View.VISIBLE);
        iv_top_right.setOnClickListener(this);
        tv_toshow_myloc = (TextView) findViewById(R.id.tv_toshow_myloc);
        gv_toshow = (GridView) findViewById(R.id.gv_toshow);
        adapter = new ToShowAddpicAdapter(this, 1);
        adapter.update();
        gv_toshow.setAdapter(adapter);
        gv_toshow.setOnItemClickListener(this);
        gv_toshow.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The cell at index size() is the add-picture cell, so long-pressing it does
                // nothing. With 2 images, for example, positions 0 and 1 are images and position 2
                // is the add cell.
                if (position == Bimp.tempSelectBitmap.size()) return false;
                // Saved because the confirm dialog answers later through onClick, where
                // tv_exit_left removes the item at this index.
                delPosition = position;
                DialogManager.getInstance().showSelectDialog(ToShowActivity.this, "是否删除?", "确定", "取消", ToShowActivity.this);
                return true;
            }
        });
        et_toshow_content = (EditText) findViewById(R.id.et_toshow_content);
        iv_toshow_map = (ImageView) findViewById(R.id.iv_toshow_map);
        iv_toshow_map.setOnClickListener(this);
        cb_toshow_location = (CheckBox) findViewById(R.id.cb_toshow_location);
        mHandler = new Myhandler();
        bmpFactory = new CreateBmpFactory(this);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from this screen and from the dialogs opened with this activity as their
        // listener. The base class also receives every click after the switch.
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                finish();
                break;
            case R.id.tv_addpic_camera:
                bmpFactory.OpenCamera();
                DialogManager.getInstance().dismissAddPicDialog();
                break;
            case R.id.tv_addpic_photo:
                Intent intent = new Intent(ToShowActivity.this, AlbumActivity.class);
                intent.putExtra("tag", "1");
                startActivity(intent);
                DialogManager.getInstance().dismissAddPicDialog();
                break;
            case R.id.tv_exit_left:
                Bimp.tempSelectBitmap.remove(delPosition);
                adapter.notifyDataSetChanged();
                DialogManager.getInstance().dismissEnsureDialog();
                break;
            case R.id.tv_exit_right:
                DialogManager.getInstance().dismissEnsureDialog();
                break;
            case R.id.iv_top_right:
                if (!TextUtils.isEmpty(et_toshow_content.getText().toString())) {
                    // Sending needs at least one image and text that is not only spaces. For
                    // example, "   " is refused while " a" passes.
                    if (Bimp.tempSelectBitmap.size() != 0 && !et_toshow_content.getText().toString().matches(" *")) {
                        sendData();
                    } else {
                        showToast("请添加发布内容!");
                    }
                } else {
                    showToast("请添加发布内容!");
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onRestart() {
        // Refreshes the grid when the screen returns from another activity, such as the album
        // screen opened with tag "1".
        adapter.update();
        super.onRestart();
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean,
                             String result) {
        switch (requestCode) {
            case 2010:
                LogUtil.d("图片发送成功!");
                resultBean.getData();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onFailure(int requestCode) {
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Only the trailing add-picture cell reacts to a tap, and it opens the camera/album choice
        // dialog.
        if (pos == Bimp.tempSelectBitmap.size()) {
            DialogManager.getInstance().showAddpicDialog(ToShowActivity.this, "", "", this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    // Request codes 1 and 2 both go through bmpFactory, which turns the result
                    // into a file path. The progress dialog stays open until Myhandler receives
                    // the compressed image.
                    String path = bmpFactory.getBitmapFilePath(requestCode, resultCode, data, false, 1, 1);
                    LogUtil.d("select img : " + Bimp.tempSelectBitmap.size());
                    showProgressDialog();
                    Utils.comp(path, mHandler, COMP_CAMER_PHOTO);
                    LogUtil.d("select img1 : " + Bimp.tempSelectBitmap.size());
                }
                break;
            default:
                break;
        }
    }

    private void sendData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", et_toshow_content.getText().toString());
        if (cb_toshow_location.isChecked()) {
            params.put("address", local);
        } else {
            params.put("address", "");
        }
        // The coordinates come from Constants, which loactionOK updates, and they are sent even
        // when the location box is unchecked.
        params.put("lat", Constants.lat + "");
        params.put("lng", Constants.lng + "");
        params.put("userId", UserInfo.getInstance().getId());
        Map<String, File> files = new HashMap<String, File>();
        // Files are keyed by file name, so two images with the same name leave only the later one
        // in the map.
        for (ImageItem image : Bimp.tempSelectBitmap) {
            File temp = new File(image.getImagePath());
            files.put(temp.getName(), temp);
        }
        showProgressDialog();
        UploadTask uTask = new UploadTask(this);
        // The UploadTask was built with this activity as its ICallBack, so the server reply
        // arrives in callBack.
        uTask.sendData(params, files);
        uTask.execute(Urls.getInstanceUrls().GET_SHOW_PUBLISH);
    }

    @Override
    public void loactionOK(BDLocation location) {
        if (!TextUtils.isEmpty(location.getCity())) {
            Constants.lng = location.getLongitude();
            Constants.lat = location.getLatitude();
            local = location.getAddrStr();
            tv_toshow_myloc.setText("我的位置：" + location.getAddrStr());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is static and shared with the adapter, so it is cleared here to stop images
        // carrying over into the next post.
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void callBack(String result) {
        // Closes the progress dialog opened by sendData before parsing. A result that parses to
        // null shows "发送失败".
        cancelProgressDialog();
        StringResultBean sBean = JSON.parseObject(result, StringResultBean.class);
        // Only status 0 shows the success toast, sets RESULT_OK and closes the screen.
        if (sBean == null) {
            showToast("发送失败");
        } else {
            showToast(sBean.getStatus() == 0 ? "发布成功!" : sBean.getMsg());
            if (sBean.getStatus() == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private class Myhandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress dialog that was opened before compression or
            // upload.
            cancelProgressDialog();
            if (msg.what == COMP_CAMER_PHOTO) {
                ImageItem item = new ImageItem();
                item.setImagePath(String.valueOf(msg.obj));
                // Appending at the end keeps the add-picture cell last. msg.obj is taken as the
                // compressed image path.
                Bimp.tempSelectBitmap.add(Bimp.tempSelectBitmap.size(), item);
                adapter.notifyDataSetChanged();
            } else if (msg.what == COMP_ALBUM_PHOTO) {
                // A COMP_ALBUM_PHOTO message starts the upload directly, without the checks made
                // in onClick.
                sendData();
            }
        }

    }
}
