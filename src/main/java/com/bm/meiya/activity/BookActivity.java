/*
 * Runs the booking form for one project passed in the intent. The user picks a date and time, may
 * ask for a stylist, may apply a coupon, and then posts the order. After that the screen moves to
 * a payment screen. Each request is tagged with a key, and onSuccess handles the reply by that
 * key. The handlers share the fields time, wokerId, status, ischecked and payType. When a stylist
 * is wanted and a time is picked, checkTime runs and its reply sets status. The commit button
 * reads status to decide whether the order may be sent.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.adapter.SpinnerAdapter;
import com.bm.meiya.bean.OrderBackBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.ProjectWorkerBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.bean.WorkTimeBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Arith;
import com.bm.meiya.utils.PickerUtils;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.TosAdapterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the checkbox listener so that ticking the stylist box shows the stylist row.
 * The same tick also marks a stylist as wanted for commit and submit.
 */
public class BookActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private ImageView iv_book_icon;
	private TextView tv_book_item_name, tv_book_item_price, tv_book_pay_last,
			tv_red_gift;
	private LinearLayout contentLl, llChooseHairdresser, llBookTime,
			llPayOnline, ll_red_gift;;
	private CheckBox cbHairdresser;
	private TextView tvChooseHairdresser, tvBookTime;

	private Button btCommit;

	// 用戶信息相關
	private ImageView ivChooseCheckIcon;
	public static final String INTNET_KEY_NAME = "name";
	public static final String INTNET_KEY_TEL = "tel";

	private EditText etName, etTel;
	private String name, tel;

	public static final String INTNET_KEY_NOTE = "note";
	public static final String INTNET_KEY_WORKER = "worker";
	public static final String INTNET_KEY_TIME = "time";
	private EditText noteEt;
	private String note = "";
	/**
	 * tempList holds yyyy-MM-dd strings that run parallel to the dayList labels. timePickerList
	 * holds a stylist's free times, and it is null whenever the normal date, hour and minute
	 * picker is shown.
	 */
	private List<String> tempList, minList, hourList, timePickerList, dayList;

	private PickerUtils pickerUtils;
	/**
	 * Starts empty. After a picker choice it holds whole seconds since the epoch as a string. If
	 * parsing fails, it keeps the displayed text instead.
	 */
	private String time = "";

	// 是否选择了
	private boolean ischecked;
	/**
	 * This is the status from the last checkTime reply. At 0, which is also the start value,
	 * commit submits. At 1, commit is blocked while a worker is wanted. Any other value makes
	 * commit do nothing while a worker is wanted.
	 */
	private int status;

	// 周
	String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * sdf and sdf1 format the 40 picker days, for labels and keys. sdf2 parses the text that
	 * onOptionOk builds, so its pattern must match "yyyy-MM-dd HH:mm".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日"), sdf1 = new SimpleDateFormat(
			"yyyy-MM-dd"), sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private List<ProjectWorkerBean> peopleList;
	private ProjectWorkerBean selectWorker;
	private String projectId;// 项目的ID
	private List<WorkTimeBean> timeList;
	private ProjectBean projectBean;

	/**
	 * giftId is empty and gift is "0" when no coupon is applied. resetTotal derives lastPrice from
	 * the price and gift, and it never goes below "0".
	 */
	private String giftId = "";// 优惠券ID;
	private String gift = "0";// 优惠价格;
	private String lastPrice = "0";// 最终价格;

	/**
	 * Starts at 0. In the shown code, only the ll_pay_online click sets it, and it sets it to 1.
	 */
	private int payType = 0;// 支付类型 0:在线；1:到店

	/**
	 * Empty until a stylist is chosen from the popup. submitOrder blanks it when no stylist is
	 * wanted.
	 */
	private String wokerId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_book2);

		// initViews runs first because initData writes into the views it looks up.
		initViews();
		initData();
	}

	private void initViews() {
		iv_book_icon = (ImageView) findViewById(R.id.iv_book_icon);
		tv_book_item_name = (TextView) findViewById(R.id.tv_book_item_name);
		tv_book_item_price = (TextView) findViewById(R.id.tv_book_item_price);
		ll_red_gift = (LinearLayout) findViewById(R.id.ll_red_gift);
		tv_red_gift = (TextView) findViewById(R.id.tv_red_gift);
		tv_book_pay_last = (TextView) findViewById(R.id.tv_book_pay_last);
		llPayOnline = (LinearLayout) findViewById(R.id.ll_pay_online);
		ivChooseCheckIcon = (ImageView) findViewById(R.id.iv_choose_check_icon);
		ll_red_gift.setOnClickListener(this);
		llPayOnline.setOnClickListener(this);

		contentLl = (LinearLayout) findViewById(R.id.ll_book_content);
		cbHairdresser = (CheckBox) findViewById(R.id.cb_book_hairdresser);
		llChooseHairdresser = (LinearLayout) findViewById(R.id.ll_book_choose_hairdresser);
		tvChooseHairdresser = (TextView) findViewById(R.id.tv_book_choose_hairdresser);
		llBookTime = (LinearLayout) findViewById(R.id.ll_book_time);
		tvBookTime = (TextView) findViewById(R.id.tv_book_time);
		btCommit = (Button) findViewById(R.id.btn_book_commit);
		etName = (EditText) findViewById(R.id.et_book_name);
		etTel = (EditText) findViewById(R.id.et_book_tel);
		llChooseHairdresser.setOnClickListener(this);
		btCommit.setOnClickListener(this);
		llBookTime.setOnClickListener(this);
		cbHairdresser.setOnCheckedChangeListener(this);
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		pickerUtils = new PickerUtils();
		// The ternary has lower precedence than +, so the else branch is the whole concatenation.
		// For example, the date key, " 09", ":" and "05" join to "yyyy-MM-dd 09:05".
		pickerUtils.setOnOptionClickListener(new PickerUtils.OnOptionClickListener() {
			@Override
			public void onOptionOk(int selectIndex1, int selectIndex2,
					int selectIndex3) {
				// selectIndex1 indexes tempList, while the picker shows dayList. Both are filled
				// in the same loop, so the same index means the same day.
				// After getWorktime the middle wheel held the stylist's free times.
				tvBookTime.setText(timePickerList != null ? timePickerList.get(selectIndex2) : tempList.get(selectIndex1) + " "
						+ hourList.get(selectIndex2) + ":"
						+ minList.get(selectIndex3));
				time = tvBookTime.getText().toString();
				try {
					// Dividing the milliseconds by 1000 drops any fraction of a second, so the
					// server receives whole seconds.
					time = sdf2.parse(time).getTime() / 1000 + "";
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A slot is checked only when a stylist is wanted, because checkTime sends
				// wokerId.
				if (ischecked) {
					checkTime();
				}
			}
		});
		// Rebuilds the hour wheel whenever the day wheel moves. Position 0 is today, which offers
		// only hours from the next full hour on. For example, at 14:xx it offers 15 to 23, which
		// is 9 items. A later day refills 00 to 23, but only when the list has fewer than 24
		// items, which avoids needless resets.
		pickerUtils
				.setProvinceSelectListener(new TosAdapterView.OnItemSelectedListener() {
					public void onItemSelected(TosAdapterView<?> parent,
							View view, int position, long id) {
						if (position > 0) {
							if (hourList.size() < 24) {
								hourList.clear();
								for (int i = 0; i < 24; i++) {
									if (i < 10)
										hourList.add("0" + i);
									else
										hourList.add(i + "");
								}
								pickerUtils.resetMiddleData(hourList);
							}
						} else {
							hourList.clear();
							int firstHour = Calendar.getInstance().get(
									Calendar.HOUR_OF_DAY) + 1;
							for (int i = firstHour; i < 24; i++) {
								if (i < 10)
									hourList.add("0" + i);
								else
									hourList.add(i + "");
							}
							pickerUtils.resetMiddleData(hourList);
						}
					}

					public void onNothingSelected(TosAdapterView<?> parent) {
					}
				});

	}

	/**
	 * Requires a ProjectBean stored under "project", because its image list, name and price are
	 * read at once.
	 */
	private void initData() {
		projectBean = (ProjectBean) getIntent().getSerializableExtra(
				"project");

		// 赋值数据
		if (!TextUtils.isEmpty(projectBean.getImgs())) {
			String imgs = projectBean.getImgs();
			// imgs is a JSON array of relative paths. Only the first path is loaded, prefixed with
			// BASE_IMAGE_URL.
			List<String> imgList = JSON.parseArray(imgs, String.class);
			if (imgList != null && imgList.size() != 0) {
				String iconUrl = Urls.getInstanceUrls().BASE_IMAGE_URL
						+ imgList.get(0);
				HttpImage.loadImage(this, iconUrl, iv_book_icon,
						MyApplication.defalutDrawable);
			}
		}

		tv_book_item_name.setText(projectBean.getName());
		tv_book_item_price.setText("¥" + projectBean.getPrice());

		// Prefills the phone with the logged-in user's mobile number, and the user may edit it.
		etTel.setText(UserInfo.getInstance().getMobile());

		if (projectBean != null) {
			projectId = projectBean.getId();
		}
		initTime();
		// Shows the starting total with gift still "0".
		resetTotal();
	}

	// 初始化项目时间段
	private void initTime() {
		// Builds 60 entries, "00" to "59", with single digits zero-padded so they fit the HH:mm
		// pattern.
		minList = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			if (i < 10)
				minList.add("0" + i);
			else
				minList.add(i + "");
		}
		hourList = new ArrayList<String>();
		// The wheel starts at the next full hour. From 23:00 on, firstHour is 24 and today's hour
		// list starts empty.
		int firstHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;

		for (int i = firstHour; i < 24; i++) {
			if (i < 10)
				hourList.add("0" + i);
			else
				hourList.add(i + "");
		}
		tempList = new ArrayList<String>();
		dayList = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		// Builds 40 days starting today. Calendar counts Sunday as 1, so DAY_OF_WEEK - 1 indexes
		// weekDays from 0 for Sunday.
		for (int i = 0; i < 40; i++) {
			tempList.add(sdf1.format(calendar.getTime()));
			dayList.add(sdf.format(calendar.getTime()) + " "
					+ weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
	}

	// 获得美容师列表
	private void getShopWorker() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", projectId);
		Log.i(TAG, "getShopWorker: wokerId:" + wokerId + " time:" + time);
		httpPost(Urls.KEY_PROJECT_WORKER, Urls.getInstanceUrls().api_project_worker,
				params);
	}

	// （在指定时间范围内）获得美容师列表（wantTime：美容师预约时间)
	// 获得美容师列表
	private void getShopWorker2() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", projectId);
		params.addBodyParameter("wantTime", time);
		Log.i(TAG, "getShopWorker2: wokerId:" + wokerId + " time:" + time);
		httpPost(Urls.KEY_PROJECT_WORKER2, Urls.getInstanceUrls().api_project_worker2,
				params);
	}

	// 内部接口，前台显示：查看指定美容师的可预约时间
	// 根据美容师查询时间段
	private void getWorktime() {
		// Does nothing until a stylist has been picked. The reply fills timePickerList and opens a
		// one-wheel picker of that stylist's times.
		if (selectWorker != null) {
			MyRequestParams params = new MyRequestParams();
			params.addBodyParameter("workId", wokerId);
			Log.i(TAG, "getWorktime: wokerId:" + wokerId + " time:" + time);
			httpPost(Urls.KEY_PROJECT_WORKTIME, Urls.getInstanceUrls().api_project_worktime,
					params);
		}
	}

	// 检查所选美容师在该时间是否可预约
	private void checkTime() {
		// The reply only updates status, which the commit button reads later.
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("workerId", wokerId);
		params.addBodyParameter("wantTime", time);
		Log.i(TAG, "checkTime: wokerId:" + wokerId + " time:" + time);
		httpPost(Urls.KEY_PROJECT_ORDERTIME, Urls.getInstanceUrls().api_project_orderTime,
				params);
	}

	// 提交预约
	private void submitOrder() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("remark", note);
		params.addBodyParameter("id", projectBean.getId());
		// When no stylist is wanted, any earlier pick is dropped from both the request and the
		// field.
		if (!ischecked) {
			wokerId = "";
		}
		params.addBodyParameter("workId", wokerId);
		params.addBodyParameter("wantTime", time);
		params.addBodyParameter("phone", tel);
		if (payType == 0) {
			params.addBodyParameter("payment", "在线支付");
		} else {
			params.addBodyParameter("payment", "到店付款");
		}
		// 优惠券
		params.addBodyParameter("giftId", giftId);
		params.addBodyParameter("gift", gift);
		Log.i(TAG, "submitOrder: wokerId:" + wokerId + " time:" + time);
		httpPost(Urls.KEY_PROJECT_SUBMITDO, Urls.getInstanceUrls().api_project_submitDo,
				params);
	}

	// 只有在线支付支持优惠券，到店付款不支持
	private void supportRedPay(int payType) {
		// In-store payment takes no coupon, so any applied coupon is cleared. The total is then
		// recalculated so the label matches what submitOrder will send.
		if (payType == 0) {
			ll_red_gift.setVisibility(View.VISIBLE);
		} else {
			giftId = "";
			gift = "0";
			resetTotal();
			ll_red_gift.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.ll_book_time:
			Utils.hiddenKeyboard(this);
			// Clearing this makes onOptionOk read the date, hour and minute wheels rather than a
			// stale list of free times.
			timePickerList = null;
			pickerUtils.showProvincePop(contentLl, dayList, hourList, minList);

			break;
		case R.id.btn_book_commit:// 提交
			if (projectBean != null) {
				name = etName.getText().toString();
				tel = etTel.getText().toString();
				// Only the phone is required. The name may be empty.
				if (TextUtils.isEmpty(tel)) {
					showToast("请输入联系电话");
					return;
				} else {
					if (!UserInfo.getInstance().getMobile().equals(tel)) {
					}
				}

				if (ischecked && status == 1) {
					showToast("请选择其他时间");
					return;
				}
				// Without a stylist, status is ignored and the order is always sent.
				if (!ischecked || status == 0) {
					submitOrder();
				}
			}
			break;
		case R.id.ll_red_gift:// 优惠券
			// Request code 100 ties the coupon screen's answer to onActivityResult. The project id
			// and price let that screen offer only matching coupons.
			intent = new Intent(this, SelectRedActivity.class);
			intent.putExtra("id", projectBean.getId());
			intent.putExtra("price", projectBean.getPrice());
			startActivityForResult(intent, 100);
			break;
		case R.id.ll_book_choose_hairdresser:// 选择美发师
			String timeText = tvBookTime.getText().toString();
			// While the time label still shows its placeholder, every stylist for the project is
			// listed. Once a time is chosen, only the stylists for that wantTime are listed.
			if (!"请选择预约时间".equals(timeText)) {
				Log.i(TAG, timeText);
				getShopWorker2();
			} else {
				if ("请选择预约时间".equals(timeText)) {
					getShopWorker();
				}
			}
			break;
		case R.id.ll_pay_online:

			// Switches to in-store payment by hiding the online check mark and setting payType to
			// 1. That value also hides and clears the coupon.
			ivChooseCheckIcon.setVisibility(View.INVISIBLE);
			payType = 1;
			supportRedPay(payType);
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		Log.i(TAG, resultBean.toString());
		Log.i(TAG, result);
		switch (requestCode) {
		case Urls.KEY_PROJECT_WORKER:
			// Both stylist replies parse the list into peopleList for the popup. Empty data opens
			// nothing.
			if (resultBean.getStatus() == 0) {
				// 获取成功
				if (!TextUtils.isEmpty(resultBean.getData())) {
					peopleList = JSON.parseArray(resultBean.getData(), ProjectWorkerBean.class);
					// 显示PopuList
					showSpinnerList();
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_PROJECT_WORKER2:
			if (resultBean.getStatus() == 0) {
				// 获取成功
				if (!TextUtils.isEmpty(resultBean.getData())) {
					peopleList = JSON.parseArray(resultBean.getData(), ProjectWorkerBean.class);
					Log.i(TAG, peopleList.toString());
					// 显示PopuList
					showSpinnerList();
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_PROJECT_WORKTIME:
			if (resultBean.getStatus() == 0) {
				// 获取成功
				if (!TextUtils.isEmpty(resultBean.getData())) {
					timeList = JSON.parseArray(resultBean.getData(),
							WorkTimeBean.class);
					// Stays non-null until the next ll_book_time click, so onOptionOk takes the
					// middle index from this list.
					timePickerList = new ArrayList<String>();
					for (WorkTimeBean workTime : timeList) {
						timePickerList.add(workTime.getWanttime());
					}
					pickerUtils.showReceiveTimePop(contentLl, timePickerList);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_PROJECT_ORDERTIME:
			// Stores the status for the commit check. Any value other than 1 shows no toast.
			status = resultBean.getStatus();
			Log.i(TAG, status + "");
			if (status == 1) {
				showToast("请选择其他时间");
			}
			break;
		case Urls.KEY_PROJECT_SUBMITDO:
			if (resultBean.getStatus() == 0) {
				// 获取成功
				OrderBackBean order = JSON.parseObject(resultBean.getData(),
						OrderBackBean.class);

				if (payType == 0) {// 在线支付
					// An online order whose money parses to 0 or less goes to ShopPayActivity
					// instead of PayOnlineActivity. For example, "0.00" parses to 0.0 and takes
					// that branch.
					if (order.getOrders() != null
							&& !TextUtils.isEmpty(order.getOrders().getMoney())
							&& Double.parseDouble(order.getOrders().getMoney()) <= 0.0) {
						intent = new Intent(this, ShopPayActivity.class);
					} else {
						intent = new Intent(this, PayOnlineActivity.class);
					}
				} else {// 到店支付
					intent = new Intent(this, ShopPayActivity.class);
				}

				intent.putExtra("order", order.getOrders());
				intent.putExtra("project", projectBean);
				intent.putExtra("type", payType);
				startActivity(intent);
				// Finishing here stops Back from returning to a form that has already been
				// submitted.
				finish();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	/**
	 * Shows the stylists as a full-width dropdown 5 px below the stylist row. Setting a background
	 * drawable together with focusable and outside touchable lets a tap outside dismiss the popup.
	 */
	private void showSpinnerList() {
		final PopupWindow popup = new PopupWindow(this);
		// 设置锁定弹出窗口的宽度
		popup.setWidth(MyApplication.screenWidth);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 实例化弹出窗口显示的View
		View contentView = View.inflate(this, R.layout.dg_spinner_list, null);
		ListView list_lv = (ListView) contentView
				.findViewById(R.id.lv_spinner_list);
		list_lv.setAdapter(new SpinnerAdapter(this, peopleList));
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (peopleList != null) {
					selectWorker = peopleList.get(position);
					if (selectWorker != null) {
						// Choosing a stylist stores its id for checkTime and submitOrder. It then
						// asks for that stylist's free times.
						wokerId = selectWorker.getId();
						tvChooseHairdresser.setText(selectWorker.getNick());
						// The list was asked for the chosen time, so this worker is free then.
						status = 0;
						getWorktime();
					}
				}
				popup.dismiss();
			}
		});
		popup.setContentView(contentView);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);

		popup.showAsDropDown(llChooseHairdresser, 0, 5);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does not clear wokerId. submitOrder blanks it at send time instead. INVISIBLE
		// keeps the row's space in the layout.
		this.ischecked = isChecked;
		if (isChecked) {
			llChooseHairdresser.setVisibility(View.VISIBLE);
		} else {
			llChooseHairdresser.setVisibility(View.INVISIBLE);
		}
	}

	// 重新结算
	private void resetTotal() {
		// lastPrice is Arith.sub of the price and gift. A negative result becomes "0", so the
		// label never shows a negative total.
		lastPrice = Arith.sub(projectBean.getPrice(), gift);
		if (Double.parseDouble(lastPrice) < 0) {
			lastPrice = "0";
		}
		gift = Arith.formatStr(gift);
		tv_red_gift.setText("-¥" + gift);

		tv_book_pay_last.setText("支付金额: " + lastPrice + "元");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// On RESULT_OK, the coupon id comes under "red" and its amount under "num". Result
				// code 10 clears the coupon. Any other result keeps the current coupon.
				giftId = data.getStringExtra("red");
				gift = data.getStringExtra("num");
				resetTotal();
			} else if (resultCode == 10) {
				// 没有
				giftId = "";
				gift = "0";

				resetTotal();
			}

			break;
		}
	}

}
