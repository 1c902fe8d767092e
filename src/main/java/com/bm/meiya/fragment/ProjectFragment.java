/*
 * Shows the favorite projects list by setting the type to "项目" and letting the MyFavorFragment
 * base class build the view. parseData turns the returned data into ProjectBean objects,
 * getItemView binds each one to an item_project row, and a tap opens ItemDetailActivity for that
 * project.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.graphics.Paint;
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
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class ProjectFragment extends MyFavorFragment<ProjectBean> implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The type is set before delegating to super.onCreateView so it is already in place while
		// the base class builds the view.
		setType("项目");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public List<ProjectBean> parseData(StringResultBean resultBean) {
		return JSON.parseArray(resultBean.getData(), ProjectBean.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The item comes from the list's adapter; a null item makes the tap do nothing.
		ProjectBean project = (ProjectBean) parent.getAdapter().getItem(pos);
		if(project != null) {
			intent = new Intent(mActivity, ItemDetailActivity.class);
			intent.putExtra("name", project.getName());
			// The detail screen gets the project's target id under "id", together with its name
			// and image path.
			intent.putExtra("id", project.getTargetId());
			intent.putExtra("icon", project.getImgs());
			startActivity(intent);
		}
	}

	@Override
	public View getItemView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		ProjectBean pbBean = mListData.get(position);
		if(convertview==null){
			holder = new ViewHolder();
			convertview = LayoutInflater.from(mActivity).inflate(R.layout.item_project, null, false);
			holder.iv_itempro = (ImageView) convertview.findViewById(R.id.iv_itempro);
			holder.tv_itempro_shopname = (TextView) convertview.findViewById(R.id.tv_itempro_shopname);
			holder.tv_itempro_title = (TextView) convertview.findViewById(R.id.tv_itempro_title);
			holder.tv_itempro_price = (TextView) convertview.findViewById(R.id.tv_itempro_price);
			holder.tv_itempro_oldprice = (TextView) convertview.findViewById(R.id.tv_itempro_oldprice);
			holder.tv_itempro_date = (TextView) convertview.findViewById(R.id.tv_itempro_date);
			holder.tv_itempro_distance = (TextView) convertview.findViewById(R.id.tv_itempro_distance);
			 // The strike-through on the old price is set once, when the holder is created, and
			 // recycled rows keep it.
			 holder.tv_itempro_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		// The image URL is BASE_IMAGE_URL followed by the project's image path, with the default
		// project image as placeholder.
		HttpImage.loadImage(mActivity, Urls.getInstanceUrls().BASE_IMAGE_URL+pbBean.getImgs(), holder.iv_itempro,
				getResources().getDrawable(R.drawable.item_project_default));
		holder.tv_itempro_shopname.setText(pbBean.getStoreName());
		holder.tv_itempro_title.setText(pbBean.getName());
		holder.tv_itempro_price.setText(pbBean.getPrice());
		holder.tv_itempro_oldprice.setText(pbBean.getPriceOld());
		// The creation time is shown as year/month/day, for example 2016/03/09.
		holder.tv_itempro_date.setText(Utils.getFormatTime("yyyy/MM/dd", pbBean.getCreated()));
		holder.tv_itempro_distance.setText(Utils.getFormatDistance(pbBean.getDistance()));
		return convertview;
	}
	
	/**
	 * Caches the row's views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		ImageView iv_itempro; 
		TextView tv_itempro_shopname;
		TextView tv_itempro_title;
		TextView tv_itempro_price;
		TextView tv_itempro_oldprice;
		TextView tv_itempro_date;
		TextView tv_itempro_distance;
		
	}
}
