/*
 * Shows the user's points: the balance passed in by the caller appears at once, while a POST for
 * the point records fills the list when onSuccess gets a status of 0. The underlined label opens
 * the red-packet exchange screen and closes this one. A separate picture dialog, built by
 * showInShopPicDialog, pages through the drawables in pics with a ViewPager and marks the current
 * page with a row of dot images. views, points and currentIndex are shared by the dialog setup,
 * the page listener and setCurDot.
 */
package com.bm.meiya.activity.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.ScoreRedActivity;
import com.bm.meiya.adapter.MyJifenAdapter;
import com.bm.meiya.bean.ScoreBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own page listener so that the dialog's pager can report page changes to
 * setCurDot.
 */
public class MyJifenActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private TextView tv_top_title,tv_myjifen_jifen,tv_myjifen_exchangeredpack;
	private ImageView iv_top_left_return;
	private ListView lv_myjifen;
	private MyJifenAdapter jfenAdapter;
	private String score;
	private Dialog dialog_pic_inshop;
	/**
	 * Drawable ids for the dialog pages, in page order; one ImageView and one dot are used per
	 * entry.
	 */
	private int[] pics;
	private List<ScoreBean>scoreList;

	/**
	 * Page views built from pics; the dialog adapter keeps this same list object, so clearing it
	 * on dismiss also empties the adapter.
	 */
	private ArrayList<View> views;
	private ViewPager vp_dialog_inshoppic;
	private ViewPagerAdapter vpAdapter;
	private LinearLayout ll_dialog_inshoppic;
	/**
	 * Dot images taken from the dialog's dot row, index-matched to views.
	 */
	private ImageView[] points;
	/**
	 * 记录当前选中位置
	 */
	private int currentIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myjifen);
		initView();
		tv_top_title.setText("我的积分");
		initData();
		// pics and views are only read by the picture dialog, so creating them after the request
		// has started is enough.
		pics = new int[]{
				R.drawable.shoppic_default,
				R.drawable.item_gallery,
				R.drawable.shoppic_default,
				R.drawable.item_gallery
		};
		views = new ArrayList<View>();
	}
	private void initView() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		tv_myjifen_jifen = (TextView) findViewById(R.id.tv_myjifen_jifen);
		tv_myjifen_exchangeredpack = (TextView) findViewById(R.id.tv_myjifen_exchangeredpack);
		tv_myjifen_exchangeredpack.setOnClickListener(this);
		// Underlines the label so it reads as a link.
		tv_myjifen_exchangeredpack.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		lv_myjifen = (ListView) findViewById(R.id.lv_myjifen);
		jfenAdapter = new MyJifenAdapter(this);
		lv_myjifen.setAdapter(jfenAdapter);
	}

	private void initData() {
		// The balance comes from the caller's extras; with no "score" extra it is null.
		score = getIntent().getStringExtra("score");
		getMyScore();
		// Shows the passed-in balance right away; the request above only fills the record list and
		// never changes this text.
		tv_myjifen_jifen.setText(score);
	}
	private void getMyScore() {
		MyRequestParams params = new MyRequestParams();
		// Sends an empty parameter set; the reply reaches onSuccess tagged with
		// KEY_PERSONAL_MYSCORE.
		httpPost(Urls.KEY_PERSONAL_MYSCORE, Urls.getInstanceUrls().
				api_personal_myscore, params);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_myjifen_exchangeredpack:
			// Opens the exchange screen and finishes this one, so Back from there does not return
			// here.
			intent = new Intent(MyJifenActivity.this,ScoreRedActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.iv_top_left_return:
			finish();
			break;
		default:
			break;

		}
		// The base class handling runs after the local cases, so it runs even after finish() was
		// called.
		super.onClick(v);
	}
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_PERSONAL_MYSCORE:
			// Status 0 means success: the data string is parsed as a JSON array of ScoreBean and
			// replaces the adapter's data. Any other status shows the server message.
			if (resultBean.getStatus() == 0) {
				scoreList = JSON.parseArray(resultBean.getData(), ScoreBean.class);
				jfenAdapter.setData(scoreList);
			}else {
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

	/**
	 * Builds one full-size FIT_XY ImageView per drawable in pics, attaches them to the dialog's
	 * pager and then sets up the dots. It relies on vp_dialog_inshoppic and ll_dialog_inshoppic
	 * having already been found by showInShopPicDialog.
	 */
	private void initDatas() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pics[i]);
			views.add(iv);

		}

		vpAdapter = new 
				ViewPagerAdapter(views);
		vp_dialog_inshoppic.setAdapter(vpAdapter);
		// Page changes come back to this activity, whose onPageSelected moves the dot.
		vp_dialog_inshoppic.setOnPageChangeListener(this);
		initPoint();
	}
	/**
	 * Takes the first views.size() children of the dot row as the dots, so the dialog layout must
	 * hold at least that many ImageView children. Each dot is tagged with its page index, and then
	 * the first page is marked.
	 */
	private void initPoint() {

		// 实例化小圆点的ImageView对象
		points = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			points[i] = (ImageView) ll_dialog_inshoppic.getChildAt(i);
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			// 添加标记
			points[i].setTag(i);
		}

		// 设置当前项
		currentIndex = 0;
		setCurDot(currentIndex);
	}

	/**
	 * Marks the dot at position as selected and disabled, and every other dot as unselected and
	 * enabled, then records position in currentIndex. Positions outside 0..views.size()-1 are
	 * ignored. Example: with four pages and position 2, dot 2 gets checkbox_select and is
	 * disabled, while dots 0, 1 and 3 get checkbox_noselect.
	 */
	private void setCurDot(int position) {

		if (position < 0 || position > views.size() - 1 ) {
			return;
		}
		for (int i = 0; i < views.size(); i++) {
			if (i == position) {
				points[i].setImageDrawable(getResources().getDrawable(R.drawable.checkbox_select));
				points[i].setEnabled(false);
				LogUtil.d("i==pos");
			}else {
				points[i].setImageDrawable(getResources().getDrawable(R.drawable.checkbox_noselect));
				points[i].setEnabled(true);
				LogUtil.d("i!=pos");
			}
		}
		currentIndex = position;
	}
	/**
	 * Pager adapter over a list of ready-made views; it stores a reference to the given list, and
	 * a null list counts as zero pages.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> mViews) {
			views = mViews;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		/**
		 * The page view itself is returned as the key, which matches the identity check in
		 * isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);

		}

		/**
		 * Removes the view at the same position from the pager; the list itself is left untouched.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	/**
	 * Keeps the dot row in step with the pager.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}
	/**
	 *  分类详情图
	 */
	public void showInShopPicDialog() {
		// Builds and shows the picture dialog, then fills it. initDatas has to run after the pager
		// and the dot row are looked up from the inflated layout.
		dialog_pic_inshop = new Dialog(this, R.style.myDialogStyle2);
		Window window = dialog_pic_inshop.getWindow();
		// The no-title feature has to be requested before setContentView, or Android throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(
				R.layout.l_dialog_pic_inshop, null, false);
		vp_dialog_inshoppic = (ViewPager) view.findViewById(R.id.vp_dialog_inshoppic);
		ll_dialog_inshoppic = (LinearLayout) view.findViewById(R.id.ll_dialog_inshoppic);
		dialog_pic_inshop.setContentView(view);
		window.setGravity(Gravity.CENTER);
		// A touch outside the dialog cancels it, which also dismisses it and runs the listener
		// below.
		dialog_pic_inshop.setCanceledOnTouchOutside(true);
		dialog_pic_inshop.show();
		dialog_pic_inshop
		.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Emptying views on dismiss means the next showInShopPicDialog builds exactly
				// pics.length pages again, instead of adding a second set after the first.
				views.clear();
			}
		});
		initDatas();
	}
}
