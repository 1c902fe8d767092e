// Stand-in for Umeng's OnlineConfigAgent: no online parameters exist here.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	public void updateOnlineConfig(Context context) {
	}

	/** Always "": no parameter is set. */
	public String getConfigParams(Context context, String key) {
		return "";
	}
}
