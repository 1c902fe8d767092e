/*
 * Keeps the logged-in user as one process-wide instance loaded from the JSON saved under
 * Constants.USER_INFO in MyApplication.sp. getInstance creates and loads it once, and
 * refreshUserInfo reloads it in place after that JSON changes, so every holder of the instance
 * sees the new values. Login state is read separately from Constants.USER_LOGIN_STATE and is not
 * one of the saved fields.
 */
package com.bm.meiya.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.constant.Constants;

/**
 * 当前登录用户, 保存在 SharedPreferences 的 user_info (登录返回的 JSON)
 */
public class UserInfo {
	private static UserInfo instance;

	private String id;
	private String mobile;
	private String nick;
	private String icon;
	private String sex;
	private String birth;
	private String region;
	private String type;
	private String score;
	private String password;

	/** 未登录时为 "", 调用处直接 equals */
	public String getId() {
		return id == null ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Synchronized so concurrent first callers share one instance, which is filled from storage
	 * before it is returned.
	 */
	public static synchronized UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
			instance.refreshUserInfo();
		}
		return instance;
	}

	/** 从 user_info 重新读取 */
	public void refreshUserInfo() {
		String json = MyApplication.sp.getString(Constants.USER_INFO, null);
		UserInfo u = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
		// When the entry is absent or empty, a blank UserInfo is used, so every field becomes null
		// and getId then returns an empty string.
		if (u == null) {
			u = new UserInfo();
		}
		// Fields are copied into this object rather than replacing the instance, so references
		// obtained earlier stay current.
		id = u.id;
		mobile = u.mobile;
		nick = u.nick;
		icon = u.icon;
		sex = u.sex;
		birth = u.birth;
		region = u.region;
		type = u.type;
		score = u.score;
		password = u.password;
	}

	/** "1" 已登录, "0" 未登录 */
	public String isLogin() {
		// Returns a string, not a boolean, so compare with equals("1"); an absent key reads as
		// "0".
		return MyApplication.sp.getString(Constants.USER_LOGIN_STATE, "0");
	}

	@Override
	public String toString() {
		return "UserInfo [id=" + id + ", mobile=" + mobile + ", nick=" + nick + ", icon=" + icon
				+ ", sex=" + sex + ", birth=" + birth + ", region=" + region + ", type=" + type
				+ ", score=" + score + "]";
	}
}
