/*
 * An activity that shows another user's profile. That user's id comes from the `user_id` intent
 * extra. `onCreate` builds the scrolling layout, starts the profile request (code 2010) and
 * attaches an empty grid adapter. The reply is then parsed into a `PersonalOtherBean` and drawn by
 * `refreshView`, which also fills the grid. Clicks open the followed, fans and gallery screens for
 * the same user, or send a follow request whose success shows a dialog. Requests go through the
 * inherited `httpPost`, and replies come back in `onSuccess` by request code.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.mine.FensiActivity;
import com.bm.meiya.activity.mine.MyAttentionActivity;
import com.bm.meiya.activity.mine.MyGalleryActivity;
import com.bm.meiya.activity.mine.ShopJoinBeginActivity;
import com.bm.meiya.adapter.ShowAdapter;
import com.bm.meiya.bean.PersonInfo;
import com.bm.meiya.bean.PersonalOtherBean;
import com.bm.meiya.bean.ShowOtherBean;
import com.bm.meiya.bean.StoreBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 他人页面
 * 
 */
public class CenterElseLookFragment extends BaseActivity {

	/**
	 * Read once from the intent. It is sent as `uid`, forwarded to the child screens and compared
	 * with the logged-in user's id.
	 */
	private String userId;

	/**
	 * The same key is used to pass the id on to the screens opened from here.
	 */
	public static final String INTENT_EXTRA_USER_ID = "user_id";

	private ImageView iv_mineelse_left_return;
	private ImageView iv_mineelse_shop_icon;
	private TextView tv_mineelse_guanzhu;
	private TextView tv_mineelse_fans;
	private TextView tv_mineelse_collec;
	private LinearLayout ll_mineelse_guanzhu;
	private LinearLayout ll_mineelse_fans;
	private LinearLayout ll_mineelse_collec;
	private ImageView iv_mineelse_useravatar;
	private TextView tv_mineelse_username;
	private TextView tv_mineelse_shopname;
	private TextView tv_mineelse_address;
	private TextView tv_mineelse_birthday;
	private TextView tv_mineelse_id;
	private ImageView iv_mineelse_type;
	private ImageView iv_mineelse_sex;
	private Button btn_mineelse_guanzhu;
	private TextView tv_mineelse_title;
	private MyGridView gv_mineelse;
	private ShowAdapter<ShowOtherBean> adapter;
	private XScrollTopView mScrollTopView;
	private LinearLayout ll_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_mine_else_scroll);

		userId = getIntent().getStringExtra(INTENT_EXTRA_USER_ID);

		initViews();

		// Requested before the adapter exists, so this relies on the reply arriving
		// asynchronously, after `onCreate` has created the adapter.
		getPersonalInfo();

		tv_mineelse_title.setText("个人资料");

		// Starts with no data; `refreshView` supplies the list later through `setDataList`.
		adapter = new ShowAdapter<ShowOtherBean>(CenterElseLookFragment.this,
				null);
		adapter.setBottom(true);
		adapter.setUserId(userId);
		gv_mineelse.setAdapter(adapter);
	}

	private void getPersonalInfo() {
		RequestParams params = new RequestParams();
		// `uid` names the profile being viewed, and `userId` names the current viewer. Together
		// they let the reply say whether the viewer already follows this user.
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("userId", UserInfo.getInstance().getId());
		httpPost(2010,
				Urls.getInstanceUrls().GET_PERSONAL_OTHER, params);
	}

	/**
	 * 更新页面显示
	 * 
	 * @param pb
	 */
	private void refreshView(PersonalOtherBean pb) {
		// The type string picks the badge: one of the two known values selects each icon, and any
		// other value leaves the badge unchanged.
		PersonInfo personInfo = pb.getData();
		if ("个人".equals(personInfo.getType())) {
			iv_mineelse_type.setImageDrawable(getResources().getDrawable(
					R.drawable.personnel_logo));
		} else if ("理发师".equals(personInfo.getType())) {
			iv_mineelse_type.setImageDrawable(getResources().getDrawable(
					R.drawable.lifashi_logo));
		}

		tv_mineelse_username.setText(personInfo.getNick() + "(昵称)");
		// Only the exact female string shows the female icon. Any other value, including null,
		// shows the male icon.
		if ("女".equals(personInfo.getSex())) {
			iv_mineelse_sex.setImageResource(R.drawable.sex_woman_yes);
		} else {
			iv_mineelse_sex.setImageResource(R.drawable.sex_man_yes);
		}
		tv_mineelse_birthday.setText(Utils.getFormatTime("yyyy-MM-dd",
				personInfo.getBirth()));
		tv_mineelse_id.setText("ID:" + personInfo.getId());
		// Viewing your own profile hides the follow button. The state set below still applies to
		// it.
		if (UserInfo.getInstance().getId().equals(userId)) {
			btn_mineelse_guanzhu.setVisibility(View.GONE);
		}
		// `myfocus` equal to "1" means the viewer already follows this user, so the button is
		// disabled. Any other value, including null, enables it.
		if ("1".equals(pb.getMyfocus())) {
			btn_mineelse_guanzhu.setText("已关注");
			btn_mineelse_guanzhu.setEnabled(false);
		} else {
			btn_mineelse_guanzhu.setEnabled(true);
			btn_mineelse_guanzhu.setText("+关注");
		}

		tv_mineelse_guanzhu.setText(pb.getFocus());
		tv_mineelse_fans.setText(pb.getFoucs());

		// Store details are drawn only for the barber type. For every other type the `ll_center`
		// block is hidden, so `getWorker` is read only when that block is shown.
		if ("理发师".equals(personInfo.getType())) {
			StoreBean sb = pb.getWorker();
			HttpImage.loadImage(CenterElseLookFragment.this,
					Urls.getInstanceUrls().BASE_IMAGE_URL + sb.getStoreImgs(),
					iv_mineelse_shop_icon, getResources().getDrawable(
							R.drawable.shoppic_default));
			tv_mineelse_shopname.setText(sb.getStoreName());
			tv_mineelse_address.setText(sb.getAddress());
		} else {
			ll_center.setVisibility(View.GONE);
		}

		// The avatar is fetched from the base image URL plus the icon path, with no placeholder
		// drawable.
		HttpImage.loadImage(CenterElseLookFragment.this,
				Urls.getInstanceUrls().BASE_IMAGE_URL + personInfo.getIcon(),
				iv_mineelse_useravatar, null);

		adapter.setDataList(pb.getShow());

	}

	/**
	 * The inflated `fg_mine_else` content is placed inside the `XScrollTopView`, so every view is
	 * looked up on `childView` rather than on the activity. Pull-to-refresh and load-more are
	 * switched off, and their listener is left empty.
	 */
	private void initViews() {
		mScrollTopView = (XScrollTopView) findViewById(R.id.xsv_home_main);
		View childView = LayoutInflater.from(this).inflate(
				R.layout.fg_mine_else, null);
		mScrollTopView.setPullRefreshEnable(false);
		mScrollTopView.setPullLoadEnable(false);
		
		mScrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		mScrollTopView.setView(childView);

		tv_mineelse_title = (TextView) childView
				.findViewById(R.id.tv_mineelse_title);
		iv_mineelse_left_return = (ImageView) childView
				.findViewById(R.id.iv_mineelse_left_return);
		iv_mineelse_left_return.setOnClickListener(this);
		iv_mineelse_shop_icon = (ImageView) childView
				.findViewById(R.id.iv_mineelse_shop_icon);
		tv_mineelse_guanzhu = (TextView) childView
				.findViewById(R.id.tv_mineelse_guanzhu);
		tv_mineelse_fans = (TextView) childView
				.findViewById(R.id.tv_mineelse_fans);
		tv_mineelse_collec = (TextView) childView
				.findViewById(R.id.tv_mineelse_collec);
		ll_mineelse_guanzhu = (LinearLayout) childView
				.findViewById(R.id.ll_mineelse_guanzhu);
		ll_mineelse_fans = (LinearLayout) childView
				.findViewById(R.id.ll_mineelse_fans);
		ll_mineelse_collec = (LinearLayout) childView
				.findViewById(R.id.ll_mineelse_collec);
		ll_center = (LinearLayout) childView.findViewById(R.id.ll_center);
		ll_mineelse_guanzhu.setOnClickListener(this);
		ll_mineelse_fans.setOnClickListener(this);
		ll_mineelse_collec.setOnClickListener(this);

		iv_mineelse_useravatar = (ImageView) childView
				.findViewById(R.id.iv_mineelse_useravatar);
		iv_mineelse_type = (ImageView) childView
				.findViewById(R.id.iv_mineelse_type);
		iv_mineelse_useravatar.setOnClickListener(this);
		tv_mineelse_username = (TextView) childView
				.findViewById(R.id.tv_mineelse_username);
		tv_mineelse_birthday = (TextView) childView
				.findViewById(R.id.tv_mineelse_birthday);
		tv_mineelse_id = (TextView) childView.findViewById(R.id.tv_mineelse_id);
		btn_mineelse_guanzhu = (Button) childView
				.findViewById(R.id.btn_mineelse_guanzhu);
		btn_mineelse_guanzhu.setOnClickListener(this);
		iv_mineelse_sex = (ImageView) childView
				.findViewById(R.id.iv_mineelse_sex);
		tv_mineelse_shopname = (TextView) childView
				.findViewById(R.id.tv_mineelse_shopname);
		tv_mineelse_address = (TextView) childView
				.findViewById(R.id.tv_mineelse_address);
		gv_mineelse = (MyGridView) childView.findViewById(R.id.gv_mineelse);
		mScrollTopView.scrollTop();
	}

	@Override
	public void onClick(View v) {
		MyRequestParams mFocusParams;

		// `this` listens for the return arrow, the three count blocks, the avatar and the follow
		// button. Each count block opens its screen for the viewed user, not for the logged-in
		// user.
		switch (v.getId()) {
		case R.id.iv_mineelse_left_return:
			finish();
			break;
		case R.id.ll_mineelse_guanzhu:
			Intent attentionIntent = new Intent(this,
					MyAttentionActivity.class);
			attentionIntent.putExtra(INTENT_EXTRA_USER_ID,
					userId);
			startActivity(attentionIntent);
			break;
		case R.id.ll_mineelse_fans:
			Intent fansIntent = new Intent(this, FensiActivity.class);
			fansIntent.putExtra(INTENT_EXTRA_USER_ID, userId);
			startActivity(fansIntent);
			break;
		case R.id.ll_mineelse_collec:
			Intent galleryIntent = new Intent(this, MyGalleryActivity.class);
			galleryIntent.putExtra(INTENT_EXTRA_USER_ID,
					userId);
			startActivity(galleryIntent);
			break;
		case R.id.btn_mineelse_guanzhu:
			// The follow request sends only the viewed user's id as `id`. Its reply returns under
			// `Urls.KEY_SHOW_FOCUS`.
			mFocusParams = new MyRequestParams();
			mFocusParams.addBodyParameter("id", userId);
			httpPost(Urls.KEY_SHOW_FOCUS,
					Urls.getInstanceUrls().GET_SHOW_FOCUS, mFocusParams);
			break;
		case R.id.tv_dl_addshop_add:
			// Opens the store-join screen and then dismisses the add-shop dialog held by
			// `DialogManager`.
			startActivity(ShopJoinBeginActivity.class);
			DialogManager.getInstance().dismissAddShopDialog();
			break;
		}
		// Runs after every case, including after `finish()`.
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {

		// Status 0 is treated as success. Any other status shows the server message as a toast,
		// whatever the request code.
		if (resultBean.getStatus() == 0) {

			switch (requestCode) {
			case 2010:
				// The nested `data` string is parsed a second time into the profile bean.
				PersonalOtherBean pb = JSON.parseObject(resultBean.getData(),
						PersonalOtherBean.class);

				refreshView(pb);
				break;

			case Urls.KEY_SHOW_FOCUS:
				// The button does not switch to the followed state here; that state is set only
				// when `refreshView` runs.
				DialogManager.getInstance().showDialog(
						CenterElseLookFragment.this, 180, 80, "关注成功！", false,
						btn_mineelse_guanzhu);
				break;
			}
		} else {
			showToast(resultBean.getMsg());
		}

	}

	@Override
	protected void onFailure(int requestCode) {

	}

}
