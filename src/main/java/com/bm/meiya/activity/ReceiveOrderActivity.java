/*
 * Shows a store's received appointment orders as two swipeable tabs, unconsumed and finished. Each
 * tab is a fragment paged by a ViewPager and labelled by a TabPageIndicator. The store id from the
 * launching intent is kept in a public static field. Pages can call refreshTitle to add counts to
 * the tab labels.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.ReceiveOrderFinishFragment;
import com.bm.meiya.fragment.ReceiveOrderPayFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约单
 *
 */
public class ReceiveOrderActivity extends BaseActivity {

    /**
     * Static, so it holds the most recently opened store. It is set in onCreate after the
     * fragments have been created.
     */
    public static String storeId;
    private ImageView iv_top_left_return;
    private TextView tv_top_title;
    private ViewPager tabPager;
    private TabPageIndicator tabIndicator;
    private TabPageIndicatorAdapter fAdapter;
    /**
     * Passed to the adapter and rewritten by refreshTitle; index 0 is the unconsumed tab and index
     * 1 the finished tab.
     */
    private String[] titles = {"未消费", "已完成"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mycollection);
        initViews();
        tv_top_title.setText("我收到的预约单");
        initData();

    }

    private void initViews() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);


        tabPager = (ViewPager) findViewById(R.id.mycollection_pager);
        // A limit of 2 covers both pages, so neither fragment is torn down when switching tabs.
        tabPager.setOffscreenPageLimit(2);
        List<Fragment> fList = new ArrayList<>();
        fList.add(new ReceiveOrderPayFragment());
        fList.add(new ReceiveOrderFinishFragment());
        fAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fList, titles);
        tabPager.setAdapter(fAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.mycollection_indicator);
        tabIndicator.setViewPager(tabPager);
    }

    private void initData() {
        storeId = getIntent().getStringExtra("storeId");
    }

    /**
     * Example: refreshTitle(0, 3) sets the first label to 未消费(3). Any index other than 0 writes a
     * finished label at that index, and then the indicator redraws.
     */
    public void refreshTitle(int index, int num) {
        if (index == 0) {
            titles[index] = "未消费(" + num + ")";
        } else {
            titles[index] = "已完成(" + num + ")";
        }
        tabIndicator.notifyDataSetChanged();
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {

    }

    @Override
    protected void onFailure(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                finish();
                break;
            default:
                break;
        }
    }
}
