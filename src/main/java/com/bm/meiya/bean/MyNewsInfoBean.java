/*
 * Data holder for one news entry, tied to a show by showId. All seven fields are Strings left null
 * until set. imgs is a single String, not a list, and this class does no splitting of it.
 */
package com.bm.meiya.bean;

public class MyNewsInfoBean {
	private String showId;
	private String icon;
	private String nick;
	private String title;
	private String content;
	private String imgs;
	private String created;

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
