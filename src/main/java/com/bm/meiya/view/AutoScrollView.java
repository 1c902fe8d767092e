/*
 * A vertical ticker of article rows, each 40dip tall. When there are more than three articles,
 * four rows are bound in a 120dip-tall view, and a handler message every 2000 ms starts a 2000 ms
 * Scroller scroll of 40dip and rotates the list by one. computeScroll applies the Scroller's
 * offsets frame by frame. The list passed to setData is kept and rotated in place, so the caller's
 * list changes order.
 */
package com.bm.meiya.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.i.OnAdapterClickListener;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class AutoScrollView extends LinearLayout {
    private Scroller mScroller;
    private List<ArticleBean> articleList;
    private OnAdapterClickListener<ArticleBean> click;

    public AutoScrollView(Context context) {
        super(context);
        init();
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }

    public void setData(List<ArticleBean> articleList) {
        this.articleList = articleList;
        if (articleList != null) {
            removeAllViews();
            int size;
            // Four rows are bound: three fill the 120dip view (3 × 40) and the fourth waits below
            // to scroll in.
            if (articleList.size() > 3)
                size = 4;
            else
                size = articleList.size();
            for (int i = 0; i < size; i++) {
                addContentView(i);
            }
            if (articleList.size() > 3) {
                getLayoutParams().height = Utils.dip2px(120);
                cancelAuto();
                // The first scroll starts right away, and the queued message starts the next one
                // after DURING_TIME.
                mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
                smoothScrollBy(0, Utils.dip2px(40));
            } else {
                // Three or fewer rows stand still: the rotation stops and the rows go back to the top.
                cancelAuto();
                mScroller.forceFinished(true);
                scrollTo(0, 0);
            }
        }
    }

    public void setClickListener(OnAdapterClickListener<ArticleBean> click) {
        this.click = click;
    }

    private void resetView() {

        // Moves the first article to the end, for example [A,B,C,D,E] becomes [B,C,D,E,A], and
        // rebinds the four existing rows to it.
        final ArticleBean article = articleList.get(0);
        articleList.remove(0);
        articleList.add(article);
        for (int i = 0; i < 4; i++) {
            addContentView(i);
        }
    }

    /**
     * Stops future rotations only, and a scroll already running still finishes.
     */
    public void cancelAuto() {
        mHandler.removeMessages(0);
    }

    private void addContentView(int position) {
        ViewHolder mHolder;
        // Existing child rows are reused by position, and a row is inflated only when position is
        // at or past the child count.
        if (position >= getChildCount()) {
            mHolder = new ViewHolder();
            View v = View.inflate(getContext(), R.layout.item_home_artical, null);
            mHolder.nameTv = (TextView) v.findViewById(R.id.tv_item_home_article);
            v.setTag(mHolder);
            addView(v, LayoutParams.MATCH_PARENT, Utils.dip2px(40));
        } else {
            mHolder = (ViewHolder) getChildAt(position).getTag();
        }
        // Each binding replaces the click listener, so a click reports the article the row shows
        // now.
        final ArticleBean article = articleList.get(position);
        mHolder.nameTv.setText(article.getName());
        mHolder.nameTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (click != null)
                    click.onAdapterClick(null, article);
            }
        });
    }

    /**
     * 定时器
     */
    private final int DURING_TIME = 2000;
    /**
     * A Handler built with no Looper runs on the thread that creates the view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removing pending messages first keeps only one rotation queued.
            mHandler.removeMessages(0);
            // 再次发送这个消息，周期运行
            mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
            smoothScrollBy(0, Utils.dip2px(40));
            resetView();
        }

    };


    public void smoothScrollBy(int dx, int dy) {
        // Every scroll starts at y 0 and moves dy, so the offset never builds up. After resetView
        // shifts the texts up by one row, y 0 shows what y 40 showed before.
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, DURING_TIME);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing, and postInvalidate requests another frame until the Scroller
        // reports it is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    class ViewHolder {
        TextView nameTv;
    }
}
