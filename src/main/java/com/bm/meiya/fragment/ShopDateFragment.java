/*
 * Booking tab of the store detail screen. It shows the store's bookable items in a grid and opens
 * an item's detail page when one is tapped. On a successful detail reply the grid is filled and
 * the hosting ViewPager is resized to the grid's measured height. For that reason setViewPager
 * must be called before the reply arrives.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.adapter.ShopDateAdapter;
import com.bm.meiya.bean.ShopBookBean;
import com.bm.meiya.bean.StoreDetailInfoBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;

import java.util.List;

/*****************************************************
 * 预约界面
 *****************************************************/
public class ShopDateFragment extends ShopBaseFragment {

    private ViewPager vp;
    private ShopDateAdapter dateAdapter;

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Kept in a field so onSuccess can fill it; it replaces the default adapter that the base
        // class set.
        dateAdapter = new ShopDateAdapter(mActivity);
        infoGv.setAdapter(dateAdapter);
        // Set here because initData sends this value and runs right after initViews returns.
        type = "预约";
        infoGv.setOnItemClickListener(this);
    }

    public void setViewPager(ViewPager vp) {
        this.vp = vp;
    }


    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        switch (requestCode) {
            case Urls.KEY_STORE_DETAIL:
                if (resultBean.getStatus() == 0) {
                    StoreDetailInfoBean storeInfo = JSON.parseObject(resultBean.getData(), StoreDetailInfoBean.class);
                    // The type field carries a JSON array string. When it is empty, the grid keeps
                    // its earlier rows and the pager is not resized.
                    if (!TextUtils.isEmpty(storeInfo.getType())) {
                        List<ShopBookBean> list = JSON.parseArray(storeInfo.getType(), ShopBookBean.class);
                        dateAdapter.setData(list);
                        // Runs after setData, so the measured height covers the new rows.
                        vp.getLayoutParams().height = calViewPagerHeight();
                    }
                } else {
                    // Any non-zero status shows the server's message instead.
                    showToast(resultBean.getMsg());
                }
                break;
        }
    }


    @Override
    protected void onFailure(int requestCode) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        ShopBookBean bookBean = (ShopBookBean) parent.getAdapter().getItem(position);
        if (bookBean != null) {
            intent = new Intent(mActivity, ItemDetailActivity.class);
            // The tapped item's name, id and images are passed under the keys name, id and icon.
            intent.putExtra("name", bookBean.getName());
            intent.putExtra("id", bookBean.getId());
            intent.putExtra("icon", bookBean.getImgs());
            mActivity.startActivity(intent);
        }
    }

}
