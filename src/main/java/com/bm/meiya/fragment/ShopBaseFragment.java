/*
 * Shared base for the store detail tabs. It inflates a grid, gives it a default ShopDateAdapter,
 * then posts a detail request and an environment request keyed by the storeId held statically on
 * ShopDetailActivity. Subclasses override initViews to set their own adapter and type, and
 * override onSuccess to read the replies.
 */
package com.bm.meiya.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bm.meiya.R;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.adapter.ShopDateAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.ViewUtil;
import com.bm.meiya.view.MyGridView;

/*****************************************************
 * 商家详情界面
 *****************************************************/
public class ShopBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected MyGridView infoGv;
    /**
     * Sent as the "type" body parameter of the detail request; it stays null unless a subclass
     * sets it in initViews.
     */
    protected String type;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fg_shop_detail, null);
        // Must run before initData, so that an overridden initViews has set type and the adapter
        // before any request is built.
        initViews(contentView);
        initData();
        return contentView;
    }


    protected void initViews(View root) {
        infoGv = (MyGridView) root.findViewById(R.id.gv_shop_detail_view);
        infoGv.setAdapter(new ShopDateAdapter(mActivity));
    }

    protected void initData() {
        getShopDetail();
        getShopEvn();
    }

    private void getShopEvn() {
        MyRequestParams params = new MyRequestParams();
        params.addBodyParameter("storeId", ShopDetailActivity.storeId);
        // Posted under request code 2010, which a subclass's onSuccess must match to handle this
        // reply.
        httpPost(2010, Urls.getInstanceUrls().GET_SHOP_EVN, params);
    }


    private void getShopDetail() {
        MyRequestParams params = new MyRequestParams();
        params.addBodyParameter("storeId", ShopDetailActivity.storeId);
        params.addBodyParameter("type", type);
        httpPost(Urls.KEY_STORE_DETAIL, Urls.getInstanceUrls().api_store_detail, params);
    }

    /*****************************************
     * 刷新列表数据
     *****************************************/
    @Override
    public void refreshData() {
        // Only the detail request is sent again; the environment request from initData is not
        // repeated.
        getShopDetail();
    }

    public void loadMoreData() {

    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
    }

    @Override
    protected void onFailure(int requestCode) {

    }


    public int calViewPagerHeight() {
        // Measures the grid's children through ViewUtil, passing 2 as given, and returns the
        // height for the caller to apply.
        return ViewUtil.setGridViewHeightBasedOnChildren(infoGv, 2);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
