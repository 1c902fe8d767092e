/*
 * Shows the user's collections as two tabs, 项目 and 养发, backed by a ProjectFragment and a
 * YangfaFragment in that order. initViews builds the fragment list, hands it with the titles to a
 * TabPageIndicatorAdapter and binds the indicator to the pager. The back icon closes the screen,
 * and the only network callback logs any reply data.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.ProjectFragment;
import com.bm.meiya.fragment.YangfaFragment;
import com.bm.meiya.utils.LogUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends BaseActivity {
    private ImageView iv_top_left_return;
    private TextView tv_top_title;
    private ViewPager tabPager;
    private TabPageIndicator tabIndicator;
    /**
     * Labels by position: index 0 labels the ProjectFragment tab and index 1 the YangfaFragment
     * tab, matching the add order in initViews.
     */
    private String[] titles = new String[]{"项目", "养发"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mycollection);
        initViews();
        tv_top_title.setText("我的收藏");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left_return:
                finish();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void initViews() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        tabPager = (ViewPager) findViewById(R.id.mycollection_pager);
        List<Fragment> fList = new ArrayList<Fragment>();
        // The order of these two adds must match titles, or tabs would show the wrong labels.
        fList.add(getProjectFragement());
        fList.add(getYangfaFragement());
        FragmentPagerAdapter fAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fList, titles);
        tabPager.setAdapter(fAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.mycollection_indicator);
        // Bound after setAdapter, since the indicator reads the page count and titles from the
        // pager's adapter when it is attached.
        tabIndicator.setViewPager(tabPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Each call returns a new fragment instance, and nothing caches it.
     */
    public ProjectFragment getProjectFragement() {
        return new ProjectFragment();

    }

    /**
     * Like the project getter, this makes a new YangfaFragment on every call.
     */
    public YangfaFragment getYangfaFragement() {
        return new YangfaFragment();

    }

    /**
     * Only logs the data of whatever reply arrives, regardless of request code or status.
     */
    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean,
                             String result) {
        LogUtil.d(resultBean.getData());
    }

    @Override
    protected void onFailure(int requestCode) {

    }
}
