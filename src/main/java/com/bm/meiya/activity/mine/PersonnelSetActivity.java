/*
 * Settings screen reached from "设置". It persists a push-message switch in MyApplication.sp under
 * MSG_ENABLE and turns the Umeng PushAgent on or off to match. On each resume it shows either the
 * set-password or the change-password item, depending on a stored flag. Clicks open other screens
 * or the app market, or log out. Cache clearing runs in DeleteCacheTask, which empties the cache
 * directory on a worker thread behind a progress dialog.
 */
package com.bm.meiya.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.activity.AgreementActivity;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.HomeMainActivity;
import com.bm.meiya.activity.LoginActivity;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.photo.util.Bimp;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.ItemClickView;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * 个人设置界面（点击"设置"按钮）
 *
 */
public class PersonnelSetActivity extends BaseActivity {
	private TextView tv_top_title;
	private ImageView iv_top_left_return;
	private ItemClickView icv_set_changemobile, // 更换绑定手机
			icv_set_topingjia, // 给我们评价
			icv_set_clearcache, // 清除缓存
			icv_set_suggest, // 意见反馈
			icv_set_xieyi, // 服务协议
			icv_set_helpinfo, // 帮助信息
			icv_set_aboutus, // 关于美呀
			icv_set_change_password,icv_set_set_password;
	private CheckBox cb_set_switch;
	private Button btn_set_exitlogin;

	private boolean isPasswordSetted;
	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set);

		// Obtained before initView because the checkbox listener attached there calls
		// enable/disable on it.
		mPushAgent = PushAgent.getInstance(this);
		initView();
		tv_top_title.setText("个人设置");
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume so that, after a password is set on another screen, returning
		// here swaps which item is visible.
		boolean isPasswordSetted = Utils
				.getBooleanBykey(Constants.IS_PASSWORD_SETTED);
		if(isPasswordSetted){
			icv_set_set_password.setVisibility(View.GONE);
			icv_set_change_password.setVisibility(View.VISIBLE);
		}else{
			icv_set_set_password.setVisibility(View.VISIBLE);
			icv_set_change_password.setVisibility(View.GONE);
		}
	
	}

	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);

		icv_set_changemobile = (ItemClickView) findViewById(R.id.icv_set_changemobile);
		icv_set_change_password = (ItemClickView) findViewById(R.id.icv_set_change_password);
		icv_set_topingjia = (ItemClickView) findViewById(R.id.icv_set_topingjia);
		icv_set_clearcache = (ItemClickView) findViewById(R.id.icv_set_clearcache);
		icv_set_suggest = (ItemClickView) findViewById(R.id.icv_set_suggest);
		icv_set_xieyi = (ItemClickView) findViewById(R.id.icv_set_xieyi);
		icv_set_helpinfo = (ItemClickView) findViewById(R.id.icv_set_helpinfo);
		icv_set_aboutus = (ItemClickView) findViewById(R.id.icv_set_aboutus);
		cb_set_switch = (CheckBox) findViewById(R.id.cb_set_switch);
		// Attached before initData restores the stored value. When that value differs from the
		// box's current state, the listener fires once at startup, writes the same value back and
		// calls enable() or disable().
		cb_set_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferences.Editor editor = MyApplication.sp
								.edit();
						editor.putBoolean(Constants.MSG_ENABLE, isChecked);
						// commit writes synchronously, so the value is on disk before push is
						// toggled.
						editor.commit();
						if (isChecked) {
							mPushAgent.enable();
						} else {
							mPushAgent.disable();
						}
					}
				});

		btn_set_exitlogin = (Button) findViewById(R.id.btn_set_exitlogin);

		icv_set_changemobile.setOnClickListener(this);
		icv_set_change_password.setOnClickListener(this);
		icv_set_topingjia.setOnClickListener(this);
		icv_set_clearcache.setOnClickListener(this);
		icv_set_suggest.setOnClickListener(this);
		icv_set_xieyi.setOnClickListener(this);
		icv_set_helpinfo.setOnClickListener(this);
		icv_set_aboutus.setOnClickListener(this);

		btn_set_exitlogin.setOnClickListener(this);
		
		icv_set_set_password = (ItemClickView) findViewById(R.id.icv_set_set_password);
		icv_set_set_password.setOnClickListener(this);
	}

	private void initData() {
		// Defaults to true, so a user who never touched the switch has push messages on.
		cb_set_switch.setChecked(MyApplication.sp.getBoolean(Constants.MSG_ENABLE,
				true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left_return:
			finish();
			break;
		case R.id.icv_set_changemobile:
			startActivity(ChangeBindMobileActivity.class);
			break;
			// 点击设置密码
		case R.id.icv_set_set_password:
			startActivity(setPasswordActivity.class);
			
			break;
		case R.id.icv_set_change_password:
			startActivity(ModifyPasswordActivity.class);
			break;
		case R.id.icv_set_topingjia:
			try {
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("market://details?id=" + getPackageName());

				goMarket.setData(uri);
				startActivity(goMarket);
			} catch (Exception e) {
				showToast("未找到安卓市场");
			}
			break;
		case R.id.icv_set_clearcache:
			// An AsyncTask runs only once, so each click creates a new task.
			new DeleteCacheTask(this).execute();
			break;
		case R.id.icv_set_suggest:
			startActivity(AgreeBackActivity.class);
			break;
		case R.id.icv_set_xieyi:
			startActivityBindPro(AgreementActivity.class);
			break;
		case R.id.icv_set_helpinfo:
			// Help and about reuse AgreementActivity and differ only in the "title" extra.
			Intent helpIntent = new Intent(this, AgreementActivity.class);
			helpIntent.putExtra("title", "帮助信息");
			startActivity(helpIntent);
			break;
		case R.id.icv_set_aboutus:
			Intent aboutIntent = new Intent(this, AgreementActivity.class);
			aboutIntent.putExtra("title", "关于我们");
			startActivity(aboutIntent);

			break;
		case R.id.btn_set_exitlogin:
			// Logout marks the login state as UNLOGIN, refreshes the user singleton, releases the
			// images Bimp holds and closes this screen. It first resets the home screen's center
			// tab through its static home reference.
			HomeMainActivity.home.setCenterUnloginCheck();
			Utils.saveSharePre(Constants.USER_LOGIN_STATE, LoginActivity.UNLOGIN);
			UserInfo.getInstance().refreshUserInfo();
			Bimp.recycle();
			finish();
			break;

		default:
			break;
		}

		super.onClick(v);
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
	}

	@Override
	protected void onFailure(int requestCode) {

	}

	/**
	 * Inner, not static, so it can call the activity's showProgressDialog and
	 * cancelProgressDialog.
	 */
	class DeleteCacheTask extends AsyncTask<Void, Void, Void> {

		private Context context;

		public DeleteCacheTask(Context ctx) {
			this.context = ctx;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is up before any file is
			// touched.
			showProgressDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Empties the cache directory but keeps the directory itself. The boolean result is
			// ignored.
			delAllFile(MyApplication.getCachePath());
			return null;
		}

		/**
		 * Overrides AsyncTask's method even without the annotation, and runs on the UI thread once
		 * deletion has finished.
		 */
		protected void onPostExecute(Void result) {
			cancelProgressDialog();
			Toast.makeText(context, "数据清除完毕！", Toast.LENGTH_SHORT).show();
		};

		/**
		 * 删除文件夹及其中的所有内容
		 * 
		 * @param folderPath
		 */
		private void delFolder(String folderPath) {
			try {
				delAllFile(folderPath); // 删除完里面所有内容
				java.io.File folder = new java.io.File(folderPath);
				// File.delete only removes a directory once it is empty, which the preceding
				// delAllFile call ensures.
				folder.delete(); // 删除空文件夹
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 删除指定文件夹下所有文件
		 * 
		 * @param path
		 *            文件夹完整绝对路径
		 */
		private boolean delAllFile(String path) {
			// Returns true only if at least one subdirectory was found. It returns false when the
			// path is missing, is not a directory, or holds only files. Example: a folder holding
			// a.txt and img/ deletes a.txt, empties and removes img, and returns true.
			boolean flag = false;
			java.io.File file = new java.io.File(path);
			if (!file.exists()) {
				return flag;
			}
			if (!file.isDirectory()) {
				return flag;
			}
			String[] tempList = file.list();
			java.io.File temp = null;
			for (int i = 0; i < tempList.length; i++) {
				// Avoids a doubled separator: "/cache/" + "a" and "/cache" + "/" + "a" both give
				// "/cache/a".
				if (path.endsWith(java.io.File.separator)) {
					temp = new java.io.File(path + tempList[i]);
				} else {
					temp = new java.io.File(path + java.io.File.separator
							+ tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					// Recursion clears nested levels first, so delFolder then finds the directory
					// empty and can remove it.
					delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					delFolder(path + "/" + tempList[i]);// 再删除空文件夹
					flag = true;
				}
			}
			return flag;
		}
	};
}
