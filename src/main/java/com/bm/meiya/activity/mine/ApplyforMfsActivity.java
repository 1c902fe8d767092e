/*
 * Runs the hairdresser application screen in one of two modes, chosen by the boolean "store"
 * extra. A first-time applicant enters a name, ID number and job position, picks a store through
 * SelectShopActivity, and adds two ID photos; each photo is captured or chosen, compressed,
 * previewed and uploaded, and the server's reply is stored on its ImageView tag. A returning
 * worker has the form loaded from the server and locked, and the button becomes "加入店铺". For that
 * worker, submit first queries the worker state and only then joins the store. Every request is
 * sent through httpPost with a key, and its reply is handled in onSuccess under the same key.
 */
package com.bm.meiya.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.AgreementActivity;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.SelectShopActivity;
import com.bm.meiya.bean.MyWorkerStatus;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.bean.WorkerBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.ICallBack;
import com.bm.meiya.utils.CreateBmpFactory;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.ItemClickView;

import java.io.File;

/**
 * Keys 2012 and the Urls constants tie each httpPost call to its case in onSuccess, so a new
 * request needs a new key and a matching case.
 */
public class ApplyforMfsActivity extends BaseActivity implements ICallBack {
	private ImageView iv_applymfs_sfz1; // 身份证正面
	private ImageView iv_applymfs_sfz2;// 身份证反面
	private ImageView iv_applymfs_addpic1;// 身份证添加正面
	private ImageView iv_applymfs_addpic2;// 身份证添加反面
	private EditText et_applymfs_name;// 美发师姓名
	private EditText et_applymfs_idcard;// 身份证号
	private Button btn_applymfs_commit;// 提交
	private ItemClickView icv_applymfs_selectshop;// 选择店铺(默认)
	private CheckBox cb_applymfs_xieyi;// 遵守协议
	private CreateBmpFactory bmpFactory;
	/**
	 * This code is kept apart from 1 and 2, the camera and gallery codes that onActivityResult
	 * routes to compression.
	 */
	public static final int REQUEST_CHOOSE_SHOP = 200;
	private Myhandler mHandler;
	/**
	 * Points at the ID photo slot tapped last; both the compression handler and the upload reply
	 * write to whichever slot it holds when they run.
	 */
	private ImageView mImageView;
	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	private LinearLayout ll_rz_content;
	private TextView tv_applymfsSta_sta;// 状态描述
	private Button btn_applymfsSta_tohome;// 返回首页
	/**
	 * The extra defaults to true, so an intent without "store" opens the first-time application
	 * form.
	 */
	private boolean hasStore;// 是否加入过店铺 false为未加入过店铺
	private TextView tv_applymfs_xieyi;// 协议
	private EditText et_applymfs_job_position;// 职务

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_applyfor_hairdresser);
		initView();
		tv_top_title.setText("美发师申请");
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stays empty until a store is picked, and both submit paths refuse with "请选择店铺" while it is
	 * empty.
	 */
	private String storeId = "";
	private String select_store_name = "";
	/**
	 * If a photo was never uploaded, these are sent as empty strings.
	 */
	private String idImg1 = "", idImg2 = "";

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		iv_applymfs_sfz1 = (ImageView) findViewById(R.id.iv_applymfs_sfz1);
		iv_applymfs_sfz2 = (ImageView) findViewById(R.id.iv_applymfs_sfz2);
		iv_applymfs_addpic1 = (ImageView) findViewById(R.id.iv_applymfs_addpic1);
		iv_applymfs_addpic2 = (ImageView) findViewById(R.id.iv_applymfs_addpic2);
		et_applymfs_name = (EditText) findViewById(R.id.et_applymfs_name);
		et_applymfs_idcard = (EditText) findViewById(R.id.et_applymfs_idcard);
		btn_applymfs_commit = (Button) findViewById(R.id.btn_applymfs_commit);
		btn_applymfs_commit.setOnClickListener(this);
		icv_applymfs_selectshop = (ItemClickView) findViewById(R.id.icv_applymfs_selectshop);
		cb_applymfs_xieyi = (CheckBox) findViewById(R.id.cb_applymfs_xieyi);
		iv_applymfs_addpic1.setOnClickListener(this);
		iv_applymfs_addpic2.setOnClickListener(this);
		icv_applymfs_selectshop.setOnClickListener(this);
		ll_rz_content = (LinearLayout) findViewById(R.id.ll_rz_content);
		// Created on the thread running onCreate, so handleMessage runs on the UI thread and may
		// touch views.
		mHandler = new Myhandler();
		bmpFactory = new CreateBmpFactory(this);
		tv_applymfs_xieyi = (TextView) findViewById(R.id.tv_applymfs_xieyi);
		tv_applymfs_xieyi.setOnClickListener(this);
		et_applymfs_job_position = (EditText) findViewById(R.id.et_applymfs_job_position);
	}

	private void initData() {

		hasStore = getIntent().getBooleanExtra("store", true);
		if (!hasStore) {// 老用户重新申请
			getInfo();
			// Removing the listeners keeps the ID photos fixed; refreshViews fills them, and the
			// locked fields, from the worker info reply.
			iv_applymfs_addpic1.setOnClickListener(null);
			iv_applymfs_addpic2.setOnClickListener(null);
			et_applymfs_name.setEnabled(false);
			et_applymfs_idcard.setEnabled(false);
			// This text also acts as the mode flag: onClick compares the button text against it to
			// choose the join path.
			btn_applymfs_commit.setText("加入店铺");
		}
	}

	/**
	 * 获取美发师信息
	 */
	private void getInfo() {
		MyRequestParams params = new MyRequestParams();
		httpPost(Urls.KEY_WORKER_WORKERINFO, Urls.getInstanceUrls().api_worker_workerInfo, params);
	}

	/**
	 * 老用户加入店铺
	 */
	private void joinShop() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("storeId", storeId);
		httpPost(Urls.KEY_WORKER_WORKESTORE, Urls.getInstanceUrls().api_worker_workStore, params);
	}

	/**
	 * 先判断用户是否已经申请过美发师
	 */
	private void check() {
		MyRequestParams params = new MyRequestParams();
		// Uses the raw key 2012, which matches the case 2012 in onSuccess.
		httpPost(2012, Urls.getInstanceUrls().GET_PERSONAL_WORKER_STATE, params);
	}

	/**
	 * 刷新页面
	 * 
	 * @param worker
	 */
	private void refreshViews(WorkerBean worker) {
		if (worker != null) {
			// Each image URL is BASE_IMAGE_URL followed by the stored path from the worker record.
			HttpImage.loadImage(Urls.getInstanceUrls().BASE_IMAGE_URL + worker.getIdImg1(), iv_applymfs_addpic1, null);
			HttpImage.loadImage(Urls.getInstanceUrls().BASE_IMAGE_URL + worker.getIdImg2(), iv_applymfs_addpic2, null);
			et_applymfs_name.setText(worker.getName());
			et_applymfs_idcard.setText(worker.getIdNo());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_applymfs_addpic1:// 身份证正面
			// The dialog's camera and album items are delivered back to this onClick as
			// tv_addpic_camera and tv_addpic_photo.
			DialogManager.getInstance().showAddpicDialog(this, "相机", "相册", this);// 弹出添加图片的对话框
			mImageView = (ImageView) v;
			// After a successful 1034 upload the tag holds the server's returned value, which the
			// submit step reads.
			break;
		case R.id.iv_applymfs_addpic2:// 身份证反面
			DialogManager.getInstance().showAddpicDialog(this, "相机", "相册", this);// 弹出添加图片的对话框
			mImageView = (ImageView) v;
			break;

		case R.id.icv_applymfs_selectshop:// 选择店铺
			Intent chooseShop = new Intent(this, SelectShopActivity.class);
			startActivityForResult(chooseShop, REQUEST_CHOOSE_SHOP);
			break;
		case R.id.tv_applymfs_xieyi:// 遵守协议
			startActivityBindPro(AgreementActivity.class);
			break;
		case R.id.btn_applymfs_commit:// 提交申请
			if (btn_applymfs_commit.getText().equals("加入店铺")) {// 老用户重新加入店铺
				check();
			} else {// 首次申请
				// Checks run in order: name, store, then agreement. The first one that fails shows
				// a toast and stops; the ID number and photos are not checked.
				if (TextUtils.isEmpty(et_applymfs_name.getText().toString())) {
					showToast("请填写美发师姓名");
					return;
				}
				if (TextUtils.isEmpty(storeId)) {
					showToast("请选择店铺");
					return;
				}
				if (cb_applymfs_xieyi.isChecked() == false) {
					showToast("请先遵守相关协议");
					return;
				}
				MyRequestParams params = new MyRequestParams();
				params.addBodyParameter("name", et_applymfs_name.getText().toString());
				et_applymfs_idcard.getText().toString();
				params.addBodyParameter("idNo", et_applymfs_idcard.getText().toString());
				params.addBodyParameter("storeId", storeId);
				// The tag holds the upload reply data; appending "" turns it into a String.
				if (iv_applymfs_addpic1.getTag() != null) {
					idImg1 = iv_applymfs_addpic1.getTag() + "";
				}
				if (iv_applymfs_addpic2.getTag() != null) {
					idImg2 = iv_applymfs_addpic2.getTag() + "";
				}
				params.addBodyParameter("idImg1", idImg1);
				params.addBodyParameter("idImg2", idImg2);
				params.addBodyParameter("type", et_applymfs_job_position.getText().toString());
				httpPost(Urls.KEY_WORKER_WORKER, Urls.getInstanceUrls().GET_PERSONAL_WORKER, params);
			}
			break;
		case R.id.btn_applymfsSta_tohome:// 提交申请后，返回首页
			// Sets the home screen's tab through HomeMainActivity's static instance before this
			// screen closes.
			HomeMainActivity.home.setHomeCheck();
			finish();
			break;
		case R.id.iv_top_left_return:// 退回
			finish();
			break;
		case R.id.tv_addpic_camera:// (添加图片)相机
			bmpFactory.OpenCamera();
			DialogManager.getInstance().dismissAddPicDialog();
			break;
		case R.id.tv_addpic_photo:// (添加图片)相册
			bmpFactory.OpenGallery();
			DialogManager.getInstance().dismissAddPicDialog();
			break;

		default:
			break;
		}
		// The base handler runs after every case, including those that already called finish.
		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		switch (requestCode) {
		case Urls.KEY_WORKER_WORKERINFO:// 美发师信息
			// In every case, status 0 means success; any other status shows the server message.
			if (resultBean.getStatus() == 0) {
				WorkerBean worker = JSON.parseObject(resultBean.getData(), WorkerBean.class);
				refreshViews(worker);
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_WORKER_WORKESTORE:// 加入店铺
			if (resultBean.getStatus() == 0) {
				showToast(resultBean.getMsg());
				finish();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case 2012:// 美发师申请状态
			if (resultBean.getStatus() == 0) {
				MyWorkerStatus mWorker = JSON.parseObject(resultBean.getData(), MyWorkerStatus.class);
				// A worker record with a non-empty storeCheck counts as an existing worker, and
				// statusCheck then decides whether joining is allowed.
				if (mWorker != null && mWorker.getIsworker() != null && !TextUtils.isEmpty(mWorker.getIsworker().getStoreCheck())) {
					MyWorkerStatus.Worker worker = mWorker.getIsworker();
					if (worker.getStatusCheck().equals("审核不通过")) {
						showToast("审核不通过!");
					} else if (worker.getStatusCheck().equals("待审核")) {
						showToast("待审核!");
					} else {
						if (TextUtils.isEmpty(storeId)) {
							showToast("请选择店铺");
							return;
						}
						if (cb_applymfs_xieyi.isChecked() == false) {
							showToast("请先遵守相关协议");
							return;
						}
						joinShop();
					}
				} else {
					// 判断是否自由职业者 注册时候的类型
					if (UserInfo.getInstance().getType().equals("个人")) {
						startActivity(ApplyforMfsActivity.class);
					} else {
						if (TextUtils.isEmpty(storeId)) {
							showToast("请选择店铺");
							return;
						}
						if (cb_applymfs_xieyi.isChecked() == false) {
							showToast("请先遵守相关协议");
							return;
						}
						joinShop();
					}
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_PUBLIC_UPLOAD:// 上传图片
			if (resultBean.getStatus() == 0) {
				// The slot's tag now holds the uploaded image reference, and submit reads it as
				// idImg1 or idImg2.
				mImageView.setTag(resultBean.getData());
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_WORKER_WORKER:// 提交申请
			if (resultBean.getStatus() == 0) {
				// On success the form is replaced by the status view, not closed.
				showSuccess(resultBean.getMsg());// 成功信息单独显示出来
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode) {
		showToast("网络错误");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, so storeId and the photo tags keep their earlier values.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CHOOSE_SHOP) {// 选择商家返回的结果
				// SelectShopActivity returns the store id under "select_tag" and the display name
				// under "select_store_name".
				storeId = data.getStringExtra("select_tag");
				select_store_name = data.getStringExtra("select_store_name");
				icv_applymfs_selectshop.setDesTv(select_store_name);
			} else {// 相机相册返回的方法
				switch (requestCode) {
				case 1:
				case 2:
					// Request codes 1 and 2 come from the camera or gallery that bmpFactory
					// opened; an empty path skips compression.
					String path = bmpFactory.getBitmapFilePath(requestCode, resultCode, data, false, 1, 1);
					if (!TextUtils.isEmpty(path)) {
						showProgressDialog();
						// The progress dialog shown here is dismissed in Myhandler when the
						// compressed file path arrives.
						Utils.comp(path, mHandler, 0);// 压缩图片
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Receives the compressed file path in msg.obj, shows it in the current slot as a preview,
	 * then uploads it.
	 */
	private class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancelProgressDialog();
			HttpImage.loadImage(String.valueOf(msg.obj), mImageView, null);
			uploadPic(String.valueOf(msg.obj));// 上传图片
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadPic(String pic) {
		MyRequestParams params = new MyRequestParams();
		// Sends the compressed file as the multipart part "img" with the shared upload content
		// type.
		params.addBodyParameter("img", new File(pic), Constants.UPLOAD_IMG_TYPE);
		httpPost(Urls.KEY_PUBLIC_UPLOAD, Urls.getInstanceUrls().GET_PERSONAL_HEADIMG_UPLOAD, params);
	}

	@Override
	public void callBack(String result) {
		cancelProgressDialog();
		StringResultBean sBean = JSON.parseObject(result, StringResultBean.class);
		if (sBean == null) {
			showToast("发送失败");
		} else {
			showSuccess(sBean.getMsg());
		}

	}

	/**
	 * 成功申请后执行的操作
	 */
	private void showSuccess(String msg) {
		// Swaps the form for the status layout. The return icon is looked up again because the new
		// layout has its own, and btn_applymfsSta_tohome only exists after this call, so its click
		// case only fires from here.
		ll_rz_content.removeAllViews();
		View contentView = View.inflate(this, R.layout.ac_applymfs_status, null);
		ll_rz_content.addView(contentView);
		iv_top_left_return = (ImageView) contentView.findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		btn_applymfsSta_tohome = (Button) contentView.findViewById(R.id.btn_applymfsSta_tohome);
		btn_applymfsSta_tohome.setOnClickListener(this);
		tv_applymfsSta_sta = (TextView) contentView.findViewById(R.id.tv_applymfsSta_sta);
		tv_applymfsSta_sta.setText(msg);
	}

}
