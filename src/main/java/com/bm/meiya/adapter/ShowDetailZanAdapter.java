/*
 * Supplies one row per list item, inflated from item_showdetail_zan, with its ImageView cached in
 * a ViewHolder stored as the view tag. No item data is bound to the row.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.meiya.R;

import java.util.List;

/**
 * 我要秀详情
 */

public class ShowDetailZanAdapter<T> extends CommonBaseAdapter<T> {
    public ShowDetailZanAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * Returns the backing list's size directly, so the list must be non-null.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =View.inflate(mContext, R.layout.item_showdetail_zan, null);
            holder.iv_item_zan=(ImageView)convertView.findViewById(R.id.iv_item_zan);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    class ViewHolder {
        ImageView iv_item_zan;
    }
}
