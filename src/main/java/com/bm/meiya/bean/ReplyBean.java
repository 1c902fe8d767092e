/*
 * Holds one reply as the replying user's id and nick, the reply text and a created value, all
 * strings with plain accessors.
 */
package com.bm.meiya.bean;

/**
 * 评论的回复
 */
public class ReplyBean {
	private String userId;
	private String nick;
	private String replyContent;
	/**
	 * created is kept as raw text and is not parsed or formatted here.
	 */
	private String created;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
