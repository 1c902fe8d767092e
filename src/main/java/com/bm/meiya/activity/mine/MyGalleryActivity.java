/*
 * Shows a photo gallery, either the current user's or the one whose id arrived in the user_id
 * extra, and opens a full-screen preview when a photo is tapped. onCreate reads the id, posts the
 * gallery request with code 2010 and sets up an adapter over an empty list. onSuccess parses the
 * reply into GalleryBean items and hands them to the adapter. A tap adds an ImagePagerFragment on
 * the back stack, and onBackPressed animates it out before popping it.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.MyGalleryAdapter;
import com.bm.meiya.bean.GalleryBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.i.OnAdapterClickListener;
import com.bm.meiya.view.XListView;
import com.lidroid.xutils.http.RequestParams;
import com.preview.img.ImagePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册
 *
 */
public class MyGalleryActivity extends BaseActivity implements OnAdapterClickListener<GalleryBean> {
    private ImageView iv_top_left_return;
    private TextView tv_top_title;
    private XListView lv_mygallery;
    /**
     * Starts as an empty list and is replaced wholesale by the parsed reply in onSuccess.
     */
    private List<GalleryBean> list;
    public String userId;
    /**
     * Null until the first photo tap. onBackPressed checks it to decide whether Back closes the
     * preview or the screen.
     */
    private ImagePagerFragment imagePagerFragment;
    private MyGalleryAdapter<GalleryBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mygallery);
        initView();
        getData();
        // no user id means the current user's own gallery, as in getData()
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfo.getInstance().getId())) {
            tv_top_title.setText("我的相册");
        } else {
            tv_top_title.setText("TA的相册");
        }
        list = new ArrayList<GalleryBean>();
        // The activity is passed as the click listener, so taps on gallery items arrive in
        // onAdapterClick.
        adapter = new MyGalleryAdapter<GalleryBean>(this, list, this);
        lv_mygallery.setAdapter(adapter);

    }

    public void getData() {
        RequestParams mParams = new RequestParams();
        // An empty or missing id falls back to the logged-in user's id, so a null extra loads the
        // current user's gallery.
        if (!TextUtils.isEmpty(userId)) {
            mParams.addBodyParameter("userId", userId);
        } else {
            mParams.addBodyParameter("userId", UserInfo.getInstance().getId());
        }
        httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_GALLERY, mParams);
    }

    private void initView() {
        userId = getIntent().getExtras().getString("user_id");
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        lv_mygallery = (XListView) findViewById(R.id.lv_mygallery);
        // Both pull gestures are off, and the listener only stops the spinners if they ever fire,
        // since the whole gallery comes from one request.
        lv_mygallery.setPullLoadEnable(false);
        lv_mygallery.setPullRefreshEnable(false);
        lv_mygallery.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                lv_mygallery.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                lv_mygallery.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                finish();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean,
                             String result) {
        switch (requestCode) {
            case 2010:
                if (resultBean.getStatus() == 0) {
                    // The data field is a JSON array that fastjson parses into GalleryBean
                    // objects. The new list is handed to the adapter rather than refilling the old
                    // one.
                    list = JSONArray.parseArray(resultBean.getData(), GalleryBean.class);
                    adapter.setDataList(list);
                } else {
                    showToast(resultBean.getMsg());
                }
                break;

        }
    }

    @Override
    protected void onFailure(int requestCode) {

    }

    @Override
    public void onBackPressed() {
        if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
            // The fragment plays its exit animation first, and the back stack is popped only in
            // the completion callback, so the preview stays visible until the animation ends.
            imagePagerFragment.runExitAnimation(new Runnable() {
                @Override
                public void run() {
                    // Guarded so no pop is attempted when the back stack is already empty.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAdapterClick(View v, GalleryBean t) {
        // The tapped view's on-screen position, width and height are passed to the preview
        // together with the image and index.
        int[] screenLocation = new int[2];
        v.getLocationOnScreen(screenLocation);
        imagePagerFragment = ImagePagerFragment.newInstance(t.getImg(),
                Integer.valueOf(v.getTag(R.id.gv_item_gallery) + ""), screenLocation, v.getWidth(), v.getHeight());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing android.R.id.content lays the preview over the whole content area, and
        // addToBackStack is what lets onBackPressed pop it later.
        transaction.replace(android.R.id.content, imagePagerFragment).addToBackStack(null).commit();
    }
}
