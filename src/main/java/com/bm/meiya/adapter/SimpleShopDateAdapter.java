/*
 * Lists shop offers (ShopTagBean) with a name, a current price and an old price. setData swaps in
 * a new list and triggers a redraw; until it is called the adapter reports zero rows. Each newly
 * inflated row gets its height once, from the screen width plus the measured height of the
 * old-price text.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.ShopTagBean;

import java.util.List;

/**
 * 我的美呀商家约会的适配器
 */

public class SimpleShopDateAdapter extends BaseAdapter{

    private Context context;
    private List<ShopTagBean> shopTagBeanList;

    public SimpleShopDateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and calls notifyDataSetChanged, so the attached view
     * queries getCount and getView again.
     */
    public void setData(List<ShopTagBean> shopTagBeanList) {
        this.shopTagBeanList = shopTagBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter used before setData shows nothing.
        return shopTagBeanList == null ? 0 : shopTagBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Requires setData to have been called first; with a null list this throws
        // NullPointerException.
        return shopTagBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =View.inflate(context, R.layout.simple_shop_date, null);

            viewHolder.tv_simple_shop_date_item_name = (TextView) convertView.findViewById(R.id.tv_simple_shop_date_item_name);
            viewHolder.tv_simple_shop_date_item_price = (TextView) convertView.findViewById(R.id.tv_simple_shop_date_item_price);
            viewHolder.tv_simple_shop_date_item_price_old = (TextView) convertView.findViewById(R.id.tv_simple_shop_date_item_price_old);
            // Measuring with 0,0 uses an unspecified spec, so getMeasuredHeight returns the text
            // view's natural height before any layout pass.
            viewHolder.tv_simple_shop_date_item_price_old.measure(0,0);
            int tvHeight = viewHolder.tv_simple_shop_date_item_price_old.getMeasuredHeight();
            RelativeLayout rl_simple_shop_date_item = (RelativeLayout) convertView.findViewById(R.id.rl_simple_shop_date_item);
            ViewGroup.LayoutParams params = rl_simple_shop_date_item.getLayoutParams();
            // For a 1080-pixel-wide screen and a 40-pixel text height this gives 1080/8 + 40 = 175
            // pixels. The division is integer division and drops any remainder.
            params.height = MyApplication.screenWidth / 8 + tvHeight;
            rl_simple_shop_date_item.setLayoutParams(params);

            convertView.setTag(viewHolder);
        }else{
            // Recycled rows skip the sizing above and keep the height set when they were first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_simple_shop_date_item_name.setText(shopTagBeanList.get(position).getName());
        // Prices get a leading space and a yen sign, so a price of 99 becomes " ¥99".
        viewHolder.tv_simple_shop_date_item_price.setText(" ¥" + shopTagBeanList.get(position).getPrice());
        viewHolder.tv_simple_shop_date_item_price_old.setText(" ¥" + shopTagBeanList.get(position).getPriceOld());

        return convertView;
    }

    public static class ViewHolder{
        TextView tv_simple_shop_date_item_name;
        TextView tv_simple_shop_date_item_price;
        TextView tv_simple_shop_date_item_price_old;
    }

}
