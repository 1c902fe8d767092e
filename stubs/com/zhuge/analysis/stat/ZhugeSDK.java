// Stand-in for Zhuge analytics' ZhugeSDK: nothing is collected.
package com.zhuge.analysis.stat;

public class ZhugeSDK {
	private static final ZhugeSDK INSTANCE = new ZhugeSDK();

	public static ZhugeSDK getInstance() {
		return INSTANCE;
	}

	public void disablePhoneNumber() {
	}

	public void disableAccounts() {
	}
}
