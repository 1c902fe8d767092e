/*
 * Lets the signed-in user edit their profile (nickname, avatar, gender, birthday and region), with
 * the form prefilled from the UserInfo singleton. All taps go through one onClick switch. The
 * region list, the avatar upload and the final save are separate POST requests, and their replies
 * arrive in onSuccess keyed by request code. The fields gender, region, birthday and icon hold the
 * chosen values until saveEdit posts them together. An avatar travels camera or gallery, then
 * onActivityResult, then Utils.comp, then Myhandler, which previews and uploads it; the upload
 * reply replaces icon, so a save posted before that reply arrives sends the previous icon.
 */
package com.bm.meiya.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.adapter.ShopOptAdapter;
import com.bm.meiya.bean.OptionBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.datepicker.SlideDateTimeListener;
import com.bm.meiya.datepicker.SlideDateTimePicker;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.CreateBmpFactory;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.ItemClickView;
import com.bm.meiya.view.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EditInfoActivity extends BaseActivity {
	private TextView tv_top_title;
	private ImageView iv_top_left_return;
	private TextView tv_toshow_myloc;
	private EditText et_modifyinfo_nick;
	private RoundImageView iv_modifyinfo_avatar;
	private ItemClickView icv_modifyinfo_birthday, icv_modifyinfo_area;
	private Button btn_modifyinfo_save;
	private RadioGroup rg_modifyinfo_gender;
	private LinearLayout ll_modifyinfo_sexman, ll_modifyinfo_sexwoman, titlelayout;
	private ImageView iv_modifyinfo_sexman, iv_modifyinfo_sexwoman;
	private TextView tv_modifyinfo_sexman, tv_modifyinfo_sexwoman;
	/**
	 * Holds the literal that changeSex stores for the chosen option and is sent as sex. initData
	 * always calls changeSex, so this default matters only before then.
	 */
	private String gender = "男";
	/**
	 * Value sent as regionId; saveEdit refuses to post while it is empty. It is filled from the
	 * stored profile region in initData or from the id of the option picked in the popup.
	 */
	private String region = "";
	/**
	 * Parsed from the area reply and read by the popup's item listener, so a tapped position
	 * indexes the same list the adapter shows.
	 */
	private List<OptionBean> areaList;
	private PopupWindow popup;
	/**
	 * Avatar value sent as icon: it starts as the launching intent's icon extra and is replaced by
	 * the data of a successful upload reply.
	 */
	private String icon = "";
	public static final int REQUEST_CAMERA_CAPTURE = 100, REQUEST_CAMERA_RESULT = 101, REQUEST_GET_CONTENT_RESULT = 102;
	/**
	 * Built in initView on the main thread, so the no-argument Handler binds to the main looper
	 * and handleMessage may touch views.
	 */
	private Myhandler mHandler;
	private CreateBmpFactory bmpFactory;
	/**
	 * Birthday text sent as birth, in yyyy-MM-dd form, taken from the stored profile or from the
	 * picker.
	 */
	private String birthday = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_editinfo);
		initView();
		tv_top_title.setText("编辑资料");
		// initData fills the views that initView looks up, so it must run after it.
		initData();
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		// Every view given this as listener lands in the onClick switch below.
		iv_top_left_return.setOnClickListener(this);
		tv_toshow_myloc = (TextView) findViewById(R.id.tv_toshow_myloc);
		et_modifyinfo_nick = (EditText) findViewById(R.id.et_modifyinfo_nick);
		iv_modifyinfo_avatar = (RoundImageView) findViewById(R.id.iv_modifyinfo_avatar);
		titlelayout = (LinearLayout) findViewById(R.id.titlelayout);
		iv_modifyinfo_avatar.setOnClickListener(this);
		icv_modifyinfo_birthday = (ItemClickView) findViewById(R.id.icv_modifyinfo_birthday);
		icv_modifyinfo_area = (ItemClickView) findViewById(R.id.icv_modifyinfo_area);
		btn_modifyinfo_save = (Button) findViewById(R.id.btn_modifyinfo_save);
		btn_modifyinfo_save.setOnClickListener(this);
		icv_modifyinfo_birthday.setOnClickListener(this);
		icv_modifyinfo_area.setOnClickListener(this);
		ll_modifyinfo_sexman = (LinearLayout) findViewById(R.id.ll_modifyinfo_sexman);
		ll_modifyinfo_sexwoman = (LinearLayout) findViewById(R.id.ll_modifyinfo_sexwoman);
		ll_modifyinfo_sexman.setOnClickListener(this);
		ll_modifyinfo_sexwoman.setOnClickListener(this);
		iv_modifyinfo_sexman = (ImageView) findViewById(R.id.iv_modifyinfo_sexman);
		iv_modifyinfo_sexwoman = (ImageView) findViewById(R.id.iv_modifyinfo_sexwoman);
		tv_modifyinfo_sexman = (TextView) findViewById(R.id.tv_modifyinfo_sexman);
		tv_modifyinfo_sexwoman = (TextView) findViewById(R.id.tv_modifyinfo_sexwoman);
		mHandler = new Myhandler();
		bmpFactory = new CreateBmpFactory(this);
	}

	/**
	 * Any id other than the man layout's id selects the woman option. Each branch recolours both
	 * labels and swaps both icons so only one option looks selected, then stores the matching
	 * literal in gender.
	 */
	public void changeSex(int id) {
		if (R.id.ll_modifyinfo_sexman == id) {
			tv_modifyinfo_sexman.setTextColor(Color.parseColor("#3399cc"));
			iv_modifyinfo_sexman.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_man_yes));
			tv_modifyinfo_sexwoman
					.setTextColor(getResources().getColor(R.color.text_lightgray1));
			iv_modifyinfo_sexwoman.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_woman_no));
			gender = "男";
		} else {
			tv_modifyinfo_sexman
					.setTextColor(getResources().getColor(R.color.text_lightgray1));
			iv_modifyinfo_sexman.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_man_no));
			tv_modifyinfo_sexwoman.setTextColor(Color.parseColor("#f82c7d"));
			iv_modifyinfo_sexwoman.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_woman_yes));
			gender = "女";
		}
	}

	private void initData() {
		et_modifyinfo_nick.setText(UserInfo.getInstance().getNick());
		// The avatar is fetched only when a stored icon path exists; the path is appended to the
		// image base URL, with a default avatar drawable passed to the loader.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getIcon())) {
			HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL
					+ UserInfo.getInstance().getIcon(), iv_modifyinfo_avatar, getResources().getDrawable(R.drawable.umeng_socialize_default_avatar));
		}
		// A stored sex equal to the man literal selects man; any other value selects woman.
		if (UserInfo.getInstance().getSex().equals("男")) {
			changeSex(R.id.ll_modifyinfo_sexman);
		} else {
			changeSex(R.id.ll_modifyinfo_sexwoman);
		}
		icv_modifyinfo_birthday.setNameTv("生日　"
				+ Utils.getFormatTime("yyyy-MM-dd", UserInfo.getInstance()
						.getBirth()));
		// With no stored region the label shows only its prefix and region stays empty, so
		// saveEdit will ask for a region.
		if (TextUtils.isEmpty(UserInfo.getInstance().getRegion())) {
			icv_modifyinfo_area.setNameTv("区域　");
		} else {
			icv_modifyinfo_area.setNameTv("区域　" + UserInfo.getInstance().getRegion());
			region = UserInfo.getInstance().getRegion();
		}
		icon = getIntent().getStringExtra("icon");
		// Seeding birthday here means a save without opening the picker resends the stored birth
		// date in the same yyyy-MM-dd form.
		birthday = Utils.getFormatTime("yyyy-MM-dd", UserInfo.getInstance().getBirth());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_modifyinfo_avatar:
			// Passing this as the dialog's listener routes its camera and album taps back into
			// this switch as tv_addpic_camera and tv_addpic_photo.
			DialogManager.getInstance().showAddpicDialog(this, "拍照", "手机相册选取", this);
			break;
		case R.id.ll_modifyinfo_sexman:
			changeSex(R.id.ll_modifyinfo_sexman);
			break;
		case R.id.ll_modifyinfo_sexwoman:
			changeSex(R.id.ll_modifyinfo_sexwoman);
			break;
		case R.id.icv_modifyinfo_birthday:
			// The picker opens on today and its range is capped at today by setMaxDate; the chosen
			// date comes back through dateTimeListener.
			new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(dateTimeListener).setInitialDate(new Date()).setMaxDate(new Date()).build().show();
			break;
		case R.id.icv_modifyinfo_area:
			// The area list is fetched again on every tap, and the popup is built only once the
			// reply arrives.
			getAllArea();
			break;
		case R.id.btn_modifyinfo_save:
			saveEdit();
			break;
		case R.id.iv_top_left_return:
			finish();
			break;
		case R.id.tv_addpic_camera:
			// The capture or pick result returns through onActivityResult; the dialog is dismissed
			// right after launching.
			bmpFactory.OpenCamera();
			DialogManager.getInstance().dismissAddPicDialog();
			break;
		case R.id.tv_addpic_photo:
			bmpFactory.OpenGallery();
			DialogManager.getInstance().dismissAddPicDialog();
			break;
		default:
			break;
		}
		// After the switch, every click is also passed on to BaseActivity's handler.
		super.onClick(v);
	}

	/**
	 * 保存编辑
	 */
	private void saveEdit() {
		// Region is the only field checked; nick, icon and birth are posted as they stand.
		if (TextUtils.isEmpty(region)) {
			showToast("请选择地区!");
		} else {
			MyRequestParams rp = new MyRequestParams();
			rp.addBodyParameter("sex", gender);
			rp.addBodyParameter("nick", et_modifyinfo_nick.getText().toString());
			rp.addBodyParameter("icon", icon);
			rp.addBodyParameter("birth", birthday);
			rp.addBodyParameter("regionId", region);
			httpPost(Urls.KEY_EDIT, Urls.getInstanceUrls().GET_PERSONAL_EDIT, rp);
		}
	}

	private void getAllArea() {
		MyRequestParams params = new MyRequestParams();
		// Constants.city selects which city's areas the server returns.
		params.addBodyParameter("city", Constants.city);
		httpPost(Urls.KEY_PUBLIC_GETCITY, Urls.getInstanceUrls().api_public_getcity, params);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		// Each branch treats status 0 as success and otherwise shows the server message.
		switch (requestCode) {
		case Urls.KEY_PUBLIC_GETCITY:
			if (resultBean.getStatus() == 0) {
				areaList = JSON.parseArray(resultBean.getData(), OptionBean.class);
				showAreaPop();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_PUBLIC_UPLOAD:
			if (resultBean.getStatus() == 0) {
				// The uploaded image's reference becomes the icon that the next save sends.
				icon = resultBean.getData();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_EDIT:
			if (resultBean.getStatus() == 0) {
				showToast(resultBean.getMsg());
				// The new icon is copied into UserInfo before the screen closes; a failed save
				// keeps the form open.
				UserInfo.getInstance().setIcon(icon);
				finish();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
	}
	private SlideDateTimeListener dateTimeListener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			// Uses the shared yyyy-MM-dd formatter, so both the label and the value sent match the
			// form that initData produces.
			String dateStr = dateFormat.format(date);
			birthday = dateStr;
			icv_modifyinfo_birthday.setNameTv("生日　" + dateStr);
		}
	};

	/**
	 * A new popup is built for each area reply, listing areaList through ShopOptAdapter.
	 */
	private void showAreaPop() {
		View convertView = View.inflate(this, R.layout.dg_select_list, null);
		popup = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));// 设置window的背景
		// Outside touches dismiss the popup; the background drawable set above is what lets
		// outside touches take effect.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		ListView optLv = (ListView) convertView.findViewById(R.id.lv_select_list);
		ShopOptAdapter shopAdapter = new ShopOptAdapter(EditInfoActivity.this, areaList);
		optLv.setAdapter(shopAdapter);
		optLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an option dismisses the popup, shows the option name in the label and
				// stores its id in region for saveEdit.
				OptionBean optionBean = areaList.get(position);
				popup.dismiss();
				icv_modifyinfo_area.setNameTv("区域　" + optionBean.getName());
				region = optionBean.getId();
			}
		});
		// Anchored under the title bar, shifted 5 pixels down.
		popup.showAsDropDown(titlelayout, 0, 5);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled captures or picks are ignored.
		if (resultCode == RESULT_OK) {
			// 选取图片后返回
			switch (requestCode) {
			// Codes 1 and 2 only hand the result to bmpFactory without reading a path; code 3
			// yields a file path that is compressed before upload.
			case 1:
			case 2:
				bmpFactory.getBitmapFilePath(requestCode,
						resultCode, data, 1, 1);
				break;

			case 3:
				String path = bmpFactory.getBitmapFilePath(requestCode,
						resultCode, data, 1, 1);
				if (!TextUtils.isEmpty(path)) {
					// The progress dialog stays up until Myhandler receives its message and
					// cancels it.
					showProgressDialog();
					Utils.comp(path, mHandler, 0);
				}
				break;
			}
		}
	}

	/**
	 * pic is a local file path; the reply arrives in onSuccess under KEY_PUBLIC_UPLOAD.
	 */
	private void uploadPic(String pic) {
		MyRequestParams params = new MyRequestParams();
		File file = new File(pic);
		// Sent as a multipart "img" part typed image/jpeg. The 1034 response supplies the new
		// icon.
		params.addBodyParameter("img", file, Constants.UPLOAD_IMG_TYPE);
		httpPost(Urls.KEY_PUBLIC_UPLOAD, Urls.getInstanceUrls().GET_PERSONAL_HEADIMG_UPLOAD, params);
	}
	
	/**
	 * msg.obj is turned into a string and used as the image path for both the preview and the
	 * upload, so it must carry the path of the file to send.
	 */
	private class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancelProgressDialog();
			iv_modifyinfo_avatar.setImageBitmap(Utils.readBitMap(String.valueOf(msg.obj)));
			uploadPic(String.valueOf(msg.obj));
		}
	}
}
