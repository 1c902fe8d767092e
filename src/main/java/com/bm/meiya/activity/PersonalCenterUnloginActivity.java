/*
 * Stands in for the personal center while no user is logged in. It shows a full set of entries,
 * but every entry except contact-us opens QuickLoginActivity instead of its feature. onCreate
 * inflates the layout, looks up the views and sets the title, and onClick does all the routing.
 * The screen issues no requests itself, so its result callbacks have nothing to do.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;

/**
 * The activity itself is the single click listener for every entry, and the switch in onClick
 * tells the views apart by id.
 */
public class PersonalCenterUnloginActivity extends BaseActivity {
	private ImageView iv_personal_center_unlogin_set;
	private TextView tv_personal_center_unlogin_title;
	private ImageView iv_personal_center_unlogin_news;
	private LinearLayout ll_personal_center_unlogin_login;
	private LinearLayout ll_personal_center_unlogin_attention;
	private TextView tv_personal_center_unlogin_attention;
	private LinearLayout ll_personal_center_unlogin_fans;
	private TextView tv_personal_center_unlogin_fans;
	private LinearLayout ll_personal_center_unlogin_collection;
	private TextView tv_personal_center_unlogin_collection;
	private LinearLayout ll_personal_center_unlogin_obligation;
	private LinearLayout ll_personal_center_unlogin_not_consume;
	private LinearLayout ll_personal_center_unlogin_completed;
	private RelativeLayout rl_personal_center_unlogin_barber;
	private RelativeLayout rl_personal_center_unlogin_my_store;
	private RelativeLayout rl_personal_center_unlogin_my_score;
	private RelativeLayout rl_personal_center_unlogin_my_red_packet;
	private RelativeLayout rl_personal_center_unlogin_my_show;
	private RelativeLayout rl_personal_center_unlogin_invite_friends;
	private RelativeLayout rl_personal_center_unlogin_contact_us;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_unlogin);
		// setContentView must come first so that findViewById can find the layout's views, and
		// initView must run before any field is touched.
		initView();
		// Set after initView because the text view reference is only assigned there.
		tv_personal_center_unlogin_title.setText("个人中心");
	}

	private void initView() {
		// Each lookup assumes the personal_center_unlogin layout contains that id. A missing id
		// yields null, and the setOnClickListener calls below would then throw.
		iv_personal_center_unlogin_set = (ImageView) findViewById(R.id.iv_personal_center_unlogin_set);
		tv_personal_center_unlogin_title = (TextView) findViewById(R.id.tv_personal_center_unlogin_title);
		iv_personal_center_unlogin_news = (ImageView) findViewById(R.id.iv_personal_center_unlogin_news);
		ll_personal_center_unlogin_login = (LinearLayout) findViewById(R.id.ll_personal_center_unlogin_login);
		ll_personal_center_unlogin_attention = (LinearLayout) findViewById(R.id.ll_personal_center_unlogin_attention);
		tv_personal_center_unlogin_attention = (TextView) findViewById(R.id.tv_personal_center_unlogin_attention);
		ll_personal_center_unlogin_fans = (LinearLayout) findViewById(R.id.ll_personal_center_unlogin_fans);
		tv_personal_center_unlogin_fans = (TextView) findViewById(R.id.tv_personal_center_unlogin_fans);
		ll_personal_center_unlogin_collection = (LinearLayout) findViewById(R.id.ll_personal_center_unlogin_collection);
		tv_personal_center_unlogin_collection = (TextView) findViewById(R.id.tv_personal_center_unlogin_collection);
		ll_personal_center_unlogin_obligation = (LinearLayout) findViewById(R.id.ll_personal_center_unlogin_obligation);
		ll_personal_center_unlogin_not_consume = (LinearLayout) findViewById(R.id.ll_personal_center_unlogin_not_consume);
		ll_personal_center_unlogin_completed = (LinearLayout) findViewById(R.id.ll_personal_center_unlogin_completed);
		rl_personal_center_unlogin_barber = (RelativeLayout) findViewById(R.id.rl_personal_center_unlogin_barber);
		rl_personal_center_unlogin_my_store = (RelativeLayout) findViewById(R.id.rl_personal_center_unlogin_my_store);
		rl_personal_center_unlogin_my_score = (RelativeLayout) findViewById(R.id.rl_personal_center_unlogin_my_score);
		rl_personal_center_unlogin_my_red_packet = (RelativeLayout) findViewById(R.id.rl_personal_center_unlogin_my_red_packet);
		rl_personal_center_unlogin_my_show = (RelativeLayout) findViewById(R.id.rl_personal_center_unlogin_my_show);
		rl_personal_center_unlogin_invite_friends = (RelativeLayout) findViewById(R.id.rl_personal_center_unlogin_invite_friends);
		rl_personal_center_unlogin_contact_us = (RelativeLayout) findViewById(R.id.rl_personal_center_unlogin_contact_us);

		// Each clickable entry, including the settings and messages icons, is wired to this
		// activity, so a tap on anything but contact-us leads to login.
		iv_personal_center_unlogin_set.setOnClickListener(this);
		iv_personal_center_unlogin_news.setOnClickListener(this);
		ll_personal_center_unlogin_login.setOnClickListener(this);
		ll_personal_center_unlogin_attention.setOnClickListener(this);
		ll_personal_center_unlogin_fans.setOnClickListener(this);
		ll_personal_center_unlogin_collection.setOnClickListener(this);
		ll_personal_center_unlogin_obligation.setOnClickListener(this);
		ll_personal_center_unlogin_not_consume.setOnClickListener(this);
		ll_personal_center_unlogin_completed.setOnClickListener(this);
		rl_personal_center_unlogin_barber.setOnClickListener(this);
		rl_personal_center_unlogin_my_store.setOnClickListener(this);
		rl_personal_center_unlogin_my_score.setOnClickListener(this);
		rl_personal_center_unlogin_my_red_packet.setOnClickListener(this);
		rl_personal_center_unlogin_my_show.setOnClickListener(this);
		rl_personal_center_unlogin_invite_friends.setOnClickListener(this);
		rl_personal_center_unlogin_contact_us.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs before the routing below.
		super.onClick(v);
		switch (v.getId()) {
		// These cases all do the same thing: the feature needs an account, so the user is sent to
		// quick login, and this screen is not finished here.
		case R.id.iv_personal_center_unlogin_set:// 设置
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.iv_personal_center_unlogin_news:// 谁看过我
			startActivity(QuickLoginActivity.class);
			break;
		// The explicit login row goes to the same screen as each locked feature.
		case R.id.ll_personal_center_unlogin_login:// 去登录
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_attention:// 关注
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_fans:// 粉丝
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_collection:// 点赞
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_obligation:// 支付状态代付款
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_not_consume:// 待消费
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_completed:// 已完成
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_barber:// 所有订单
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_store:// 我喜欢的店
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_score:// 我的积分
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_red_packet:// 我的红包
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_show:// 我的秀
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_invite_friends:// 邀请好友
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_contact_us:// 联系我们
			// The dial action fills the number into the phone dialer without placing the call, so
			// no call permission is needed.
			String ourTel = "01000000000";
			// intent is a field inherited from BaseActivity and is reused here instead of a local
			// variable.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ ourTel));
			// This is the platform startActivity that takes an Intent, unlike the class-based
			// helper used in the other cases.
			startActivity(intent);
			break;
		
		}
	}

	/**
	 * Empty because this screen never issues a request.
	 */
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {

	}

	/**
	 * Also empty, since there is no request that could fail.
	 */
	@Override
	protected void onFailure(int requestCode) {

	}

}
