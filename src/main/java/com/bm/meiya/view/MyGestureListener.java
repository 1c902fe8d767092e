/*
 * Recomputes the alpha on every scroll event from the scroll view's current scrollY, not from the
 * gesture's distances, so the result depends only on the position. The constructor's alpha is just
 * the starting value and is overwritten by the first scroll. Every callback returns false, so the
 * detector reports nothing as consumed.
 */
package com.bm.meiya.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.bm.meiya.MyApplication;

/**
 * Fades the title bar's background in as the home scroll view moves down over the ad area
 * (half the screen width high), and out again towards the top.
 */
public class MyGestureListener implements GestureDetector.OnGestureListener {

	private int alpha;
	private final XScrollTopView scrollView;
	private final LinearLayout titleBar;

	public MyGestureListener(int alpha, XScrollTopView scrollView, LinearLayout titleBar) {
		this.alpha = alpha;
		this.scrollView = scrollView;
		this.titleBar = titleBar;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The max with 1 keeps the division below from dividing by zero while screenWidth is still
		// 0 or 1.
		int range = Math.max(1, MyApplication.screenWidth / 2);
		// On a 1080 px wide screen the range is 540, so scrollY 270 gives 270 * 255 / 540 = 127,
		// about half opaque. From 540 on the alpha stays at 255, and a negative scrollY clamps to
		// 0.
		alpha = Math.min(255, Math.max(0, scrollView.scrollY * 255 / range));
		titleBar.getBackground().setAlpha(alpha);
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
