// Stand-in for Umeng push's UmengRegistrar: a device token made once and kept in the app's preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("push_registrar", Context.MODE_PRIVATE);
		String id = sp.getString("device_token", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_token", id).commit();
		}
		return id;
	}
}
