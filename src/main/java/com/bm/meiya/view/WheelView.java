/*
 * Lays out only the selected row and up to three rows on each side, rebuilding them from the
 * adapter on every layout and shifting them by offset, the part of the drag not yet turned into a
 * whole row. During a drag, touch handling moves selected and offset directly so the wheel follows
 * the finger. On release it restores the selection the gesture started from and calls setSelection
 * with the final target, so the listener hears one change per gesture.
 */
package com.bm.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Adapter;

/**
 * Vertical wheel picker: the adapter's rows stacked with the selected one in the middle and the
 * others faded. Dragging, flinging or tapping a row moves the selection.
 */
public class WheelView extends TosAdapterView<Adapter> {

	/**
	 * HALF rows show on each side of the selected one, making the wheel 5 rows tall.
	 */
	private static final int HALF = 2;
	private final int itemH;
	private float unselectedAlpha = 1f, lastY, downY;
	private int offset, startSel;
	private VelocityTracker tracker;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 40 dp per row, e.g. 120 px at density 3.
		itemH = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	public void setUnselectedAlpha(float alpha) {
		unselectedAlpha = alpha;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the 5-row height unless the parent imposes an exact size or a smaller
		// limit.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemH * (2 * HALF + 1), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every layout drops the previous row views and asks the adapter for new ones, passing no
		// recycled view.
		removeAllViewsInLayout();
		// top0 is the top that centres the selected row vertically, moved by the drag offset.
		int w = r - l, top0 = (b - t - itemH) / 2 + offset;
		// Rows reach one beyond HALF on each side, so no gap opens at the edges while a drag
		// shifts everything by up to half a row. Near either end the range is cut to existing
		// positions.
		for (int i = Math.max(0, selected - HALF - 1); i <= selected + HALF + 1 && i < getCount(); i++) {
			View v = adapter.getView(i, null, this);
			addViewInLayout(v, -1, generateDefaultLayoutParams(), true);
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY));
			int top = top0 + (i - selected) * itemH;
			v.layout(0, top, w, top + itemH);
			v.setAlpha(i == selected ? 1f : unselectedAlpha);
		}
		// Rows added in layout are not drawn until the wheel redraws.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no rows, the wheel neither handles nor tracks touches.
		if (getCount() == 0) {
			return false;
		}
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = ev.getY();
			startSel = selected;
			// Stops a parent scroll view from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += (int) (ev.getY() - lastY);
			lastY = ev.getY();
			// Once the drag passes half a row, the selection steps and offset moves back by a
			// whole row. With 120 px rows, a 70 px drag down steps up one row and leaves offset at
			// -50. At either end the clamp stops offset at half a row.
			while (offset > itemH / 2 && selected > 0) {
				selected--;
				offset -= itemH;
			}
			while (offset < -itemH / 2 && selected < getCount() - 1) {
				selected++;
				offset += itemH;
			}
			offset = Math.max(-itemH / 2, Math.min(itemH / 2, offset));
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			// Velocity in px per second divided by four rows' height gives the rows to fling. 1200
			// px/s downward with 120 px rows gives 1200 / 480 = 2.5, truncated to 2 rows back.
			int target = selected - (int) (tracker.getYVelocity() / (itemH * 4));
			// Less than a quarter row between down and up counts as a tap. In a 600 px wheel with
			// 120 px rows, a tap at y = 470 gives round(170 / 120) = 1, the row below.
			if (Math.abs(ev.getY() - downY) < itemH / 4) {
				// A tap picks the row under the finger.
				target = selected + Math.round((ev.getY() - getHeight() / 2f) / itemH);
			}
			tracker.recycle();
			tracker = null;
			offset = 0;
			// selected moved during the drag without telling the listener. Resetting it to the
			// start lets setSelection see the real change and report it once.
			selected = startSel;
			setSelection(target);
			break;
		}
		return true;
	}
}
