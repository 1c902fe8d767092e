/*
 * Shows a store's comments in a list inside a scroll-to-top container, with pull-to-refresh and
 * load-more both turned off. The views are built once in onCreateView, and this class sends no
 * request of its own.
 */
package com.bm.meiya.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bm.meiya.R;
import com.bm.meiya.adapter.ShopCommentAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.XScrollTopView;

public class ShopCommentFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private XScrollTopView scrollTopView;
    private MyListView itemLv;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_shop_comment, null);
        initViews(rootView);
        return rootView;
    }


    private void initViews(View root) {
        scrollTopView = (XScrollTopView) root.findViewById(R.id.xsv_comment_main);
        // Both pull gestures are disabled, so the container only scrolls and never triggers
        // loading.
        scrollTopView.setPullLoadEnable(false);
        scrollTopView.setPullRefreshEnable(false);
        // The list sits in a separately inflated layout that is handed to the scroll view. It
        // therefore has to be found in contentView, not in root.
        View contentView = View.inflate(mActivity, R.layout.l_single_listview, null);
        scrollTopView.setView(contentView);
        itemLv = (MyListView) contentView.findViewById(R.id.lv_scroll_to_top);
        itemLv.setBackgroundResource(R.color.white);
        itemLv.setPadding(0, 0, 0, 0);
        itemLv.setAdapter(new ShopCommentAdapter(mActivity));
        // Taps are routed to onItemClick below, whose body is empty.
        itemLv.setOnItemClickListener(this);
    }


    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {

    }

    @Override
    protected void onFailure(int requestCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
