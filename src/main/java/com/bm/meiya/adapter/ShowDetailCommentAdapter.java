package com.bm.meiya.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.CommentBean;
import com.bm.meiya.bean.ReplyBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.RoundImageView;

import java.util.List;

/**
 * Binds CommentBean rows. Each row shows the comment and, below it, its replies, which are rebuilt
 * as child views on every bind.
 */
public class ShowDetailCommentAdapter<T> extends CommonBaseAdapter<T> {
	private View.OnClickListener click;
    public ShowDetailCommentAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public void setOnclickListener(View.OnClickListener c)
	{
		this.click=c;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		final CommentBean sb = (CommentBean) list.get(position);
		ViewHolder holder=null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView =View.inflate(mContext, R.layout.item_showdetail_comment, null);
            holder.iv_item_comment_avatar=(RoundImageView)convertView.findViewById(R.id.iv_item_comment_avatar);
            holder.tv_item_comment_name=(TextView)convertView.findViewById(R.id.tv_item_comment_name);
            holder.tv_item_comment_time=(TextView)convertView.findViewById(R.id.tv_item_comment_time);
            holder.tv_item_comment_content=(TextView)convertView.findViewById(R.id.tv_item_comment_content);
            holder.ib_item_comment_reply=(ImageButton)convertView.findViewById(R.id.ib_item_comment_reply);
			holder.mCommentReply=(LinearLayout)convertView.findViewById(R.id.ll_comment_reply);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HttpImage.loadImage(mContext,Urls.getInstanceUrls().BASE_IMAGE_URL+sb.getIcon(),holder.iv_item_comment_avatar,null);
        holder.tv_item_comment_name.setText(sb.getNick());
        holder.tv_item_comment_time.setText(Utils.getFormatTime("yyyy-MM-dd HH:mm:ss",sb.getCreated()));
        holder.tv_item_comment_content.setText(sb.getContent());
		// This must run before the isMyReply check below, because it may set that flag when a
		// reply's user id matches the current user's id.
		getHtmlStr(sb,holder);
		// A null or empty reply list hides the reply container.
		if(sb.getReply()!=null&&sb.getReply().size()>0)
		{
			holder.mCommentReply.setVisibility(View.VISIBLE);
		}else{
			holder.mCommentReply.setVisibility(View.GONE);
		}

		if(sb.isMyReply())
		{
			holder.ib_item_comment_reply.setEnabled(false);
		}else{
			holder.ib_item_comment_reply.setEnabled(true);
		}
        // The listener is set again on every bind. The button's tag carries this row's
        // CommentBean, so the handler can read the tapped comment from the view.
        holder.ib_item_comment_reply.setOnClickListener(this.click);
        holder.ib_item_comment_reply.setTag(sb);
		return convertView;
	}

	/**
	 * Clears the old reply views first, because a recycled row would otherwise still show another
	 * comment's replies. A null list leaves the container empty.
	 */
	private void getHtmlStr(CommentBean sb,ViewHolder holder) {
		List<ReplyBean> msgLists=sb.getReply();
		holder.mCommentReply.removeAllViews();
		if (msgLists == null) {
			return;
		}
		for (int i = 0; i < msgLists.size(); i++) {
			ReplyBean mbBean=msgLists.get(i);
			String strContent=mbBean.getNick()+" 回复  "+sb.getNick()+":"+mbBean.getReplyContent();
			String strTime = Utils.getFormatTime("yyyy-MM-dd HH:mm:ss", mbBean.getCreated());
			View view=View.inflate(mContext,R.layout.item_showdetail_comment_content,null);
			TextView content=(TextView)view.findViewById(R.id.tv_item_comment_reply);
			TextView time=(TextView)view.findViewById(R.id.tv_item_comment_reply_time);
			content.setText(strContent);
			time.setText(strTime);
			// Only ever sets the flag to true. Once any reply comes from the current user, the
			// comment stays marked.
			if(!sb.isMyReply()&&mbBean.getUserId().equals(UserInfo.getInstance().getId()))
			{
				sb.setMyReply(true);
			}
			holder.mCommentReply.addView(view);
		}
	}
	public static class ViewHolder {
		public RoundImageView iv_item_comment_avatar;
		public  TextView tv_item_comment_name;
		public  TextView tv_item_comment_time;
		public  TextView tv_item_comment_content;
		public ImageButton ib_item_comment_reply;
		public LinearLayout mCommentReply;

	}
}
