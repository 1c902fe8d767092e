/*
 * Wraps a list of Show summaries, each holding identity, poster, title, love, timing, image,
 * distance and created values as text. Both the outer class and Show implement Serializable, which
 * lets the whole list travel through Java serialization.
 */
package com.bm.meiya.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 秀列表
 */
public class ShowListBean implements Serializable {
	private List<Show> show;

	public List<Show> getShow() {
		return show;
	}

	public void setShow(List<Show> show) {
		this.show = show;
	}

	/**
	 * Show is an inner, non-static class, so each instance needs an enclosing ShowListBean to be
	 * created (outer.new Show()). It holds a hidden reference to that outer object, so serializing
	 * a Show also serializes its ShowListBean.
	 */
	public class Show implements Serializable {
		private String id;
		private String nick;
		private String icon;
		private String title;
		private String love;
		private String showTime;
		private String imgs;
		private String distance;
		private String created;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLove() {
			return love;
		}

		public void setLove(String love) {
			this.love = love;
		}

		public String getShowTime() {
			return showTime;
		}

		public void setShowTime(String showTime) {
			this.showTime = showTime;
		}

		public String getImgs() {
			return imgs;
		}

		public void setImgs(String imgs) {
			this.imgs = imgs;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getCreated() {
			return created;
		}

		public void setCreated(String created) {
			this.created = created;
		}
	}
}
