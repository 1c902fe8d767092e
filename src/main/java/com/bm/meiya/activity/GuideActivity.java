/*
 * Shows a splash for 3 seconds, then sends first-time users through swipeable guide pages and
 * everyone else straight to HomeMainActivity. onCreate starts push according to a stored
 * preference, reads the FIRST_ENTER flag, and schedules a Timer. The Timer posts to mHandler,
 * which on the main thread runs the online-config upgrade check and picks the route. initActivity
 * decodes every asset under images/guide into a page and puts a transparent enter button on the
 * last one. GuidePagerAdapter wires that button to save the flag, so later launches skip the
 * guide.
 */
package com.bm.meiya.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.utils.ActivityTaskManager;
import com.bm.meiya.utils.Utils;
import com.umeng.message.PushAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private static final String GUIDE_IMAGE_PATH = "images/guide";
	/**
	 * Filled by initActivity and shared with the adapter; the last entry is a RelativeLayout
	 * wrapping the image and the enter button.
	 */
	private List<View> imageViewList = new ArrayList<View>();// 图片集合
	/**
	 * Empty until the enter button saves "1", so an empty value means the guide has not been
	 * completed.
	 */
	private String isFirst;
	private Timer timer;
	private TimerTask task;

	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_guide);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// Push is enabled unless MSG_ENABLE has been stored as false; the default is true.
		if (MyApplication.sp.getBoolean(Constants.MSG_ENABLE, true)) {
			mPushAgent.enable();
		} else {
			mPushAgent.disable();
		}

		isFirst = Utils.getSharePreBykey(Constants.FIRST_ENTER);
		showLoading();
	}

	/**
	 * Reads "upgrade_mode" from online config as a ';'-separated list and, when it is non-empty,
	 * starts an update check; an entry equal to this build's version code plus "f" installs a
	 * dialog listener that exits the app.
	 */
	private void prepareUmengUpdate() {
		// 由线上配置判断哪些版本确定是要强制升级

		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		String upgrade_mode = OnlineConfigAgent.getInstance().getConfigParams(
				this, "upgrade_mode");
		if (!TextUtils.isEmpty(upgrade_mode)) {
			String[] upgrade_mode_array = upgrade_mode.split(";");
			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.forceUpdate(this);
			int versionCode = MyApplication.instance.getVersionCode();
			for (String mode : upgrade_mode_array) {
				// For example, with version code 12 and config "11;12f", only "12f" matches; a
				// bare "12" would not.
				if (mode.equals(versionCode + "f")) {
					UmengUpdateAgent
							.setDialogListener(new UmengDialogButtonListener() {
								@Override
								public void onClick(int status) {
									switch (status) {
									// Status 5 and status 6 both exit through AppExit, with true
									// and false respectively; other statuses are ignored.
									case 5:
										ActivityTaskManager.getInstance()
												.AppExit(GuideActivity.this,
														true);
										break;
									case 6:
										ActivityTaskManager.getInstance()
												.AppExit(GuideActivity.this,
														false);
										break;
									default:
										break;
									}
								}
							});
				}
			}
		}
	}

	/**
	 * 3秒显示进入
	 */
	private void showLoading() {
		// One-shot delay of 3000 ms; the handler does not look at the message code, so any message
		// starts the routing.
		task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(100);
			}
		};
		timer = new Timer();
		timer.schedule(task, 3000);
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread because the Timer thread only posts a message.
			prepareUmengUpdate();
			if (TextUtils.isEmpty(isFirst)) {
				initActivity();
			} else {
				startActivity(HomeMainActivity.class);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending routing message so leaving the splash within 3 s does not start another
		// screen after destroy.
		mHandler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
			task.cancel();
		}
	}

	/**
	 * Builds one page per asset file in listing order; an empty folder leaves the pager with no
	 * pages.
	 */
	private void initActivity() {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			AssetManager assetManager = getAssets();

			String[] fileNames = assetManager.list(GUIDE_IMAGE_PATH);

			if (fileNames.length > 0) {
				for (int i = 0; i < fileNames.length; i++) {
					String sourcePath = GUIDE_IMAGE_PATH + "/" + fileNames[i];

					// 获取图片资源
					InputStream inputStream = assetManager.open(sourcePath);

					// 获取图片属性
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inTargetDensity = dm.densityDpi;
					opts.inScaled = true;

					// inDensity is twice inTargetDensity, so each image decodes at half its pixel
					// size; at 480 dpi a 1080-px-wide file becomes 540 px, and FIT_XY stretches it
					// back to fill the page.
					opts.inDensity = dm.densityDpi * 2;

					opts.inSampleSize = 1;
					opts.inPurgeable = true;
					opts.inInputShareable = true;
					// RGB_565 uses 2 bytes per pixel and has no alpha channel.
					opts.inPreferredConfig = Bitmap.Config.RGB_565;

					// 将资源转化为bitmap
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream,
							null, opts);
					inputStream.close();

					// 初始化ImageView
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					imageView.setImageBitmap(bitmap);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);

					// 最后一页叠加一个透明按钮用于进入主页
					if (i == (fileNames.length - 1)) {
						RelativeLayout buttonLayout = new RelativeLayout(this);
						Button enterButton = new Button(this);
						enterButton.setBackgroundResource(R.color.transparent);
						// The hit area is half the screen wide and 100 px tall, centred at the
						// bottom with a margin of screenHeight/11; on a 1920-px screen that is
						// about 174 px.
						RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
								MyApplication.screenWidth / 2, 100);

						lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						lParams.setMargins(0, 0, 0,
								MyApplication.screenHeight / 11);
						enterButton.setLayoutParams(lParams);

						buttonLayout.addView(imageView);
						buttonLayout.addView(enterButton);
						// A drawable resource id is reused as the view id so the adapter can find
						// this wrapper with findViewById.
						buttonLayout.setId(R.drawable.guide_button);

						imageViewList.add(buttonLayout);
					} else {
						imageViewList.add(imageView);
					}
				}
			}
			viewPager = (ViewPager) findViewById(R.id.GuideViewPager);
			viewPager.setAdapter(new GuidePagerAdapter(imageViewList));

			indicator = (CirclePageIndicator) findViewById(R.id.GuideViewPagerIndicator);
			indicator.setViewPager(viewPager);

		} catch (Exception e) {
			finish();
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {
		List<View> imageViewList;

		public GuidePagerAdapter(List<View> imageViewList) {
			super();
			this.imageViewList = imageViewList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Index 0 puts the page at the bottom of the container's children.
			container.addView(imageViewList.get(position), 0);
			// The listener is attached each time the last page is instantiated; child 1 is the
			// enter button added after the image.
			if (position == (imageViewList.size() - 1)) {
				((RelativeLayout) imageViewList.get(position).findViewById(
						R.drawable.guide_button)).getChildAt(1)
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Saving "1" makes isFirst non-empty on later launches, so the
								// guide is skipped.
								Utils.saveSharePre(Constants.FIRST_ENTER, "1");
								startActivity(HomeMainActivity.class);
								finish();

							}

						});
			}

			return imageViewList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key finishes the activity and is consumed; repeats
		// are passed on.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
				flag = true;
			}
			break;

		default:
			break;
		}

		return flag;
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
	}

	@Override
	protected void onFailure(int requestCode) {
	}

}
