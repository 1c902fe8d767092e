/*
 * Runs the discovery page: a paged grid of shows with pull-to-refresh, load-more, a keyword search
 * and a three-way filter popup. Every load goes through getData, which remembers key and type and
 * posts request 2010 with offset and length. onSuccess clears the list when offset is 0 and
 * appends otherwise, and it enables load-more only after a full page. offset is the shared paging
 * state: refresh, search and filter reset it to 0, and load-more sets it to the current list size.
 * onResume reloads the first page with the last key and type.
 */
package com.bm.meiya.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.LoginActivity;
import com.bm.meiya.activity.ShowDetailsActivity;
import com.bm.meiya.activity.ToShowActivity;
import com.bm.meiya.adapter.ShowListAdapter;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页
 */
public class ShowFragment extends BaseFragment {

    private TextView tv_show_shaixuan;
    private EditText et_show_search;
    private RelativeLayout rl_show_top;
    private ImageButton ib_show_show;
    /**
     * 点击筛选按钮弹出的PopupWindow
     */
    private PopupWindow mPopup;

    private ShowListAdapter<ShowListBean.Show> adapter;

    private MyGridView myGridView;
    private ImageView mImageView;
    private XScrollTopView mScrollTopView;

    private ArrayList<ShowListBean.Show> mDataList;
    /**
     * Page size sent as "length"; a response with at least this many shows enables load-more.
     */
    private int length = 10;
    /**
     * Index of the first show to request; 0 means a fresh first page that replaces the list.
     */
    private int offset = 0;

    /**
     * Filter last chosen in the popup; it drives the popup's highlight and the filter label.
     */
    private String siftKey = "全部";

    /**
     * Filter values sent as type; index 0 is the default.
     */
    private String[] sifts = new String[] { "全部", "距离", "时间" };

    /**
     * The keyword and type of the list shown; refresh and load-more ask for them again.
     */
    private String key = "", type = siftKey;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_main_show, null);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page reloads the first page with the last key and type.
        refresh();
    }

    /**
     * 更新数据
     */
    public void refresh() {
        offset = 0;
        getData(key, type);
    }

    private void getData(String searchKey, String type) {
        // Stored so refresh and load-more repeat this query.
        key = searchKey;
        this.type = type;
        MyRequestParams myRequestParams = new MyRequestParams();
        myRequestParams.addBodyParameter("key", searchKey);
        myRequestParams.addBodyParameter("type", type);
        myRequestParams.addBodyParameter("offset", offset + "");
        myRequestParams.addBodyParameter("length", length + "");
        // onSuccess does not check the request code, so any response is treated as a show list.
        httpPost(2010, Urls.getInstanceUrls().GET_SHOW_DATA, myRequestParams);
    }

    private void initViews(View root) {
        tv_show_shaixuan = (TextView) root.findViewById(R.id.tv_show_shaixuan);
        tv_show_shaixuan.setOnClickListener(this);
        rl_show_top = (RelativeLayout) root.findViewById(R.id.rl_show_top);
        et_show_search = (EditText) root.findViewById(R.id.et_show_search);
        ib_show_show = (ImageButton) root.findViewById(R.id.ib_show_show);
        ib_show_show.setOnClickListener(this);
        mScrollTopView = (XScrollTopView) root.findViewById(R.id.xsv_show_main);
        // The grid lives in a separately inflated content view that is handed to the scroll view,
        // not in root.
        View contentView = View.inflate(mActivity, R.layout.fg_show_detail, null);
        myGridView = (MyGridView) contentView.findViewById(R.id.gv_shop_detail_view);
        mDataList = new ArrayList<ShowListBean.Show>();
        adapter = new ShowListAdapter<ShowListBean.Show>(mActivity, mDataList);
        mScrollTopView.setPullRefreshEnable(true);
        // Load-more starts off; onSuccess turns it on once a full page arrives.
        mScrollTopView.setPullLoadEnable(false);
        mScrollTopView.setView(contentView);
        mImageView = (ImageView) root.findViewById(R.id.iv_search);
        mImageView.setOnClickListener(this);
        myGridView.setAdapter(adapter);
        mScrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {

            @Override
            public void onRefresh() {
                offset = 0;
                getData(key, type);
            }

            @Override
            public void onLoadMore() {
                // The next page starts after the items already shown: after two full pages of 10,
                // offset is 20.
                offset = mDataList.size();
                getData(key, type);
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position maps straight to mDataList, which the adapter shares.
                ShowListBean.Show mShow = mDataList.get(position);
                Intent intent = new Intent(mActivity, ShowDetailsActivity.class);
                intent.putExtra("show", mShow);
                intent.putExtra(ShowDetailsActivity.EXTRA_INTENT_TOP_FLAG, ShowDetailsActivity.TOP_NO_DELETE);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_shaixuan:
                showPopupWindowList(mActivity, rl_show_top, null, null, 0, 0);
                break;
            case R.id.ib_show_show:
                if ("1".equals(UserInfo.getInstance().isLogin())) {
                    // 去发布秀
                    startActivity(ToShowActivity.class);
                } else {
                    // 没有登录--
                    // --->登录
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.iv_search:
                mDataList.clear();
                offset = 0;
                // An empty box resets to the "全部" filter through setFilter, which also drops any
                // earlier keyword.
                if (TextUtils.isEmpty(et_show_search.getText().toString())) {
                    setFilter(sifts[0]);
                } else {
                    // A keyword search always sends the distance type and leaves siftKey
                    // unchanged. A later refresh or load-more sends the same key and type.
                    getData(et_show_search.getText().toString(), sifts[1]);
                    // Passing the cleared list empties the grid before the response arrives.
                    adapter.setDataList(mDataList);
                    Utils.hiddenKeyboard(mActivity);// 搜索后隐藏键盘
                }
                break;
            // The three popup entries call back here because showPopupWindowList registers this
            // fragment as their listener.
            case R.id.tv_dialogsx_total:
                setFilter(sifts[0]);
                break;
            case R.id.tv_dialogsx_juli:
                setFilter(sifts[1]);
                break;
            case R.id.tv_dialogsx_time:
                setFilter(sifts[2]);
                break;

            default:
                break;
        }

        // The base handler runs after the switch, for every click.
        super.onClick(v);
    }

    /**
     * 设置过滤条件
     *
     */
    private void setFilter(String condition) {
        // Clearing the list and resetting offset make onSuccess treat the reply as a fresh first
        // page.
        mDataList.clear();
        offset = 0;
        dimiss();
        siftKey = condition;
        // The key is reset to empty, so choosing a filter discards any search keyword for later
        // refreshes too.
        getData("", siftKey);
        tv_show_shaixuan.setText(siftKey);
    }

    /**
     * 按时间排序
     *
     */
    private void sortByTime(String siftKey) {
        setData();
    }

    /**
     * 按距离排序
     *
     */
    private void sortByDistance(String siftKey) {
        setData();
    }

    private void setData() {

    }

    /**
     * 下拉框列表
     *
     */
    public void showPopupWindowList(Activity activity, View parentView, final List<String> list,
            final TextView textView, int yoff, int mode) {
        View view = LayoutInflater.from(activity).inflate(R.layout.l_dialog_shaixuan, null);
        // A new PopupWindow replaces mPopup each time the filter button is tapped.
        mPopup = new PopupWindow(mActivity);
        // The width follows parentView, which must already be laid out to have a nonzero width.
        mPopup.setWidth(parentView.getWidth());
        mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tv_dialogsx_total = (TextView) view.findViewById(R.id.tv_dialogsx_total);
        TextView tv_dialogsx_juli = (TextView) view.findViewById(R.id.tv_dialogsx_juli);
        TextView tv_dialogsx_time = (TextView) view.findViewById(R.id.tv_dialogsx_time);

        tv_dialogsx_total.setOnClickListener(this);
        tv_dialogsx_juli.setOnClickListener(this);
        tv_dialogsx_time.setOnClickListener(this);

        // The current siftKey is shown green with a check mark; any value other than "距离" or "时间"
        // highlights "全部".
        if (siftKey.equals(sifts[1])) {
            setTextStyle(tv_dialogsx_total, R.color.text_gray);
            setTextStyle(tv_dialogsx_juli, R.color.btn_bg_green);
            setTextStyle(tv_dialogsx_time, R.color.text_gray);
        } else if (siftKey.equals(sifts[2])) {
            setTextStyle(tv_dialogsx_total, R.color.text_gray);
            setTextStyle(tv_dialogsx_juli, R.color.text_gray);
            setTextStyle(tv_dialogsx_time, R.color.btn_bg_green);
        } else {
            setTextStyle(tv_dialogsx_total, R.color.btn_bg_green);
            setTextStyle(tv_dialogsx_juli, R.color.text_gray);
            setTextStyle(tv_dialogsx_time, R.color.text_gray);
        }

        mPopup.setContentView(view);
        // An empty background together with focusable and outside-touchable lets a touch outside
        // close the popup.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        // yoff shifts the popup below parentView; the filter button passes 0.
        mPopup.showAsDropDown(parentView, 0, yoff);
    }

    private void setTextStyle(TextView tv, int color) {
        tv.setTextColor(getResources().getColor(color));
        // Compares resource ids, not color values: only R.color.btn_bg_green gets the check
        // drawable on the right, and any other id clears the compound drawables.
        if (color == R.color.btn_bg_green) {
            Drawable drawable = getResources().getDrawable(R.drawable.duigou_green);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
        // offset 0 marks a refresh, search or filter, so old items are dropped and the
        // pull-refresh header is stopped; load-more responses skip this.
        if (offset == 0) {
            mDataList.clear();
            adapter.notifyDataSetChanged();
            mScrollTopView.setRefreshTime(Utils.getRefreshTime());
            mScrollTopView.stopRefresh();
        }
        // The load-more footer is stopped for every response, whatever its status.
        mScrollTopView.stopLoadMore();

        if (resultBean.getStatus() == 0) {

            if (!TextUtils.isEmpty(resultBean.getData())) {
                ShowListBean showListBean = JSON.parseObject(resultBean.getData(), ShowListBean.class);
                if (showListBean.getShow().size() > 0) {
                    mDataList.addAll(showListBean.getShow());
                    adapter.setDataList(mDataList);
                    // A full page may have more behind it: 10 shows enables load-more, 7 disables
                    // it.
                    if (showListBean.getShow().size() >= length) {
                        mScrollTopView.setPullLoadEnable(true);
                    } else {
                        mScrollTopView.setPullLoadEnable(false);
                    }
                } else {
                    mScrollTopView.setPullLoadEnable(false);
                }
            } else {
                mScrollTopView.setPullLoadEnable(false);
            }

        } else {
            // On a server error the list and the load-more setting stay as they were.
            showToast(resultBean.getMsg());
        }
    }

    @Override
    protected void onFailure(int requestCode) {
        // Only the indicators are stopped; the list, offset and load-more setting are left as they
        // were.
        mScrollTopView.stopRefresh();
        mScrollTopView.stopLoadMore();
    }

    private void dimiss() {
        // mPopup is null until the filter button has been tapped once.
        if (null != mPopup && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

}
