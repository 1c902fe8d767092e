/*
 * Builds rows for a list of shows. Each item is cast to ShowListBean.Show, and its title, author
 * nick, date, like count, author icon and image go into views cached by a ViewHolder in the row's
 * tag. Both images are fetched through HttpImage.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class ShowListAdapter<T> extends CommonBaseAdapter<T> {
    public ShowListAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // The cast happens before any view is inflated or reused, so an item of another type
        // throws ClassCastException for that position.
        ShowListBean.Show mShow=(ShowListBean.Show) list.get(position);
        if(convertView==null)
        {
            holder=new ViewHolder();
            convertView=View.inflate(mContext,R.layout.item_hisxiu,null);
            holder.mImg=(ImageView)convertView.findViewById(R.id.iv_itemxiu_avatar);
            holder.mShowContent=(TextView)convertView.findViewById(R.id.tv_itemxiu_content);
            holder.mUpVote=(TextView)convertView.findViewById(R.id.tv_itemxiu_upvote_num);
            holder.mDate=(TextView)convertView.findViewById(R.id.tv_itemxiu_date);
            holder.mHeadImg=(ImageView)convertView.findViewById(R.id.iv_itemxiu_head);
            holder.mUserName=(TextView)convertView.findViewById(R.id.tv_itemxiu_name);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.mShowContent.setText(mShow.getTitle());
        holder.mUserName.setText(mShow.getLove());
        // The show time goes through a date-only pattern: year, month and day separated by
        // slashes, with no time of day.
        holder.mDate.setText(Utils.getFormatTime("yyyy/MM/dd",mShow.getShowTime()));
        holder.mUserName.setText(mShow.getNick());
        // A like count of 12 is shown as (12).
        holder.mUpVote.setText("("+mShow.getLove()+")");
        // The icon and image paths are relative to BASE_IMAGE_URL.
        HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL+mShow.getIcon(),holder.mHeadImg, null);
        // The string from getImgs is appended to the base URL exactly as it is.
        HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL+mShow.getImgs(),holder.mImg, null);
        return convertView;
    }

    class ViewHolder{
        TextView mShowContent;
        TextView mUserName;
        TextView mDate;
        TextView mUpVote;
        ImageView mHeadImg;
        ImageView mImg;
    }
}
