/*
 * Shows the home screen: an auto-turning banner pager, paged grids of search tags, a second banner
 * image, horizontal rows of discount items and articles, and a pull-to-refresh, paged list of
 * projects. Work starts when initData registers this fragment for location and starts the location
 * client. loactionOK then calls refreshData, which posts the home, article and project requests.
 * Each reply comes back through onSuccess, keyed by its request code; the home reply fills
 * homeInfo, and refreshViews builds every section from it. mHandler and the banner page listener
 * share pagerIndex and pagerSize, while load-more and its reply share offset and projectList.
 */
package com.bm.meiya.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.activity.AgreementActivity;
import com.bm.meiya.activity.CareHairActivity;
import com.bm.meiya.activity.CareHairDetailActivity;
import com.bm.meiya.activity.ChangeCityActivity;
import com.bm.meiya.activity.CheckOrderActivity;
import com.bm.meiya.activity.FindActivity;
import com.bm.meiya.activity.HomeSearchActivity;
import com.bm.meiya.activity.ItemDetailActivity;
import com.bm.meiya.activity.SearchItemActivity;
import com.bm.meiya.adapter.HomeAdsAdapter;
import com.bm.meiya.adapter.HomeDateAdapter;
import com.bm.meiya.adapter.KeyListAdapter;
import com.bm.meiya.adapter.MyFashionInformationListAdapter;
import com.bm.meiya.adapter.MyHighQualityDiscountAdapter;
import com.bm.meiya.adapter.MyTextPagerAdapter;
import com.bm.meiya.bean.ArticleBean;
import com.bm.meiya.bean.Banner2Bean;
import com.bm.meiya.bean.DiscountItemBean;
import com.bm.meiya.bean.HomeInfoBean;
import com.bm.meiya.bean.HomeTagBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Constants;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.LocationManager;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.AutoScrollView;
import com.bm.meiya.view.MyGestureListener;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.MyViewPager;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements
		 LocationManager.LocationListener {
	private ViewPager adsVp;
	private LinearLayout dotsLl;
	private XScrollTopView homeScroll;
	private RelativeLayout adsRl;
	private MyGridView dateGv, gv_high_quality_discount, gv_fashion_information;
	private ImageView ivHomeBanner2;
	private TextView cityTv;
	private Button checkBtn;
	/**
	 * Banner page now shown. It is written both by the swipe listener and by mHandler, so
	 * auto-turning carries on from wherever the user left the pager.
	 */
	private int pagerIndex = 0;
	private LinearLayout rlHomeTitle;
	/**
	 * Delay in milliseconds between automatic banner turns.
	 */
	private long duringTime = 5000;
	/**
	 * Number of banners in the current home data; mHandler wraps pagerIndex back to 0 when it
	 * reaches this.
	 */
	private int pagerSize = 0;

	private HomeInfoBean homeInfo;

	/**
	 * Start index sent with project requests: 0 on refresh, and the number already loaded on
	 * load-more.
	 */
	private int offset = 0;
	/**
	 * Page size for project requests; a first page at least this long enables load-more.
	 */
	private int limit = 10;

	private HomeDateAdapter projectAdapter;
	private MyHighQualityDiscountAdapter myHighQualityDiscountAdapter;
	private MyFashionInformationListAdapter myFashionInformationListAdapter;
	private List<ProjectBean> projectList;
	/**
	 * Slice of the tag list for the tag page being built; it is overwritten on each pass of the
	 * page loop in refreshViews.
	 */
	private List<HomeTagBean> subList;
	private List<Banner2Bean> banner2List;
	private static final int MSG_BRAND = 0;
	private static final int MSG_ARTICLE = 1;
	private int articleIndex = 0;
	private int articleSize = 3;
	private int articleTotalSize = 0;

	private LinearLayout itemClassifyDotsLl;
	private MyViewPager vpClassifyItem;
	private MyTextPagerAdapter myTextPagerAdapter;
	/**
	 * One grid of up to eight tags per classify page, rebuilt on every refreshViews.
	 */
	private List<MyGridView> gvList = new ArrayList<MyGridView>();
	/**
	 * Classify page now shown; tag clicks compare it with the last page index.
	 */
	private int classifyPagerIndex = 0;
	/**
	 * Starting background alpha of the title bar; 0 makes it fully transparent.
	 */
	private int alpha = 0;
	private GestureDetector mGestureDetector;
	private int rlHomeTitleHeight;
	private int statusBarHeight;
	private int ad1LocationY;
	private int topImageHeight;
	private AutoScrollView autoScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fg_main_home, null);
		initViews(rootView);
		// The listener gets the current alpha value together with the scroll view and the title
		// bar it works on.
		MyGestureListener mGestureListener = new MyGestureListener(alpha,
				homeScroll, rlHomeTitle);
		mGestureDetector = new GestureDetector(mGestureListener);
		initData();
		return rootView;
	}

	// 获取组件的位置
	private void initViewLocation() {
		// 获取状态栏高度
		statusBarHeight = getStatusBarHeight();
		// 广告位的位置
		ad1LocationY = getad1LocationY();
		// 获取homeTitle的高度
		rlHomeTitle.measure(0, 0);
		// measure(0, 0) passes an UNSPECIFIED spec in both directions, so the title reports its
		// natural height even before layout.
		rlHomeTitleHeight = rlHomeTitle.getMeasuredHeight();
		// 获取图片的高度
		topImageHeight = Utils.dip2px(120);
		Log.i(TAG, "rlHomeTitleHeight:" + rlHomeTitleHeight
				+ "  topImageHeight:" + topImageHeight);
	}

	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// Reads the platform's internal status_bar_height dimen by reflection and converts
			// that resource to pixels. If any step throws, the method returns 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getActivity().getResources()
					.getDimensionPixelSize(resId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.i(TAG, "statusBarHeight:" + statusBarHeight);
		return statusBarHeight;
	}

	private int getad1LocationY() {
		Rect rect = new Rect();
		// Fills rect with the banner area's visible bounds in window coordinates; only the top
		// edge is used.
		adsRl.getGlobalVisibleRect(rect);
		Log.i(TAG, "ad1LocationY:" + rect.top);
		return rect.top;
	}

	private void getHomeTitleAlphaChangeRange() {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts the title bar transparent over the banner area, and bringToFront keeps it drawn
		// above the scroll content.
		rlHomeTitle.getBackground().setAlpha(alpha);
		initViewLocation();
		getHomeTitleAlphaChangeRange();
		rlHomeTitle.bringToFront();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The banners stop turning with their view; refreshViews starts them for a new one.
		mHandler.removeMessages(MSG_BRAND);
	}

	private void initViews(View root) {
		rlHomeTitle = (LinearLayout) root.findViewById(R.id.rl_home_title);
		checkBtn = (Button) root.findViewById(R.id.btn_home_check);
		cityTv = (TextView) root.findViewById(R.id.tv_home_title_city);
		homeScroll = (XScrollTopView) root.findViewById(R.id.xsv_home_main);
		// Pull-to-refresh is on from the start, but load-more stays off until a first project page
		// comes back full.
		homeScroll.setPullRefreshEnable(true);
		homeScroll.setPullLoadEnable(false);
		View contentView = View.inflate(mActivity, R.layout.l_home_content,
				null);
		homeScroll.setView(contentView);
		homeScroll
				.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
					@Override
					public void onRefresh() {
						refreshData();
					}

					@Override
					public void onLoadMore() {
						// Continues after the items already held; for example, with 10 loaded the
						// request asks for offset 10, limit 10.
						offset = projectList.size();
						getHomeProjectMore();
					}
				});
		adsRl = (RelativeLayout) contentView.findViewById(R.id.rl_home_ads);
		// Banner area height is half the screen width; a 1080-pixel-wide screen gives 540.
		adsRl.getLayoutParams().height = (int) (MyApplication.screenWidth * 0.5f);
		// 广告位
		adsVp = (ViewPager) contentView.findViewById(R.id.vp_home_items);
		adsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pagerIndex = position;
				// Marks only the dot that matches the selected page; the others get the unselected
				// image.
				for (int i = 0; i < dotsLl.getChildCount(); i++) {
					if (i == position) {
						((ImageView) dotsLl.getChildAt(i))
								.setImageResource(R.drawable.image_gallary_dot_s);
					} else {
						((ImageView) dotsLl.getChildAt(i))
								.setImageResource(R.drawable.image_gallary_dot_n);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// 导航点
		dotsLl = (LinearLayout) contentView.findViewById(R.id.ll_home_items_dots);
		vpClassifyItem = (MyViewPager) contentView.findViewById(R.id.vp_home_item_classify);
		itemClassifyDotsLl = (LinearLayout) contentView.findViewById(R.id.ll_home_item_classify_dots);
		vpClassifyItem.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {	
			@Override
			public void onPageSelected(int position) {
				// Recorded so that a tag click can tell whether the page on screen is the last
				// page.
				classifyPagerIndex = position;
				for (int i = 0; i < itemClassifyDotsLl.getChildCount(); i++) {
					if (i == position) {
						((ImageView) itemClassifyDotsLl.getChildAt(i))
								.setImageResource(R.drawable.image_gallary_dot_s);
					} else {
						((ImageView) itemClassifyDotsLl.getChildAt(i))
								.setImageResource(R.drawable.image_gallary_dot_n);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		ivHomeBanner2 = (ImageView) contentView.findViewById(R.id.iv_home_banner2);
		// These click listeners all point at this fragment, so onClick dispatches by view id.
		ivHomeBanner2.setOnClickListener(this);
		// 精品优惠
		gv_high_quality_discount = (MyGridView) contentView
				.findViewById(R.id.gv_high_quality_discount);
		myHighQualityDiscountAdapter = new MyHighQualityDiscountAdapter(
				getActivity());
		gv_high_quality_discount.setAdapter(myHighQualityDiscountAdapter);
		gv_high_quality_discount.setOnItemClickListener(discountItemClick);
		contentView.findViewById(R.id.ll_discount_more).setOnClickListener(this);

		// 时尚资讯
		gv_fashion_information = (MyGridView) contentView
				.findViewById(R.id.gv_fashion_information);
		myFashionInformationListAdapter = new MyFashionInformationListAdapter(
				getActivity());
		gv_fashion_information.setAdapter(myFashionInformationListAdapter);
		gv_fashion_information.setOnItemClickListener(articalClick);
		contentView.findViewById(R.id.ll_information_more).setOnClickListener(this);

		// 内容
		dateGv = (MyGridView) contentView.findViewById(R.id.gv_home_date);
		projectAdapter = new HomeDateAdapter(mActivity);
		dateGv.setAdapter(projectAdapter);
		dateGv.setOnItemClickListener(bookClick);
		checkBtn.setOnClickListener(this);
		cityTv.setOnClickListener(this);
		contentView.findViewById(R.id.ll_article_more).setOnClickListener(this);
		contentView.findViewById(R.id.ll_item_more).setOnClickListener(this);
		root.findViewById(R.id.ll_home_search).setOnClickListener(this);
	}

	// 精品优惠点击事件
	AdapterView.OnItemClickListener discountItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the item detail with name, id and image; a null item is ignored.
			DiscountItemBean data = (DiscountItemBean) parent
					.getAdapter().getItem(position);
			if (data != null) {
				intent = new Intent(mActivity, ItemDetailActivity.class);
				intent.putExtra("name", data.getName());
				intent.putExtra("id", data.getId());
				intent.putExtra("icon", data.getImgs());
				mActivity.startActivity(intent);
			}
		}
	};

	// 内容点击事件
	AdapterView.OnItemClickListener bookClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ProjectBean data = (ProjectBean) parent.getAdapter()
					.getItem(position);
			if (data != null) {
				intent = new Intent(mActivity, ItemDetailActivity.class);
				intent.putExtra("name", data.getName());
				intent.putExtra("id", data.getId());
				intent.putExtra("icon", data.getImgs());
				mActivity.startActivity(intent);
			}
		}
	};

	// 文章点击事件
	AdapterView.OnItemClickListener articalClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ArticleBean data = (ArticleBean) parent.getAdapter()
					.getItem(position);
			if (data != null) {
				intent = new Intent(mActivity, CareHairDetailActivity.class);
				intent.putExtra("id", data.getId());
				intent.putExtra("name", data.getName());
				mActivity.startActivity(intent);
			}
		}
	};

	/**
	 * Slides the title up by its own height over 180 ms; GONE is set right away, so the title
	 * stops taking layout space.
	 */
	protected void startAnimationToHide() {
		TranslateAnimation mHiddenAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
				Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
				Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
				Animation.RELATIVE_TO_SELF, -1.0f); // toYDelta
		mHiddenAnimation.setDuration(180);
		rlHomeTitle.startAnimation(mHiddenAnimation);
		rlHomeTitle.setVisibility(View.GONE);
	}

	protected void startAnimationToShow() {
		// Mirror of the hide animation: it slides down from one title-height above its place and
		// is made visible at once.
		TranslateAnimation mShowAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
				Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
				Animation.RELATIVE_TO_SELF, -1.0f, // fromYDelta
				Animation.RELATIVE_TO_SELF, 0.0f); // toYDelta
		mShowAnimation.setDuration(180);
		rlHomeTitle.startAnimation(mShowAnimation);
		rlHomeTitle.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// Registers this fragment before starting the client, so location results reach
		// loactionOK.
		LocationManager.getInstance().setLocationListener(this);
		mApp.mLocationClient.start();
	}

	@Override
	public void refreshData() {
		getHomeIndex();
		getArticleList();
		// offset must be back at 0 before getHomeProject, so a refresh asks for the first project
		// page again.
		offset = 0;
		getHomeProject();
	}

	/**
	 * 控制角色变换
	 * 
	 * @return void
	 */
	public void rechangeRole() {
		// The check button shows only when the login flag is "1" and the user type matches the
		// given literal; in every other case it is hidden.
		if (UserInfo.getInstance().isLogin().equals("1")) {
			if (UserInfo.getInstance().getType() != null
					&& UserInfo.getInstance().getType().equals("店铺")) {
				checkBtn.setVisibility(View.VISIBLE);
			} else {
				checkBtn.setVisibility(View.GONE);
			}
		} else {
			checkBtn.setVisibility(View.GONE);
		}
	}
	
	private void setHighQualityDiscountGridView(MyGridView gv,
			List<DiscountItemBean> discountItemList) {
		int size = discountItemList.size();
		// Fits three columns across the screen less dip2px(20) and two 20-pixel gaps. If
		// screenWidth is 1080 and dip2px(20) is 60, a column is (1080-60-40)/3 = 326, and five
		// items give a grid 5*326+4*20 = 1710 wide, scrolled sideways.
		int dimensionPixelSize = (MyApplication.screenWidth - Utils.dip2px(20) - 40) / 3;
		int gridviewWidth = size * dimensionPixelSize + (size - 1) * 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gv.setLayoutParams(params);
		gv.setColumnWidth(dimensionPixelSize);
		gv.setHorizontalSpacing(20);
		gv.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps every item in a single row.
		gv.setNumColumns(size);
	}
	
	private void setFashionInformationGridView(MyGridView gv,
			List<ArticleBean> articleList) {
		int size = articleList.size();
		// Same layout as the discount row but with four columns per screen; with the same numbers
		// a column is (1080-60-60)/4 = 240, and four articles need 4*240+3*20 = 1020.
		int dimensionPixelSize = (MyApplication.screenWidth - Utils.dip2px(20) - 60) / 4;
		int gridviewWidth = size * dimensionPixelSize + (size - 1) * 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gv.setLayoutParams(params);
		gv.setColumnWidth(dimensionPixelSize);
		gv.setHorizontalSpacing(20);
		gv.setStretchMode(GridView.NO_STRETCH);
		gv.setNumColumns(size);
	}

	/**
	 * 首页
	 * 
	 * @return void
	 */
	private void getHomeIndex() {
		MyRequestParams params = new MyRequestParams();
		// The reply is handled in onSuccess under KEY_HOME and leads to refreshViews.
		httpPost(Urls.KEY_HOME, Urls.getInstanceUrls().api_home, params);
	}

	/**
	 * 获取搜索标签
	 * 
	 * @return void
	 */
	private void getSearchTag() {
		MyRequestParams params = new MyRequestParams();
		httpPost(Urls.KEY_PUBLIC_GETLABEL, Urls.getInstanceUrls().api_public_getlabel, params);
	}

	/**
	 * 获取文章列表
	 * 
	 * @return void
	 */
	private void getArticleList() {
		MyRequestParams params = new MyRequestParams();
		// Posts an empty key value with the article request.
		params.addBodyParameter("key", "");
		httpPost(Urls.KEY_ARTICLE_ARTICLE, Urls.getInstanceUrls().api_article_article, params);
	}


	/**
	 * 获取首页产品
	 * 
	 * @return void
	 */
	private void getHomeProject() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		// Uses KEY_HOME_MORE, so onSuccess replaces the project list with this page.
		httpPost(Urls.KEY_HOME_MORE, Urls.getInstanceUrls().api_home_more, params);
	}

	/**
	 * 获取更多产品
	 * 
	 * @return void
	 */
	private void getHomeProjectMore() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("offset", offset + "");
		params.addBodyParameter("limit", limit + "");
		// Same endpoint as getHomeProject, but KEY_HOME_MORE_MORE makes onSuccess append to
		// projectList instead of replacing it.
		httpPost(Urls.KEY_HOME_MORE_MORE, Urls.getInstanceUrls().api_home_more, params);
	}

	/**
	 * 设置导航点
	 * 
	 * @return void
	 */
	private void addDot(LinearLayout ll, int size) {
		// Clears old dots first, so a refresh never stacks a second set. Each dot is 12x12 pixels
		// with 5-pixel side margins, and dot 0 starts selected to match page 0.
		ll.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView mPointImg = new ImageView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					12, 12);
			params.setMargins(5, 0, 5, 0);
			mPointImg.setLayoutParams(params);
			if (i == 0) {
				mPointImg.setImageResource(R.drawable.image_gallary_dot_s);
			} else {
				mPointImg.setImageResource(R.drawable.image_gallary_dot_n);
			}
			ll.addView(mPointImg);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_home_title_city:
			intent = new Intent(mActivity, ChangeCityActivity.class);
			// Started from the host activity, so request code 10001 returns to the activity's
			// onActivityResult.
			mActivity.startActivityForResult(intent, 10001);
			break;
		case R.id.ll_home_search:
			intent = new Intent(mActivity, HomeSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_home_check:
			intent = new Intent(mActivity, CheckOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_home_banner2:
			// Passes the first banner2 entry; a tap before any banner2 data arrives does nothing.
			if(banner2List != null && !banner2List.isEmpty()) {
				intent = new Intent(mActivity, AgreementActivity.class);
				intent.putExtra("banner2", banner2List.get(0));
				startActivity(intent);
			}
			break;
		case R.id.ll_discount_more:
			intent = new Intent(mActivity, SearchItemActivity.class);
			// Opens the item search with type 1, while the plain "more items" entry sends no type.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.ll_information_more:
			intent = new Intent(mActivity, CareHairActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_item_more:
			intent = new Intent(mActivity, SearchItemActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 更新视图
	 * 
	 * @return void
	 */
	private void refreshViews() {
		// Rebuilds every section from homeInfo; without home data only the role button and city
		// text are updated.
		rechangeRole();
		cityTv.setText(Constants.city);
		if (homeInfo != null) {
			pagerIndex = 0;
			pagerSize = homeInfo.getBanner().size();
			addDot(dotsLl, pagerSize);
			adsVp.setAdapter(new HomeAdsAdapter(mActivity, homeInfo.getBanner()));
			if (pagerSize > 0) {
				// Any pending turn is removed first, so repeated refreshes keep a single chain of
				// timed messages.
				mHandler.removeMessages(MSG_BRAND);
				mHandler.sendEmptyMessageDelayed(MSG_BRAND, duringTime);
			}
			// 设置标签
			List<HomeTagBean> homeTag = JSON.parseArray(homeInfo.getTags(),HomeTagBean.class);
			Log.i("homeTag", homeTag.toString());
			final int tagSize = homeTag.size();
			gvList.clear();
			// Pages hold eight tags each. With 19 tags, (19-1)/8 = 2, so three pages hold 0-7,
			// 8-15 and 16-18. With 0 tags, (0-1)/8 truncates to 0, so one empty page is built.
			for (int i = 0; i <= (tagSize- 1) / 8; i++) {
				final KeyListAdapter keyListAdapter = new KeyListAdapter(
						this.getContext());
				 View view = View.inflate(this.getContext(),
						R.layout.grid_view, null);
				MyGridView gv = (MyGridView) view.findViewById(R.id.gv);
				int totalItems = 8;
				gv.setNumColumns(4);
				// Only the last page ends at tagSize; the other pages take a full slice of eight.
				if (i == (tagSize - 1) / totalItems) {
					subList = homeTag.subList(totalItems * (i),tagSize);
				} else {
					subList = homeTag.subList(totalItems * (i),totalItems * i + totalItems);
				}	
				gv.setAdapter(keyListAdapter);
				keyListAdapter.setData(subList);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						HomeTagBean tag = (HomeTagBean)keyListAdapter.getItem(position);
						// 设置标签
						int lastPosition;
						// Index of the last tag on its page: 19 tags give 18%8 = 2, and 5 tags
						// give 4. Both branches yield the same value whenever tagSize is 8 or
						// less.
						if(tagSize > 8){
							lastPosition = (tagSize - 1) % 8;
						}else {
							 lastPosition = tagSize -1;
						}
						if(tag != null) {
							// The last tag of the last page opens FindActivity when that page is
							// the one shown; any other tag opens the search with its label and id.
							if(position == lastPosition && (tagSize-1)/8 ==classifyPagerIndex ){
								intent = new Intent(mActivity,FindActivity.class);
								startActivity(intent);
							}else {
								intent = new Intent(getContext(), SearchItemActivity.class);
								intent.putExtra("label",tag.getTag());
								intent.putExtra("tagId",tag.getId());
								startActivity(intent);
							}

						}
					}
				});
				gvList.add(gv);
			}
			// A new adapter is set on each refresh, and the dot row is rebuilt to match the page
			// count.
			myTextPagerAdapter = new MyTextPagerAdapter();
			vpClassifyItem.setAdapter(myTextPagerAdapter);
			myTextPagerAdapter.setData(gvList);	
			addDot(itemClassifyDotsLl, gvList.size());
			
			// banner2图片
			banner2List = homeInfo.getBanner2();
			if(banner2List != null && !banner2List.isEmpty()) {
				// The image URL is the image base URL followed by the first banner2 entry's path.
				HttpImage.loadImage(
						getContext(),
						Urls.getInstanceUrls().BASE_IMAGE_URL
								+ banner2List.get(0).getImg(), ivHomeBanner2,
						MyApplication.bigDefaultDrawable);
			}
			
			// 精品推荐
			List<DiscountItemBean> discountItemList = JSON.parseArray(homeInfo.getDiscount(), DiscountItemBean.class);
			if(discountItemList != null) {	
				myHighQualityDiscountAdapter.setData(discountItemList);
				setHighQualityDiscountGridView(gv_high_quality_discount, discountItemList);
			}
			
			// 文章
			List<ArticleBean> articleList = homeInfo.getArticle();
			if(articleList != null) {
				myFashionInformationListAdapter.setData(articleList);
				setFashionInformationGridView(gv_fashion_information, articleList);
			}
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment, and
	 * ad-pager calls run there. Each MSG_BRAND turns one page and schedules the next one
	 * duringTime later.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BRAND:
				pagerIndex++;
				// Wraps around: with 3 banners, pagerIndex going from 2 to 3 resets it to 0.
				if (pagerIndex >= pagerSize) {
					pagerIndex = 0;
				}
				adsVp.setCurrentItem(pagerIndex, true);
				// Removes any stray pending turn before scheduling, so only one timer is ever
				// queued.
				mHandler.removeMessages(MSG_BRAND);
				mHandler.sendEmptyMessageDelayed(MSG_BRAND, duringTime);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		switch (requestCode) {
		case Urls.KEY_HOME:
			// A status of 0 means success; any other status shows the server's message.
			if (resultBean.getStatus() == 0) {
				homeInfo = JSON.parseObject(resultBean.getData(), HomeInfoBean.class);
				refreshViews();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_HOME_MORE:
			if (resultBean.getStatus() == 0) {
				if (!TextUtils.isEmpty(resultBean.getData())) {
					projectList = JSON.parseArray(resultBean.getData(),
							ProjectBean.class);
					projectAdapter.setData(projectList);
					// Load-more is enabled only after a full page; a short page, such as 7 of 10,
					// leaves it as it was.
					if (projectList.size() >= limit) {
						homeScroll.setPullLoadEnable(true);
					}
				}
				homeScroll.setRefreshTime(Utils.getRefreshTime());
			} else {
				showToast(resultBean.getMsg());
			}
			// Stops the refresh spinner whether or not the reply succeeded.
			homeScroll.stopRefresh();
			break;
		case Urls.KEY_HOME_MORE_MORE:
			if (resultBean.getStatus() == 0) {
				if (!TextUtils.isEmpty(resultBean.getData())) {
					List<ProjectBean> tempList = JSON.parseArray(
							resultBean.getData(), ProjectBean.class);
					// An empty next page, or empty data, turns load-more off because there is
					// nothing further to fetch.
					if (tempList.size() > 0) {
						projectList.addAll(tempList);
						projectAdapter.notifyDataSetChanged();
					} else {
						homeScroll.setPullLoadEnable(false);
					}
				} else {
					homeScroll.setPullLoadEnable(false);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			// Ends the load-more spinner in every outcome of this case.
			homeScroll.stopLoadMore();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onFailure(int requestCode) {
		switch (requestCode) {
		// On a failed project request both spinners stop, because the key alone does not show
		// which gesture started it.
		case Urls.KEY_HOME_MORE:
		case Urls.KEY_HOME_MORE_MORE:
			homeScroll.stopRefresh();
			homeScroll.stopLoadMore();
			break;
		default:
			break;
		}
	}

	@Override
	public void loactionOK(BDLocation location) {
		// A city is stored only if it is neither empty nor the literal text "null"; the data
		// refresh runs in both cases.
		if (!TextUtils.isEmpty(location.getCity())
				&& !location.getCity().equals("null")) {
			Constants.lng = location.getLongitude();
			Constants.lat = location.getLatitude();
			// 保存定位到的城市名
			Constants.city = location.getCity();
			cityTv.setText(location.getCity());
		}
		refreshData();
	}

	/**
	 * Measures the first item with an unspecified spec and uses its natural width as the column
	 * width; a null adapter leaves the grid unchanged.
	 */
	public void setListViewColumnsWidth(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0);
			int columnWidth = listItem.getMeasuredWidth();
			listView.setColumnWidth(columnWidth);
		}

	}

	/**
	 * Sums the natural widths of the first three items and adds 40 pixels; for example, three
	 * 200-pixel items give a width of 640. It also sets a 10-pixel margin on every side.
	 */
	public void setListViewWidthBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int col = 3;
		if (listAdapter != null) {
			int totalWidth = 0;
			for (int i = 0; i < col; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalWidth += listItem.getMeasuredWidth();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.width = totalWidth + 40;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listView.setLayoutParams(params);
		}
	}
}
