/*
 * Shows the user's favorited articles as a list and opens an article's detail screen on tap. It
 * plugs into MyFavorFragment: the type label is set before the base view is built, parseData turns
 * the response's data string into ArticleBean objects, and getItemView renders each entry of the
 * inherited mListData.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.CareHairDetailActivity;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;

import java.util.List;

/**
 * 收藏文章
 */
public class YangfaFragment extends MyFavorFragment<ArticleBean> implements View.OnClickListener {



	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {

		ImageView iv_itemyf;
		TextView tv_itemyf_title;
		TextView tv_itemyf_count_pl;
		TextView tv_itemyf_count_zan;
		TextView tv_itemyf_date;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Set before the super call so the label is already in place when the base class builds
		// the view.
		setType("文章");
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	public List<ArticleBean> parseData(StringResultBean resultBean) {
		return JSON.parseArray(resultBean.getData(), ArticleBean.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bean is read back through the list's adapter; a null item opens nothing, and the
		// detail screen receives the target id and the name under the keys id and name.
		ArticleBean article = (ArticleBean) parent.getAdapter()
				.getItem(position);
		if (article != null) {
			intent = new Intent(mActivity,CareHairDetailActivity.class);
			intent.putExtra("id", article.getTargetId());
			intent.putExtra("name", article.getName());
			startActivity(intent);
		}
	}

	
	@Override
	public View getItemView(int position, View convertview, ViewGroup parent) {
		final ArticleBean article = mListData.get(position);
		ViewHolder holder;
		// A null convertview means there is no row to recycle, so one is inflated and its holder
		// stored as the tag; otherwise the stored holder is reused.
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(mActivity).inflate(
					R.layout.item_yangfa, null, false);
			holder.iv_itemyf = (ImageView) convertview
					.findViewById(R.id.iv_itemyf);
			holder.tv_itemyf_title = (TextView) convertview
					.findViewById(R.id.tv_itemyf_title);
			holder.tv_itemyf_count_pl = (TextView) convertview
					.findViewById(R.id.tv_itemyf_count_pl);
			holder.tv_itemyf_count_zan = (TextView) convertview
					.findViewById(R.id.tv_itemyf_count_zan);
			holder.tv_itemyf_date = (TextView) convertview
					.findViewById(R.id.tv_itemyf_date);
			
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// 基础的实体赋值
		HttpImage.loadImage(mActivity, Urls.getInstanceUrls().BASE_IMAGE_URL
				+ article.getImg(), holder.iv_itemyf,
				getResources()
				.getDrawable(R.drawable.item_project_default));
		holder.tv_itemyf_title.setText(article.getName());
		// Counts are wrapped in spaced parentheses, so a comment count of 12 shows as " ( 12 )".
		holder.tv_itemyf_count_pl.setText(" ( " + article.getCommented() + " )");
		holder.tv_itemyf_count_zan.setText(" ( " + article.getFavored() + " )");
		holder.tv_itemyf_date.setText(Utils.getFormatTime("yyyy/MM/dd",article.getCreated()));

		return convertview;
	}

	

}
