/*
 * Discount tab of the store detail screen. It requests store detail with its own type, lists the
 * returned discount entries in the grid and opens the item detail page when one is tapped. Unlike
 * the booking tab, it does not resize a ViewPager after loading.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.adapter.ShopDiscountAdapter;
import com.bm.meiya.bean.ShopDiscountBean;
import com.bm.meiya.bean.StoreDetailInfoBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;

import java.util.List;

/*****************************************************
 * 优惠界面
 *****************************************************/
public class ShopDiscountFragment extends ShopBaseFragment {

    private ShopDiscountAdapter discountAdapter;

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Replaces the base class's default adapter and is kept so onSuccess can fill it.
        discountAdapter = new ShopDiscountAdapter(mActivity);
        infoGv.setAdapter(discountAdapter);
        // Must be set here, since initData sends this value right after initViews.
        type = "优惠";
        infoGv.setOnItemClickListener(this);
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        switch (requestCode) {
            case Urls.KEY_STORE_DETAIL:
                if (resultBean.getStatus() == 0) {
                    StoreDetailInfoBean storeInfo = JSON.parseObject(resultBean.getData(), StoreDetailInfoBean.class);
                    // The type field holds a JSON array of discount entries; an empty value leaves
                    // the grid unchanged.
                    if (!TextUtils.isEmpty(storeInfo.getType())) {
                        List<ShopDiscountBean> list = JSON.parseArray(storeInfo.getType(), ShopDiscountBean.class);
                        discountAdapter.setData(list);
                    }
                } else {
                    // Non-zero status: the server's message is shown as a toast.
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
        // The row object is read back from the grid's adapter by the clicked position.
        ShopDiscountBean discountBean = (ShopDiscountBean) parent.getAdapter().getItem(position);
        if (discountBean != null) {
            intent = new Intent(mActivity, ItemDetailActivity.class);
            // Uses the same three extras as the booking tab, so ItemDetailActivity receives the
            // same keys from both tabs.
            intent.putExtra("name", discountBean.getName());
            intent.putExtra("id", discountBean.getId());
            intent.putExtra("icon", discountBean.getImgs());
            mActivity.startActivity(intent);
        }
    }

}
