// Stand-in for Umeng update's UmengUpdateAgent: no update is ever offered, so no dialog shows.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}
}
