/*
 * Shows the comment list on the discovery detail page and posts replies to individual comments.
 * Comments arrive through setData. A reply button opens a comment dialog whose text commentWatcher
 * copies into replyStr. The confirm button posts that text for the comment taken from its tag. On
 * success the reply is added locally to that comment without a reload, and refreshPagerHeight
 * resizes the enclosing ViewPager to the list's measured height.
 */
package com.bm.meiya.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.meiya.R;
import com.bm.meiya.adapter.ShowDetailCommentAdapter;
import com.bm.meiya.bean.CommentBean;
import com.bm.meiya.bean.ReplyBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现详情页-评论
 */
public class ShowDetailCommentFragment extends BaseFragment implements View.OnClickListener {
	private MyListView lv_fg_comment;// 评论列表（无下拉刷新和上拉加载）
	private ShowDetailCommentAdapter<CommentBean> adapter;
	private List<CommentBean> list;
	private ViewPager mViewPager;
	/**
	 * 用户回复的内容
	 */
	private String replyStr;
	/**
	 * Comment whose reply request is in flight; onSuccess adds the new reply to it.
	 */
	private CommentBean curCommentBean;//当前评论项

	public ShowDetailCommentFragment() {
		super();
	}

	/**
	 * Only this constructor sets mViewPager, which refreshPagerHeight needs.
	 */
	public ShowDetailCommentFragment(ViewPager mViewPager) {
		super();
		this.mViewPager = mViewPager;
	}

	/**
	 * Must be called after onCreateView, which creates the adapter; the pager is resized only for
	 * page 1.
	 */
	public void setData(List<CommentBean> list, int page) {
		this.list = list;
		adapter.setDataList(this.list);
		if (page == 1) {
			refreshPagerHeight();
		}
	}

	public MyListView getLv_fg_comment() {
		return lv_fg_comment;
	}

	/*
 * (non-Javadoc)
 * 
 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
 * android.view.ViewGroup, android.os.Bundle)
 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_showdetail_comment, null);

		initViews(rootView);

		list = new ArrayList<CommentBean>();
		// The fragment itself is the adapter's click listener, so each item's reply button reaches
		// onClick.
		adapter = new ShowDetailCommentAdapter<CommentBean>(getActivity(), list);
		adapter.setOnclickListener(this);

		lv_fg_comment.setAdapter(adapter);

		return rootView;
	}

	private void initViews(View root) {
		lv_fg_comment = (MyListView) root.findViewById(R.id.lv_fg_comment);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_SHOW_COMMENT:
			if (resultBean.getStatus() == 0) {
				// The reply is built locally from replyStr and the current user instead of
				// reloading the comments; inserting at index 0 puts it first.
				List<ReplyBean> reply = curCommentBean.getReply();
				
				ReplyBean rb = new ReplyBean();
				rb.setReplyContent(replyStr);
				rb.setNick(UserInfo.getInstance().getNick());
				// created is whole seconds as text, for example 1234567 ms becomes "1234".
				rb.setCreated(Utils.getCurMillDate() / 1000 + "");
				rb.setUserId(UserInfo.getInstance().getId());
				reply.add(0,rb);
				adapter.notifyDataSetChanged();
				refreshPagerHeight();
			} else {
				showToast(resultBean.getMsg());
			}

			break;


		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	public void refreshPagerHeight() {
		// Posting to the list defers the resize until after the pending layout pass, so
		// getMeasuredHeight reflects the new rows.
		lv_fg_comment.post(new Runnable() {

			@Override
			public void run() {
				ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
				params.height = lv_fg_comment.getMeasuredHeight();
				mViewPager.setLayoutParams(params);
				mViewPager.invalidate();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The reply button's tag, this listener and commentWatcher are handed to the dialog; the
		// bt_cancel and bt_comment cases below handle the dialog's buttons.
		case R.id.ib_item_comment_reply:
			// 回复
			DialogManager.getInstance().showCommentDialog(v.getTag(), mActivity, this, commentWatcher, "回复", "确认");
			break;

		case R.id.bt_cancel:
			// 取消回复
			DialogManager.getInstance().dismissCommentDialog();
			break;

		case R.id.bt_comment:
			// Rejects null, empty and space-only text: "   " matches " *", while text with any
			// other character, even a tab, passes.
			if (!TextUtils.isEmpty(replyStr) && !replyStr.matches(" *")) {
				DialogManager.getInstance().dismissCommentDialog();
				LogUtil.d("print comment===content===>" + replyStr);
				// The confirm button's tag is read as the CommentBean being answered, and its cid
				// is sent as "id".
				CommentBean commentBean = (CommentBean) v.getTag();
				curCommentBean = commentBean;
				MyRequestParams myRequestParams = new MyRequestParams();
				myRequestParams.addBodyParameter("id", commentBean.getCid());
				myRequestParams.addBodyParameter("content", replyStr);
				httpPost(Urls.KEY_SHOW_COMMENT, Urls.getInstanceUrls().GET_SHOW_REPLY, myRequestParams);
			} else {
				showToast("请输入回复内容!");
			}
			break;
		}
	}

	TextWatcher commentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// replyStr follows every edit, so it holds the dialog's latest text when confirm is
			// tapped.
			replyStr = s.toString();
		}

	};
}
