/*
 * Binds a list of HomeTagBean tags to rows that each show an icon and a label, and marks one
 * chosen row. setData stores the list and redraws at once. setSelectedPosition only records an
 * index, so the caller must refresh the list afterwards for the change to show. getView sizes the
 * icon from the screen width, loads the picture when a path exists, and then styles the row as
 * selected or not.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.HomeTagBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;

import java.util.List;

/**
 * 商家详情 标签 adapter
 *
 */
public class ShopDetailTagListAdapter extends BaseAdapter {
	/**
	 * Replaced whole by setData. While it is null, getCount reports 0, so getView is never reached
	 * with no data.
	 */
	private List<HomeTagBean>  tagBeanList;
	private Context context;
    /**
     * -1 matches no row, so until a position is chosen every row is drawn unselected.
     */
    private int selectedPosition = -1;// 选中的位置 
	
	public ShopDetailTagListAdapter(Context context) {
		this.context = context;
	}
	
	public void setData(List<HomeTagBean> tagBeanList){
		this.tagBeanList = tagBeanList;
		this.notifyDataSetChanged();
	}
	/**
	 * 改变选择状态
	 * @param position
	 */
	public void setSelectedPosition(int position){
		 // No notifyDataSetChanged here, so rows already on screen keep their old look until the
		 // list is refreshed.
		 selectedPosition = position;
	}

	@Override
	public int getCount() {
		return tagBeanList == null ? 0 : tagBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return tagBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	//标签图标与文字信息
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
	    ViewHolder holder;
  	   if (convertView == null) {
  		    holder = new ViewHolder();
  		    convertView = View.inflate(context, R.layout.shop_detail_tag_list_item, null);
  		    holder.iv_shop_detail_tag_item_icon = (ImageView) convertView.findViewById(R.id.iv_shop_detail_tag_item_icon);
  		    holder.tv_shop_detail_tag_item = (TextView) convertView.findViewById(R.id.tv_shop_detail_tag_item);
  		    holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayoutButton); 		 
  		    convertView.setTag(holder);
  	     }else {
  		    holder = (ViewHolder) convertView.getTag();
  	       }
  	   
  	   // Recycled views keep their last icon, text and background, so every field below is set
  	   // again for each position.
  	   HomeTagBean tagBean = tagBeanList.get(position);
	   //设置宽 高
   	   ViewGroup.LayoutParams layoutParamsIeon = holder.iv_shop_detail_tag_item_icon.getLayoutParams();      
       // The icon is a square one eighth of the screen width; for screenWidth 1080 this gives 135
       // by 135 px. The params object is changed in place rather than passed back through
       // setLayoutParams.
       layoutParamsIeon.width = MyApplication.screenWidth/8;
       layoutParamsIeon.height = MyApplication.screenWidth/8;
       
       if(!TextUtils.isEmpty(tagBean.getPicture())){
        	HttpImage.loadImage(context, Urls.getInstanceUrls().BASE_IMAGE_URL + tagBean.getPicture(), holder.iv_shop_detail_tag_item_icon, null);
       }
       
       holder.tv_shop_detail_tag_item.setText(tagBean.getTag());
       
       //选中状态
       if(tagBeanList.size() >= 1){
	       // The chosen row gets a selected and pressed label on a white background. Every other
	       // row is reset to unselected on a transparent background, which clears the styling a
	       // recycled view may carry.
	       if(selectedPosition == position){
				holder.tv_shop_detail_tag_item.setSelected(true);
				holder.tv_shop_detail_tag_item.setPressed(true);
	            holder.buttonLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
	       }else{
				holder.tv_shop_detail_tag_item.setSelected(false);
				holder.tv_shop_detail_tag_item.setPressed(false);
			  	holder.buttonLayout.setBackgroundColor(Color.TRANSPARENT);   
	       }
       }
       
       return convertView;
	}
	
	public static class ViewHolder {
	    ImageView iv_shop_detail_tag_item_icon; //标签图标
	    TextView tv_shop_detail_tag_item;		//标签文字信息
	    LinearLayout buttonLayout; 				//按钮背景
	}
		
}
