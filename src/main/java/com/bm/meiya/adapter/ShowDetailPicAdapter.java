/*
 * Shows images where each list item is either a SupportBean, drawn in a round image from its icon
 * path, or a plain String path drawn in an ordinary ImageView. The item type decides both which
 * layout a new row inflates and which holder field gets loaded. Paths are appended to
 * BASE_IMAGE_URL before loading.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.meiya.R;
import com.bm.meiya.bean.SupportBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.view.RoundImageView;

import java.util.List;

public class ShowDetailPicAdapter<T> extends CommonBaseAdapter<T> {
    public ShowDetailPicAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SupportBean sb=null;
        String imgUrl="";
        // Any item that is not a SupportBean is cast to String, so items of other types throw
        // ClassCastException.
        if(list.get(position) instanceof SupportBean)
        {
            sb = (SupportBean) list.get(position);
        }else{
            imgUrl = (String) list.get(position);
        }

        if (convertView == null) {
            holder = new ViewHolder();
            // Only the holder field for the chosen layout is filled; the other field stays null.
            if(list.get(position) instanceof SupportBean)
            {
                convertView = View.inflate(mContext, R.layout.item_addpic_round, null);
                holder.iv_itemaddpic_round = (RoundImageView) convertView.findViewById(R.id.iv_itemaddpic);
            }else{
                convertView = View.inflate(mContext, R.layout.item_addpic, null);
                holder.iv_itemaddpic = (ImageView) convertView.findViewById(R.id.iv_itemaddpic);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if(list.get(position) instanceof SupportBean)
        {
            // Icon paths are relative to BASE_IMAGE_URL.
            HttpImage.loadImage(mContext,Urls.getInstanceUrls().BASE_IMAGE_URL+sb.getIcon(),holder.iv_itemaddpic_round,null);
        }else{
            // A null or empty path loads nothing, so the view keeps whatever image it already
            // held.
            if(!TextUtils.isEmpty(imgUrl))
            {
                HttpImage.loadImage(mContext,Urls.getInstanceUrls().BASE_IMAGE_URL+imgUrl,holder.iv_itemaddpic,null);
            }
            if(sb!=null)
            {
                if(!TextUtils.isEmpty(sb.getIcon()))
                {
                    HttpImage.loadImage(mContext,Urls.getInstanceUrls().BASE_IMAGE_URL+sb.getIcon(),holder.iv_itemaddpic,null);
                }

            }

        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_itemaddpic;
        RoundImageView iv_itemaddpic_round;
    }

}
