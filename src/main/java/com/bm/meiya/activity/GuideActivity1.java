/*
 * Shows four guide images bundled as raw resources in a ViewPager; the last page carries a
 * transparent button that marks the guide as seen and opens HomeMainActivity. initView creates the
 * page list and pager, and initData fills the list and attaches the adapter. Back exits the whole
 * app through ActivityTaskManager instead of only finishing this screen.
 */
package com.bm.meiya.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.utils.ActivityTaskManager;
import com.bm.meiya.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity1 extends BaseActivity{

	private List<View> imageViewList;// 图片集合
	private ViewPager viewPager;
	private GuidePagerAdapter mGuidePagerAdapter;
	private static final String GUIDE_IMAGE_PATH="images/guide";
	/**
	 * Page order follows this array; the last entry gets the enter button.
	 */
	private static final int[] pics={
			R.raw.yindao_1,
			R.raw.yindao_2,
			R.raw.yindao_3,
			R.raw.yindao_4
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guide);
		initView();
		initData();
	}

	private void initView(){
		imageViewList=new ArrayList<View>();
		viewPager=(ViewPager)findViewById(R.id.GuideViewPager);
		mGuidePagerAdapter=new GuidePagerAdapter(imageViewList);
	}

	private void initData() {
		LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Images come from resources rather than decoded streams, so no manual density scaling is
		// applied.
		for(int i=0;i<pics.length;i++){
			ImageView iv=new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setImageResource(pics[i]);//依次设置每张引导图片
			// 最后一页叠加一个透明按钮用于进入主页
			if (i==(pics.length-1)) {
				RelativeLayout buttonLayout=new RelativeLayout(this);
				Button enterButton=new Button(this);
				enterButton.setBackgroundResource(R.color.transparent);
				// The button is half the screen wide and 100 px tall, with a bottom margin of one
				// eleventh of the screen height.
				RelativeLayout.LayoutParams lParams=new RelativeLayout.LayoutParams(MyApplication.screenWidth/2, 100);
				lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lParams.setMargins(0, 0, 0, MyApplication.screenHeight/11);
				enterButton.setLayoutParams(lParams);
				buttonLayout.addView(iv);
				buttonLayout.addView(enterButton);
				// The drawable resource id serves as a lookup key for the adapter's findViewById.
				buttonLayout.setId(R.drawable.guide_button);
				imageViewList.add(buttonLayout);
			} else {
				imageViewList.add(iv);
			}
		}

		// The list is shared, not copied, so the adapter's positions match the order built above.
		viewPager.setAdapter(new GuidePagerAdapter(imageViewList));
	}

	private class GuidePagerAdapter extends PagerAdapter{
		List<View> imageViewList;
		public GuidePagerAdapter(List<View> mImageViewList){
			super();
			this.imageViewList=mImageViewList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageViewList.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViewList.get(position),0);
			if (position==(imageViewList.size()-1)) {
				RelativeLayout buttonLayout=(RelativeLayout)imageViewList.get(position).findViewById(R.drawable.guide_button);
				// 引导页只有图片时没有进入按钮
				if (buttonLayout!=null) {
					buttonLayout.getChildAt(1).setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The same FIRST_ENTER flag that GuideActivity checks.
							Utils.saveSharePre(Constants.FIRST_ENTER, "1");
							startActivity(HomeMainActivity.class);
							finish();
						}
					});
				}
			}
			return imageViewList.get(position);
		}
		@Override
		public int getCount() {
			return imageViewList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back press and the back key both call AppExit with true.
		ActivityTaskManager.getInstance().AppExit(GuideActivity1.this, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Only the first back event triggers the exit, and it is consumed; held-key
				// repeats are passed on.
				if(event.getRepeatCount()==0){
					ActivityTaskManager.getInstance().AppExit(GuideActivity1.this, true);
					flag=true;
				}
				break;
			default:
				break;
		}
		return flag;
	}
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {}

	@Override
	protected void onFailure(int requestCode) {}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
