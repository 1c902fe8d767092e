/*
 * Shows every photo on the device in a grid and lets the user pick up to Constants.photoNum of
 * them. The picks go into one of the static selection lists in Bimp, chosen by the tag read from
 * ToShowAddpicAdapter, and that list is edited in place. On entry a copy of that list is kept in
 * Bimp.tempSelectBitmap2. Leaving by back or the return icon restores the copy once any item was
 * tapped, so those changes are discarded, while the done button keeps them. Both exits reuse the
 * incoming intent, retarget it by its "tag" extra and start the chosen screen.
 */
package com.bm.meiya.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bm.meiya.R;
import com.bm.meiya.activity.mine.ShopJoinEditActivity;
import com.bm.meiya.adapter.AlbumGridViewAdapter;
import com.bm.meiya.adapter.ToShowAddpicAdapter;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.photo.util.AlbumHelper;
import com.bm.meiya.photo.util.Bimp;
import com.bm.meiya.photo.util.ImageBucket;
import com.bm.meiya.photo.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private AlbumHelper helper;
	private Button btn_albun_ok;
	private Context mContext;
	private ImageView iv_album_return;
	private TextView tv_album;
	/**
	 * Holds every image bucket found by AlbumHelper; dataList flattens all of them into the single
	 * list the grid shows, so grid positions index dataList.
	 */
	public static List<ImageBucket> contentList;
	private ArrayList<ImageItem> dataList;
	private Intent mIntent;
	/**
	 * Set once any grid item is tapped; doBack restores the saved copy only when this is true.
	 */
	private boolean isClickItem = false;
	/**
	 * Only 1 and 2 are handled: 1 edits Bimp.tempSelectBitmap and 2 edits
	 * Bimp.tempSelectBitmap_shop.
	 */
	private int mTag;

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws the grid from the adapter's current data.
			gridImageAdapter.notifyDataSetChanged();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_camera_album);
		
		mContext = this;
		init();
		initListener();
		if (mTag ==1) {
			isShowOkBt(Bimp.tempSelectBitmap);
		}else if (mTag ==2) {
			isShowOkBt(Bimp.tempSelectBitmap_shop);
		}

	}
	

	private void init() {
		mTag = ToShowAddpicAdapter.getmTag();
		// Clearing first keeps an earlier copy from mixing into this one, so backing out restores
		// exactly the selection held on entry.
		Bimp.tempSelectBitmap2.clear();
		if (mTag ==1) {
			Bimp.tempSelectBitmap2.addAll(Bimp.tempSelectBitmap);
		}else if (mTag ==2) {
			Bimp.tempSelectBitmap2.addAll(Bimp.tempSelectBitmap_shop);
		}
		
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		for(int i = 0;i<contentList.size();i++){
			 dataList.addAll( contentList.get(i).imageList );
		 }
		iv_album_return = (ImageView) findViewById(R.id.iv_album_return);
		iv_album_return.setOnClickListener(new CancelListener());
		mIntent = getIntent();
		
		gridView = (GridView) findViewById(R.id.myGrid);
		if (mTag==1) {
			// The adapter gets the same shared list this activity edits, so both work on one
			// selection.
			gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, dataList,Bimp.tempSelectBitmap);
		}else if (mTag ==2) {
			gridImageAdapter = new AlbumGridViewAdapter(AlbumActivity.this, dataList,Bimp.tempSelectBitmap_shop);
		}
		
		gridView.setAdapter(gridImageAdapter);

		tv_album = (TextView) findViewById(R.id.tv_album);
		gridView.setEmptyView(tv_album);

		btn_albun_ok = (Button) findViewById(R.id.btn_albun_ok);
		
		if (mTag==1) {
			btn_albun_ok.setText("完成(" + Bimp.tempSelectBitmap.size() + "/9)");
		}else if (mTag ==2) {
			btn_albun_ok.setText("完成(" + Bimp.tempSelectBitmap_shop.size() + "/9)");
		}
		
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {

		gridImageAdapter. setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener()
        { 
       
        public void onItemClick(ToggleButton toggleButton,int position,boolean isChecked,Button chooseBt)
			{
				isClickItem = true;
		    	if (mTag==1) {
		    		doItemClick(toggleButton, position, isChecked, chooseBt, Bimp.tempSelectBitmap);
				}else if (mTag ==2) {
					doItemClick(toggleButton, position, isChecked, chooseBt, Bimp.tempSelectBitmap_shop);
				}
			}
		});

		btn_albun_ok.setOnClickListener(new AlbumSendListener());

	}

	private void doItemClick(ToggleButton toggleButton, int position,
			boolean isChecked, Button chooseBt, ArrayList<ImageItem> tempSelectBitmap) {
		
		  // At the limit nothing can be added, so the toggle is unchecked and the mark hidden. If
		  // the tapped photo is already selected, it is removed instead, which keeps deselection
		  // working when full. With the list full, tapping a selected photo drops the count by
		  // one, while tapping an unselected one only shows the limit toast.
		  if(tempSelectBitmap.size() >= Constants.photoNum){
			  toggleButton.setChecked(false);
			  chooseBt.setVisibility(View.GONE);
			  
			  if(!removeOneData(tempSelectBitmap, dataList.get(position))){
				  Toast.makeText(AlbumActivity.this, getResources().getString(R.string.only_choose_num), 200).show();
			  }
		  	return;
		  }
		  // Below the limit, a check adds the photo and an uncheck removes it, with the button
		  // count updated either way.
		  if(isChecked){
			  chooseBt.setVisibility(View.VISIBLE);
			  tempSelectBitmap.add(dataList.get(position));
			  btn_albun_ok.setText("完成(" + tempSelectBitmap.size() + "/9)");
			}else{
			  tempSelectBitmap.remove(dataList.get(position));
			  chooseBt.setVisibility(View.GONE);
			  btn_albun_ok.setText("完成(" + tempSelectBitmap.size() + "/9)");
			}
		  isShowOkBt(tempSelectBitmap);
	}
	
	private boolean removeOneData(ArrayList<ImageItem> tempSelectBitmap,ImageItem imageItem) {
		if(tempSelectBitmap.contains(imageItem)){
			tempSelectBitmap.remove(imageItem);
			btn_albun_ok.setText("完成(" + tempSelectBitmap.size() + "/9)");
			return true;
		}
		return false;
	}


	/**
	 * 设置当选择完成照片按钮的背景和可点击
	 */
	public void isShowOkBt(ArrayList<ImageItem> tempSelectBitmap) {
		// The button is clickable with white text only when at least one photo is chosen. With
		// none it is unclickable and greyed, though the count text is set in both cases.
		if (tempSelectBitmap.size() > 0) {
			btn_albun_ok.setText("完成(" + tempSelectBitmap.size()  + "/9)");
			btn_albun_ok.setPressed(true);
			btn_albun_ok.setClickable(true);
			btn_albun_ok.setTextColor(Color.WHITE);
		} else {
			btn_albun_ok.setText("完成(" + tempSelectBitmap.size()  + "/9)");
			btn_albun_ok.setPressed(false);
			btn_albun_ok.setClickable(false);
			btn_albun_ok.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}


	@Override
	protected void onRestart() {
		// The button is refreshed here because the Bimp lists are static and can change while this
		// screen is stopped.
		if (mTag ==1) {
			isShowOkBt(Bimp.tempSelectBitmap);
		}else if (mTag ==2) {
			isShowOkBt(Bimp.tempSelectBitmap_shop);
		}
		super.onRestart();
	}


	/**
	 * 返回按钮监听
	 */
	private class CancelListener implements View.OnClickListener{
		//取消按钮的侦听
		public void onClick(View v) {
			doBack();
			finish();
		}
     }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down runs the same path as the return icon; false is returned for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			doBack();
			finish();
		}
		return false;
	}


	/**
	 * If any item was tapped, the shared list is reset from the copy taken in init. The incoming
	 * intent is then retargeted by its tag extra, "1" to ToShowActivity and "2" to
	 * ShopJoinEditActivity, and started. With any other tag, the intent keeps its original target.
	 */
	private void doBack() {
		// The tag is read from ToShowAddpicAdapter again rather than taken from mTag.
		switch (ToShowAddpicAdapter.getmTag()) {
		case 1:
			if (isClickItem ) {
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(Bimp.tempSelectBitmap2);
			}
			break;
		case 2:
			if (isClickItem ) {
				Bimp.tempSelectBitmap_shop.clear();
				Bimp.tempSelectBitmap_shop.addAll(Bimp.tempSelectBitmap2);
			}
			break;
		default:
			break;
		}
		String tag = mIntent.getStringExtra("tag");
		if ("1".equals(tag)) {
			mIntent.setClass(mContext, ToShowActivity.class);
		}else if ("2".equals(tag)) {
			mIntent.setClass(mContext, ShopJoinEditActivity.class);
		}
		startActivity(mIntent);
	}

	/**
	 * 预览按钮的监听
	 */
	private class PreviewListener implements View.OnClickListener{
		public void onClick(View v) {

		}
	}
	
    /**
     * 选择图片完毕的监听
     */
	private class AlbumSendListener implements View.OnClickListener{
		public void onClick(View v) {
			// Unlike doBack, this keeps the edited selection as it is, forwards the intent to the
			// screen chosen by the tag extra and finishes this activity.
			String tag = mIntent.getStringExtra("tag");
			if ("1".equals(tag)) {
				mIntent.setClass(mContext, ToShowActivity.class);
			}else if ("2".equals(tag)) {
				mIntent.setClass(mContext, ShopJoinEditActivity.class);
			}
			startActivity(mIntent);
			AlbumActivity.this.finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
