package com.bm.meiya.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 接收微信分享/授权的回调
 */
public class WXEntryActivity extends WXCallbackActivity {
}
