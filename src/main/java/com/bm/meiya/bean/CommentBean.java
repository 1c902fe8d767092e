/*
 * Holds one comment with its list of replies. The text fields are Strings that stay null until
 * set, and the reply list is kept by reference, so it can be null.
 */
package com.bm.meiya.bean;

import java.util.List;

/**
 * 秀评论; myReply 为本地状态
 */
public class CommentBean {
	private String cid;
	private String icon;
	private String nick;
	private String created;
	private String content;
	private List<ReplyBean> reply;
	/**
	 * A primitive, so it starts false and never holds null.
	 */
	private boolean myReply;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ReplyBean> getReply() {
		return reply;
	}

	public void setReply(List<ReplyBean> reply) {
		this.reply = reply;
	}

	public boolean isMyReply() {
		return myReply;
	}

	public void setMyReply(boolean myReply) {
		this.myReply = myReply;
	}
}
