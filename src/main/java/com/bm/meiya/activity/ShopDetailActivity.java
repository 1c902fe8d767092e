/*
 * Shows one store's detail page: the store id and an optional "from" flag come from the launching
 * Intent, and getShopDetail posts the store id plus a tag filter. onSuccess sorts each reply by
 * its request code and sends it to refreshViews, showReds or a navigation step. refreshViews fills
 * the header, the red packet strip, the staff grid and, through refreshBottomData, the tag menu
 * and item list, then asks for environment images. Pull to refresh and tag clicks re-send the same
 * detail request, and the fields storeBean, redBean and type carry state from a click to its
 * reply.
 */
package com.bm.meiya.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.activity.mine.ApplyforMfsActivity;
import com.bm.meiya.adapter.MyStaffGridViewAdapter;
import com.bm.meiya.adapter.ShopDetailTagListAdapter;
import com.bm.meiya.adapter.SimpleShopDateAdapter;
import com.bm.meiya.bean.HomeTagBean;
import com.bm.meiya.bean.MyWorkerStatus;
import com.bm.meiya.bean.PlatformRedBean;
import com.bm.meiya.bean.ShopBookBean;
import com.bm.meiya.bean.ShopTagBean;
import com.bm.meiya.bean.ShopWorkerBean;
import com.bm.meiya.bean.StaffItem;
import com.bm.meiya.bean.StoreBean;
import com.bm.meiya.bean.StoreDetailInfoBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.OnAdapterClickListener;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.utils.ViewUtil;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.RoundImageView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;
import com.preview.img.ImagePagerFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 商铺详情
 */
public class ShopDetailActivity extends BaseActivity implements OnAdapterClickListener<ShopWorkerBean> {
	//店铺ID
	public static String storeId = "";
	//环境图片预览
	private ImagePagerFragment imagePagerFragment;
	
    /**
     * Container below the staff grid whose height refreshBottomData sets, so the menu and item
     * lists get enough room.
     */
    private LinearLayout ll_bottom_height;
    
	/**
	 * Pull-to-refresh scroll host; initViews hands it the inflated header content, and its refresh
	 * callback re-sends the detail request.
	 */
	private XScrollTopView scrollTopView;
	//红包列表
	private List<PlatformRedBean> redList;
	//当前点击的红包
	private PlatformRedBean redBean;
	//店铺信息
	private StoreBean storeBean;
	//红包滚动view
	private HorizontalScrollView redScroll;
	//红包容器
	private LinearLayout redsLl;
	private MyGridView gvStaff;
	private LinearLayout optLl;
	private RelativeLayout headerRl;
	private RoundImageView shopIv;
	private TextView shopNameTv;
	private TextView valTv;
	private RatingBar shopRb;
	private TextView levelTv;
	private TextView serviceTv;
	private TextView envTv;
	private TextView addressTv;
	private TextView distanceTv;
	private Button callBtn;
	private Button focusBtn;
	
	//商店名称
	private String mStoreName;
	
	/**
	 * Staff grid adapter; this activity is registered as its click listener, so taps arrive in
	 * onAdapterClick.
	 */
	private MyStaffGridViewAdapter myStaffGridViewAdapter;
	/**
	 * 商品分类集合
	 */
	private List<String> objectmenu = new ArrayList<String>();
	private ArrayList<ShopBookBean> bookBeanTagList = new ArrayList<ShopBookBean>();
	/**
	 * Left tag menu adapter; a click on it changes its selected position and the type field
	 * together.
	 */
	private ShopDetailTagListAdapter mAdapter;
	private ListView lvShopDetailMenu;
	private ListView lvShopDetailContent;
	/**
	 * Right list of items for the current tag; a tap opens ItemDetailActivity.
	 */
	private SimpleShopDateAdapter sAdapter;
	
	/**
	 * Tag filter sent as the type parameter of the detail request; it is "default" until a menu
	 * tag is picked, then that tag's id as a string.
	 */
	private String type;
	//打开详情页面标识
	private String from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shop_detail);
		// Views must exist before initData, which hides or resizes them and starts requests whose
		// replies write into them.
		initViews();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// storeId is shared by every store screen: the one in front takes its own store back.
		storeId = getIntent().getStringExtra("id");
	}
	/**
	 * @Description: 初始化控件  
	 */
	private void initViews() {
		scrollTopView = (XScrollTopView) findViewById(R.id.xsv_shop_main);
		// Only pull-down refresh is used; loading more is disabled and onLoadMore does nothing.
		scrollTopView.setPullLoadEnable(false);
		scrollTopView.setPullRefreshEnable(true);
		scrollTopView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			
			@Override
			public void onRefresh() {
				getShopDetail();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		// The scrollable header is a separate layout handed to the scroll host, so its views are
		// looked up on contentView, while the back button and the bottom lists are found in the
		// activity layout.
		View contentView = View.inflate(this, R.layout.l_shop_detail, null);
		scrollTopView.setView(contentView);
		// The packet strip: the scroll view is shown or hidden as a whole, and the inner row holds
		// one card per packet.
		redScroll = (HorizontalScrollView) contentView.findViewById(R.id.hs_shop_reds);
		redsLl = (LinearLayout) contentView.findViewById(R.id.ll_shop_reds);
		gvStaff = (MyGridView) contentView.findViewById(R.id.gv_shop_detail_staff_list);
		myStaffGridViewAdapter = new MyStaffGridViewAdapter(this);
		myStaffGridViewAdapter.setClick(this);
		gvStaff.setAdapter(myStaffGridViewAdapter);
		optLl = (LinearLayout) contentView.findViewById(R.id.ll_shop_option);
		headerRl = (RelativeLayout) contentView.findViewById(R.id.rl_shop_header);
		shopIv = (RoundImageView) contentView.findViewById(R.id.riv_shop_detail_avatar);
		shopNameTv = (TextView) contentView.findViewById(R.id.tv_shop_detail_name);
		valTv = (TextView) contentView.findViewById(R.id.tv_shop_detail_val);
		shopRb = (RatingBar) contentView.findViewById(R.id.rb_shop_detail_score);
		levelTv = (TextView) contentView.findViewById(R.id.tv_shop_detail_level);
		serviceTv = (TextView) contentView.findViewById(R.id.tv_shop_detail_service);
		envTv = (TextView) contentView.findViewById(R.id.tv_shop_detail_environment);
		addressTv = (TextView) contentView.findViewById(R.id.tv_shop_detail_address);
		distanceTv = (TextView) contentView.findViewById(R.id.tv_shop_detail_distance);
		callBtn = (Button) contentView.findViewById(R.id.btn_shop_call);
		focusBtn = (Button) contentView.findViewById(R.id.btn_shop_focus);
		findViewById(R.id.iv_shop_detail_back).setOnClickListener(this);
		contentView.findViewById(R.id.iv_shop_location).setOnClickListener(this);
		callBtn.setOnClickListener(this);
		focusBtn.setOnClickListener(this);
		shopIv.setOnClickListener(this);
		initBottomView();
	}
	@SuppressLint("InlinedApi")
	private void initBottomView() {
		ll_bottom_height = (LinearLayout) findViewById(R.id.ll_bottom_height);
		lvShopDetailMenu = (ListView) findViewById(R.id.lv_shop_detail_menu);
		lvShopDetailContent = (ListView) findViewById(R.id.lv_shop_detail_content);
		lvShopDetailContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mAdapter = new ShopDetailTagListAdapter(this);
		lvShopDetailMenu.setAdapter(mAdapter);
		lvShopDetailMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped tag, redraws the menu and re-requests the detail with that
				// tag's id as type; the reply rebuilds the whole page, not only the item list.
				mAdapter.setSelectedPosition(position);
				mAdapter.notifyDataSetInvalidated();
				HomeTagBean tabBean = (HomeTagBean)mAdapter.getItem(position);
				type = tabBean.getId() + "";
				getShopDetail();
			}
		});
		sAdapter = new SimpleShopDateAdapter(this);
		lvShopDetailContent.setAdapter(sAdapter);
		lvShopDetailContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When getItem gives null nothing opens; otherwise name, id and images travel as
				// extras.
				ShopTagBean shopTag = (ShopTagBean)sAdapter.getItem(position);
				if (shopTag != null) {
					intent = new Intent(ShopDetailActivity.this, ItemDetailActivity.class);
					intent.putExtra("name",shopTag.getName());
					intent.putExtra("id",shopTag.getId());
					intent.putExtra("icon",shopTag.getImgs());
					startActivity(intent);
				}
			}
		});
		
		
	}
	/**
	 * Lays the grid out as a single row: each cell is the screen width minus 40 px of margin,
	 * divided by 2.5, so two and a half cells fit on screen, and the grid is as wide as all cells
	 * plus 20 px gaps. With a 1080 px screen and 3 workers, cells are (1080 - 40) / 2.5 = 416 px
	 * and the grid is 416 * 3 + 20 * 2 = 1288 px, wider than the screen.
	 */
	private void setStaffGridView(MyGridView gvStaff, List<ShopWorkerBean> shopWorkList) {
		int size = shopWorkList.size();
		int itemWidth = (int) ((MyApplication.screenWidth - 20 - 20) / 2.5);
		int gridviewWidth = itemWidth * size + 20 * (size - 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvStaff.setLayoutParams(params);
        gvStaff.setColumnWidth(itemWidth);
        gvStaff.setHorizontalSpacing(20);
        gvStaff.setStretchMode(GridView.NO_STRETCH);
        // The column count equals the item count, which keeps every worker on one row.
        gvStaff.setNumColumns(size);
	}
	
	private List<StaffItem> getstaffList() { 
		StaffItem shop = new StaffItem("王小明", "店主", "26", "0");
		StaffItem zhonggong = new StaffItem("李大同", "总监", "9", "2");
		StaffItem zaoxingshi = new StaffItem("孙小雨", "造型师", "12", "0");
		StaffItem yanyuan = new StaffItem("刘德华", "演员", "10000000", "1000");
		StaffItem gechang = new StaffItem("郭富城", "歌手", "9999999", "99");
		StaffItem daoyan = new StaffItem("张学友", "导演", "9999998", "88");
		StaffItem mingxing = new StaffItem("黎明", "明星", "9999997", "77");
		StaffItem guangong = new StaffItem("关羽", "关公", "20000", "66");
		StaffItem kuizhu = new StaffItem("张飞", "寨主", "19999", "55");
		StaffItem baohu = new StaffItem("赵云", "保镖", "19998", "44");
		List<StaffItem> staffList = new ArrayList<StaffItem>();   
		staffList.add(shop);
		staffList.add(zhonggong);
		staffList.add(zaoxingshi);
		staffList.add(yanyuan);
		staffList.add(gechang);  
		staffList.add(daoyan);  
		staffList.add(mingxing);
		staffList.add(guangong); 
		staffList.add(kuizhu); 
		staffList.add(baohu); 
		return staffList;
	} 
	
	private void initData() {
		storeId = getIntent().getStringExtra("id");
		from = getIntent().getStringExtra("from");
		// A "from" value of "center" means the store opens its own page: the option row is hidden
		// and the header shrinks to 150 dp.
		if(from!=null && from.equals("center")){
			optLl.setVisibility(View.GONE);
			headerRl.getLayoutParams().height = Utils.dip2px(150);
		}
		// initBottomData sets type to "default" before getShopDetail reads it, so the first detail
		// request carries a filter rather than null.
		initBottomData();
		getShopDetail();
	}
	
	private void initBottomData() {
		getSearchTag();
		type = "default";
	}
	/**
	 * 获取店铺标签
	 */
	private void getSearchTag() {
		MyRequestParams params = new MyRequestParams();
		httpPost(Urls.KEY_PUBLIC_GETLABEL,
				Urls.getInstanceUrls().api_public_getlabel, params);
	}
	/**
	 * 用于判断当前商家是否被用户打开，还是商家自己打开
	 * @return
	 */
	public boolean isShop(){
		return from!= null && from.equals("center"); 
	}
	/**
     * @Description: 获取店铺信息  
     */
	private void getShopDetail() {
		// Both values are read at send time, so the server gets whatever storeId and type hold
		// when refresh or a tag click fires.
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("storeId", storeId);
		params.addBodyParameter("type", type);
		httpPost(Urls.KEY_STORE_DETAIL,
				Urls.getInstanceUrls().api_store_detail, params);
	}
	/**
     * @Description: 关注店铺  
     */
	private void focusShop() {
		MyRequestParams params = new MyRequestParams();
		// The reply is handled under KEY_STORE_FOCUS, which sets storeBean's focus flag to "1".
		params.addBodyParameter("id", storeId);
		httpPost(Urls.KEY_STORE_FOCUS,
				Urls.getInstanceUrls().api_store_focus, params);
	}
	/**
     * @Description: 领取红包
     */
	private void getRed(String redId) {
		MyRequestParams params = new MyRequestParams();
		// The reply is handled under KEY_STORE_MYGIFT; the packet marked as received there is
		// redBean, set by the click that called this.
		params.addBodyParameter("giftClassId", redId);
		httpPost(Urls.KEY_STORE_MYGIFT,
				Urls.getInstanceUrls().api_store_mygift, params);
	}
	/**
     * @Description: 获取环境图片
     */
	private void getShopEnvPic1() {
		// Called by refreshViews after each detail reply; its reply only swaps the avatar for the
		// first environment image.
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("storeId", storeId);
		httpPost(Urls.KEY_STORE_ENVIRONMENT,
				Urls.getInstanceUrls().GET_SHOP_EVN, params);
	}
	/**
	 * Inflates one red packet card half the screen wide and fills one of its two layouts: the
	 * second for packets whose source is "平台红包", the first for all others. Each shows the value,
	 * the minimum spend, the year of the end date and a from-to day range. Both layouts carry the
	 * bean as tag so onClick can find it. A packet whose isgift is "1" shows the received overlay
	 * and gets no click listener, so it cannot be claimed again from this card.
	 */
	private void addRedView(PlatformRedBean bean) {
		//设置红包显示框
		View view = View.inflate(this, R.layout.item_shop_red, null);
		redsLl.addView(view, MyApplication.screenWidth/2, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView valueTv  = (TextView) view.findViewById(R.id.tv_red_value);
		TextView ruleTv  = (TextView) view.findViewById(R.id.tv_red_name);
		TextView yearTv  = (TextView) view.findViewById(R.id.tv_red_limit_year);
		TextView dayTv  = (TextView) view.findViewById(R.id.tv_red_limit_day);
		TextView valueTv1  = (TextView) view.findViewById(R.id.tv_red_value1);
		TextView ruleTv1  = (TextView) view.findViewById(R.id.tv_red_name1);
		TextView yearTv1  = (TextView) view.findViewById(R.id.tv_red_limit_year1);
		TextView dayTv1  = (TextView) view.findViewById(R.id.tv_red_limit_day1);
		LinearLayout infoLl = (LinearLayout) view.findViewById(R.id.ll_red_info);
		LinearLayout infoLl1 = (LinearLayout) view.findViewById(R.id.ll_red_info1);
		infoLl.setTag(bean);
		infoLl1.setTag(bean);
		//判断平台红包展示
		if(bean.getTypeFrom().equals("平台红包")){
			infoLl1.setVisibility(View.VISIBLE);
			infoLl.setVisibility(View.GONE);
			valueTv1.setText(bean.getValue());
			ruleTv1.setText("满"+bean.getLimitMoney()+"元可用");
			yearTv1.setText("使用日期/"+Utils.getFormatTime("yyyy", bean.getLimitTo()));
			dayTv1.setText(Utils.getFormatTime("M.d", bean.getLimitFrom())+"-"+Utils.getFormatTime("M.d", bean.getLimitTo()));
		}else{
			infoLl1.setVisibility(View.GONE);
			infoLl.setVisibility(View.VISIBLE);
			valueTv.setText(bean.getValue());
			ruleTv.setText("满"+bean.getLimitMoney()+"元可用");
			yearTv.setText("使用日期/"+Utils.getFormatTime("yyyy", bean.getLimitTo()));
			dayTv.setText(Utils.getFormatTime("M.d", bean.getLimitFrom())+"-"+Utils.getFormatTime("M.d", bean.getLimitTo()));
		}
		RelativeLayout receiveRl  = (RelativeLayout) view.findViewById(R.id.rl_red_received);
		if (!TextUtils.isEmpty(bean.getIsgift()) && bean.getIsgift().equals("1")) {
			receiveRl.setVisibility(View.VISIBLE);
		} else {   
			infoLl.setOnClickListener(this);
			infoLl1.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the cases below only add this screen's actions.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_shop_detail_back:
			finish();
			break;
		case R.id.ll_red_info:
		case R.id.ll_red_info1:
			// Claiming needs a login; the tapped packet is kept in redBean so the success reply
			// can mark it received.
			if (UserInfo.getInstance().isLogin().equals("1")) {
				redBean = (PlatformRedBean) v.getTag();
				if(redBean!=null)
					getRed(redBean.getId());
			} else {
				intent = new Intent(ShopDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.riv_shop_detail_avatar:
			// Asks for the environment images under request code 2010; that reply opens them in a
			// full-screen pager.
			getShopEvn();
			break;
		case R.id.btn_shop_call:
			// Nothing happens until a detail reply has set storeBean, or when the store has no
			// phone; ACTION_DIAL only fills in the dialer and does not place the call.
			if(storeBean!=null && !TextUtils.isEmpty(storeBean.getStorePhone())){
				intent = new Intent(Intent.ACTION_DIAL,   
	                    Uri.parse("tel:"+storeBean.getStorePhone()));   
	            startActivity(intent);
			}
			break;
		case R.id.btn_shop_focus:
			// Only a store that is not yet followed sends the request; this screen has no unfollow
			// path.
			if(storeBean!=null && !storeBean.getFocus().equals("1")){
				focusShop();
			}
			break;
		case R.id.iv_shop_location:
			if(storeBean!=null){
				intent = new Intent(ShopDetailActivity.this, ShopMapActivity.class);
				intent.putExtra("lat", storeBean.getLat());
				intent.putExtra("lng", storeBean.getLng());
				intent.putExtra("name", storeBean.getStoreName());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Same address and body as getShopEnvPic1 but tagged 2010, so onSuccess can tell a tap on the
	 * avatar (open the pager) from the automatic fetch (set the avatar).
	 */
	private void getShopEvn() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("storeId", storeId);
		httpPost(2010,
				Urls.getInstanceUrls().GET_SHOP_EVN, params);
	}
	/**
	 * Header text comes from storeBean, which onSuccess sets just before this call; the name kept
	 * for the join screen, the star rating and the lists come from storeInfoBean.
	 */
	private void refreshViews(StoreDetailInfoBean storeInfoBean) {
		if(storeInfoBean!=null){
			mStoreName = storeInfoBean.getStore().getStoreName();
			if(storeBean!=null){
				shopNameTv.setText(storeBean.getStoreName());
				valTv.setText("成单量:"+storeBean.getSaled());
				addressTv.setText("地址:"+storeBean.getAddress());
				levelTv.setText("水平"+Utils.formatNumber(storeBean.getStarWorker(), 1));
				serviceTv.setText("服务"+Utils.formatNumber(storeBean.getStarAttitude(), 1));
				envTv.setText("环境"+Utils.formatNumber(storeBean.getStarEnvironment(), 1));
				distanceTv.setText(Utils.getFormatDistance(storeBean.getDistance()));
				// Any focus value other than "0" counts as followed; this is the only place here
				// that sets the button text from the reply.
				if(!storeBean.getFocus().equals("0")){
					focusBtn.setText("已关注");
				}
			}
			shopRb.setRating(Float.parseFloat(storeInfoBean.getStar())); 
			redList = storeInfoBean.getGiftClass();
			// showReds rebuilds the packet strip from redList.
			showReds();
			getShopEnvPic1();
			List<ShopWorkerBean> workerList = new ArrayList<ShopWorkerBean>();
			StoreBean store = storeInfoBean.getStore();
			List<ShopWorkerBean> shopWorkerList= JSON.parseArray(storeInfoBean.getWorker(), ShopWorkerBean.class);
			// With no workers, the owner is shown as the only staff card, built from the store's
			// own fields and typed "店主"; otherwise the server's workers are shown as given.
			if(shopWorkerList.size() == 0){
				ShopWorkerBean workerBean = new ShopWorkerBean();
				workerBean.setCnt(store.getCnt());
				workerBean.setFavored(store.getFavored());
				workerBean.setIcon(store.getIcon());
				workerBean.setId(store.getUserId());
				workerBean.setNick(store.getNick());
				workerBean.setUserId(store.getUserId());
				workerBean.setType("店主");
				workerList.add(workerBean);
			}else if(shopWorkerList.size() >0){
				workerList.addAll(shopWorkerList);
			}
			//如果不是商家打开默认添加一个加入店铺所用
			if(!isShop()) {
				workerList.add(new ShopWorkerBean());
			}
			myStaffGridViewAdapter.setData(workerList);
			// The grid is sized after the data is set, so the column count matches the final list,
			// including the extra card.
			setStaffGridView(gvStaff, workerList);
			refreshBottomData(storeInfoBean);
		}
	}
	//刷新底部数据列表
	private void refreshBottomData(StoreDetailInfoBean storeInfoBean) {
		// Tag and type arrive as JSON strings inside the detail reply and are parsed here into the
		// menu and item lists.
		List<HomeTagBean> homeTagBeanList = JSON.parseArray(storeInfoBean.getTag(), HomeTagBean.class);
		mAdapter.setData(homeTagBeanList);
		List<ShopTagBean> shopTagBeanList = JSON.parseArray(storeInfoBean.getType(), ShopTagBean.class);
		sAdapter.setData(shopTagBeanList);
		// Both lists are measured from their children; the taller one decides the height unless
		// the space left on screen is larger.
		int lvMenuHeight = ViewUtil.getListViewHeightBasedOnChildren(lvShopDetailMenu);
		int lvContentHeight = ViewUtil.getListViewHeightBasedOnChildren(lvShopDetailContent);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ll_bottom_height.getLayoutParams();
		
		int maxHeight = lvMenuHeight>lvContentHeight?lvMenuHeight:lvContentHeight;
		
		// Space left on screen: with a 1920 px screen, a 400 px staff grid and 260 dp at 3x
		// density being 780 px, this is 1920 - 400 - 780 = 740 px. The visibility value is
		// compared as a whole: exactly HIDE_NAVIGATION subtracts the navigation bar height,
		// exactly VISIBLE adds it, and any other flag mix leaves the figure unchanged.
		int gvStaffHeight = ViewUtil.getGridViewHeightBasedOnChildren(gvStaff);
		//获取控件距顶部高度
		int topHeight = 260;
		//屏幕高度减去上方控件后剩余的高度
		int dpHeight = MyApplication.screenHeight - gvStaffHeight - Utils.dp2px(this, topHeight);
		
		//判断页面是否全屏
		int uiVisibleState = scrollTopView.getSystemUiVisibility();
		
		//虚拟按键隐藏情况
		if(uiVisibleState == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION){
			//减去虚拟按键高度
			dpHeight = dpHeight - getNavigationBarHeight();
			
		}else if(uiVisibleState == View.SYSTEM_UI_FLAG_VISIBLE){
			//正常情况加上虚拟按键高度
			dpHeight = dpHeight + getNavigationBarHeight();
		}
		
		//判断list栏高度等于或大于首页屏幕高度以listview 为准，  其他的以屏幕当前分辨率下高度为准
		if(maxHeight < dpHeight){
			// The container takes the larger of the two values, so a short list still fills the
			// screen and a long one gets its full height.
			params.height = dpHeight;
		}else{
			params.height = maxHeight;
		}
		
	}
	/**
	 * 获取底部虚拟键高度
	 */
	public int getNavigationBarHeight(){
		// Looks the dimension up by name in the android package at runtime, because it is not part
		// of the public R class.
		Resources resources=getResources();
        int resourvceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourvceId);
		return height;
	}
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean, String result) {
		// Each case matches the request code passed to httpPost; a status of 0 means success, and
		// any other status shows the server message.
		switch (requestCode) {
		case Urls.KEY_STORE_DETAIL:
			if (resultBean.getStatus() == 0) {
				StoreDetailInfoBean storeInfo = JSON.parseObject(resultBean.getData(), StoreDetailInfoBean.class);
				// storeBean is set before refreshViews, which reads it for the header; onClick
				// needs it for call, focus and map.
				storeBean = storeInfo.getStore();
				refreshViews(storeInfo);
			} else {
				showToast(resultBean.getMsg());
			}
			// Refresh stops whatever the status, so the pull indicator does not keep spinning
			// after a detail reply.
			scrollTopView.setRefreshTime(Utils.getRefreshTime());
			scrollTopView.stopRefresh(); 
			break;
		case Urls.KEY_STORE_FOCUS:
			if (resultBean.getStatus() == 0) {
				storeBean.setFocus("1");
				focusBtn.setText("已关注");
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_STORE_MYGIFT:
			if (resultBean.getStatus() == 0) {
				// Only the local bean is marked; showReds then redraws every card, and this one
				// now shows the received overlay without a click listener.
				redBean.setIsgift("1");
				showReds();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_STORE_ENVIRONMENT: 
			if (resultBean.getStatus() == 0) {
				List<String> evnLists = JSON.parseArray(resultBean.getData(), String.class);
				if (evnLists != null && !evnLists.isEmpty()) {
					String envPath = evnLists.get(0);
					//显示第一张图
					HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL+envPath, shopIv, null);
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;  
		case 2010:
			if (resultBean.getStatus() == 0) {
				List<String> evnLists = JSON.parseArray(resultBean.getData(), String.class);
				// Opens the pager at the first image; it is placed over android.R.id.content and
				// added to the back stack, so onBackPressed can pop it.
				int[] itemPosition = new int[2];
				imagePagerFragment = ImagePagerFragment.newInstance(evnLists, 0, itemPosition, 480, 800);
				getSupportFragmentManager().beginTransaction().replace(android.R.id.content, imagePagerFragment)
						.addToBackStack(null).commit();
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case 2012:
			if (resultBean.getStatus() == 0) {
				MyWorkerStatus mWorker = JSON.parseObject(resultBean.getData(),MyWorkerStatus.class);
				// No worker record or an empty storeCheck means the user has not applied: a "个人"
				// user goes to ApplyforMfsActivity, others go to JoinShopActivity with type 2 for
				// "理发师" and 1 otherwise, plus the store name saved by refreshViews.
				if (mWorker == null || mWorker.getIsworker() == null || TextUtils.isEmpty(mWorker.getIsworker().getStoreCheck())) {
					if(UserInfo.getInstance().getType().equals("个人"))
					{
						startActivity(ApplyforMfsActivity.class);
					}else
					{
						intent = new Intent(ShopDetailActivity.this, JoinShopActivity.class);
						if (UserInfo.getInstance().getType().equals("理发师")) {
							intent.putExtra("type", 2);
						} else {
							intent.putExtra("type", 1);
						}
						intent.putExtra("name", mStoreName);
						startActivity(intent);
					}
				} else {
					MyWorkerStatus.Worker worker  = mWorker.getIsworker();
					// A rejected application may apply again with the same extras; pending and
					// approved only show a toast, and any other status does nothing.
					if(worker.getStoreCheck().equals("审核不通过")){
						intent = new Intent(ShopDetailActivity.this, JoinShopActivity.class);
						if (UserInfo.getInstance().getType().equals("理发师")) {
							intent.putExtra("type", 2);
						} else {
							intent.putExtra("type", 1);
						}
						intent.putExtra("name", mStoreName);
						startActivity(intent);
					}else if(worker.getStoreCheck().equals("待审核")){
						showToast("待审核!");
					}else if(worker.getStoreCheck().equals("审核通过")){
						showToast("已加入!");
					}
				}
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
	/**
	 * Clears the strip before adding cards, so calling it again after a claim does not duplicate
	 * them; a null or empty list hides the whole strip.
	 */
	private void showReds() {
		if (redList != null && redList.size() > 0) {
			redScroll.setVisibility(View.VISIBLE);
			redsLl.removeAllViews();
			for (PlatformRedBean red : redList) {
				addRedView(red);
			}
		} else {
			redScroll.setVisibility(View.GONE);
		}
	}
	@Override
	public void onBackPressed() {
		// While the image pager is visible, back runs its exit animation first and pops the
		// fragment when that finishes; only otherwise does the activity handle back.
		if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
			imagePagerFragment.runExitAnimation(new Runnable() {
				public void run() {
					if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						getSupportFragmentManager().popBackStack();
					}
				}
			});
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public void onAdapterClick(View v, ShopWorkerBean shopWorker) {
		if ("1".equals(UserInfo.getInstance().isLogin())) {
			if (UserInfo.getInstance().getType().equals("店铺")) {
				showToast("店主不能加入店铺!");
			} else {
				MyRequestParams params = new MyRequestParams();
				httpPost(2012,
						Urls.getInstanceUrls().GET_PERSONAL_WORKER_STATE, params);
			}
		} else {
			startActivity(LoginActivity.class);
		}
	}
	
	private int getStatusBarHeight() { 
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int heightResId = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(heightResId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
	
}
