/*
 * Shows comments in four tabs, 全部, 好评, 中评 and 差评, each a MyCommentFragment built with its tab
 * label. changeTitle rewrites the labels with counts from a MyCommentBean and asks the indicator
 * to redraw. The projectId extra is kept in a public field, and the back icon closes the screen.
 */
package com.bm.meiya.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.TabPageIndicatorAdapter;
import com.bm.meiya.bean.MyCommentBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.fragment.MyCommentFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 *
 */
public class MyCommentActivity extends BaseActivity {
    private ViewPager tabPager;
    private TabPageIndicator tabIndicator;
    public String projectId;
    /**
     * Mutable: changeTitle rewrites each entry in place to add a count line, so after that call
     * these are no longer the plain labels.
     */
    private String[] titles = new String[]{"全部", "好评", "中评", "差评"};
    private FragmentPagerAdapter fAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_comment);
        initViews();
    }

    private void initViews() {
        projectId = getIntent().getStringExtra("projectId");
        tabIndicator = (TabPageIndicator) findViewById(R.id.tpi_comment_indicator);
        tabPager = (ViewPager) findViewById(R.id.vp_comment_pager);
        // With four pages, a limit of 4 keeps every other page alive, so switching tabs never
        // destroys a fragment.
        tabPager.setOffscreenPageLimit(4);
        List<Fragment> fList = new ArrayList<Fragment>();
        // Each fragment gets the label as it stands now. Strings are immutable, so later
        // changeTitle rewrites do not change what the fragments were given.
        fList.add(new MyCommentFragment(titles[0]));
        fList.add(new MyCommentFragment(titles[1]));
        fList.add(new MyCommentFragment(titles[2]));
        fList.add(new MyCommentFragment(titles[3]));
        fAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fList, titles);
        tabPager.setAdapter(fAdapter);
        tabIndicator.setViewPager(tabPager);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the sibling screens, super.onClick runs first here, before the back icon is
        // handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onSuccess(int requestCode, StringResultBean resultBean,
                             String result) {
        switch (requestCode) {
            case 2010:
                // On status 0 nothing is done, and any other status shows the server message.
                if (resultBean.getStatus() == 0) {

                } else {
                    showToast(resultBean.getMsg());
                }
                break;

        }
    }

    @Override
    protected void onFailure(int requestCode) {

    }

    /**
     * Appends the count to the base label: "全部" becomes "全部\n(12)", and so does "全部\n(9)".
     */
    public void changeTitle(MyCommentBean mb) {
        // Counts map to tabs by index: getCount to 全部, getGoods to 好评, getMiddles to 中评 and
        // getBads to 差评.
        titles[0] = new StringBuilder(titles[0].split("\n")[0]).append("\n").append("(").append(mb.getCount()).append(")").toString();
        titles[1] = new StringBuilder(titles[1].split("\n")[0]).append("\n").append("(").append(mb.getGoods()).append(")").toString();
        titles[2] = new StringBuilder(titles[2].split("\n")[0]).append("\n").append("(").append(mb.getMiddles()).append(")").toString();
        titles[3] = new StringBuilder(titles[3].split("\n")[0]).append("\n").append("(").append(mb.getBads()).append(")").toString();
        // The rewritten entries live in the same array that initViews passed to the adapter. Only
        // the indicator is told to refresh.
        tabIndicator.notifyDataSetChanged();
    }

}
