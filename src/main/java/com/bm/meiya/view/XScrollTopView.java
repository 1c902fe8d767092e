/*
 * Wraps an XScrollView from l_xscroll_top_layout together with a floating back-to-top image
 * button. The view listens to the scroll view's vertical offset and shows the button once the
 * offset passes one screen height, hiding it again below that. Tapping the button smooth-scrolls
 * to the top. The remaining public methods forward refresh, load-more and content settings to the
 * inner scroll view.
 */
package com.bm.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;

public class XScrollTopView extends RelativeLayout implements
		XScrollView.OnScrollChangeListener {

	/**
	 * Public so callers can reach the inner scroll view directly; it is set once in initViews.
	 */
	public XScrollView xScrollView;
	private ImageView topIv;
	/**
	 * The last vertical offset reported through onChangeY.
	 */
	public int scrollY;

	public XScrollTopView(Context context) {
		super(context);
		initViews(context);
	}

	public XScrollTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public XScrollTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflating with this view as root attaches the layout's children to this RelativeLayout,
		// so the find calls below search inside it.
		View contentView = View.inflate(context, R.layout.l_xscroll_top_layout,
				this);
		xScrollView = (XScrollView) contentView
				.findViewById(R.id.xsv_scroll_main);
		xScrollView.setOnScrollChangeListener(this);
		topIv = (ImageView) contentView.findViewById(R.id.iv_scroll_btn);
		topIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xScrollView.smoothScrollTo(0, 0);
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		xScrollView.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		xScrollView.setPullLoadEnable(enable);
	}

	public void setView(View content) {
		xScrollView.setView(content);
	}

	public void setAutoLoadEnable(boolean isEnable) {
		xScrollView.setAutoLoadEnable(isEnable);
	}

	public void stopRefresh() {
		xScrollView.stopRefresh();
	}

	public void stopLoadMore() {
		xScrollView.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		xScrollView.setRefreshTime(time);
	}

	public void setIXScrollViewListener(XScrollView.IXScrollViewListener listener) {
		xScrollView.setIXScrollViewListener(listener);
	}

	public void setGoTopBtnVisable(boolean isTopVisible) {
		if (isTopVisible) {
			topIv.setVisibility(View.VISIBLE);
		} else {
			topIv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChangeY(int y) {
		scrollY = y;
		// For example, with a screenHeight of 1920, y of 2000 shows the button, y of 1000 hides
		// it, and y of exactly 1920 leaves the visibility unchanged. The visibility checks skip
		// redundant setVisibility calls.
		if (y > MyApplication.screenHeight) {
			if (topIv.getVisibility() == View.GONE) {
				setGoTopBtnVisable(true);
			}
		} else if (y < MyApplication.screenHeight) {
			if (topIv.getVisibility() == View.VISIBLE) {
				setGoTopBtnVisable(false);
			}
		}
	}

	public void scrollTop() {
		xScrollView.smoothScrollTo(0, 0);
	}
}
