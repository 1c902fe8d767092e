/*
 * Fills the shop page's worker grid and handles a user's request to join the shop as a worker. A
 * store-detail response builds the list: the store owner first, then any workers parsed from the
 * response's type field, then a blank trailing item when the host activity's isShop() is false. A
 * click from the adapter checks login and user type and then posts request 2012. Its response
 * decides between the application screen, JoinShopActivity with the store name remembered from the
 * detail response, or a toast about the review state.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.activity.JoinShopActivity;
import com.bm.meiya.activity.LoginActivity;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.activity.mine.ApplyforMfsActivity;
import com.bm.meiya.adapter.ShopWorkerAdapter;
import com.bm.meiya.bean.MyWorkerStatus;
import com.bm.meiya.bean.ShopWorkerBean;
import com.bm.meiya.bean.StoreDetailInfoBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.OnAdapterClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺页（ShopDetailActivity）-美发师/理发师/美甲师
 */
public class ShopWorkerFragment extends ShopBaseFragment implements OnAdapterClickListener<ShopWorkerBean> {
    /**
     * Adapter for the grid; it reports item clicks back to onAdapterClick through setClick(this).
     */
    private ShopWorkerAdapter workerAdapter;

    /**
     * Store name kept from the store-detail response and sent as the "name" extra to
     * JoinShopActivity; it stays null until that response has been handled.
     */
    private String storeName;

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        workerAdapter = new ShopWorkerAdapter(mActivity);
        workerAdapter.setClick(this);
        // infoGv is inherited from ShopBaseFragment, so super.initViews(root) runs before the
        // adapter is attached.
        infoGv.setAdapter(workerAdapter);

        type = "美发师";

    }

    /**
     * Failed requests are ignored: no toast is shown and the grid keeps its current items.
     */
    @Override
    protected void onFailure(int requestCode) {

    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        switch (requestCode) {
            case Urls.KEY_STORE_DETAIL:
                if (resultBean.getStatus() == 0) {
                    // storeInfo is used right away, so a status-0 response must carry a parseable
                    // data object.
                    StoreDetailInfoBean storeInfo = JSON.parseObject(resultBean.getData(), StoreDetailInfoBean.class);
                    List<ShopWorkerBean> workerList = new ArrayList<ShopWorkerBean>();

                    if (storeInfo.getStore() != null) {
                        // 放入第一个人, 店主
                        storeName = storeInfo.getStore().getStoreName();//获得店铺的名字storeName

                        // The owner's entry copies count, favored flag, icon and nick from the
                        // store; both id and userId are set to the store's userId.
                        ShopWorkerBean workerBean = new ShopWorkerBean();
                        workerBean.setCnt(storeInfo.getStore().getCnt());
                        workerBean.setFavored(storeInfo.getStore().getFavored());
                        workerBean.setIcon(storeInfo.getStore().getIcon());
                        workerBean.setId(storeInfo.getStore().getUserId());
                        workerBean.setNick(storeInfo.getStore().getNick());
                        workerBean.setUserId(storeInfo.getStore().getUserId());

                        workerList.add(workerBean);
                    }


                    // 是否有其它美发师
                    if (!TextUtils.isEmpty(storeInfo.getType())) {
                        // The type field holds a JSON array of further workers, which are appended
                        // after the owner in the order the server sent them.
                        workerList.addAll(JSON.parseArray(storeInfo.getType(), ShopWorkerBean.class));

                    }

                    // isShop() 为 false 时在末尾加一个空项作为添加按钮
                    if (!((ShopDetailActivity) (getActivity())).isShop()) {
                        workerList.add(new ShopWorkerBean());
                    }

                    // The adapter receives the whole list at once and replaces what it showed
                    // before.
                    workerAdapter.setData(workerList);
                } else {
                    showToast(resultBean.getMsg());
                }

                break;
            // 验证个人用户的美发师状态
            case 2012:
                // Request code 2012 is the worker-status check posted by onAdapterClick.
                if (resultBean.getStatus() == 0) {
                    MyWorkerStatus mWorker = JSON.parseObject(resultBean.getData(), MyWorkerStatus.class);
                    // Any missing layer counts as not yet a worker: no data object, no isworker
                    // record, or an empty storeCheck.
                    if (mWorker == null||mWorker.getIsworker()==null||TextUtils.isEmpty(mWorker.getIsworker().getStoreCheck())) {
                        // Only the "个人" type goes to the application screen; every other type, for
                        // example "理发师", goes to JoinShopActivity.
                        if(UserInfo.getInstance().getType().equals("个人")){
                            //不是美发师---申请成为美发师
                            startActivity(ApplyforMfsActivity.class);
                        }else{
                            intent = new Intent(mActivity, JoinShopActivity.class);
                            // The "type" extra is 2 for "理发师" and 1 for any other user type.
                            if (UserInfo.getInstance().getType().equals("理发师")) {
                                // 理发师加入店铺
                                intent.putExtra("type", 2);
                            } else {
                                // 其它类型加入店铺
                                intent.putExtra("type", 1);
                            }
                            intent.putExtra("name", storeName);

                            startActivity(intent);
                        }

                    } else {
                        MyWorkerStatus.Worker worker = mWorker.getIsworker();
                        // A rejected review ("审核不通过") lets the user apply again with the same
                        // extras as above; storeCheck values other than the three checked here do
                        // nothing.
                        if (worker.getStoreCheck().equals("审核不通过")) {
                            intent = new Intent(mActivity, JoinShopActivity.class);
                            if (UserInfo.getInstance().getType().equals("理发师")){
                                //理发师加入店铺
                                intent.putExtra("type", 2);
                            }else {
                                //其它类型加入店铺
                                intent.putExtra("type", 1);
                            }
                            intent.putExtra("name", storeName);

                            startActivity(intent);
                        }else if(worker.getStoreCheck().equals("待审核")){
                            showToast("待审核!");
                        }else if(worker.getStoreCheck().equals("审核通过")){
                            showToast("已加入!");
                        }

                    }
                } else {
                    showToast(resultBean.getMsg());
                }
                break;
        }
    }

    /**
     * 美发师的添加按钮
     */
    @Override
    public void onAdapterClick(View v, ShopWorkerBean t) {
        // isLogin() returns a string and only "1" counts as logged in; comparing from the literal
        // side sends a null value to the login screen.
        if ("1".equals(UserInfo.getInstance().isLogin())) {
            //有登录

            if (UserInfo.getInstance().getType().equals("店铺")) {//判断用户属于什么类型
                showToast("店主不能加入店铺!");
            }else{
                // 个人用户判断是否是美发师
                MyRequestParams params = new MyRequestParams();
                // The request carries no body parameters, and the clicked view and item are not
                // used; the result comes back through onSuccess under code 2012.
                httpPost(2012, Urls.getInstanceUrls().GET_PERSONAL_WORKER_STATE, params);
            }
        } else {
            startActivity(LoginActivity.class);
        }
    }
}
