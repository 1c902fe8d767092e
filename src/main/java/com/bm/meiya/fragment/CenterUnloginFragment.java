/*
 * Shows the personal center screen for a user who is not logged in. It inflates a fixed layout,
 * sets the title, and sends every clickable row and icon to one click handler. Almost every entry,
 * from settings and messages to orders, favorites and invitations, opens QuickLoginActivity, so
 * none of the logged-in features can be reached from here. The contact row is the one exception:
 * it opens the phone dialer with a fixed number. No network request is sent, so the request
 * callbacks stay empty.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.R;
import com.bm.meiya.activity.QuickLoginActivity;
import com.bm.meiya.bean.StringResultBean;

/**
 * Clicks reach this fragment because BaseFragment fills the View.OnClickListener role. initView
 * passes the fragment itself as the listener, and the class declares no interface of its own.
 */
public class CenterUnloginFragment extends BaseFragment{

	/**
	 * Header icons for settings and messages; tapping either one leads to login.
	 */
	private ImageView iv_personal_center_unlogin_set;
	/**
	 * Title text, set in code in onCreateView rather than taken from the layout.
	 */
	private TextView tv_personal_center_unlogin_title;
	private ImageView iv_personal_center_unlogin_news;
	private LinearLayout ll_personal_center_unlogin_login;
	/**
	 * Counter rows for attention, fans and collection. Their TextViews are looked up but never
	 * written in this class, so they show whatever the layout holds.
	 */
	private LinearLayout ll_personal_center_unlogin_attention;
	private TextView tv_personal_center_unlogin_attention;
	private LinearLayout ll_personal_center_unlogin_fans;
	private TextView tv_personal_center_unlogin_fans;
	private LinearLayout ll_personal_center_unlogin_collection;
	private TextView tv_personal_center_unlogin_collection;
	/**
	 * Order-state rows for obligation, not consume and completed; each one leads to login.
	 */
	private LinearLayout ll_personal_center_unlogin_obligation;
	private LinearLayout ll_personal_center_unlogin_not_consume;
	private LinearLayout ll_personal_center_unlogin_completed;
	/**
	 * Menu rows; every one except contact us leads to login.
	 */
	private RelativeLayout rl_personal_center_unlogin_barber;
	private RelativeLayout rl_personal_center_unlogin_my_store;
	private RelativeLayout rl_personal_center_unlogin_my_score;
	private RelativeLayout rl_personal_center_unlogin_my_red_packet;
	private RelativeLayout rl_personal_center_unlogin_my_show;
	private RelativeLayout rl_personal_center_unlogin_invite_friends;
	private RelativeLayout rl_personal_center_unlogin_contact_us;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.personal_center_unlogin, null);
		// initView has to run before the title is set, because initView is what assigns
		// tv_personal_center_unlogin_title. With the order reversed, setText would be called on
		// null.
		initView(mainView);
		tv_personal_center_unlogin_title.setText("个人中心");
		return mainView;
	}

	/**
	 * Looks up each view by id and registers this fragment as its click listener. An id missing
	 * from the layout makes findViewById return null, and the setOnClickListener call below would
	 * then throw.
	 */
	private void initView(View mainView) {
		iv_personal_center_unlogin_set = (ImageView) mainView.findViewById(R.id.iv_personal_center_unlogin_set);
		tv_personal_center_unlogin_title = (TextView) mainView.findViewById(R.id.tv_personal_center_unlogin_title);
		iv_personal_center_unlogin_news = (ImageView) mainView.findViewById(R.id.iv_personal_center_unlogin_news);
		ll_personal_center_unlogin_login = (LinearLayout) mainView.findViewById(R.id.ll_personal_center_unlogin_login);
		ll_personal_center_unlogin_attention = (LinearLayout) mainView.findViewById(R.id.ll_personal_center_unlogin_attention);
		tv_personal_center_unlogin_attention = (TextView) mainView.findViewById(R.id.tv_personal_center_unlogin_attention);
		ll_personal_center_unlogin_fans = (LinearLayout) mainView.findViewById(R.id.ll_personal_center_unlogin_fans);
		tv_personal_center_unlogin_fans = (TextView) mainView.findViewById(R.id.tv_personal_center_unlogin_fans);
		ll_personal_center_unlogin_collection = (LinearLayout) mainView.findViewById(R.id.ll_personal_center_unlogin_collection);
		tv_personal_center_unlogin_collection = (TextView) mainView.findViewById(R.id.tv_personal_center_unlogin_collection);
		ll_personal_center_unlogin_obligation = (LinearLayout) mainView.findViewById(R.id.ll_personal_center_unlogin_obligation);
		ll_personal_center_unlogin_not_consume = (LinearLayout) mainView.findViewById(R.id.ll_personal_center_unlogin_not_consume);
		ll_personal_center_unlogin_completed = (LinearLayout) mainView.findViewById(R.id.ll_personal_center_unlogin_completed);
		rl_personal_center_unlogin_barber = (RelativeLayout) mainView.findViewById(R.id.rl_personal_center_unlogin_barber);
		rl_personal_center_unlogin_my_store = (RelativeLayout) mainView.findViewById(R.id.rl_personal_center_unlogin_my_store);
		rl_personal_center_unlogin_my_score = (RelativeLayout) mainView.findViewById(R.id.rl_personal_center_unlogin_my_score);
		rl_personal_center_unlogin_my_red_packet = (RelativeLayout) mainView.findViewById(R.id.rl_personal_center_unlogin_my_red_packet);
		rl_personal_center_unlogin_my_show = (RelativeLayout) mainView.findViewById(R.id.rl_personal_center_unlogin_my_show);
		rl_personal_center_unlogin_invite_friends = (RelativeLayout) mainView.findViewById(R.id.rl_personal_center_unlogin_invite_friends);
		rl_personal_center_unlogin_contact_us = (RelativeLayout) mainView.findViewById(R.id.rl_personal_center_unlogin_contact_us);
		
		// All sixteen clickable views share this fragment as their listener, and onClick tells
		// them apart by view id.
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

	/**
	 * No request is ever sent from this screen, so there is nothing to handle on success or
	 * failure.
	 */
	@Override
	protected void onSuccess(int requstCode, StringResultBean resultBean,
			String result) {

	}

	@Override
	protected void onFailure(int requstCode) {

	}
	
	/**
	 * Switches on the clicked view's id. Fifteen cases open QuickLoginActivity through
	 * BaseFragment's startActivity(Class) helper, contact us opens the dialer, and any other id
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		// BaseFragment handles the click first, before the id switch below runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_personal_center_unlogin_set:
			startActivity(QuickLoginActivity.class);			
			break;
		case R.id.iv_personal_center_unlogin_news:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_login:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_attention:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_fans:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_collection:
			startActivity(QuickLoginActivity.class);			
			break;
		case R.id.ll_personal_center_unlogin_obligation:
			startActivity(QuickLoginActivity.class);			
			break;
		case R.id.ll_personal_center_unlogin_not_consume:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.ll_personal_center_unlogin_completed:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_barber:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_store:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_score:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_red_packet:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_my_show:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_invite_friends:
			startActivity(QuickLoginActivity.class);
			break;
		case R.id.rl_personal_center_unlogin_contact_us:
			// ACTION_DIAL only puts the number into the dialer and waits for the user to place the
			// call, so no call permission is needed here.
			String ourTel = "01000000000";
			// Reuses the intent field inherited from BaseFragment. The tel: scheme makes the
			// dialer read the rest of the string as a phone number.
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"+ourTel));
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
}
