/*
 * Lists what the user follows inside MyAttentionActivity, showing either followed people or
 * followed shops depending on the current type. sendQuest builds the request body from a type and
 * the host activity's userId and records that type, getUpData posts it, and parseData turns the
 * returned data string into PersonnalFocusBean objects that getItemView draws from mListData. The
 * recorded type picks both the row layout and which ViewHolder fields get bound, and
 * sendDeleteRequest sends it again so a delete targets the same kind of list. The type field,
 * mListData and these overridden hooks come from the MyFavorFragment base class.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.activity.mine.MyAttentionActivity;
import com.bm.meiya.bean.PersonnalFocusBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;

import java.util.List;

public class PersonnalListFragment extends MyFavorFragment<PersonnalFocusBean> {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inherited isLoad flag is cleared each time the view is built, before the base class
		// creates it.
		isLoad = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void getUpData(MyRequestParams mParams) {
		 // 2010 is the request code sent with this post, and it is how the reply is told apart
		 // from other requests such as the delete.
		 httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_MYFOCUS,mParams);
	}
	
	@Override
	public MyRequestParams sendQuest(String type) {
		MyRequestParams myRequestParams = new MyRequestParams();
		// The cast means this fragment must be hosted by MyAttentionActivity; any other host
		// throws ClassCastException here.
		MyAttentionActivity mc = (MyAttentionActivity) getActivity();
		myRequestParams.addBodyParameter("type", type);
		// userId is sent only when the activity holds a non-empty value; for null or "" the
		// parameter is left out entirely.
		if (!TextUtils.isEmpty(mc.userId)) {
			myRequestParams.addBodyParameter("userId", mc.userId);
		}
		// The type is recorded so that getItemView and sendDeleteRequest work with the same value
		// as the last request.
		this.type = type;
		return myRequestParams;
	}
	@Override
	public List<PersonnalFocusBean> parseData(StringResultBean resultBean) {
		return JSON.parseArray(resultBean.getData(),PersonnalFocusBean.class);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
	}
	@Override
	public View getItemView(int position, View convertview, ViewGroup parent) {
		final PersonnalFocusBean personnalFocusBean= mListData.get(position);
		ViewHolder holder;
		// A new row inflates the layout for the current type and fills only that layout's half of
		// the ViewHolder; the other half stays null.
		if (convertview==null) {
			holder=new ViewHolder();
			if("个人".equals(type)){
			convertview=LayoutInflater.from(mActivity).inflate(R.layout.item_personnel_gz, null,false);
			holder.iv_itemgz_personnel =(ImageView) convertview.findViewById(R.id.iv_itemgz_personnel);
			holder.tv_itemgz_personnel_name=(TextView) convertview.findViewById(R.id.tv_itemgz_personnel_name);
			holder.iv_itemgz_personnel_type=(ImageView) convertview.findViewById(R.id.iv_itemgz_personnel_type);
			holder.tv_itemgz_personnel_fscount=(TextView) convertview.findViewById(R.id.tv_itemgz_personnel_fscount);
			}else{
				convertview=LayoutInflater.from(mActivity).inflate(R.layout.item_search_shop, null,false);
				holder.headIv = (ImageView) convertview.findViewById(R.id.iv_item_shop_image);
				holder.redIv = (ImageView) convertview.findViewById(R.id.tv_item_shop_packet);
				holder.nameTv = (TextView) convertview.findViewById(R.id.tv_item_shop_name);
				holder.volTv = (TextView) convertview.findViewById(R.id.tv_item_shop_vol);
				holder.priceTv = (TextView) convertview.findViewById(R.id.tv_item_shop_send);
				holder.addressTv = (TextView) convertview.findViewById(R.id.tv_item_shop_address);
			}
			convertview.setTag(holder);
		}else{
			holder=(ViewHolder) convertview.getTag();
		}
		// Binding branches on the same type test used when the row was inflated, so it only
		// touches the fields that were filled.
		if("个人".equals(type)){
		holder.tv_itemgz_personnel_name.setText(personnalFocusBean.getNick());
		// The badge follows the followed user's own type: "个人" gets personnel_logo, "理发师" gets
		// lifashi_logo, and any other value, null included, gets shopkeeper_logo.
		if("个人".equals(personnalFocusBean.getType())){
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.personnel_logo);
		}else if("理发师".equals(personnalFocusBean.getType())){
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.lifashi_logo);
		}else{
			holder.iv_itemgz_personnel_type.setImageResource(R.drawable.shopkeeper_logo);
		}
		holder.tv_itemgz_personnel_fscount.setText(personnalFocusBean.getCnt());
		 // The avatar URL is BASE_IMAGE_URL followed by the icon path, with the default avatar
		 // shown as the placeholder.
		 HttpImage.loadImage(mActivity, Urls.getInstanceUrls().BASE_IMAGE_URL+personnalFocusBean.getIcon(), holder.iv_itemgz_personnel, 
			getResources().getDrawable(R.drawable.person_avatar_default));
		 // The listener is set again on every bind so that a recycled row opens the user of the
		 // item now shown, not the one it first held.
		 holder.iv_itemgz_personnel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent=new Intent(mActivity, CenterElseLookFragment.class);
				intent.putExtra(CenterElseLookFragment.INTENT_EXTRA_USER_ID, personnalFocusBean.getToUserId());
				mActivity.startActivity(intent);
			}
		});
		}else{
			holder.nameTv.setText(personnalFocusBean.getStoreName());
			// Sale count and price are shown as the raw bean values with a fixed label before or
			// after them.
			holder.volTv.setText("成单量:"+personnalFocusBean.getSaled());
			holder.priceTv.setText(personnalFocusBean.getPrice()+"元起");
			// The address and the formatted distance are joined by two spaces.
			holder.addressTv.setText(personnalFocusBean.getAddress()+"  "+Utils.getFormatDistance(personnalFocusBean.getDistance()));
			// An isgift of "0" hides the gift icon with INVISIBLE, so it keeps its space in the
			// row; any other value shows it.
			if (personnalFocusBean.getIsgift().equals("0")) {
				holder.redIv.setVisibility(View.INVISIBLE);
			}else{
				holder.redIv.setVisibility(View.VISIBLE);
			}
		 HttpImage.loadImage(mActivity, Urls.getInstanceUrls().BASE_IMAGE_URL+personnalFocusBean.getIcon(), holder.headIv,getResources().getDrawable(R.drawable.image_shop_temp));
			// Tapping the shop image opens ShopDetailActivity, passing the store id under the key
			// "id".
			holder.headIv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, ShopDetailActivity.class);
					intent.putExtra("id", personnalFocusBean.getStoreId());
					mActivity.startActivity(intent);
				}
			});
		}
		return convertview;
	}

	@Override
	public void sendDeleteRequest(String delId) {
		// The delete sends the item id together with the current type, so the same endpoint
		// removes either a followed person or a shop.
		MyRequestParams myRequestParams = new MyRequestParams();
		myRequestParams.addBodyParameter("id", delId);
		myRequestParams.addBodyParameter("type", type);
		httpPost(Urls.KEY_DELETE_MYFAVOR, Urls.getInstanceUrls().GET_MY_DELETE_FOCUS_SHOP, myRequestParams);
	}
	/**
	 * One holder class serves both row layouts; only the fields of the layout that was inflated
	 * are non-null.
	 */
	class ViewHolder{
		public ImageView iv_itemgz_personnel;
		public TextView tv_itemgz_personnel_name;
		public ImageView iv_itemgz_personnel_type;
		public TextView tv_itemgz_personnel_fscount;
		public ImageView headIv;
		public ImageView redIv;
		public TextView nameTv;
		public TextView volTv;
		public TextView priceTv;
		public TextView addressTv;
	}

}
