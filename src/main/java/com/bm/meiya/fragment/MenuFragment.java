/*
 * Shows a store's menu as two lists: tags on the left and the items for the selected tag on the
 * right. Both lists are filled from one store-detail request built from the static
 * ShopDetailActivity.storeId and the current type. The first request uses type "default", and
 * tapping a tag sends the request again with that tag's id. Each successful response replaces the
 * data in both adapters, and tapping an item opens ItemDetailActivity for it.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.adapter.ShopDetailTagListAdapter;
import com.bm.meiya.adapter.SimpleShopDateAdapter;
import com.bm.meiya.bean.HomeTagBean;
import com.bm.meiya.bean.ShopBookBean;
import com.bm.meiya.bean.ShopTagBean;
import com.bm.meiya.bean.StoreDetailInfoBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuFragment extends BaseFragment {

    /**
     * Filter sent as the "type" parameter: "default" at first, then the id of the last tapped tag
     * as a string.
     */
    private String type;
    private ListView lvShopDetailMenu;
    private ListView lvShopDetailContent;
    private ShopDetailTagListAdapter mAdapter;
    private SimpleShopDateAdapter sAdapter;
    private Map<Integer, ArrayList<ShopBookBean>> map = new HashMap<Integer, ArrayList<ShopBookBean>>();
    private  ArrayList<ShopBookBean> bookbeans=new ArrayList<ShopBookBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View menuView = inflater.inflate(R.layout.menu_listview, container,
                false);
        initView(menuView);
        initData();
        return menuView;
    }
    private void initView(View root) {
        lvShopDetailMenu = (ListView) root.findViewById(R.id.lv_shop_detail_menu);
        lvShopDetailContent = (ListView) root.findViewById(R.id.lv_shop_detail_content);
        mAdapter = new ShopDetailTagListAdapter(getContext());
        lvShopDetailMenu.setAdapter(mAdapter);
        lvShopDetailMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped tag and invalidates the list so the highlight is redrawn before
                // the new request goes out.
                mAdapter.setSelectedPosition(position);
                mAdapter.notifyDataSetInvalidated();
                HomeTagBean tabBean = (HomeTagBean) mAdapter.getItem(position);
                // A tag with id 5 gives type "5". getShopDetail reads this field, so it has to be
                // set before that call.
                type = tabBean.getId() + "";
                getShopDetail();
            }
        });
        sAdapter = new SimpleShopDateAdapter(getContext());
        lvShopDetailContent.setAdapter(sAdapter);
        lvShopDetailContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShopTagBean stb = (ShopTagBean) sAdapter.getItem(position);
				// A null item is ignored and nothing opens.
				if (stb!=null) {
					// Passes the name, the id and the item's imgs value (under the key "icon") to
					// the detail screen.
					intent = new Intent(mActivity,ItemDetailActivity.class);
					intent.putExtra("name", stb.getName());
					intent.putExtra("id", stb.getId());
					intent.putExtra("icon", stb.getImgs());
					mActivity.startActivity(intent);
				}
			}
		});
    }

    private void initData() {
        // onSuccess has no case for this label request, so only the store-detail request below
        // changes what is shown.
        getSearchTag();
        type = "default";
        getShopDetail();
        // Preselects the first tag so the initial "default" view shows a highlighted entry.
        mAdapter.setSelectedPosition(0);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    private void getSearchTag() {
        MyRequestParams params = new MyRequestParams();
        httpPost(Urls.KEY_PUBLIC_GETLABEL, Urls.getInstanceUrls().api_public_getlabel, params);
    }
    private void getShopDetail() {
        MyRequestParams params = new MyRequestParams();
        // ShopDetailActivity.storeId must already be set when this fragment loads.
        params.addBodyParameter("storeId", ShopDetailActivity.storeId);
        params.addBodyParameter("type", type);
        httpPost(Urls.KEY_STORE_DETAIL, Urls.getInstanceUrls().api_store_detail, params);
    }
    @Override
    protected void onSuccess(int requstCode, StringResultBean resultBean, String result) {
        switch (requstCode) {
            case Urls.KEY_STORE_DETAIL:
                // Status 0 means success. Any other status shows the server's message and leaves
                // both lists unchanged.
                if (resultBean.getStatus() == 0) {
                    StoreDetailInfoBean storeDetailInfo = JSON.parseObject(
                            resultBean.getData(), StoreDetailInfoBean.class);
                    // The tag and type fields hold JSON array text, which is parsed again into the
                    // tag list and the item list.
                    List<HomeTagBean> home_tagList = JSON.parseArray(
                            storeDetailInfo.getTag(), HomeTagBean.class);
                    mAdapter.setData(home_tagList);
                    List<ShopTagBean> shop_tagList = JSON.parseArray(
                            storeDetailInfo.getType(), ShopTagBean.class);
                    Log.i("shopTagBeanList", shop_tagList.toString());
                    sAdapter.setData(shop_tagList);
                } else {
                    showToast(resultBean.getMsg());
                }
                break;

            default:
                break;
        }
    }
    @Override
    protected void onFailure(int requstCode) {

    }
}
