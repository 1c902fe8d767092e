// Stand-in for Umeng social's SocializeConfig.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.SinaSsoHandler;

public class SocializeConfig {
	public void setSsoHandler(SinaSsoHandler handler) {
	}
}
