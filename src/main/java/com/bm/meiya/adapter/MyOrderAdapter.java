/*
 * Binds a list of MyOrderBean rows into item_myyuyue views for an order list. One adapter instance
 * shows a single order tab, chosen by type, and a flag says whether the orders belong to a shop
 * owner or a buyer. setData swaps the backing list and redraws. getView fills the shared text
 * fields, then decides which of the pay button, comment button, status text and code text to show
 * from the type, the flag and, on the finished tab, the order status. The pay and comment buttons
 * start PayOnlineActivity or ToPingjiaActivity through the adapter's Context, with extras copied
 * from the row's bean.
 */
package com.bm.meiya.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.PayOnlineActivity;
import com.bm.meiya.activity.mine.ToPingjiaActivity;
import com.bm.meiya.bean.CreateOrderBean;
import com.bm.meiya.bean.MyOrderBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	/**
	 * Held by reference as given to setData; null counts as an empty list in getCount.
	 */
	private List<MyOrderBean> orderList;
	/**
	 * Tab codes compared against type in getView; STATUS_FINISH is checked only on the buyer path
	 * and STATUS_STORE_FINISH only on the shop-owner path.
	 */
	public static final int STATUS_PAY = 0;
	public static final int STATUS_UNUSE = 1;
	public static final int STATUS_FINISH = 2;
	public static final int STATUS_STORE_FINISH = 3;
	private Context mContext;
	/**
	 * One of the STATUS_ constants, fixed for the adapter's life, so every row in the list follows
	 * the same visibility rules.
	 */
	private int type;
	/**
	 * When true, getView takes the shop-owner branch, which hides both buttons on every tab it
	 * handles.
	 */
	private boolean isShopKeeperOrder;
	public MyOrderAdapter(Context context,int type,boolean shopKeeperOrder){
		mContext = context;
		this.type = type;
		isShopKeeperOrder = shopKeeperOrder;
	}
	
	/**
	 * notifyDataSetChanged after storing the list makes the attached list view re-query getCount
	 * and rebind its visible rows.
	 */
	public void setData(List<MyOrderBean> list){
		this.orderList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the order itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated once per new row and their lookups cached in a ViewHolder kept as the
		// tag; a reused convertView skips inflation and findViewById.
		ViewHolder mHolder = null;
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_myyuyue, null);
			mHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_yuyue);
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_yuyue_taocanname);
			mHolder.codeTv = (TextView) convertView.findViewById(R.id.tv_yuyue_xfm);
			mHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_yuyue_price);
			mHolder.dateTv = (TextView) convertView.findViewById(R.id.tv_yuyue_date);
			mHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_yuyue_status);
			mHolder.payBtn = (Button) convertView.findViewById(R.id.btn_yuyue_pay);
			mHolder.commentBtn = (Button) convertView.findViewById(R.id.btn_yuyue_comment);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		final MyOrderBean orderBean = orderList.get(position);
		// The image path is appended to the base image URL, so only a non-empty path is loaded.
		if(!TextUtils.isEmpty(orderBean.getImgs())){
			HttpImage.loadImage(mContext, Urls.getInstanceUrls().BASE_IMAGE_URL+orderBean.getImgs(), mHolder.headIv, null);
		}
		mHolder.nameTv.setText(orderBean.getName());
		// Code and price get fixed prefixes, e.g. a money value of 99 shows as ¥99.
		mHolder.codeTv.setText("消费码:"+orderBean.getCode());
		mHolder.priceTv.setText("¥"+orderBean.getMoney());
		mHolder.dateTv.setText(Utils.getFormatTime("yyyy/MM/dd HH:mm", orderBean.getCreated()));
		
		// Every branch sets all four views explicitly because a recycled row keeps whatever
		// visibility it was last given.
		if(!isShopKeeperOrder){
			// Unpaid buyer tab: only the pay button shows; status and code are hidden.
			if(type == STATUS_PAY){
				mHolder.payBtn.setVisibility(View.VISIBLE);
				mHolder.commentBtn.setVisibility(View.GONE);
				mHolder.statusTv.setVisibility(View.GONE);
				mHolder.codeTv.setVisibility(View.GONE);
			}else if(type == STATUS_UNUSE){
				mHolder.payBtn.setVisibility(View.GONE);
				mHolder.commentBtn.setVisibility(View.GONE);
				mHolder.statusTv.setVisibility(View.VISIBLE);
				mHolder.statusTv.setText(orderBean.getStatus());
				mHolder.codeTv.setVisibility(View.VISIBLE);
			}else if(type == STATUS_FINISH)
			{
				// On the finished tab, a status equal to the completed literal shows the comment
				// button alone, and any other status shows its text instead; getStatus must not be
				// null here since equals is called on it.
				if(orderBean.getStatus().equals("已完成")){
					mHolder.payBtn.setVisibility(View.GONE);
					mHolder.commentBtn.setVisibility(View.VISIBLE);
					mHolder.statusTv.setVisibility(View.GONE);
					mHolder.codeTv.setVisibility(View.GONE);
				}else{
					mHolder.payBtn.setVisibility(View.GONE);
					mHolder.commentBtn.setVisibility(View.GONE);
					mHolder.statusTv.setVisibility(View.VISIBLE);
					mHolder.statusTv.setText(orderBean.getStatus());
					mHolder.codeTv.setVisibility(View.GONE);
				}
				
			}
		}else{
			//店铺订单
			if(type == STATUS_PAY){
				// All shop-owner tabs show only the status text; the three branches set identical
				// visibility.
				mHolder.payBtn.setVisibility(View.GONE);
				mHolder.commentBtn.setVisibility(View.GONE);
				mHolder.statusTv.setVisibility(View.VISIBLE);
				mHolder.statusTv.setText(orderBean.getStatus());
				mHolder.codeTv.setVisibility(View.GONE);
			}else if(type == STATUS_UNUSE){
				mHolder.payBtn.setVisibility(View.GONE);
				mHolder.commentBtn.setVisibility(View.GONE);
				mHolder.statusTv.setVisibility(View.VISIBLE);
				mHolder.statusTv.setText(orderBean.getStatus());
				mHolder.codeTv.setVisibility(View.GONE);
			}else if(type == STATUS_STORE_FINISH){
				mHolder.payBtn.setVisibility(View.GONE);
				mHolder.commentBtn.setVisibility(View.GONE);
				mHolder.statusTv.setVisibility(View.VISIBLE);
				mHolder.statusTv.setText(orderBean.getStatus());
				mHolder.codeTv.setVisibility(View.GONE);
			}
		}
		
		// Listeners are replaced on every bind so they capture this row's orderBean, not the one a
		// recycled view was first bound to.
		mHolder.payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The payment screen gets an order built from the row (money, gift money, order
				// id, code) and a project holding the unit price and name, under the extras order
				// and project.
				CreateOrderBean order = new CreateOrderBean();
				order.setMoney(orderBean.getMoney());
				order.setGiftMoney(orderBean.getGiftMoney());
				order.setId(orderBean.getOrderId());
				order.setCode(orderBean.getCode());
				ProjectBean project = new ProjectBean();
				project.setPrice(orderBean.getPrice());
				project.setName(orderBean.getName());
				Intent intent = new Intent(mContext,PayOnlineActivity.class);
				intent.putExtra("order", order);
				intent.putExtra("project", project);
				mContext.startActivity(intent);
			}
		});
		
		mHolder.commentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The comment screen gets the order id, name and image path under the extras id,
				// name and pic.
				Intent intent = new Intent(mContext,ToPingjiaActivity.class);
				intent.putExtra("id", orderBean.getOrderId());
				intent.putExtra("name", orderBean.getName());
				intent.putExtra("pic", orderBean.getImgs());
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the eight child views of one row.
	 */
	class ViewHolder{
		ImageView headIv;
		TextView nameTv;
		TextView codeTv;
		TextView priceTv;
		TextView dateTv;
		TextView statusTv;
		Button payBtn;
		Button commentBtn;
	}
}
