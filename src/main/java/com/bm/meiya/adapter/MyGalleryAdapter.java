/*
 * Shows gallery entries grouped by date: each outer row holds a date label and a GridView whose
 * own adapter loads that entry's image paths. The list and context come from CommonBaseAdapter,
 * and rows are built in getConvertView. A click on any grid cell sends the tapped cell view,
 * tagged with its index, together with the row's GalleryBean to the OnAdapterClickListener given
 * at construction.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.GalleryBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.i.OnAdapterClickListener;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class MyGalleryAdapter<T> extends CommonBaseAdapter<T> {

	/**
	 * Invoked on every grid cell click, so it must be non-null once cells can be tapped.
	 */
	private OnAdapterClickListener<GalleryBean> listener;

	class ViewHolder {
		TextView tv_item_gallery_date;
		GridView gv_item_gallery;
	}

	public MyGalleryAdapter(Context context, List<T> list,
			OnAdapterClickListener<GalleryBean> listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The element is cast to GalleryBean whatever T is, so the list must hold GalleryBean
		// objects or a ClassCastException follows.
		final GalleryBean gb = (GalleryBean) list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.l_mygallery, null);
			holder.tv_item_gallery_date = (TextView) convertView
					.findViewById(R.id.tv_item_gallery_date);
			holder.gv_item_gallery = (GridView) convertView
					.findViewById(R.id.gv_item_gallery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set again on every bind so the listener captures this row's GalleryBean; a reused row
		// would otherwise report the entry it showed before.
		holder.gv_item_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cell index is stored under the key R.id.gv_item_gallery so the
						// listener can read which image was tapped from the view alone.
						view.setTag(R.id.gv_item_gallery, position);
						listener.onAdapterClick(view, gb);
					}
				});
		holder.tv_item_gallery_date.setText(Utils.getFormatTime("yyyy/MM/dd",gb.getDate()));
		// A new inner adapter is built on each bind from the entry's list of image paths.
		holder.gv_item_gallery.setAdapter(new MyGridAdapter(gb.getImg()));
		
		
		return convertView;
	}

	class MyGridAdapter extends BaseAdapter {

		/**
		 * Shadows the outer list; inside this class it holds one entry's image paths.
		 */
		List<String> list;

		public MyGridAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			String url = list.get(pos);
			ViewHolder2 holder2;
			if (convertView == null) {
				holder2 = new ViewHolder2();
				convertView = View.inflate(mContext, R.layout.item_gallery,
						null);
				holder2.iv_item_gallery_grid = (ImageView) convertView
						.findViewById(R.id.iv_item_gallery_grid);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// Each cell loads the base URL plus its path, with image_default as the placeholder.
			HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ url, holder2.iv_item_gallery_grid, mContext
					.getResources().getDrawable(R.drawable.image_default));

			return convertView;
		}

	}

	class ViewHolder2 {
		ImageView iv_item_gallery_grid;
	}

}
