/*
 * Shows article titles on the home screen, one TextView per row. setData swaps in the list and
 * refreshes, getCount is zero until a list is set, and getView reuses rows through a ViewHolder
 * stored on the row's tag.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ArticleBean;

import java.util.List;

public class HomeArticalAdapter extends BaseAdapter {

	private List<ArticleBean> articleList;
	private Context mContext;

	public HomeArticalAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<ArticleBean> list) {
		this.articleList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articleList == null ? 0 : articleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes setData was called with a list; positions always come from below getCount.
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_home_artical,
					null);
			mHolder.nameTv = (TextView) convertView
					.findViewById(R.id.tv_item_home_article);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ArticleBean mBean = articleList.get(position);
		// Only the article name is bound; other ArticleBean fields are not shown in these rows.
		mHolder.nameTv.setText(mBean.getName());
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
	}
}
