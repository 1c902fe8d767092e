/*
 * Drives a photo-picker grid backed by Bimp.tempSelectBitmap or Bimp.tempSelectBitmap_shop, chosen
 * by the static mTag. getCount gives one tile per selected photo plus a trailing add tile until
 * the list reaches Constants.photoNum. getView shows the add drawable at the index equal to the
 * list size and loads the stored image path everywhere else. Callers change the Bimp lists and
 * then call update or loading to redraw.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.meiya.R;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.photo.util.Bimp;
import com.bm.meiya.utils.LogUtil;

public class ToShowAddpicAdapter extends BaseAdapter {
    /**
     * Static, so constructing any instance or calling setmTag changes the list used by every
     * instance of this adapter.
     */
    private static int mTag;                                               // 标记位：1 对应 tempSelectBitmap，2 对应 tempSelectBitmap_shop
    private boolean shape;
    private int selectedPosition = -1;
    private Context mContext;

    public ToShowAddpicAdapter(Context context,int tag) {
        mTag=tag;
        this.mContext=context;
    }

    public static int getmTag() {
        return mTag;
    }

    public void setmTag(int tag) {
        ToShowAddpicAdapter.mTag = tag;
    }

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    /**
     * Same as loading: both only call notifyDataSetChanged, so the grid reads getCount and the
     * Bimp list again.
     */
    public void update() {
        loading();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCount() {
        if(mTag==1)
        {
            // With 3 photos selected this returns 4: positions 0 to 2 are photos and 3 is the add
            // tile. Once the size equals Constants.photoNum, the add tile is dropped.
            return (Bimp.tempSelectBitmap.size() == Constants.photoNum) ? Constants.photoNum : (Bimp.tempSelectBitmap.size() + 1);
        }else if(mTag==2)
        {
            return (Bimp.tempSelectBitmap_shop.size() == Constants.photoNum) ? Constants.photoNum : (Bimp.tempSelectBitmap_shop.size() + 1);
        }else
        {
            // Any other tag yields a single tile, which getView inflates but fills with no image.
            return 1;
        }
    }

    public void loading() {
        notifyDataSetChanged();

    }

    public Object getItem(int position) {
        // An item is just its position; the actual data lives in the Bimp lists.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =View.inflate(mContext, R.layout.item_addpic, null);
            holder.iv_itemaddpic = (ImageView) convertView.findViewById(R.id.iv_itemaddpic);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtil.d("posi = " + position + "      holder = " + holder.hashCode() + "    count = " + getCount());
        if(mTag == 1) {
            LogUtil.d("adapter : pos = " + position + "      size = " + Bimp.tempSelectBitmap.size());
            // The index equal to the list size is the add tile, always the last index counted by
            // getCount when the list is not full.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.iv_itemaddpic.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.addpic));
                // When the add tile falls at position 9 it is hidden instead of shown.
                if (position == 9) {
                    holder.iv_itemaddpic.setVisibility(View.GONE);
                }
            } else {
                // Loads the entry's image path through the HttpImage overload that takes no
                // Context.
                HttpImage.loadImage(Bimp.tempSelectBitmap.get(position).getImagePath(), holder.iv_itemaddpic,null);
            }
        }else if(mTag ==2)
        {
            if (position == Bimp.tempSelectBitmap_shop.size()) {
                holder.iv_itemaddpic.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.addpic));
                if (position == 9) {
                    holder.iv_itemaddpic.setVisibility(View.GONE);
                }
            } else {
                HttpImage.loadImage(Bimp.tempSelectBitmap_shop.get(position).getImagePath(), holder.iv_itemaddpic,null);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_itemaddpic;
    }

}
