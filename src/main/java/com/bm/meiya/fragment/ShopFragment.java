/*
 * Shows a paged list of shops filtered by area, sort order, store type and a search keyword, and
 * opens a shop's detail screen when a row is tapped. Every filter or search change resets offset
 * to 0 and calls getAllShops, whose reply (KEY_STORE_INDEX) replaces the list. Pull-to-load-more
 * sets offset to the current list size and calls getMoreShops, whose reply (KEY_STORE_INDEX_MORE)
 * appends. Area and type options are fetched from the server on first tap and cached in areaList
 * and typeList, while sort options are built locally. All three filters share one popup, and
 * popType tells its item-click handler which filter to change.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.adapter.SearchShopAdapter;
import com.bm.meiya.adapter.ShopOptAdapter;
import com.bm.meiya.bean.OptionBean;
import com.bm.meiya.bean.ShopRedBean;
import com.bm.meiya.bean.StoreTypeBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.TypeBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部店铺
 */
public class ShopFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private TextView areaTv, orderTv;
    private ImageView areaIv,orderIv;
    private EditText inputEt;

    private XScrollTopView scrollTopView;
    private MyListView shopLv;
    private SearchShopAdapter shopAdapter;

    /**
     * Set from the first page in onSuccess, and later pages are added to this same list object
     * before notifyDataSetChanged. Load-more is only enabled after a first page has set it, so
     * onLoadMore can read its size.
     */
    private List<ShopRedBean> redList;
    /**
     * offset is the index of the first row to request and limit is the page size. A page of
     * exactly limit rows (10) is taken to mean more may follow.
     */
    private int offset = 0, limit = 10;

    private PopupWindow popup;
    private List<OptionBean> areaList,orderList,typeList;
    private LinearLayout optLl;

    /**
     * type "城市" pairs with areaId holding the city name, and "区域" pairs with areaId holding a
     * district id from the chosen option, matching the 市name/区ID note on the request. initData
     * replaces the field default with Constants.city.
     */
    private String type = "城市", areaId = "北京市";
    private String searchStr = "";
    /**
     * Sent as "order". The sort popup sets it by position: 0 is 距离, 1 is 时间, 2 is 销量, 3 is 价格.
     */
    private String orderType = "距离";//	距离、时间、销量、价格
    /**
     * Each caller sets this after showSelectPopupWindow returns. It is read only when an option is
     * tapped, so it is already correct by then.
     */
    private int popType = 0;// 0.选择区域；1.选择排序；2.选择分类;

    private ImageView iv_shop_type;
    private TextView tv_shop_type;
    private LinearLayout ll_shop_type;
    /**
     * Null means no type filter, which is position 0 (全部类型) in the type popup. Otherwise it holds
     * the chosen option's id.
     */
    private String storeType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_main_shop, null);
        // initViews must run first, because initData writes to areaTv and orderTv, and the reply
        // to its request uses scrollTopView and shopAdapter.
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View root) {
        optLl = (LinearLayout) root.findViewById(R.id.ll_shop_opt);
        areaTv = (TextView) root.findViewById(R.id.tv_shop_area);
        areaIv = (ImageView) root.findViewById(R.id.iv_shop_area);
        orderTv = (TextView) root.findViewById(R.id.tv_shop_order);
        orderIv = (ImageView) root.findViewById(R.id.iv_shop_order);
        inputEt = (EditText) root.findViewById(R.id.et_shop_input);

        scrollTopView = (XScrollTopView) root.findViewById(R.id.xsv_shop_main);
        // Load-more starts off. onSuccess turns it on only once a full first page arrives.
        scrollTopView.setPullLoadEnable(false);
        scrollTopView.setPullRefreshEnable(true);
        View contentView = View.inflate(mActivity, R.layout.l_single_listview, null);
        scrollTopView.setView(contentView);
        scrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from the first row with the current filters.
                offset = 0;
                getAllShops();
            }

            @Override
            public void onLoadMore() {
                // Continues after the rows already shown. For example, after two full pages of 10
                // the next request asks for offset 20.
                offset = redList.size();
                getMoreShops();
            }
        });
        // The list lives inside the inflated content view given to scrollTopView, not in root.
        shopLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
        shopLv.setBackgroundResource(R.color.white);
        shopAdapter = new SearchShopAdapter(mActivity);
        shopLv.setAdapter(shopAdapter);
        shopLv.setOnItemClickListener(this);

        // These three clicks are handled in onClick below.
        root.findViewById(R.id.ll_shop_area).setOnClickListener(this);
        root.findViewById(R.id.ll_shop_order).setOnClickListener(this);
        root.findViewById(R.id.iv_item_search).setOnClickListener(this);

        ll_shop_type = (LinearLayout) root.findViewById(R.id.ll_shop_type);
        tv_shop_type = (TextView) root.findViewById(R.id.tv_shop_type);
        iv_shop_type = (ImageView) root.findViewById(R.id.iv_shop_type);
        ll_shop_type.setOnClickListener(this);
    }


    private void initData() {
        type = "城市";
        // The area filter starts as the whole city named by Constants.city.
        areaId = Constants.city;
        areaTv.setText("全部区域");
        orderTv.setText("推荐排序");

        // Built locally, once. Their order must match the position-to-orderType mapping in the
        // popup click handler (0 nearest, 1 newest, 2 sales, 3 price).
        orderList = new ArrayList<>();
        OptionBean optBean = new OptionBean();
        optBean.setName("离我最近");
        optBean.setCheck(false);
        orderList.add(optBean);
        optBean = new OptionBean();
        optBean.setName("最新发布");
        orderList.add(optBean);
        optBean = new OptionBean();
        optBean.setName("销量最高");
        orderList.add(optBean);
        optBean = new OptionBean();
        optBean.setName("价格最低");
        orderList.add(optBean);
        // Loads the first page with the default filters.
        getAllShops();
    }

    /**
     * Resets only the area filter to the whole city and drops the cached areaList, so the next
     * area tap fetches districts again. Sort order, store type and search key are kept.
     */
    public void refreshData() {
        offset = 0;
        type = "城市"; areaId = Constants.city; areaList = null; areaTv.setText("全部区域");
        getAllShops();
    }

    /*
     * 拉取全部店铺列表（偏移--limit 10）
     */
    private void getAllShops() {
        // This uses the same filters as getMoreShops. Only request code 1026 differs, and it
        // tells onSuccess to replace the list instead of appending. Keep the two parameter sets in
        // sync.
        MyRequestParams params = new MyRequestParams();
        params.addBodyParameter("offset", offset + "");
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("type", type);
        params.addBodyParameter("storeType", storeType);
        params.addBodyParameter("id", areaId);//市name/区ID
        params.addBodyParameter("key", searchStr);//输入的关键字
        params.addBodyParameter("order", orderType);
        params.addBodyParameter("isgift", "0");
        httpPost(Urls.KEY_STORE_INDEX, Urls.getInstanceUrls().api_store_index, params);
    }

    /*
     * 获取更多
     */
    private void getMoreShops() {
        MyRequestParams params = new MyRequestParams();
        // When called from onLoadMore, offset already equals the number of rows shown.
        params.addBodyParameter("offset", offset + "");
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("type", type);
        params.addBodyParameter("storeType", storeType);
        params.addBodyParameter("id", areaId);//市name/区ID
        params.addBodyParameter("key", searchStr);//输入的关键字
        params.addBodyParameter("order", orderType);
        params.addBodyParameter("isgift", "0");
        httpPost(Urls.KEY_STORE_INDEX_MORE, Urls.getInstanceUrls().api_store_index, params);
    }

    /*
     * 获取全部区域
     */
    private void getAllArea() {
        // The reply is handled under KEY_PUBLIC_GETCITY, which builds areaList and then opens the
        // area popup.
        MyRequestParams params = new MyRequestParams();
        params.addBodyParameter("city", Constants.city);
        httpPost(Urls.KEY_PUBLIC_GETCITY, Urls.getInstanceUrls().api_public_getcity, params);
    }

    /*
     * 获取店铺类型
     */
    private void getAllType() {
        // The reply is handled under KEY_STORE_STORETYPE, which builds typeList and then opens the
        // type popup.
        MyRequestParams params = new MyRequestParams();
        httpPost(Urls.KEY_STORE_STORETYPE, Urls.getInstanceUrls().api_store_storeType, params);
    }

    /**
     * Creates a new popup on every call, lists optList through ShopOptAdapter, and shows it just
     * below optLl. The item handler branches on popType, updates one filter, then reloads the
     * first page.
     */
    private void showSelectPopupWindow(List<OptionBean> optList) {
        View convertView = View.inflate(mActivity, R.layout.dg_select_list,
                null);
        // The height is half of the value from Utils.getsH, and the last argument makes the popup
        // focusable.
        popup = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, Utils
                .getsH(getActivity()) / 2, true);

        // A background drawable is set because, on older Android versions, a PopupWindow without
        // one does not dismiss on outside touch.
        popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        ListView optLv = (ListView) convertView
                .findViewById(R.id.lv_select_list);
        optLv.setAdapter(new ShopOptAdapter(mActivity, optList));
        optLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                OptionBean selectOptionBean = (OptionBean) parent.getAdapter().getItem(position);
                if (popType == 0) {
                    // Every option is unchecked first, so that only the tapped one is marked at
                    // the end of the handler.
                    if (areaList != null) {
                        for (OptionBean option : areaList) {
                            option.setCheck(false);
                        }
                    }
                    // Position 0 is the 全部区域 entry that onSuccess inserts at the head of areaList,
                    // so it maps back to the whole-city filter.
                    if(position == 0){
                        type="城市";
                        areaId = Constants.city;
                    }else{
                        // Any other position is a district from the server, sent by its id.
                        type="区域";
                        areaId = selectOptionBean.getId();
                    }
                    areaTv.setText(selectOptionBean.getName());
                } else if (popType == 1) {
                    if (orderList != null) {
                        for (OptionBean option : orderList) {
                            option.setCheck(false);
                        }
                    }
                    // Positions follow the order of orderList built in initData. Any position
                    // above 3 leaves orderType unchanged.
                    if (position == 0) {
                        orderType = "距离";
                    } else if (position == 1) {
                        orderType = "时间";
                    } else if (position == 2) {
                        orderType = "销量";
                    } else if (position == 3) {
                        orderType = "价格";
                    }
                    orderTv.setText(selectOptionBean.getName());
                } else if (popType == 2) {
                    if (typeList != null) {
                        for (OptionBean option : typeList) {
                            option.setCheck(false);
                        }
                    }
                    // Position 0 is the 全部类型 entry inserted in onSuccess, so the type filter is
                    // cleared.
                    if(position == 0){
                        storeType = null;
                    }else{
                        storeType = selectOptionBean.getId();
                    }
                    tv_shop_type.setText(selectOptionBean.getName());
                }
                selectOptionBean.setCheck(true);
                shopAdapter.notifyDataSetChanged();

                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                // Any filter change restarts paging from the first row.
                offset = 0;
                getAllShops();
            }
        });
        popup.showAsDropDown(optLl, 0, 5);

        // Whichever popup closed, all three headers go back to the unselected color and down
        // arrow.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                areaTv.setTextColor(mActivity.getResources().getColor(
                        R.color.color_333333));
                areaIv.setImageResource(R.drawable.icon_choose_arrow_down);
                orderTv.setTextColor(mActivity.getResources().getColor(
                        R.color.color_333333));
                orderIv.setImageResource(R.drawable.icon_choose_arrow_down);
                tv_shop_type.setTextColor(mActivity.getResources().getColor(
                        R.color.color_333333));
                iv_shop_type.setImageResource(R.drawable.icon_choose_arrow_down);
            }
        });
    }

    /*
     * 显示区域选择popwindow
     */
    private void showAreaPop() {
        // Green text and an up arrow mark the area header as the open one, and popType 0 routes
        // the tap to the area branch.
        showSelectPopupWindow(areaList);
        areaTv.setTextColor(getResources().getColor(R.color.btn_bg_green));
        areaIv.setImageResource(R.drawable.icon_choose_arrow_up);
        popType = 0;
    }

    /*
     * 显示类型选择popwindow
     */
    private void showTypePop() {
        // popType 2 routes the tap to the store-type branch.
        showSelectPopupWindow(typeList);
        tv_shop_type.setTextColor(getResources().getColor(R.color.btn_bg_green));
        iv_shop_type.setImageResource(R.drawable.icon_choose_arrow_up);
        popType = 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_item_search:
            // The keyword is trimmed, and an empty result is sent as an empty key.
            searchStr = inputEt.getText().toString().trim();
            offset = 0;
            getAllShops();
            Utils.hiddenKeyboard(mActivity);
            break;
        case R.id.ll_shop_area:
            // On the first tap only the request is sent, and the popup opens from onSuccess once
            // the districts arrive. Later taps reuse the cached list.
            if (areaList == null) {
                getAllArea();
            } else {
                showAreaPop();
            }
            break;
        case R.id.ll_shop_order:
            // Sort options are local, so this popup opens at once.
            showSelectPopupWindow(orderList);
            orderTv.setTextColor(mActivity.getResources().getColor(
                    R.color.btn_bg_green));
            orderIv.setImageResource(R.drawable.icon_choose_arrow_up);
            popType = 1;
            break;
            case R.id.ll_shop_type:
                // Works like the area filter: fetch once, then reuse typeList.
                if (typeList == null) {
                    getAllType();
                } else {
                    showTypePop();
                }
                break;
            default:
                break;
        }
    }

    protected void onSuccess(int requestCode, StringResultBean resultBean,
                             String result) {
        switch (requestCode) {
        case Urls.KEY_PUBLIC_GETCITY:
            // Status 0 means success. Any other status shows the server message and changes
            // nothing.
            if (resultBean.getStatus() == 0) {
                areaList = JSON.parseArray(resultBean.getData(),
                        OptionBean.class);
                // A checked 全部区域 entry is put at index 0. This is why position 0 is treated as the
                // whole city in the popup handler.
                OptionBean optBean = new OptionBean();
                optBean.setName("全部区域");
                optBean.setCheck(true);
                areaList.add(0, optBean);
                showAreaPop();
            } else {
                showToast(resultBean.getMsg());
            }
            break;
            case Urls.KEY_STORE_STORETYPE:
                if (resultBean.getStatus() == 0) {
                    // The type list arrives as a JSON string inside the type field of the data, so
                    // it is parsed a second time.
                    TypeBean typeBean = JSON.parseObject(resultBean.getData(), TypeBean.class);
                    List<StoreTypeBean> storeTpyeList = JSON.parseArray(typeBean.getType(), StoreTypeBean.class);
                    Log.i(TAG, storeTpyeList.toString());
                    // Rebuilt from scratch: 全部类型 at index 0, then one option per store type
                    // copying its id, with its type text as the name.
                    typeList = new ArrayList<>();
                    OptionBean optBean = new OptionBean();
                    optBean.setName("全部类型");
                    optBean.setCheck(true);
                    typeList.add(0, optBean);
                    for (int i = 0; i < storeTpyeList.size(); i++) {
                        optBean = new OptionBean();
                        optBean.setId(storeTpyeList.get(i).getId());
                        optBean.setName(storeTpyeList.get(i).getType());
                        optBean.setCheck(false);
                        typeList.add(optBean);
                    }
                    showTypePop();
                } else {
                    showToast(resultBean.getMsg());
                }
                break;
        case Urls.KEY_STORE_INDEX:
            if (resultBean.getStatus() == 0) {
                // Empty data means no shop matches: the list is emptied and load-more turned off.
                if (!TextUtils.isEmpty(resultBean.getData())) {
                    // A first-page reply replaces the whole list.
                    redList = JSON.parseArray(resultBean.getData(),
                            ShopRedBean.class);
                    shopAdapter.setData(redList);
                    // For example, 10 rows (equal to limit) enables load-more, while 7 rows
                    // disables it.
                    if(redList.size() >= limit){
                        scrollTopView.setPullLoadEnable(true);
                    }else{
                        scrollTopView.setPullLoadEnable(false);
                    }
                } else {
                    shopAdapter.setData(null);
                    scrollTopView.setPullLoadEnable(false);
                }
                scrollTopView.setRefreshTime(Utils.getRefreshTime());
            } else {
                showToast(resultBean.getMsg());
            }
            // The refresh indicator is stopped on both success and error status.
            scrollTopView.stopRefresh();
            scrollTopView.setRefreshTime(Utils.getRefreshTime());
            break;
        case Urls.KEY_STORE_INDEX_MORE:
            if (resultBean.getStatus() == 0) {
                if (!TextUtils.isEmpty(resultBean.getData())) {
                    List<ShopRedBean> tempList = JSON.parseArray(
                            resultBean.getData(), ShopRedBean.class);
                    // A non-empty page is appended. An empty page, or empty data, turns load-more
                    // off. So a short last page (for example 3 rows) is appended with load-more
                    // left on, and the next attempt returns nothing and turns it off.
                    if (tempList.size() > 0) {
                        redList.addAll(tempList);
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        scrollTopView.setPullLoadEnable(false);
                    }
                } else {
                    scrollTopView.setPullLoadEnable(false);
                }
            } else {
                showToast(resultBean.getMsg());
            }
            scrollTopView.stopLoadMore();
            break;
        default:
            break;
        }
    }

    /**
     * Stops both indicators, because a failed request may have been either a refresh or a
     * load-more.
     */
    protected void onFailure(int requestCode) {
        scrollTopView.stopRefresh();
        scrollTopView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ShopRedBean redBean = (ShopRedBean) parent.getAdapter().getItem(
                position);
        if (redBean != null) {
            intent = new Intent(mActivity, ShopDetailActivity.class);
            // The detail screen gets the row's own id under "id".
            intent.putExtra("id", redBean.getId());
            startActivity(intent);
        }
    }
}
