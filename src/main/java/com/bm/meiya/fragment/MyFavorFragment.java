/*
 * Shows a paged list of the user's favourites of one kind (the `type` field) and lets a long press
 * delete an entry. onCreateView sends the first-page request before it builds the list view, and
 * the adapter is then wired to `mListData`. Every response comes back through onSuccess, keyed by
 * the code given to httpPost: up-data replaces the list, down-data appends to it, and delete
 * removes the entry at `position`. getItemView and parseData return null in this class, so the
 * rows and the parsed lists depend on overrides of them.
 */
package com.bm.meiya.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bm.meiya.R;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.bean.PersonnalFocusBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.XListView;

import java.util.List;

public class MyFavorFragment<T> extends IMyFavorFragment<T>{
    /**
     * Set by onItemLongClick to one less than the long-pressed view position, then used as the
     * mListData index both when deletion is confirmed and when the delete succeeds.
     */
    public int position = 0;//当前长按项目的位置
    /**
     * Sent with every list request: 0 for a refresh, or the current list size for load-more (for
     * example, 10 after a full first page).
     */
    public int offset = 0;//当前请求数据的位置
    /**
     * Also the threshold for load-more: a first page with at least this many items turns
     * pull-to-load on.
     */
    public int limit = 10;//请求的条数
    public XListView lv_project_list;//列表
    /**
     * Null until the first successful up-data parse, replaced by each up-data response and
     * extended by each down-data response.
     */
    public List<T> mListData;//列表数据
    public ProjectListAdapter adapter;//列表数据适配器
    /**
     * Sent as the "type" body parameter; setType changes it for every later request.
     */
    public String type="项目";
    
    /**
     * 列表数据适配器
     */
    public class ProjectListAdapter extends BaseAdapter {

        /**
         * Holds the same list reference that the fragment passes in, so changes to mListData show
         * here once notifyDataSetChanged runs.
         */
        private List<T> pList;

        /**
         * Called after every change to mListData, because addAll and remove on the list do not
         * redraw the view by themselves.
         */
        public void setData(List<T> pList) {
            this.pList = pList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the list is empty until the first response arrives.
            return pList == null ? 0 : pList.size();
        }

        @Override
        public Object getItem(int position) {
            return pList == null ? null : pList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            // Rows are built by the fragment's getItemView, which returns null in this class.
            return getItemView(position,convertview,parent);
        }

    }
    
    /**
     * When false, even a full first page leaves pull-to-load off.
     */
    public boolean isLoad=true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_project, null);
        // The first request goes out before initViews runs; the response handler uses the adapter
        // and list view that initViews creates.
        initData();
        initViews(rootView);
        return rootView;
    }
    
    @Override
    public void initData() {
        getUpData(sendQuest(type));
    }
    
    /**
     * 初始化控件
     */
    @Override
    public void initViews(View root) {
        lv_project_list=(XListView) root.findViewById(R.id.lv_project_list);
        adapter=new ProjectListAdapter();
        lv_project_list.setAdapter(adapter);
        // mListData may still be null here; getCount treats null as zero rows.
        adapter.setData(mListData);
        
        lv_project_list.setOnItemClickListener(this);
        lv_project_list.setOnItemLongClickListener(this);
        
        // Both pulls start off; only a full first page in onSuccess turns load-more on.
        lv_project_list.setPullLoadEnable(false);
        lv_project_list.setPullRefreshEnable(false);
        lv_project_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next up-data response replace the whole list.
                offset = 0;
                getUpData(sendQuest(type));
            }

            @Override
            public void onLoadMore() {
                // With 10 items loaded, offset becomes 10, so limit 10 asks for items 10 to 19.
                offset = mListData.size();
                getDownData(sendQuest(type));
            }
        });
    }
    
    @Override
    public void getUpData(MyRequestParams mParams) {
        // 获取我的收藏
        httpPost(Urls.KEY_UP_DATA, Urls.getInstanceUrls().GET_MY_FAVOR, mParams);
    }

    @Override
    public void getDownData(MyRequestParams mParams) {
        // 获取我的收藏
        httpPost(Urls.KEY_DOWN_DATA, Urls.getInstanceUrls().GET_MY_FAVOR, mParams);
    }

    @Override
    public MyRequestParams sendQuest(String type) {
        MyRequestParams myRequestParams=new MyRequestParams();
        myRequestParams.addBodyParameter("type", type);
        myRequestParams.addBodyParameter("offset", offset+"");
        myRequestParams.addBodyParameter("limit", limit+"");
        return myRequestParams;
    }

    @Override
    public View getItemView(int position, View convertview, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        // The cases follow the request key passed to httpPost; code 2010 is handled exactly like
        // KEY_UP_DATA.
        switch (requestCode) {
        case 2010:
        case Urls.KEY_UP_DATA:
            if (resultBean.getStatus() == 0) {
                if (!TextUtils.isEmpty(resultBean.getData())){
                    mListData=parseData(resultBean);
                    adapter.setData(mListData);
                    // Example: 10 items with limit 10 turns load-more on; 7 items leaves it off.
                    if(isLoad&&mListData.size() >= limit){
                        lv_project_list.setPullLoadEnable(true);
                    }
                }
                // Updated on status 0 even when the data string is empty.
                lv_project_list.setRefreshTime(Utils.getRefreshTime());
            } else
                showToast(resultBean.getMsg());
            lv_project_list.stopRefresh();
            break;
        case Urls.KEY_DOWN_DATA:
            if (resultBean.getStatus() == 0) {
                if (!TextUtils.isEmpty(resultBean.getData())){
                    List<T> tempList=parseData(resultBean);
                    // An empty page, or empty data, turns load-more off so no further pages are
                    // requested.
                    if(tempList.size()>0){
                        mListData.addAll(mListData.size(),tempList);
                        adapter.setData(mListData);
                    }else
                        lv_project_list.setPullLoadEnable(false);
                }else
                    lv_project_list.setPullLoadEnable(false);
            } else
                showToast(resultBean.getMsg());
            lv_project_list.stopLoadMore();
            break;
        case Urls.KEY_DELETE_MYFAVOR:
            if(resultBean.getStatus() == 0){
                // Removes the entry that the long press chose, so position must still point at
                // that item when this response arrives.
                mListData.remove(position);
                adapter.setData(mListData);
            }else
                showToast(resultBean.getMsg());
            break;
        }
    }

    @Override
    protected void onFailure(int requestCode) {
        // Only list requests stop the indicators; a failed delete changes nothing.
        switch (requestCode) {
        case Urls.KEY_UP_DATA:
        case Urls.KEY_DOWN_DATA:
            lv_project_list.stopRefresh();
            lv_project_list.stopLoadMore();
            break;
        }
    }

    @Override
    public List<T> parseData(StringResultBean resultBean) {
        return null;
    }

    @Override
    public void setType(String type) {
        this.type=type;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The fragment is the dialog's click listener, so the buttons arrive in onClick.
        DialogManager.getInstance().showSelectDialog(mActivity, "是否删除?", "确定", "取消", this);
        // Example: a long press on view position 3 stores index 2.
        this.position=position-1;
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_exit_right only closes the dialog; tv_exit_left sends the delete and then closes it.
        switch (v.getId()) {
        case R.id.tv_exit_right:
            DialogManager.getInstance().dismissEnsureDialog();
            break;
        case R.id.tv_exit_left:
            // Only ProjectBean, ArticleBean and PersonnalFocusBean items send a request; for any
            // other type the dialog just closes.
            T object=mListData.get(position);
            if(object instanceof ProjectBean)
                sendDeleteRequest(((ProjectBean)object).getId());
            else if(object instanceof ArticleBean)
                sendDeleteRequest(((ArticleBean)object).getId());
            else if(object instanceof PersonnalFocusBean)
                sendDeleteRequest(((PersonnalFocusBean)object).getId());
            DialogManager.getInstance().dismissEnsureDialog();
            break;
        }
    }
    
    @Override
    public void sendDeleteRequest(String delId){
        MyRequestParams myRequestParams=new MyRequestParams();
        myRequestParams.addBodyParameter("id", delId);
        httpPost(Urls.KEY_DELETE_MYFAVOR, Urls.getInstanceUrls().GET_MY_DELETE_FAVOR_PRO, myRequestParams);
    }
}
