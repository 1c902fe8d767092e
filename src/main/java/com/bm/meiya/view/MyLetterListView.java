/*
 * Spreads the labels evenly over the view's height and maps each touch's y to the same slots, so
 * drawing and hit-testing always agree. chosen marks the highlighted slot while a finger is down.
 * It also suppresses repeat callbacks while the finger stays in one slot, and resets on lift or
 * cancel.
 */
package com.bm.meiya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of the city list: the sections 定位, 热门, A-Z and #. Touching or sliding over it
 * reports the section under the finger.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private static final String[] LETTERS = { "定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no slot is touched.
	 */
	private int chosen = -1;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal slot; 29 labels over 580 px give 20 px each.
		float slot = getHeight() / (float) LETTERS.length;
		// Text takes 80% of the slot, capped at 12 sp, so a short view shrinks the letters instead
		// of overlapping them.
		paint.setTextSize(Math.min(slot * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.parseColor("#3BB44A") : Color.GRAY);
			// drawText takes a baseline, so subtracting half of ascent plus descent centres each
			// label vertically in its slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the same slot formula as drawing: y = 45 in a 580 px view gives 45 / 580 * 29 =
		// 2.25, which is slot 2, "A".
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
		} else if (i != chosen && i >= 0 && i < LETTERS.length) {
			chosen = i;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[i]);
			}
		}
		invalidate();
		// Returning true on every event keeps the rest of the gesture coming here, including moves
		// outside the view.
		return true;
	}
}
