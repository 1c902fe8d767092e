/*
 * Lists OptionBean options, each with a name and a check mark that appears when the option is
 * checked. The list is passed to the constructor and kept by reference, and no method replaces it.
 * The caller changes the beans' checked state and then refreshes the adapter for the marks to
 * follow.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.OptionBean;

import java.util.List;

/**
 * 选项列表适配器
 *
 */
public class ShopOptAdapter extends BaseAdapter{

	private Context mContext;
	private List<OptionBean> optList;
	
	public ShopOptAdapter(Context context,List<OptionBean> list){
		mContext=context;
		// The list is kept as given, so later changes to it show up on the next refresh.
		optList=list;
	}
	
	@Override
	public int getCount() {
		return optList==null?0:optList.size();
	}

	@Override
	public Object getItem(int position) {
		return optList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_option_list, null);
			mHolder=new ViewHolder();
			mHolder.nameTv=(TextView) convertView.findViewById(R.id.tv_opt_name);
			mHolder.selectIv=(ImageView) convertView.findViewById(R.id.iv_opt_right);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		OptionBean optBean=optList.get(position);
		mHolder.nameTv.setText(optBean.getName());
		// INVISIBLE keeps the mark's space in the row even when it is hidden, so unchecked rows
		// keep the same layout as checked ones. Setting the visibility on both branches also
		// resets recycled views.
		if(optBean.isCheck()){
			mHolder.selectIv.setVisibility(View.VISIBLE);
		}else{
			mHolder.selectIv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
		ImageView selectIv;
	}
	
}
