/*
 * Shows a paged list of the user's messages of one type, and each row's layout depends on that
 * type. onCreateView reads the type from the arguments and falls back to the host activity when no
 * callback was given. It then builds the empty list and posts the first request. Each successful
 * response is appended to mListData and its raw data string is passed to the callback. Load-more
 * repeats the same request with offset set to the current count, and tapping a row's picture opens
 * ShowDetailsActivity for that message's showId.
 */
package com.bm.meiya.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.ShowDetailsActivity;
import com.bm.meiya.bean.MyNewsBean;
import com.bm.meiya.bean.MyNewsInfoBean;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.ICallBack;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;
import com.bm.meiya.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: MyNewsXtFragment <br/> 
 * Description: 消息板块. <br/>
 *
 */
@SuppressLint("ValidFragment")
public class MyNewsXtFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private NewsListAdapter adapter;// 数据适配器
	private XListView lv_project_list;
	protected int offset = 0;// 当前请求数据的位置
	private int limit = 10;// 请求的条数
	public List<MyNewsInfoBean> mListData;// 列表数据
	/**
	 * Set by the constructor and read again from the arguments in onCreateView, so it is restored
	 * when the system recreates the fragment.
	 */
	private String type;
	/**
	 * Receives the raw data string of every successful response that has data.
	 */
	private ICallBack callback;
	
	/**
	 * For the system, which re-creates the fragment: type comes from the arguments, callback is the
	 * host activity.
	 */
	public MyNewsXtFragment(){}
	/**
	 * Creates a new instance of MyNewsXtFragment. 
	 *
	 * @param type 类型，系统消息、评论消息、点赞
	 * @param callBack 回调函数，修改显示消息数量
	 */
	public MyNewsXtFragment(String type,ICallBack callBack) {
		this.type = type;
		this.callback = callBack;
		// Storing type in the arguments lets a fragment built with the no-arg constructor recover
		// it in onCreateView.
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_project, null);
		// Needs arguments holding "type"; the two-argument constructor sets them.
		type = getArguments().getString("type");
		if (callback == null) {
			// The host activity must implement ICallBack, or this cast throws ClassCastException.
			callback = (ICallBack) mActivity;
		}
		// The views and the empty list must exist before the request, because onSuccess appends to
		// them.
		initViews(rootView);
		getData();
		return rootView;
	}
	
	/**
	 * Posts type, offset, limit and the logged-in user's id under code 2010, the only code
	 * onSuccess handles.
	 */
	private void getData(){
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("offset", offset+"");
		params.addBodyParameter("limit", limit+"");
		params.addBodyParameter("userId", UserInfo.getInstance().getId());
		this.httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_MSG, params);
	}

	private void initViews(View rootView) {
		lv_project_list = (XListView) rootView
				.findViewById(R.id.lv_project_list);
		adapter = new NewsListAdapter();
		// Every response is appended to this list, which a new view starts empty from offset 0.
		mListData = new ArrayList<>();
		offset = 0;
		lv_project_list.setAdapter(adapter);
		lv_project_list.setOnItemClickListener(this);
		// Load-more is turned on only after a full page; refresh stays off and its handler is
		// empty.
		lv_project_list.setPullLoadEnable(false);
		lv_project_list.setPullRefreshEnable(false);
		lv_project_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {// 暂时没有下拉刷新
			}

			@Override
			public void onLoadMore() {
				// With 20 messages loaded, the next request asks from offset 20.
				offset = mListData.size();
				getData();
			}
		});
		
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case 2010:
			if (resultBean.getStatus() == 0) {
				if (!TextUtils.isEmpty(resultBean.getData())){
					MyNewsBean mb=JSON.parseObject(resultBean.getData(), MyNewsBean.class);
					if(mb.getInfo()!=null){
						// Appending at the end keeps pages in order, since each request starts at
						// the current size.
						mListData.addAll(mListData.size(), mb.getInfo());
						adapter.setData(mListData);
					}
					// Called even when info is null.
					callback.callBack(resultBean.getData());
					// Example: 10 items with limit 10 keeps load-more on; fewer items, or a null
					// info, turns it off.
					if(mb.getInfo()!=null&&mb.getInfo().size()>=limit){
						lv_project_list.setPullLoadEnable(true);
					}else {
						lv_project_list.setPullLoadEnable(false);
					}
				}
				lv_project_list.setRefreshTime(Utils.getRefreshTime());
			} else
				showToast(resultBean.getMsg());
			lv_project_list.stopRefresh();
			lv_project_list.stopLoadMore();
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
		// Only the load-more indicator is stopped on failure.
		lv_project_list.stopLoadMore();
	}

	/**
	 * Row taps do nothing; only the picture inside a row reacts.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
	}
	
	/**
	 * 列表数据适配器
	 */
	private class NewsListAdapter extends BaseAdapter {
		/**
		 * Same reference as the fragment's mListData, passed in through setData.
		 */
		public List<MyNewsInfoBean> mListData;

		public void setData(List<MyNewsInfoBean> mListData) {
			this.mListData = mListData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListData != null ? mListData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Unlike getCount, this does not check for a null list.
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's child views in its tag so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			RoundImageView iv_news_avatar;// 图标
			TextView tv_news_nick;// 某某点赞了你（可以是昵称、系统）
			TextView tv_news_date;// 时间
			TextView tv_news_content;// 具体内容
			ImageView iv_news_pic;// 图片（可为空）
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			final MyNewsInfoBean mb = mListData.get(position);
			ViewHolder holder = null;
			View view;
			// A row is inflated only when there is no recycled view to reuse.
			if (convertview == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mActivity).inflate(
						R.layout.item_news, null, false);
				holder.iv_news_avatar = (RoundImageView) view
						.findViewById(R.id.iv_news_avatar);
				holder.tv_news_nick = (TextView) view
						.findViewById(R.id.tv_news_nick);
				holder.tv_news_date = (TextView) view
						.findViewById(R.id.tv_news_date);
				holder.tv_news_content = (TextView) view
						.findViewById(R.id.tv_news_content);
				holder.iv_news_pic = (ImageView) view
						.findViewById(R.id.iv_news_pic);
				view.setTag(holder);
			} else {
				view = convertview;
				holder = (ViewHolder) view.getTag();
			}
			// Image addresses are BASE_IMAGE_URL followed by the relative path from the bean.
			HttpImage.loadImage(mActivity, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ mb.getIcon(), holder.iv_news_avatar, mActivity
					.getResources().getDrawable(R.drawable.image_default));
			holder.tv_news_date.setText(Utils.getFormatTime("yyyy/MM/dd",
					mb.getCreated()));
			// For system messages the title replaces the nick and the picture is hidden. Comments
			// and likes show the nick and load imgs into the picture. For any other type, the
			// nick, content and picture keep what the recycled row last showed.
			if (type.equals("系统消息")) {
				holder.tv_news_nick.setText(mb.getTitle());
				holder.iv_news_pic.setVisibility(View.GONE);
				holder.tv_news_content.setText(mb.getContent());
			} else if (type.equals("评论消息")) {
				holder.tv_news_nick.setText(mb.getNick());
				holder.iv_news_pic.setVisibility(View.VISIBLE);
				holder.tv_news_content.setText(mb.getContent());
				HttpImage.loadImage(mActivity, Urls.getInstanceUrls().BASE_IMAGE_URL
						+ mb.getImgs(), holder.iv_news_pic, mActivity
						.getResources().getDrawable(R.drawable.image_default));
			} else if (type.equals("点赞")) {
				holder.tv_news_nick.setText(mb.getNick());
				holder.tv_news_content.setText(mb.getContent());
				holder.iv_news_pic.setVisibility(View.VISIBLE);
				HttpImage.loadImage(mActivity, Urls.getInstanceUrls().BASE_IMAGE_URL
						+ mb.getImgs(), holder.iv_news_pic, mActivity
						.getResources().getDrawable(R.drawable.image_default));
			}
			
			// Set on every bind so that a recycled row's listener uses this row's mb; the picture
			// is hidden for system messages, so only comment and like rows can be tapped.
			holder.iv_news_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ShowDetailsActivity.class);
					ShowListBean showListBean = new ShowListBean();
					// Show is an inner class, so it needs a ShowListBean instance; only its id is
					// filled.
					ShowListBean.Show show = showListBean.new Show();
					show.setId(mb.getShowId());
					intent.putExtra("show", show);
					// Also passes the TOP_FOUND flag and the current user's id to the details
					// screen.
					intent.putExtra(ShowDetailsActivity.EXTRA_INTENT_TOP_FLAG, ShowDetailsActivity.TOP_FOUND);
					intent.putExtra(ShowDetailsActivity.INTENT_EXTRA_USER_ID, UserInfo.getInstance().getId());
					mActivity.startActivity(intent);
				}
			});
			return view;
		}
	}
}
