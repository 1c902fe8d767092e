/*
 * Binds comment rows on a show detail screen: getConvertView casts each item to CommentBean, fills
 * avatar, nick, formatted time and text through a ViewHolder kept in the row's tag, then
 * addReplyViews rebuilds the nested reply lines. addReplyViews has to run before the reply button
 * is set up, because it can switch the comment's myReply flag on. Each reply button carries its
 * comment as the tag and gets the one listener passed to setOnclickListener.
 */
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

public class ShowDetailCommentAdapter<T> extends CommonBaseAdapter<T> {
	/**
	 * Handed to every row's reply button at bind time. It stays null until setOnclickListener is
	 * called, and rows bound earlier keep whatever listener was current then.
	 */
	private View.OnClickListener click;
    public ShowDetailCommentAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public void setOnclickListener(View.OnClickListener listener)
	{
		this.click=listener;
	}

	@Override
	public View getConvertView(int position, View convertView, ViewGroup parent) {
		// Every item is cast to CommentBean, so a list holding any other type throws
		// ClassCastException here.
		final CommentBean comment = (CommentBean) list.get(position);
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
		HttpImage.loadImage(mContext,Urls.getInstanceUrls().BASE_IMAGE_URL+comment.getIcon(),holder.iv_item_comment_avatar,null);
        holder.tv_item_comment_name.setText(comment.getNick());
        holder.tv_item_comment_time.setText(Utils.getFormatTime("yyyy-MM-dd HH:mm:ss",comment.getCreated()));
        holder.tv_item_comment_content.setText(comment.getContent());
		// Runs before the isMyReply check below because it may set that flag when a reply belongs
		// to the logged-in user.
		addReplyViews(comment,holder);
		if(comment.getReply()!=null&&comment.getReply().size()>0)
		{
			holder.mCommentReply.setVisibility(View.VISIBLE);
		}else{
			holder.mCommentReply.setVisibility(View.GONE);
		}

		if(comment.isMyReply())
		{
			holder.ib_item_comment_reply.setEnabled(false);
		}else{
			holder.ib_item_comment_reply.setEnabled(true);
		}
        // The comment is stored as the button's tag, so the shared listener gets the clicked view
        // and can read the comment back through getTag.
        holder.ib_item_comment_reply.setOnClickListener(this.click);
        holder.ib_item_comment_reply.setTag(comment);
		return convertView;
	}

	private void addReplyViews(CommentBean comment,ViewHolder holder) {
		List<ReplyBean> replyList=comment.getReply();
		// A recycled row still holds the replies of its previous comment, so the container is
		// cleared first. A null list leaves it empty, and an empty list adds nothing.
		holder.mCommentReply.removeAllViews();
		if (replyList == null) {
			return;
		}
		for (int i = 0; i < replyList.size(); i++) {
			ReplyBean reply=replyList.get(i);
			// For reply nick A, comment nick B and reply text hi this yields "A 回复  B:hi".
			String strContent=reply.getNick()+" 回复  "+comment.getNick()+":"+reply.getReplyContent();
			String strTime = Utils.getFormatTime("yyyy-MM-dd HH:mm:ss", reply.getCreated());
			View view=View.inflate(mContext,R.layout.item_showdetail_comment_content,null);
			TextView content=(TextView)view.findViewById(R.id.tv_item_comment_reply);
			TextView time=(TextView)view.findViewById(R.id.tv_item_comment_reply_time);
			content.setText(strContent);
			time.setText(strTime);
			// Only ever sets the flag to true. Once a reply from the current user id is seen, the
			// comment stays marked here and its reply button is disabled on every later bind.
			if(!comment.isMyReply()&&reply.getUserId().equals(UserInfo.getInstance().getId()))
			{
				comment.setMyReply(true);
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
