/*
 * Data holder for one article comment. All five fields are Strings that stay null until set, and
 * nothing here formats or checks them.
 */
package com.bm.meiya.bean;

/**
 * 文章评论
 */
public class ArticleCommentBean {
	private String icon;
	private String nick;
	private String content;
	private String created;
	private String favored;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getFavored() {
		return favored;
	}

	public void setFavored(String favored) {
		this.favored = favored;
	}
}
