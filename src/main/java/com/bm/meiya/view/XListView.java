/*
 * Drives the header through its layout height. Dragging down at the top of the list grows it by
 * half the finger's movement. Releasing at or beyond XScrollView.dp(getContext(), 60) starts a
 * refresh with the header held at that height, while a shorter pull collapses it. The footer
 * starts a load on a click, or when scrolling stops on the last row. The refreshing and loading
 * flags block a second request until the owner calls stopRefresh or stopLoadMore. The bar views
 * and their height and text helpers come from XScrollView.
 */
package com.bm.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (row 0, always present) and a load-more footer.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private TextView header, footer;
	private boolean refreshEnable = true, loadEnable = true, refreshing, loading;
	/**
	 * -1 means no gesture is being tracked; the next event records its raw y as the start.
	 */
	private float lastY = -1;
	private String time;
	private IXListViewListener listener;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each bar sits in a wrapper so that its height can drop to 0 inside the list.
		LinearLayout top = new LinearLayout(context), bottom = new LinearLayout(context);
		header = XScrollView.newBar(context, top);
		// The header starts collapsed and opens only by pulling.
		XScrollView.setBarHeight(header, 0);
		footer = XScrollView.newBar(context, bottom);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		// Sets the footer's idle text and clears loading.
		stopLoadMore();
		// Added as not selectable, so the wrappers don't act as list items.
		addHeaderView(top, null, false);
		addFooterView(bottom, null, false);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		// GONE removes the footer's space, while its wrapper stays in the list.
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setRefreshTime(String time) {
		this.time = time;
		// Repaints the header text at once with its current height, so the new time shows even
		// during a refresh.
		header.setText(XScrollView.headerText(getContext(), header.getHeight(), refreshing, time));
	}

	public void stopRefresh() {
		refreshing = false;
		// Until this runs, refreshing stays true and further pulls are ignored.
		XScrollView.setBarHeight(header, 0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void startLoad() {
		// Does nothing when loading is disabled, already running or has no listener, so repeated
		// idle scrolls on the last row ask only once per page.
		if (loadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header's layout height is the pull state: 0 means closed, above 0 means open.
		int h = header.getLayoutParams().height;
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// getRawY is in screen coordinates, so the delta isn't affected by the list moving
			// under the finger.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull applies only with row 0 on screen and with the header already open or the
			// finger moving down; an upward move then shrinks it.
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
				// Half the finger movement, so a 100 px drag opens the header by 50 px.
				h += (int) (dy / 2);
				XScrollView.setBarHeight(header, h);
				header.setText(XScrollView.headerText(getContext(), h, false, time));
				// Selecting row 0 pins the header at the top as it grows. Returning true keeps
				// ListView from also scrolling on the same move.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (h > 0 && !refreshing) {
				// The same XScrollView.dp(getContext(), 60) value serves as both the threshold and
				// the height the header is held at while refreshing.
				if (h >= XScrollView.dp(getContext(), 60) && listener != null) {
					refreshing = true;
					XScrollView.setBarHeight(header, XScrollView.dp(getContext(), 60));
					header.setText(XScrollView.headerText(getContext(), h, true, time));
					listener.onRefresh();
				} else {
					// A pull that is too short collapses the header without refreshing.
					XScrollView.setBarHeight(header, 0);
				}
				// Turning the release into a cancel keeps ListView from treating the end of a pull
				// as a tap on a row.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// A scroll that comes to rest on the last row loads the next page.
		if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
