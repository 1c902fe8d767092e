/*
 * Shows a bottom-anchored share dialog offering WeChat chat, WeChat Moments and Sina Weibo, then
 * posts the share through the Umeng social service. show registers the platform handlers, inflates
 * the layout and wires each button. A platform click dismisses the dialog, fills the share content
 * for all three platforms via setPlatformShareContent, and calls postShare for its own platform. A
 * result code of 200 shows a success toast and calls getScore, which sends a server request
 * through the activity last passed to show. One instance is shared through getInstance, so dialog
 * and mContext always reflect the most recent show call.
 */
package com.bm.meiya.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class SharePopView {
	/**
	 * One Umeng service obtained under the "com.umeng.share" descriptor; the configuration and
	 * share media set on it persist across show calls.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SharePopView pop;
	/**
	 * Holds the dialog built by the latest show call; the click handlers dismiss whichever dialog
	 * this field holds at the moment of the click.
	 */
	private Dialog dialog;
	/**
	 * Set by show and cast back to BaseActivity in getScore, which uses it to send the request
	 * after a successful share.
	 */
	private Context mContext;
	private UMWXHandler wxHandler;

	private SharePopView() {
	}

	public static SharePopView getInstance() {
		if (pop == null) {
			pop = new SharePopView();
		}
		return pop;
	}

	public void show(final BaseActivity activity, final String url,
			final String imageUrl, final String title) {
		// The handlers are registered again on every show, each time bound to the current
		// activity.
		configPlatforms(activity);
		this.mContext = activity;

		// With a null parent, the layout's root layout params are not applied; the window width
		// and height are set further down instead.
		View convertView = LayoutInflater.from(MyApplication.getContext())
				.inflate(R.layout.dg_share_layout, null);
		convertView.findViewById(R.id.ll_share_weixin).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
						// Content is rebuilt on each click, so the share uses the url, title and
						// image from this show call.
						setPlatformShareContent(activity, url, title, imageUrl);
						mController.postShare(activity,
								SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(
											SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {
										platform.toString();
										String showText = "";
										// A code of 200 is treated as success; any other code
										// shows the failure toast and skips getScore.
										if (eCode == 200) {
											showText = "分享成功";
											getScore();
										} else {
											showText = "分享失败";
										}
										Toast.makeText(activity, showText,
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
		convertView.findViewById(R.id.ll_share_timeline).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
						setPlatformShareContent(activity, url, title, imageUrl);
						mController.postShare(activity,
								SHARE_MEDIA.WEIXIN_CIRCLE,
								new SocializeListeners.SnsPostListener() {

									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(
											SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {
										platform.toString();
										String showText = "";
										if (eCode == 200) {
											showText = "分享成功";
											getScore();
										} else {
											showText = "分享失败";
										}
										Toast.makeText(activity, showText,
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
		convertView.findViewById(R.id.ll_share_sina).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
						setPlatformShareContent(activity, url, title, imageUrl);
						mController.postShare(activity,
								SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(
											SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {
										platform.toString();
										String showText = "";
										if (eCode == 200) {
											showText = "分享成功";
											getScore();
										} else {
											showText = "分享失败";
										}
										Toast.makeText(activity, showText,
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
		convertView.findViewById(R.id.tv_share_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
					}
				});

		// Cancels a still-visible dialog from an earlier show before the field is replaced, so
		// only one share dialog stays on screen.
		if (null != dialog && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new Dialog(activity, R.style.myDialogStyle);
		dialog.setContentView(convertView);
		dialog.setCanceledOnTouchOutside(true);
		// Bottom gravity, zero decor padding and a MATCH_PARENT width together make the sheet span
		// the full screen width along the bottom edge.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.show();

	}

	/**
	 * 配置分享平台参数</br>
	 * 
	 * @param context
	 */
	private void configPlatforms(Context context) {
		// Sina Weibo sign-in is routed through the SSO handler set on the service config.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加微信平台
		addWXPlatform(context);
	}

	/**
	 * Registers two WeChat handlers with the same app credentials: one for chat, and one flagged
	 * with setToCircle(true) for Moments, matching SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE
	 * respectively.
	 */
	private void addWXPlatform(Context context) {
		// 添加微信平台
		wxHandler = new UMWXHandler(context, "WX_APP_ID_PLACEHOLDER",
				"WX_APP_SECRET_PLACEHOLDER");
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context,
				"WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Builds one image used by all three platforms. The content argument receives the title, so
	 * each share text is the title followed directly by the url with no separator; for example,
	 * title "New offer" and url u give "New offer" + u.
	 */
	private void setPlatformShareContent(Activity activity, String url,
			String content, String imageUrl) {
		UMImage shareImage;
		// An empty or null imageUrl falls back to the app launcher icon.
		if (TextUtils.isEmpty(imageUrl)) {
			shareImage = new UMImage(activity, R.drawable.ic_launcher);
		} else {
			shareImage = new UMImage(activity, imageUrl);
		}
		shareImage.setTitle(content);
		// 配置sina微博
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content + url);
		sinaContent.setTitle(content);
		sinaContent.setShareImage(shareImage);
		// Sina content gets no target URL and carries the url only inside its text; only the two
		// WeChat contents below set one.
		mController.setShareMedia(sinaContent);
		// 配置朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content + url);
		circleMedia.setTitle(content);
		circleMedia.setShareMedia(shareImage);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		// 配置微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content + url);
		weixinContent.setTitle(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareMedia(shareImage);
		mController.setShareMedia(weixinContent);

	}

	private void getScore() {
		// Only logged-in users, where isLogin returns "1", trigger the request; it posts an empty
		// MyRequestParams to GET_PUBLIC_SHARE with request code 1058 through the BaseActivity
		// stored by show.
		if (UserInfo.getInstance().isLogin().equals("1")) {
			((BaseActivity) mContext).httpPost(1058,
					Urls.getInstanceUrls().GET_PUBLIC_SHARE,
					new MyRequestParams());
		}
	}
}
