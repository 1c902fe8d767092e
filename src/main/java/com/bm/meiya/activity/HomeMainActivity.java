/*
 * Runs the main screen: a bottom bar of four tabs (home, shop, show, center) that swaps fragments
 * in and out of one container. A tab click runs its setXCheck method, which builds that tab's
 * fragment once, restyles the bar through setBottomCheck, passes the old and new fragment to
 * changeFragment, and records the new one in curFragment. The center tab has two fragments and
 * picks one from UserInfo's login flag. isCenterSelected remembers that the center tab was chosen,
 * so onResume can switch to the logged-in fragment. The back key must be pressed twice within 2.5
 * seconds to exit.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.fragment.BaseFragment;
import com.bm.meiya.fragment.CenterFragment;
import com.bm.meiya.fragment.CenterUnloginFragment;
import com.bm.meiya.fragment.HomeFragment;
import com.bm.meiya.fragment.ShopFragment;
import com.bm.meiya.fragment.ShowFragment;
import com.bm.meiya.utils.ActivityTaskManager;
import com.bm.meiya.utils.Utils;

/**
 * @名称：HomeMainActivity.java
 * @描述：首页
 */
public class HomeMainActivity extends _BaseActivity {
	/**
	 * Set to this in onCreate, so it points at the most recently created instance and lets outside
	 * code call the public tab setters.
	 */
	public static HomeMainActivity home;
	/**
	 * Tab position codes; setBottomCheck only compares against them.
	 */
	public static final int MAIN_HOME = 1;
	public static final int MAIN_SHOP = 2;
	public static final int MAIN_SHOW = 3;
	public static final int MAIN_CENTER = 4;

	private LinearLayout homeLl, shopLl, showLl, centerLl; // 首页,预约,发现,我的
	private TextView homeTv, shopTv, showTv, centerTv; // 首页,预约,发现,我的
	private ImageView homeIv, shopIv, showIv, centerIv; // 首页,预约,发现,我的
	private HomeFragment homeFg;// 首页
	private ShopFragment shopFg;// 预约
	private ShowFragment showFg;// 发现
	private BaseFragment centerLoginFg;// 个人中心(登陆后)
	private BaseFragment centerUnloginFg;// 个人中心(登陆前)
	/**
	 * The fragment now shown, passed to changeFragment as the one to leave; null until the first
	 * setHomeCheck in onCreate.
	 */
	private Fragment curFragment = null;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;
	/**
	 * True only after the center tab is tapped; every other tab resets it.
	 */
	private boolean isCenterSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		home = this;
		initViews();
		initData();
		// Shows the home tab by default; curFragment is still null here, so the guard in
		// setHomeCheck passes.
		setHomeCheck();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		homeLl = (LinearLayout) findViewById(R.id.ll_main_home);
		shopLl = (LinearLayout) findViewById(R.id.ll_main_shop);
		showLl = (LinearLayout) findViewById(R.id.ll_main_show);
		centerLl = (LinearLayout) findViewById(R.id.ll_main_center);
		homeTv = (TextView) findViewById(R.id.tv_main_home);
		shopTv = (TextView) findViewById(R.id.tv_main_shop);
		showTv = (TextView) findViewById(R.id.tv_main_show);
		centerTv = (TextView) findViewById(R.id.tv_main_center);
		homeIv = (ImageView) findViewById(R.id.iv_main_home);
		shopIv = (ImageView) findViewById(R.id.iv_main_shop);
		showIv = (ImageView) findViewById(R.id.iv_main_show);
		centerIv = (ImageView) findViewById(R.id.iv_main_center);
		// 监听事件
		homeLl.setOnClickListener(this);
		shopLl.setOnClickListener(this);
		showLl.setOnClickListener(this);
		centerLl.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// On a timed-out session, the stored state is set to logged out and user info is refreshed
		// before any tab reads the login flag.
		if (Utils.isTimeOut()) {
			// 失效了需要重新登录
			Utils.saveSharePre(Constants.USER_LOGIN_STATE, LoginActivity.UNLOGIN);
			UserInfo.getInstance().refreshUserInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, isCenterSelected + "");
		// While the center tab is selected, a return to this screen with the flag now "1" swaps in
		// the logged-in center fragment. If that fragment is already shown, the guard in
		// setCenterLoginCheck makes this a no-op.
		if (isCenterSelected) {// 选中我的
			if ("1".equals(UserInfo.getInstance().isLogin())) {
				// 已经登录
				setCenterLoginCheck();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_main_home:// 首页
			isCenterSelected = false;
			setHomeCheck();
			break;
		case R.id.ll_main_shop:// 预约
			isCenterSelected = false;
			setShopCheck();
			break;
		case R.id.ll_main_show:// 发现
			isCenterSelected = false;
			setShowCheck();
			break;
		case R.id.ll_main_center:// 我的
			isCenterSelected = true;
			// Only the exact string "1" counts as logged in; any other value, including null,
			// shows the logged-out fragment.
			if ("1".equals(UserInfo.getInstance().isLogin())) {
				// 已经登录
				setCenterLoginCheck();
			} else {
				// 请登录
				setCenterUnloginCheck();
			}
			break;
		}
	}

	/**
	 * 选中首页
	 */
	public void setHomeCheck() {
		// Re-tapping the shown tab does nothing. The null test is needed: on the first call
		// curFragment and homeFg are both null, so the != test alone would skip the switch.
		if (curFragment == null || curFragment != homeFg) {
			setBottomCheck(MAIN_HOME, true);
			if (homeFg == null) {
				homeFg = new HomeFragment();
			}
			changeFragment(curFragment, homeFg, false, false);
			// Recorded after the switch, so the next setter passes this fragment as the one to
			// leave.
			curFragment = homeFg;
		}
	}

	/**
	 * 选中预约
	 */
	private void setShopCheck() {
		if (curFragment == null || curFragment != shopFg) {
			setBottomCheck(MAIN_SHOP, true);
			if (shopFg == null) {
				shopFg = new ShopFragment();
			}
			changeFragment(curFragment, shopFg, false, false);
			curFragment = shopFg;
		}
	}

	/**
	 * 选中发现
	 */
	private void setShowCheck() {
		if (curFragment == null || curFragment != showFg) {
			setBottomCheck(MAIN_SHOW, true);
			if (showFg == null) {
				showFg = new ShowFragment();
			}
			changeFragment(curFragment, showFg, false, false);
			curFragment = showFg;
		}
	}

	/**
	 * 选中个人中心(登陆后)
	 */
	public void setCenterLoginCheck() {
		// The two center fragments are cached separately, and both highlight the same MAIN_CENTER
		// position.
		if (curFragment == null || curFragment != centerLoginFg) {
			setBottomCheck(MAIN_CENTER, true);
			if (centerLoginFg == null) {
				centerLoginFg = new CenterFragment();
			}
			changeFragment(curFragment, centerLoginFg, false, false);
			curFragment = centerLoginFg;
		}
	}

	/**
	 * 选中个人中心(未登录)
	 */
	public void setCenterUnloginCheck() {
		if (curFragment == null || curFragment != centerUnloginFg) {
			setBottomCheck(MAIN_CENTER, true);
			if (centerUnloginFg == null) {
				centerUnloginFg = new CenterUnloginFragment();
			}
			changeFragment(curFragment, centerUnloginFg, false, false);
			curFragment = centerUnloginFg;
		}
	}

	/**
	 * 设置底部选择状态(false:未选中,true:选中)
	 */
	@SuppressWarnings("deprecation")
	private void setBottomCheck(int positoin, boolean check) {
		// With check true, clearAllCheck first paints all four tabs black with their _n icons, and
		// then only the given position turns green with its _s icon. clearAllCheck passes false,
		// so this does not recurse.
		if (check) {
			clearAllCheck();
		}
		int color;
		if (check) {
			color = getResources().getColor(R.color.text_green);
		} else {
			color = getResources().getColor(R.color.black);
		}
		if (positoin == MAIN_HOME) {
			homeTv.setTextColor(color);
			if (check) {
				homeIv.setImageResource(R.drawable.icon_main_home_s);
			} else {
				homeIv.setImageResource(R.drawable.icon_main_home_n);
			}
		} else if (positoin == MAIN_SHOP) {
			shopTv.setTextColor(color);
			if (check) {
				shopIv.setImageResource(R.drawable.icon_main_shop_s);
			} else {
				shopIv.setImageResource(R.drawable.icon_main_shop_n);
			}
		} else if (positoin == MAIN_SHOW) {
			showTv.setTextColor(color);
			if (check) {
				showIv.setImageResource(R.drawable.icon_main_show_s);
			} else {
				showIv.setImageResource(R.drawable.icon_main_show_n);
			}
		} else if (positoin == MAIN_CENTER) {
			centerTv.setTextColor(color);
			if (check) {
				centerIv.setImageResource(R.drawable.icon_main_center_s);
			} else {
				centerIv.setImageResource(R.drawable.icon_main_center_n);
			}
		}
	}

	private void clearAllCheck() {
		setBottomCheck(MAIN_HOME, false);
		setBottomCheck(MAIN_SHOP, false);
		setBottomCheck(MAIN_SHOW, false);
		setBottomCheck(MAIN_CENTER, false);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 10001 with RESULT_OK refreshes whichever of the home and shop fragments have
		// been created; null ones are skipped.
		case 10001:
			if (resultCode == RESULT_OK) {
				if (homeFg != null) {
					homeFg.refreshData();
				}
				if (shopFg != null) {
					shopFg.refreshData();
				}
			}
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key counts (repeat count 0), so holding the key
		// does not act as a second press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: exitTime 0, press at t=10000 shows the toast and sets exitTime=10000. A
			// press at 11500 (gap 1500 ≤ 2500) exits. A press at 13000 instead (gap 3000) shows
			// the toast again and resets the timer. Returning true keeps the default back handling
			// from running.
			if ((System.currentTimeMillis() - exitTime) > 2500) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				ActivityTaskManager.getInstance().AppExit(this, false);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 注册触摸事件
	 */
	public interface MyTouchListener {
		public boolean onTouchEvent(MotionEvent event);
	}

	private MyTouchListener listener;

	public void registerMyTouchListener(MyTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
