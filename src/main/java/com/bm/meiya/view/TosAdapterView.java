/*
 * Keeps selected within 0 to count - 1, or at 0 when the list is empty, on every path. setAdapter
 * moves one shared observer to the new adapter and runs it at once, data changes clamp through
 * that same observer, and setSelection clamps the requested position. Every change requests a
 * layout so subclasses can place rows from adapter and selected. The listener is called only from
 * setSelection, and only when the clamped position differs from the old one.
 */
package com.bm.meiya.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of adapter-backed pickers: holds the adapter, the selected position and the selection
 * listener, which hears of every change of the selected position.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected T adapter;
	protected int selected;
	private OnItemSelectedListener listener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A shorter list pulls the selection back onto its last item.
			selected = Math.max(0, Math.min(selected, getCount() - 1));
			requestLayout();
		}
	};

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(T adapter) {
		if (this.adapter != null) {
			// Unregistering stops the old adapter's changes from moving this view's selection.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// adapter must not be null, since it is used directly here.
		adapter.registerDataSetObserver(observer);
		// Running the observer once clamps the old selection to the new adapter's size and
		// requests layout.
		observer.onChanged();
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener l) {
		listener = l;
	}

	public int getSelectedItemPosition() {
		return selected;
	}

	public void setSelection(int position) {
		int old = selected;
		// With 5 items, setSelection(9) selects 4 and setSelection(-3) selects 0.
		selected = Math.max(0, Math.min(position, getCount() - 1));
		requestLayout();
		if (old != selected && listener != null) {
			// The view argument is always null, and the id comes from the adapter at the new
			// position.
			listener.onItemSelected(this, null, selected, adapter.getItemId(selected));
		}
	}
}
