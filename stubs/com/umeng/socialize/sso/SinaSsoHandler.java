// Stand-in for Umeng social's SinaSsoHandler.
package com.umeng.socialize.sso;

public class SinaSsoHandler {
}
