// Stand-in for Umeng push's PushAgent: no push service here, so nothing to start or stop.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
	}

	public void disable() {
	}
}
