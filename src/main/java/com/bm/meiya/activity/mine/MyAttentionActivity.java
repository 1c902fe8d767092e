/*
 * Shows the followed list in two swipeable tabs, 个人 and 店铺, each a PersonnalListFragment whose
 * type is its tab title. The user_id extra is kept in the public userId field. The pager, adapter
 * and indicator are wired once in initViews, and the back icon closes the screen.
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
import com.bm.meiya.fragment.PersonnalListFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 *
 */
public class MyAttentionActivity extends BaseActivity {
    private ImageView iv_top_left_return;
    private TextView tv_top_title;
    private ViewPager tabPager;
    private TabPageIndicator tabIndicator;
    public String userId;
    /**
     * Positions matter: index 0 and 1 give both the tab labels and the order in which fragments
     * are added in initViews, so the two must stay in step.
     */
    private String[] titles = new String[]{"个人", "店铺"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the collection screen's layout, which is why the pager and indicator ids are the
        // mycollection ones.
        setContentView(R.layout.ac_mycollection);
        initViews();
        tv_top_title.setText("关注");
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
        // Read before the fragments are created, and null if the extra was not supplied.
        userId = getIntent().getStringExtra("user_id");
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
        iv_top_left_return.setOnClickListener(this);
        tabPager = (ViewPager) findViewById(R.id.mycollection_pager);
        List<Fragment> fList = new ArrayList<Fragment>();
        fList.add(getPersonnalListFragment(titles[0]));
        fList.add(getPersonnalListFragment(titles[1]));
        FragmentPagerAdapter fAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fList, titles);
        tabPager.setAdapter(fAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.mycollection_indicator);
        // Bound only after setAdapter, because a ViewPagerIndicator needs the pager to already
        // have an adapter. Page listeners go to the indicator because it registers itself on the
        // pager and forwards events. All three callbacks below are empty.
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
     * Builds a new fragment on each call. The type passed is the tab title string itself, for
     * example 个人 for the first tab.
     */
    public PersonnalListFragment getPersonnalListFragment(String type) {
        PersonnalListFragment personnalListFragment = new PersonnalListFragment();
        personnalListFragment.setType(type);
        return personnalListFragment;

    }

    /**
     * Both network callbacks are empty, and nothing in this class starts a request.
     */
    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {

    }

    @Override
    protected void onFailure(int requestCode) {

    }
}
