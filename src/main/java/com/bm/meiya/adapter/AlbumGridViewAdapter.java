/*
 * Builds each grid cell in code as a square frame with three stacked children: the photo, a
 * see-through toggle that fills the cell and takes taps, and a small check mark in the top-right
 * corner. Cells are recycled through a ViewHolder kept in the view's tag. Every bind rewrites the
 * holder's position, the image, the toggle state and the mark's visibility from dataList and
 * selectedList. The adapter never changes selectedList itself, so the marks follow changes to it
 * only on the next bind.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bm.meiya.R;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.photo.util.ImageItem;

import java.util.ArrayList;

/**
 * Album grid: each square cell shows a photo under a see-through toggle; the check button shows
 * on the photos in the selected list. Taps are passed to the OnItemClickListener.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	/**
	 * Receives the toggle, the cell's current position, the toggle's state after the tap and the
	 * check mark, so the handler can update both the selection and the mark.
	 */
	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	private Context mContext;
	private ArrayList<ImageItem> dataList, selectedList;
	private OnItemClickListener listener;

	/**
	 * Both lists are kept by reference. Items are matched against selectedList with contains, so a
	 * selected entry must be equal to the grid's item by ImageItem's equals.
	 */
	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedList) {
		mContext = context;
		this.dataList = dataList;
		this.selectedList = selectedList;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			FrameLayout cell = new FrameLayout(mContext) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// Passing the width spec for both dimensions makes every cell as tall as it is
					// wide.
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			holder.image = new ImageView(mContext);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image);
			// Added after the image so it sits on top of it and catches taps over the whole cell.
			holder.toggle = new ToggleButton(mContext);
			holder.toggle.setBackgroundColor(Color.TRANSPARENT);
			holder.toggle.setTextOn("");
			holder.toggle.setTextOff("");
			cell.addView(holder.toggle);
			// Converts 24 dp to pixels, truncated; at a density of 2.0 the mark is 48 px square.
			int size = (int) (24 * mContext.getResources().getDisplayMetrics().density);
			holder.choose = new Button(mContext);
			holder.choose.setBackgroundResource(R.drawable.checkbox_select);
			// Taps on the mark fall through to the toggle below it.
			holder.choose.setClickable(false);
			cell.addView(holder.choose, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
			// Set once per created cell. It reads holder.position at tap time, so a recycled cell
			// reports the row it shows now. ToggleButton flips its state before calling this
			// listener, so isChecked is the new state.
			holder.toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(holder.toggle, holder.position, holder.toggle.isChecked(),
								holder.choose);
					}
				}
			});
			convertView = cell;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set on every bind, recycled or not, because the click listener reads it.
		holder.position = position;
		ImageItem item = dataList.get(position);
		// Glide reads an absolute file path as a local file.
		HttpImage.loadImage(mContext, item.getImagePath(), holder.image, null);
		// Both the toggle and the mark are set here, since a recycled cell still holds the state
		// of the row it showed before.
		boolean selected = selectedList.contains(item);
		holder.toggle.setChecked(selected);
		holder.choose.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		ToggleButton toggle;
		Button choose;
		int position;
	}
}
