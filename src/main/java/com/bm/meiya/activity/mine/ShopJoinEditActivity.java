/*
 * Collects the details of a shop joining the platform: its name, a business area picked from a
 * server list, address, phone, opening and closing times, checked business scopes and up to nine
 * environment photos. Tapping next checks them in order and passes a CreateShopBean to
 * ShopJoinAddInfoActivity. Server replies reach onSuccess by request code: store types fill the
 * scope grid, and the city's areas open a drop-down. Coordinates come from the location listener
 * started in initData or from SelectLocationActivity. Photo slots live in ivList, three to a row,
 * and a slot's image view holds the chosen file path as its tag.
 */
package com.bm.meiya.activity.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.SelectLocationActivity;
import com.bm.meiya.adapter.MyStoreTypeAdapter;
import com.bm.meiya.adapter.ShopOptAdapter;
import com.bm.meiya.bean.CreateShopBean;
import com.bm.meiya.bean.OptionBean;
import com.bm.meiya.bean.StoreTypeBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.TypeBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.OnListViewItemCheckedListener;
import com.bm.meiya.utils.CreateBmpFactory;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.LocationManager;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.PickerUtils;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives location fixes through loactionOK and scope checkbox toggles through
 * OnListViewItemChecked, besides the base class's click and HTTP callbacks.
 */
public class ShopJoinEditActivity extends BaseActivity implements
		LocationManager.LocationListener, OnListViewItemCheckedListener {
	private LinearLayout imageLl;
	private LinearLayout contentLl;
	private CreateBmpFactory bmpFactory;
	/**
	 * Side of each square photo slot in pixels, a third of the screen width so three slots fill a
	 * row, e.g. 1080 gives 360.
	 */
	private int imageSize;
	private TextView tv_top_title;
	private EditText et_shopjoin_edit_shopname;
	private RoundImageView iv_shopjoin_edit_avatar;
	private ImageView iv_shopjoin_edit_area;
	private ImageView iv_top_left_return;
	private ImageView iv_shopjoin_edit_maplogo;
	private Button btn_shopjoin_edit_next;
	private EditText et_shopjoin_edit_addressstr;
	private EditText et_shopjoin_edit_phonestr;
	private TextView tv_shopjoin_edit_begintime;
	private TextView tv_shopjoin_edit_overtime;
	private LinearLayout titlelayout;
	/**
	 * Area drop-down, built anew on each area reply.
	 */
	private PopupWindow popup;
	private List<OptionBean> areaList;
	/**
	 * Area the user picked; it stays null until a pick, and the next button refuses to continue
	 * while it is null.
	 */
	private OptionBean optionBean;
	private String shopName;
	private String address;
	private String phone;
	private String startTime;
	private String endTime;
	/**
	 * Coordinates as text, filled by loactionOK or by the map screen's result, whichever came
	 * last.
	 */
	private String lng;
	private String lat;
	private PickerUtils pickerUtils_timebegin;
	private PickerUtils pickerUtils_timeend;
	private TextView tv_shopjoin_edit_locationaddress;
	private TextView areaTv;
	private MyGridView gv_business_scope;

	private MyStoreTypeAdapter mStoreTypeAdapter;
	/**
	 * Checked scope ids; validation only tests whether it is empty.
	 */
	private StringBuilder sBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shopjoin_edit);
		// Created before initView so it exists before any scope checkbox callback can append to
		// it.
		sBuilder = new StringBuilder();
		initView();
		tv_top_title.setText("店铺入驻");
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the avatar on each resume, so a change made in EditInfoActivity, opened by
		// tapping the avatar, shows on return.
		if (!TextUtils.isEmpty(UserInfo.getInstance().getIcon())) {
			HttpImage.loadImage(
					this,
					Urls.getInstanceUrls().BASE_IMAGE_URL
							+ UserInfo.getInstance().getIcon(),
					iv_shopjoin_edit_avatar, null);
		}
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		titlelayout = (LinearLayout) findViewById(R.id.titlelayout);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		btn_shopjoin_edit_next = (Button) findViewById(R.id.btn_shopjoin_edit_next);
		btn_shopjoin_edit_next.setOnClickListener(this);
		iv_shopjoin_edit_avatar = (RoundImageView) findViewById(R.id.iv_shopjoin_edit_avatar);
		iv_shopjoin_edit_avatar.setOnClickListener(this);
		et_shopjoin_edit_shopname = (EditText) findViewById(R.id.et_shopjoin_edit_shopname);
		iv_shopjoin_edit_area = (ImageView) findViewById(R.id.iv_shopjoin_edit_area);
		findViewById(R.id.ll_shopjoin_edit_area).setOnClickListener(this);
		tv_shopjoin_edit_locationaddress = (TextView) findViewById(R.id.tv_shopjoin_edit_locationaddress);
		iv_shopjoin_edit_maplogo = (ImageView) findViewById(R.id.iv_shopjoin_edit_maplogo);
		iv_shopjoin_edit_maplogo.setOnClickListener(this);
		et_shopjoin_edit_addressstr = (EditText) findViewById(R.id.et_shopjoin_edit_addressstr);
		et_shopjoin_edit_phonestr = (EditText) findViewById(R.id.et_shopjoin_edit_phonestr);
		tv_shopjoin_edit_begintime = (TextView) findViewById(R.id.tv_shopjoin_edit_begintime);
		tv_shopjoin_edit_overtime = (TextView) findViewById(R.id.tv_shopjoin_edit_overtime);
		tv_shopjoin_edit_begintime.setOnClickListener(this);
		tv_shopjoin_edit_overtime.setOnClickListener(this);
		areaTv = (TextView) findViewById(R.id.tv_shopjoin_edit_area);
		imageLl = (LinearLayout) findViewById(R.id.ll_shop_pic);

		gv_business_scope = (MyGridView) findViewById(R.id.gv_business_scope);
		mStoreTypeAdapter = new MyStoreTypeAdapter(this);
		gv_business_scope.setAdapter(mStoreTypeAdapter);
		// Routes each checkbox toggle to OnListViewItemChecked, which keeps sBuilder in step with
		// the grid.
		mStoreTypeAdapter.setCheckBoxListener(this);
	}

	private void initData() {
		// The listener is set before the client starts, so the first fix reaches loactionOK.
		LocationManager.getInstance().setLocationListener(this);
		mApp.mLocationClient.start();
		bmpFactory = new CreateBmpFactory(this);
		imageSize = (int) (MyApplication.screenWidth / 3F);
		// ivList must exist before addAddImage, which creates the first empty slot.
		ivList = new ArrayList<View>();
		addAddImage();

		// The reply is handled under KEY_STORE_STORETYPE in onSuccess and fills the scope grid.
		getTagScope();
	}

	private void getTagScope()
	{
		MyRequestParams params = new MyRequestParams();
		this.httpPost(Urls.KEY_STORE_STORETYPE, Urls.getInstanceUrls().api_store_storeType, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_top_left_return:
			finish();
			break;

		case R.id.iv_shopjoin_edit_avatar:
			startActivity(EditInfoActivity.class);
			break;
		case R.id.ll_shopjoin_edit_area:
			// 区域
			getAllArea();
			break;
		case R.id.iv_shopjoin_edit_maplogo:
			// 定位图标
			intent = new Intent(this, SelectLocationActivity.class);
			// Request code 100 is matched in onActivityResult to read the picked coordinates.
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_shopjoin_edit_begintime:
			showBeginTime();
			break;
		case R.id.tv_shopjoin_edit_overtime:
			showEndTime();
			break;
		case R.id.btn_shopjoin_edit_next:
			// 验证
			shopName = et_shopjoin_edit_shopname.getText().toString();
			if (TextUtils.isEmpty(shopName)) {
				showToast("请输入店铺名称");
				return;
			}
			if (optionBean == null) {
				showToast("请选择区域");
				return;
			}
			address = et_shopjoin_edit_addressstr.getText().toString();
			if (TextUtils.isEmpty(address)) {
				showToast("请输入详细地址");
				return;
			}
			phone = et_shopjoin_edit_phonestr.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入店铺电话");
				return;
			}
			startTime = tv_shopjoin_edit_begintime.getText().toString();
			// The text still equals its placeholder only if no time was picked, so this relies on
			// the view's initial text matching this literal exactly.
			if (startTime.equals("开门时间")) {
				showToast("请选择营业时间");
				return;
			}
			endTime = tv_shopjoin_edit_overtime.getText().toString();
			if (endTime.equals("打烊时间")) {
				showToast("请选择营业时间");
				return;
			}
			if (sBuilder.toString().length() == 0) {
				showToast("请选择营业范围");
				return;
			}
			// A new empty slot is only appended after the last one, and deletions keep filled
			// slots first, so an empty first slot means no photo was chosen.
			if (((ViewHolder) ivList.get(0).getTag()).picIv.getTag() == null) {
				showToast("请选择店铺环境图片");
				return;
			}
			CreateShopBean shopBean = new CreateShopBean();
			shopBean.setStoreName(shopName);
			shopBean.setRegionId(optionBean.getId());
			shopBean.setAddress(address);
			shopBean.setStorePhone(phone);
			shopBean.setWorkingForm(startTime);
			shopBean.setWorkingTo(endTime);
			shopBean.setLat(lat + "");
			shopBean.setLng(lng + "");
			ArrayList<String> picList = new ArrayList<String>();
			// Gathers paths of filled slots in display order; the trailing empty slot has a null
			// tag and is skipped.
			for (View view : ivList) {
				if (((ViewHolder) view.getTag()).picIv.getTag() != null) {
					LogUtil.d(((ViewHolder) view.getTag()).picIv.getTag() + "");
					picList.add(((ViewHolder) view.getTag()).picIv
							.getTag().toString());
				}
			}
			shopBean.setImgs(picList);
			shopBean.setType(sBuilder.toString());
			intent = new Intent(this, ShopJoinAddInfoActivity.class);
			intent.putExtra("info", shopBean);
			startActivity(intent);
			break;
		// These two ids belong to the add-picture dialog, which uses this activity as its click
		// listener; the image comes back through onActivityResult with request code 1 or 2.
		case R.id.tv_addpic_camera:
			bmpFactory.OpenCamera();
			DialogManager.getInstance().dismissAddPicDialog();
			break;
		case R.id.tv_addpic_photo:
			bmpFactory.OpenGallery();
			DialogManager.getInstance().dismissAddPicDialog();
			break;
		}
		super.onClick(v);
	}

	// 获取城市中商圈
	private void getAllArea() {
		MyRequestParams params = new MyRequestParams();
		// Constants.city is set by loactionOK, so before a fix arrives it holds whatever value it
		// had already.
		params.addBodyParameter("city", Constants.city);
		this.httpPost(Urls.KEY_PUBLIC_GETCITY, Urls.getInstanceUrls().api_public_getcity,
				params);
	}

	/**
	 * Builds a new picker on each tap; on OK the first two characters of the chosen hour and
	 * minute entries join as "HH:mm", e.g. entries starting "22" and "30" give "22:30".
	 */
	private void showEndTime() {
		pickerUtils_timeend = new PickerUtils();
		pickerUtils_timeend.showTimePop(tv_shopjoin_edit_overtime);
		pickerUtils_timeend
				.setOnOptionClickListener(new PickerUtils.OnOptionClickListener() {

					@Override
					public void onOptionOk(int selectIndex1, int selectIndex2,
										   int selectIndex3) {
						String hourEntry = pickerUtils_timeend.hourList.get(selectIndex1);
						String minEntry = pickerUtils_timeend.minList.get(selectIndex2);
						String hour = hourEntry.substring(0, 2);
						String minute = minEntry.substring(0, 2);
						tv_shopjoin_edit_overtime.setText(hour + ":" + minute);
					}
				});
	}

	/**
	 * Same as showEndTime but for the opening time.
	 */
	private void showBeginTime() {

		pickerUtils_timebegin = new PickerUtils();
		pickerUtils_timebegin.showTimePop(tv_shopjoin_edit_begintime);
		pickerUtils_timebegin
				.setOnOptionClickListener(new PickerUtils.OnOptionClickListener() {

					@Override
					public void onOptionOk(int selectIndex1, int selectIndex2,
										   int selectIndex3) {

						String hourEntry = pickerUtils_timebegin.hourList.get(selectIndex1);
						String minEntry = pickerUtils_timebegin.minList.get(selectIndex2);
						String hour = hourEntry.substring(0, 2);
						String minute = minEntry.substring(0, 2);
						tv_shopjoin_edit_begintime.setText(hour + ":" + minute);
					}
				});
	}

	/**
	 * Lists areaList in a full-width popup below the title bar; tapping a row stores it in
	 * optionBean, shows its name and closes the popup.
	 */
	private void showAreaPop() {
		View convertView = View.inflate(this, R.layout.dg_select_list, null);
		popup = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is set so that touches outside the popup dismiss it.
		popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		ListView optLv = (ListView) convertView
				.findViewById(R.id.lv_select_list);
		ShopOptAdapter shopAdapter = new ShopOptAdapter(this, areaList);
		optLv.setAdapter(shopAdapter);
		optLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				optionBean = areaList.get(position);
				popup.dismiss();
				areaTv.setText(optionBean.getName());
			}
		});
		popup.showAsDropDown(titlelayout, 0, 5);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
							 String result) {
		switch (requestCode) {
		case Urls.KEY_PUBLIC_GETCITY:
			// Status 0 is success; any other status shows the server's message.
			if (resultBean.getStatus() == 0) {
				areaList = JSON.parseArray(resultBean.getData(),
						OptionBean.class);
				showAreaPop();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_STORE_STORETYPE:
			if(resultBean.getStatus() == 0)
			{
				TypeBean type = JSON.parseObject(resultBean.getData(), TypeBean.class);

				// The data holds an object whose type field is itself a JSON array string, so it
				// is parsed in two steps.
				List<StoreTypeBean> storeTypeList = JSON.parseArray(type.getType(), StoreTypeBean.class);
				mStoreTypeAdapter.setData(storeTypeList);
			}
			else
			{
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

	@Override
	public void loactionOK(BDLocation location) {
		// Fixes without a city are ignored; otherwise the shared Constants and this screen's
		// coordinates and address label are updated.
		if (!TextUtils.isEmpty(location.getCity())) {
			Constants.lng = location.getLongitude();
			Constants.lat = location.getLatitude();
			Constants.city = location.getCity();
			lat = Constants.lat + "";
			lng = Constants.lng + "";
			tv_shopjoin_edit_locationaddress.setText(location.getAddrStr());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Codes 1 and 2 are both handled as a picked image, and bmpFactory resolves its file path
		// from the result.
		case 1:
		case 2:
			if (resultCode == RESULT_OK) {
				String path = bmpFactory.getBitmapFilePath(requestCode,
						resultCode, data, false, 1, 1);

				// selectView was set by the tapped slot just before the add-picture dialog opened.
				ViewHolder mHolder = (ViewHolder) selectView.getTag();
				mHolder.picIv.setImageBitmap(Utils.getBitmapByOpt(path, 150,
						150));
				// A non-null tag is what marks a slot as filled everywhere else in this class.
				mHolder.picIv.setTag(path);
				mHolder.delIv.setVisibility(View.VISIBLE);
				// Only filling the last slot adds a fresh empty one, so replacing a photo in an
				// earlier slot does not grow the grid.
				if (((ViewHolder) ivList.get(ivList.size() - 1).getTag()).picIv
						.getTag() != null) {
					addAddImage();
				}
			}
			break;

		case 100:
			if (resultCode == RESULT_OK) {
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				tv_shopjoin_edit_locationaddress.setText(data
						.getStringExtra("posi"));
			}
			break;
		}
	}

	private View selectView;
	private List<View> ivList;
	/**
	 * Set to nine only when all nine slots are filled; the delete handler reads it to know no
	 * empty slot is left.
	 */
	private int imgCount = 0;

	/**
	 * Per-slot holder, stored as the slot view's tag.
	 */
	class ViewHolder {
		ImageView picIv;
		ImageView delIv;
	}

	private void addAddImage() {
		// At nine slots no view is added; recording the count lets a delete restore an empty slot.
		if (ivList.size() >= 9) {
			imgCount = ivList.size();
		} else {
			// Every third slot opens a new row, and contentLl stays the last row, e.g. slots 0 to
			// 2 share the first row and slot 3 starts the second.
			if (ivList.size() % 3 == 0) {
				contentLl = new LinearLayout(this);
				contentLl.setOrientation(LinearLayout.HORIZONTAL);
				imageLl.addView(contentLl,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			final View picView = View.inflate(this, R.layout.l_shop_pic, null);
			final ViewHolder mHolder = new ViewHolder();
			picView.setTag(mHolder);
			mHolder.picIv = (ImageView) picView.findViewById(R.id.iv_shop_pic);
			mHolder.delIv = (ImageView) picView.findViewById(R.id.iv_pic_del);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
			contentLl.addView(picView, lp);

			// The delete icon keeps the whole slot view, so its handler can remove that slot from
			// ivList.
			mHolder.delIv.setTag(picView);
			ivList.add(picView);
			mHolder.picIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectView = picView;
					DialogManager.getInstance().showAddpicDialog(
							ShopJoinEditActivity.this, "相机", "相册",
							ShopJoinEditActivity.this);
				}
			});

			mHolder.delIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ivList.remove(mHolder.delIv.getTag());
					// When all nine were filled there is no empty slot, so the removed slot is
					// cleared and appended at the end, and imgCount drops to eight.
					if (imgCount == 9) {
						imgCount--;
						View view = (View) mHolder.delIv.getTag();
						RelativeLayout rl = (RelativeLayout) view;
						// This relies on the slot layout's root being a RelativeLayout with the
						// image first and the delete icon second.
						ImageView picIv = (ImageView) rl.getChildAt(0);
						ImageView delIv = (ImageView) rl.getChildAt(1);

						picIv.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.addpic_shopjoin));
						picIv.setTag(null);
						delIv.setVisibility(View.GONE);
						ivList.add(ivList.size(), view);
					}
					deleteImage();
				}
			});

		}
	}

	/**
	 * Rebuilds every row from ivList, three per row, so slots after a removed one shift back one
	 * place.
	 */
	private void deleteImage() {
		imageLl.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
		for (int i = 0; i < ivList.size(); i++) {
			if (i % 3 == 0) {
				contentLl = new LinearLayout(this);
				contentLl.setOrientation(LinearLayout.HORIZONTAL);
				imageLl.addView(contentLl,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			ViewGroup parent = (ViewGroup) ivList.get(i).getParent();
			if (parent != null) {
				// A view cannot join a new row while it still has a parent; clearing the whole old
				// row also detaches its siblings, which this loop adds again.
				parent.removeAllViews();
			}
			contentLl.addView(ivList.get(i), lp);
		}
	}

	// Keeps sBuilder as a comma-terminated list of the checked store type ids
	@Override
	public void OnListViewItemChecked(int position, boolean isChecked) {
		StoreTypeBean storeType = (StoreTypeBean) mStoreTypeAdapter.getItem(position);
		String idAppend = new StringBuilder().append(storeType.getId()).append(",").toString();
		if(isChecked)
		{
			sBuilder.append(idAppend);
		}
		else
		{
			// A leading comma makes the search match whole ids only; removing 3 from "13,3," finds
			// ",3," at index 3 of ",13,3,", which is also where "3," starts in the builder,
			// leaving "13,".
			int index = ("," + sBuilder).indexOf("," + idAppend);
			if (index >= 0) {
				sBuilder.delete(index, index + idAppend.length());
			}
		}
	}
}
