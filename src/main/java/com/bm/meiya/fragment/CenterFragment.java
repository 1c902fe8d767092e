/*
 * Shows the signed-in user's personal center and routes its menu taps. On every resume it posts
 * the user id with request code 2010. onSuccess passes a successful reply to refreshView, which
 * parses the profile, copies it into the UserInfo singleton and shared preferences, fills the
 * header, and switches the menu rows by role through initViewByRole. All taps go through onClick,
 * which ignores them until personalInfo has been loaded. After that it opens the matching screen,
 * or, for the barber row in its quit state, posts request 2012, whose reply chooses between the
 * apply and quit screens. personalInfo and storeBean are the state shared between the response
 * handler and the click handler.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.ReceiveOrderActivity;
import com.bm.meiya.activity.ShopDetailActivity;
import com.bm.meiya.activity.mine.ApplyMfsStatusActivity;
import com.bm.meiya.activity.mine.ApplyShopStatusActivity;
import com.bm.meiya.activity.mine.ApplyforMfsActivity;
import com.bm.meiya.activity.mine.EditInfoActivity;
import com.bm.meiya.activity.mine.EwmActivity;
import com.bm.meiya.activity.mine.FensiActivity;
import com.bm.meiya.activity.mine.MyAttentionActivity;
import com.bm.meiya.activity.mine.MyCollectionActivity;
import com.bm.meiya.activity.mine.MyCommentActivity;
import com.bm.meiya.activity.mine.MyJifenActivity;
import com.bm.meiya.activity.mine.MyNewsActivity;
import com.bm.meiya.activity.mine.MyOrderActivity;
import com.bm.meiya.activity.mine.MyRedpackActivity;
import com.bm.meiya.activity.mine.MyshowActivity;
import com.bm.meiya.activity.mine.PersonnelSetActivity;
import com.bm.meiya.activity.mine.QuitMfsActivity;
import com.bm.meiya.activity.mine.ShopJoinBeginActivity;
import com.bm.meiya.bean.InfoStoreBean;
import com.bm.meiya.bean.MyWorkerStatus;
import com.bm.meiya.bean.PersonalCenterInfo;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;
import com.lidroid.xutils.http.RequestParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 个人中心
 */
public class CenterFragment extends BaseFragment {

	/**
	 * SOURCE retention means the annotation only guides lint and is absent at runtime, so
	 * initViewByRole still accepts any string and simply changes nothing for a value outside the
	 * three constants.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@StringDef({PERSON_ROLE,HAIR_ROLE,SHOPKEEPER_ROLE})
	public @interface UserRole{};
	/**
	 * These values are compared with the type string from the server and with UserInfo's type, so
	 * they must match the server text exactly.
	 */
	public static final String PERSON_ROLE = "个人";
	public static final String HAIR_ROLE = "理发师";
	public static final String SHOPKEEPER_ROLE = "店铺";

	private TextView tv_mine_title, tv_mine_guanzhu, tv_mine_fans,
			tv_mine_collec, tv_mine_username, tv_mine_birthday, tv_mine_id,
			tv_mine_score;
	private ImageView iv_mine_left_return, iv_mine_right,
			iv_mine_useravatar;

	private ImageView iv_mine_top_right_jiantou;

	private RelativeLayout mUserInfo;

	private RelativeLayout rl_personal_center_login_barber,
			rl_personal_center_login_my_store,
			rl_personal_center_login_my_score,
			rl_personal_center_login_my_estimation,
			rl_personal_center_login_my_receive_book,
			rl_personal_center_login_my_red_packet,
			rl_personal_center_login_my_show,
			rl_personal_center_login_invite_friends,
			rl_personal_center_login_contact_us;

	private TextView tv_personal_center_login_barber,
			tv_personal_center_login_my_estimation;

	private ImageView iv_personal_center_login_barber_line,
			iv_personal_center_login_my_receive_book_line,
			iv_personal_center_login_my_estimation_line;
	private LinearLayout ll_center_fragment_obligation, ll_center_fragment_not_consume, ll_center_fragment_completed;
	private LinearLayout ll_mine_guanzhu, ll_mine_fans, ll_mine_collec;
	/**
	 * Assigned only in refreshView and only when the store string is non-empty, so a later reply
	 * with no store keeps the previous value.
	 */
	private InfoStoreBean storeBean;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_main_center, null);
		// initViews binds tv_mine_title, so it must run before the title is set.
		initViews(view);
		tv_mine_title.setText("个人中心");

		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refetching on each resume makes the header reflect changes made while another screen,
		// such as the edit or settings screen, was on top.
		getPersonalInfo();
	}
	/**
	 * Stays null until the first successful 2010 reply, and onClick uses that null as its gate.
	 */
	private PersonalCenterInfo personalInfo;
	private void refreshView(StringResultBean resultBean) {
		// The reply data is parsed once into PersonalCenterInfo; the store field is itself a JSON
		// string and needs a second parse.
		personalInfo = JSON.parseObject(resultBean.getData(),
				PersonalCenterInfo.class);
		if(!TextUtils.isEmpty(personalInfo.getStore())){
			storeBean = JSON.parseObject(personalInfo.getStore(),
					InfoStoreBean.class);
		}
		//获取用户信息写入shareperf
		UserInfo.getInstance().setBirth(personalInfo.getData().getBirth());
		UserInfo.getInstance().setIcon(personalInfo.getData().getIcon());
		UserInfo.getInstance().setId(personalInfo.getData().getId());
		UserInfo.getInstance().setNick(personalInfo.getData().getNick());
		UserInfo.getInstance().setScore(personalInfo.getData().getScore());
		UserInfo.getInstance().setSex(personalInfo.getData().getSex());
		UserInfo.getInstance().setType(personalInfo.getData().getType());
		UserInfo.getInstance().setMobile(
				personalInfo.getData().getMobile());
		// Region is overwritten only when the server sends one, so an empty region keeps the value
		// already held by the singleton.
		if (!TextUtils.isEmpty(personalInfo.getData().getRegion())) {
			UserInfo.getInstance().setRegion(
					personalInfo.getData().getRegion());
		}
		// The whole singleton is serialized under USER_INFO, and the mobile number is also stored
		// separately under the "username" key.
		Utils.saveSharePre(Constants.USER_INFO,
				JSON.toJSONString(UserInfo.getInstance()));
		Utils.saveSharePre("username",
				personalInfo.getData().getMobile());

		tv_mine_guanzhu.setText(personalInfo.getFocus());
		// The fan count comes from getFoucs, which is a different getter from getFocus used for
		// the follow count just above.
		tv_mine_fans.setText(personalInfo.getFoucs());
		tv_mine_collec.setText(personalInfo.getFavor());
		tv_mine_username.setText(UserInfo.getInstance().getNick());
		// The birth value goes through Utils.getFormatTime with the pattern yyyy-MM-dd before
		// display.
		tv_mine_birthday.setText(Utils.getFormatTime("yyyy-MM-dd",
				UserInfo.getInstance().getBirth()));
		// Any sex value other than the male string, including an empty one, gets the female icon.
		if (UserInfo.getInstance().getSex().equals("男")) {
			tv_mine_birthday.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.sex_man_yes), null,
					null, null);
		} else {
			tv_mine_birthday.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.sex_woman_yes), null,
					null, null);

		}
		// user_id and score are format resources whose placeholder is filled with the id and the
		// score from the singleton.
		tv_mine_id
				.setText(String.format(getResources().getString(R.string.user_id), UserInfo
						.getInstance().getId()));
		tv_mine_score.setText(String.format(getResources()
				.getString(R.string.score),UserInfo.getInstance().getScore()));
		// Role follows the server type; a type matching none of the constants leaves the rows
		// exactly as they were last set.
		initViewByRole(personalInfo.getData().getType());
		// The icon is a relative path joined to BASE_IMAGE_URL, with the default avatar passed as
		// placeholder; an empty path sets the default directly instead of loading.
		if (!TextUtils.isEmpty(personalInfo.getData().getIcon())) {
			HttpImage.loadImage(
					mActivity,
					Urls.getInstanceUrls().BASE_IMAGE_URL
							+ personalInfo.getData().getIcon(),
					iv_mine_useravatar, getResources().getDrawable(
							R.drawable.umeng_socialize_default_avatar));
		} else {
			iv_mine_useravatar.setImageResource(R.drawable.umeng_socialize_default_avatar);
		}


		// A message flag of "1" selects news_logo; any other value selects news_yes_logo.
		if (personalInfo.getMessage().equals("1")) {
			iv_mine_right.setImageDrawable(getResources().getDrawable(
					R.drawable.news_logo));
		} else {
			iv_mine_right.setImageDrawable(getResources().getDrawable(
					R.drawable.news_yes_logo));
		}
	}
	/**
	 * 初始化控件
	 */
	private void initViews(View view) {

		tv_mine_title = (TextView) view.findViewById(R.id.tv_mine_title);
		iv_mine_left_return = (ImageView) view
				.findViewById(R.id.iv_mine_left_return);
		// The fragment is the single listener for every clickable view here, and onClick
		// dispatches on the view id.
		iv_mine_left_return.setOnClickListener(this);
		iv_mine_right = (ImageView) view.findViewById(R.id.iv_mine_right);
		iv_mine_right.setOnClickListener(this);
		tv_mine_guanzhu = (TextView) view.findViewById(R.id.tv_mine_guanzhu);
		tv_mine_fans = (TextView) view.findViewById(R.id.tv_mine_fans);
		tv_mine_collec = (TextView) view.findViewById(R.id.tv_mine_collec);
		ll_mine_guanzhu = (LinearLayout) view.findViewById(R.id.ll_mine_guanzhu);
		ll_mine_fans = (LinearLayout) view.findViewById(R.id.ll_mine_fans);
		ll_mine_collec = (LinearLayout) view.findViewById(R.id.ll_mine_collec);
		ll_mine_guanzhu.setOnClickListener(this);
		ll_mine_fans.setOnClickListener(this);
		ll_mine_collec.setOnClickListener(this);
		iv_mine_useravatar = (ImageView) view
				.findViewById(R.id.iv_mine_useravatar);
		iv_mine_top_right_jiantou = (ImageView) view.findViewById(R.id.iv_mine_top_right_jiantou);
		tv_mine_username = (TextView) view.findViewById(R.id.tv_mine_username);
		tv_mine_birthday = (TextView) view.findViewById(R.id.tv_mine_birthday);
		tv_mine_id = (TextView) view.findViewById(R.id.tv_mine_id);
		tv_mine_score = (TextView) view.findViewById(R.id.tv_mine_score);

		rl_personal_center_login_barber = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_barber);
		rl_personal_center_login_my_store = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_my_store);
		rl_personal_center_login_my_score = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_my_score);
		rl_personal_center_login_my_estimation = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_my_estimation);
		rl_personal_center_login_my_receive_book = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_my_receive_book);
		rl_personal_center_login_my_red_packet = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_my_red_packet);
		rl_personal_center_login_my_show = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_my_show);
		rl_personal_center_login_invite_friends = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_invite_friends);
		rl_personal_center_login_contact_us = (RelativeLayout) view
				.findViewById(R.id.rl_personal_center_login_contact_us);

		tv_personal_center_login_barber = (TextView) view
				.findViewById(R.id.tv_personal_center_login_barber);
		iv_personal_center_login_barber_line = (ImageView) view
				.findViewById(R.id.iv_personal_center_login_barber_line);
		tv_personal_center_login_my_estimation = (TextView) view
				.findViewById(R.id.tv_personal_center_login_my_estimation);
		iv_personal_center_login_my_receive_book_line = (ImageView) view
				.findViewById(R.id.iv_personal_center_login_my_receive_book_line);
		iv_personal_center_login_my_estimation_line = (ImageView) view
				.findViewById(R.id.iv_personal_center_login_my_estimation_line);

		rl_personal_center_login_barber.setOnClickListener(this);
		rl_personal_center_login_my_store.setOnClickListener(this);
		rl_personal_center_login_my_score.setOnClickListener(this);
		rl_personal_center_login_my_estimation.setOnClickListener(this);
		rl_personal_center_login_my_receive_book.setOnClickListener(this);
		rl_personal_center_login_my_red_packet.setOnClickListener(this);
		rl_personal_center_login_my_show.setOnClickListener(this);
		rl_personal_center_login_invite_friends.setOnClickListener(this);
		rl_personal_center_login_contact_us.setOnClickListener(this);

		// Applies the personal-user layout before any data arrives; it must come after the barber
		// and estimation views are bound because initViewByRole touches them.
		initViewByRole(PERSON_ROLE);
		mUserInfo = (RelativeLayout) view.findViewById(R.id.rl_mine_info);
		mUserInfo.setOnClickListener(this);
		ll_center_fragment_obligation = (LinearLayout) view.findViewById(R.id.ll_center_fragment_obligation);
		ll_center_fragment_not_consume = (LinearLayout) view.findViewById(R.id.ll_center_fragment_not_consume);
		ll_center_fragment_completed = (LinearLayout) view.findViewById(R.id.ll_center_fragment_completed);
		ll_center_fragment_obligation.setOnClickListener(this);
		ll_center_fragment_not_consume.setOnClickListener(this);
		ll_center_fragment_completed.setOnClickListener(this);
	}

	/**
	 * 根据身份确定显示UI
	 */
	@SuppressWarnings("deprecation")
	private void initViewByRole(@UserRole String role) {
		// Each branch sets the badge after the username and the visibility of the barber,
		// estimation and receive-order rows with their divider lines.
		if (role.equals(PERSON_ROLE)) {
			tv_mine_username.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.personnel_logo), null);
			rl_personal_center_login_barber.setVisibility(View.VISIBLE);
			iv_personal_center_login_barber_line.setVisibility(View.VISIBLE);
			// This label is what onClick compares to choose between applying and quitting, so the
			// two literals must stay identical.
			tv_personal_center_login_barber.setText("我是理发师");
			rl_personal_center_login_my_estimation.setVisibility(View.GONE);
			iv_personal_center_login_my_estimation_line
					.setVisibility(View.GONE);
			rl_personal_center_login_my_receive_book.setVisibility(View.GONE);
			iv_personal_center_login_my_receive_book_line
					.setVisibility(View.GONE);

		} else if (role.equals(HAIR_ROLE)) {
			tv_mine_username.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.lifashi_logo), null);
			rl_personal_center_login_barber.setVisibility(View.VISIBLE);
			iv_personal_center_login_barber_line.setVisibility(View.VISIBLE);
			tv_personal_center_login_barber.setText("退出理发店");
			rl_personal_center_login_my_estimation.setVisibility(View.VISIBLE);
			iv_personal_center_login_my_estimation_line
					.setVisibility(View.VISIBLE);
			tv_personal_center_login_my_estimation.setText("我的评价");
			rl_personal_center_login_my_receive_book.setVisibility(View.GONE);
			iv_personal_center_login_my_receive_book_line
					.setVisibility(View.GONE);
		} else if (role.equals(SHOPKEEPER_ROLE)) {
			tv_mine_username.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.shopkeeper_logo), null);
			// Shop owners get no barber row; in exchange the receive-order row below is shown.
			rl_personal_center_login_barber.setVisibility(View.GONE);
			iv_personal_center_login_barber_line.setVisibility(View.GONE);
			rl_personal_center_login_my_estimation.setVisibility(View.VISIBLE);
			iv_personal_center_login_my_estimation_line
					.setVisibility(View.VISIBLE);
			tv_personal_center_login_my_estimation.setText("我的店铺评价");
			rl_personal_center_login_my_receive_book.setVisibility(View.VISIBLE);
			iv_personal_center_login_my_receive_book_line
					.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void onClick(View v) {
		// Until the first profile reply, every tap does nothing, including the join button of the
		// add-shop dialog.
		if (personalInfo == null) {

		} else {
			switch (v.getId()) {
			case R.id.iv_mine_left_return:// 跳转设置
				startActivity(PersonnelSetActivity.class);
				break;
			case R.id.iv_mine_right:// 跳转我的消息
				startActivity(MyNewsActivity.class);
				break;
			case R.id.rl_mine_info:// 跳转个人资料
				Intent editIntent = new Intent(mActivity,
						EditInfoActivity.class);
				// The current icon path is handed to the edit screen as an extra.
				editIntent.putExtra("icon", personalInfo.getData().getIcon());
				startActivity(editIntent);
				break;
			case R.id.ll_mine_guanzhu:// 跳转我的关注
				startActivity(MyAttentionActivity.class);
				break;
			case R.id.ll_mine_fans:// 跳转我的粉丝
				startActivity(FensiActivity.class);
				break;
			case R.id.ll_mine_collec:// 跳转我的收藏
				startActivity(MyCollectionActivity.class);
				break;
			case R.id.ll_center_fragment_obligation: //待付款
				intent = new Intent(getActivity(), MyOrderActivity.class);
				// The three order entries differ only in the ORDER_STATE extra, 0, 1 or 2.
				intent.putExtra(Constants.ORDER_STATE, 0);
				startActivity(intent);
				break;
			case R.id.ll_center_fragment_not_consume : //待消费
				intent = new Intent(getActivity(), MyOrderActivity.class);
				intent.putExtra(Constants.ORDER_STATE, 1);
				startActivity(intent);
				break;
			case R.id.ll_center_fragment_completed : //已完成
				intent = new Intent(getActivity(), MyOrderActivity.class);
				intent.putExtra(Constants.ORDER_STATE, 2);
				startActivity(intent);
				break;
			case R.id.rl_personal_center_login_barber:// 我是理发师还是退出理发店操作

				// With the HAIR_ROLE label the text does not match, so the else branch posts
				// request 2012 and the outcome is decided in onSuccess.
				if (tv_personal_center_login_barber.getText().toString()
						.equals("我是理发师")) {// 根据按钮文字确定操作
					// An empty statusCheck opens the application form; any other value opens the
					// status screen with that value.
					if (TextUtils.isEmpty(personalInfo.getData().getStatusCheck())) {
						startActivity(ApplyforMfsActivity.class);
					} else {
						Intent intent = new Intent(mActivity, ApplyMfsStatusActivity.class);
						intent.putExtra("status",
								personalInfo.getData().getStatusCheck());
						startActivity(intent);
					}
				} else {
					MyRequestParams params = new MyRequestParams();
					httpPost(2012, Urls.getInstanceUrls().GET_PERSONAL_WORKER_STATE, params);
				}
				break;
			case R.id.rl_personal_center_login_my_store: //我是否有店铺
				// The store is parsed again here into a local that hides the field. There are
				// three outcomes. With no store or an empty check, the add-shop dialog opens. A
				// SHOPKEEPER_ROLE user, or a check equal to the approved text, opens the shop
				// detail using the field's id. Anything else opens the status screen, but only if
				// the field is set.
				InfoStoreBean storeBean = JSON.parseObject(
						personalInfo.getStore(), InfoStoreBean.class);

				if (storeBean == null || TextUtils.isEmpty(storeBean.getStoreCheck())) {
					// Passing this as listener routes the dialog's join button, tv_dl_addshop_add,
					// back into this method.
					DialogManager.getInstance().showAddShopDialog(mActivity,
							"您还没有店铺，还不快来开辟店铺！", "我要入驻", this);
				} else if (UserInfo.getInstance().getType().equals(SHOPKEEPER_ROLE)
						|| storeBean.getStoreCheck().equals("审核通过")) {
					//跳到我的店铺
					intent = new Intent(mActivity, ShopDetailActivity.class);
					intent.putExtra("id", this.storeBean.getId());
					intent.putExtra("from","center");
					startActivity(intent);
				} else {
					// 跳到开店状态

					if(this.storeBean != null){
						intent = new Intent(mActivity,
								ApplyShopStatusActivity.class);
						// The status screen receives the raw store JSON string rather than a
						// parsed bean.
						intent.putExtra("status", personalInfo.getStore());
						startActivity(intent);
					}
				}

				break;
			case R.id.rl_personal_center_login_my_score:// 我的积分
				intent = new Intent(mActivity, MyJifenActivity.class);
				// Score comes from the singleton filled by refreshView.
				intent.putExtra("score", UserInfo.getInstance().getScore());
				mActivity.startActivity(intent);
				break;
			case R.id.rl_personal_center_login_my_estimation:// 我的评价界面
				startActivity(MyCommentActivity.class);
				break;

			case R.id.rl_personal_center_login_my_receive_book:// 跳转到接单界面
				// Without a parsed store the tap does nothing.
				if(this.storeBean != null){
					intent = new Intent(mActivity, ReceiveOrderActivity.class);
					intent.putExtra("storeId", this.storeBean.getId());
					mActivity.startActivity(intent);
				}

				break;
			case R.id.rl_personal_center_login_my_red_packet:// 跳转我的红包

				startActivity(MyRedpackActivity.class);
				break;
			case R.id.rl_personal_center_login_my_show:// 跳转我的秀

				startActivity(MyshowActivity.class);
				break;
			case R.id.rl_personal_center_login_invite_friends:// 跳转邀请好友，推广用的界面

				startActivity(EwmActivity.class);
				break;
			case R.id.rl_personal_center_login_contact_us:// 联系我们

				String ourTel = "01055501000";
				// ACTION_DIAL only opens the dialer with the number filled in; it places no call
				// and needs no call permission.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ ourTel));
				startActivity(intent);
				break;
				case R.id.tv_dl_addshop_add: //弹出框 我要入驻
					// Opens the join flow, then closes the dialog that delivered this click.
					startActivity(ShopJoinBeginActivity.class);
					DialogManager.getInstance().dismissAddShopDialog();
					break;
			}
			// Once the profile is loaded, each click is also passed to the base class after the
			// dispatch above.
			super.onClick(v);
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		// For both request codes, status 0 counts as success and any other status shows the server
		// message as a toast.
		switch (requestCode) {
		case 2010:
			if (resultBean.getStatus() == 0) {
				refreshView(resultBean);
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case 2012:
			if (resultBean.getStatus() == 0) {
				// An isstore of "0" opens the application form with store=false; any other value
				// opens the quit screen with the profile's storeId. personalInfo is set here
				// because 2012 is only posted from onClick after loading.
				MyWorkerStatus mWorker = JSON.parseObject(resultBean.getData(),
						MyWorkerStatus.class);
				if (mWorker.getIsstore().equals("0")) {
					intent = new Intent(mActivity, ApplyforMfsActivity.class);
					intent.putExtra("store", false);
					mActivity.startActivity(intent);

				} else {
					Intent quitIntent = new Intent(mActivity, QuitMfsActivity.class);
					quitIntent.putExtra("storeId", personalInfo.getData()
							.getStoreId());
					startActivity(quitIntent);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Failures are ignored: no message is shown and the view keeps its last data.
	 */
	@Override
	protected void onFailure(int requestCode) {

	}
    //获取个人信息
	private void getPersonalInfo() {
		// The id sent is whatever the singleton holds at the time; the reply comes back to
		// onSuccess under code 2010.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getInstance().getId());
		httpPost(2010, Urls.getInstanceUrls().GET_PERSONAL_INFO, params);
	}

}
