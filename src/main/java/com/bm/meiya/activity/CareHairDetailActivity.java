/*
 * Shows one hair-care article. A WebView renders the article page from BASE_URL and the "id"
 * extra. A separate POST fetches the comments, the comment and like counts, the collect state and
 * the heads of users who liked it. Like, comment, collect and share are each sent as their own
 * POST through httpPost and need UserInfo's login flag to be "1". All replies arrive in onSuccess,
 * keyed by request code, and a successful comment or like calls initData again so the page and
 * counts reload.
 */
package com.bm.meiya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.adapter.HairCommentAdapter;
import com.bm.meiya.bean.ArticleDetailBean;
import com.bm.meiya.bean.FavorBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.i.ICallBack;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyListView;
import com.bm.meiya.view.RoundImageView;
import com.bm.meiya.view.SharePopView;

import java.util.List;

/**
 * 关心 发型 详情
 */
public class CareHairDetailActivity extends BaseActivity{
	private TextView zanLeftTv;
	private ImageView collectIv;
	private ImageView addOneIv;
	private MyListView commentLv;
	private HairCommentAdapter commentAdapter;
	private WebView mWebView;
	private TextView favorTv;
	private TextView countTv;
	private LinearLayout favorLl;
	private LinearLayout favorContentLl; 
	private String articleId;
	/**
	 * Collect state as the server's string: "1" means collected and anything else does not. It
	 * starts as "0" until the detail reply sets it from the article's cnt field, and it decides
	 * whether a collect tap adds or removes the favourite.
	 */
	private String isCollect = "0";
	private View lineView;
	/**
	 * Users who liked the article, taken from the detail reply. It is null until that reply
	 * arrives, and refreshView treats null the same as an empty list.
	 */
	private List<FavorBean> favorList;
	private TextView tv_title;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_care_hair_detail);
		initViews();
		initData();
	}
	
	private void initViews() {
		mWebView = (WebView) findViewById(R.id.wv_hair_detail);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Keeps link taps inside this WebView: each requested URL is loaded here and true is
		// returned, so navigation stays on this screen.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
		commentLv = (MyListView)findViewById(R.id.lv_hair_comments);
		commentAdapter = new HairCommentAdapter(this);
		commentLv.setAdapter(commentAdapter);
		
		collectIv = (ImageView)findViewById(R.id.iv_hair_collect);
		addOneIv = (ImageView)findViewById(R.id.iv_add_one);
		zanLeftTv = (TextView)findViewById(R.id.tv_zan_left);
		favorTv = (TextView) findViewById(R.id.tv_hair_favor);
		countTv = (TextView) findViewById(R.id.tv_hair_count);
		
		favorLl = (LinearLayout) findViewById(R.id.ll_hair_favor_head);
		favorContentLl = (LinearLayout) findViewById(R.id.ll_hair_favor);
		lineView = findViewById(R.id.v_favor_line);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addOneIv.getLayoutParams();
		// Places the +1 image by taking the screen width minus four 30dp slots and dividing by
		// eight. Example: on a 1080px-wide screen where Utils.dip2px(30) returns 90, the margin is
		// (1080 - 360) / 8 = 90.
		lp.leftMargin = (int) ((MyApplication.screenWidth - Utils.dip2px(30) * 4.0F) / 8.0F);
		
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		findViewById(R.id.iv_hair_share).setOnClickListener(this);
		findViewById(R.id.iv_hair_zan).setOnClickListener(this);
		findViewById(R.id.iv_hair_comment).setOnClickListener(this);
		findViewById(R.id.iv_hair_more).setOnClickListener(this);
		collectIv.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	private void initData(){
		// This one article id is reused by the web page, every POST and the share link, so all
		// actions on this screen target the same article.
		articleId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		// The same URL is rebuilt for sharing in onClick. Because initData runs again after a
		// comment or like, this page reloads then too.
		mWebView.loadUrl(Urls.getInstanceUrls().BASE_URL +"/api/help/details?id="+articleId);
		tv_title.setText(name);
		getArticleDetail();
	}
	
	/**
	 * Sets only the collected icon. The uncollected icon comes from the layout or from the cancel
	 * reply, so this method never switches the icon back.
	 */
	private void refreshView() {
		if(isCollect.equals("1"))
			collectIv.setImageResource(R.drawable.icon_item_collected);
		if(favorList != null && favorList.size() > 0) {
			favorContentLl.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			// Clears the old heads first, because this runs after every detail reply and the row
			// would otherwise keep growing.
			favorLl.removeAllViews();
			for(FavorBean favor : favorList) {
				addHead(favor);
			}
			if(favorList.size() < 5) {
				// 不足 5 个时用空位补齐
				int empty = 5 - favorList.size();
				for(int i = 0;i < empty;i++){
					addHead(null);
				}
			}
		}else {
			favorContentLl.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
	}

	/**
	 * 关心 发型 详情
	 */
	private void getArticleDetail() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", articleId);
		httpPost(Urls.KEY_ARTICLE_DETAIL, Urls.getInstanceUrls().api_article_detail, params);
	}
	
	/**
	 * 收藏文章
	 */
	private void collectArticle() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", articleId);
		httpPost(Urls.KEY_ARTICLE_FAVOR, Urls.getInstanceUrls().api_article_favor, params);
	}
	
	/**
	 * 取消收藏
	 */
	private void sendDeleteRequest() {
		MyRequestParams params = new MyRequestParams();
		// The cancel endpoint takes the article id under "targetId", while the other article
		// requests send it as "id".
		params.addBodyParameter("targetId", articleId);
		httpPost(Urls.KEY_DELETE_MYFAVOR, Urls.getInstanceUrls().GET_HOME_CANCEL, params);
	}
	
	/**
	 * 评论
	 */
	private void comment(String content){
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", articleId);
		params.addBodyParameter("content", content);
		httpPost(Urls.KEY_ARTICLE_COMMENT, Urls.getInstanceUrls().api_article_comment, params);
	}
	
	/**
	 * 赞
	 */
	private void zanArticle() {
		MyRequestParams params = new MyRequestParams();
		params.addBodyParameter("id", articleId);
		httpPost(Urls.KEY_ARTICLE_SUPPORT, Urls.getInstanceUrls().api_article_support, params);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// super.onClick runs before the switch. Each action that is gated on login opens
		// LoginActivity instead of sending anything when isLogin is not "1".
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.iv_hair_more:
			intent = new Intent(this, MoreFavorActivity.class);
			intent.putExtra("user_id", articleId);
			startActivity(intent);
			break;
		case R.id.iv_hair_zan:
			if ("1".equals(UserInfo.getInstance().isLogin())) {
				zanArticle();
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.iv_hair_comment:
			if ("1".equals(UserInfo.getInstance().isLogin())) {
				// The dialog's callback passes the submitted text to comment, so the POST is sent
				// only after the user confirms the dialog.
				DialogManager.getInstance().showCommentDialog(this,
						new ICallBack() {

							@Override
							public void callBack(String result) {
								comment(result);
							}
						});
			} else {
				startActivity(LoginActivity.class);
			}
			
			break;
		case R.id.iv_hair_collect:
			if ("1".equals(UserInfo.getInstance().isLogin())) {
				// A collect tap toggles the state. isCollect and the icon change only in
				// onSuccess, so they follow the server reply rather than the tap itself.
				if(!isCollect.equals("1"))
					collectArticle();
				else
					sendDeleteRequest();
			} else {
				startActivity(LoginActivity.class);
			}
			
			break;
		case R.id.iv_hair_share:
			if ("1".equals(UserInfo.getInstance().isLogin())) {
				// Shares the same page URL the WebView loaded, titled with the "name" extra.
				SharePopView.getInstance().show(
						this,
						Urls.getInstanceUrls().BASE_URL
								+ "/api/help/details?id=" + articleId, "", name);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		// Status 0 means success. Any other status shows the server message for every request code
		// and leaves all state as it was.
		if(resultBean.getStatus() == 0){
			switch (requestCode) {
			case Urls.KEY_ARTICLE_DETAIL:
				// 获取 详情
				ArticleDetailBean detail = JSON.parseObject(resultBean.getData(), ArticleDetailBean.class);
				commentAdapter.setData(detail.getComment());
				countTv.setText(detail.getArticle().getCommented() + "条评论");
				favorTv.setText(detail.getArticle().getFavored() + "个赞");
				isCollect = detail.getArticle().getCnt();
				favorList = detail.getFavor();
				refreshView();
				break;
			case Urls.KEY_ARTICLE_COMMENT:
				showToast("评论成功");
				// Reloads the page and the details so the new comment and its count appear.
				initData();
				break;
			case Urls.KEY_DELETE_MYFAVOR:
				showToast(resultBean.getMsg());
				isCollect = "0";
				collectIv.setImageResource(R.drawable.icon_hair_collect);
				break;
			case Urls.KEY_ARTICLE_FAVOR:
				showToast(resultBean.getMsg());
				isCollect = "1";
				collectIv.setImageResource(R.drawable.icon_item_collected);
				break;
			case Urls.KEY_ARTICLE_SUPPORT:
				showToast(resultBean.getMsg());
				// Plays the +1 animation, then reloads so the like count and the heads include the
				// new like.
				startZanAnim();
				initData();
				break;
			default:
				break;
			}
		}else{
			showToast(resultBean.getMsg());
		}
	}
	
	@Override
	protected void onFailure(int requestCode) {
		
	}
	
	/**
	 * Appends one equal-width round head to the liker row. A null favor adds only an empty cell
	 * with no image or click. A real favor shows the default image until its icon loads from
	 * BASE_IMAGE_URL plus the icon path, and a tap opens that user's page with their user id.
	 */
	private void addHead(final FavorBean favor) {
		RoundImageView headIv  = new RoundImageView(this);
		favorLl.addView(headIv,new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1));
		
		if(favor != null) {
			headIv.setImageResource(R.drawable.image_default);
			HttpImage.loadImage(
					this,
					Urls.getInstanceUrls().BASE_IMAGE_URL
							+ favor.getIcon(),headIv,null);
			
			headIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent = new Intent(CareHairDetailActivity.this, CenterElseLookFragment.class);
					intent.putExtra(CenterElseLookFragment.INTENT_EXTRA_USER_ID, favor.getUserId());
					startActivity(intent);
				}
			});
		}
		
	}
	
	/**
	 * The +1 image is visible only while the favor animation plays, and onAnimationEnd hides it
	 * again.
	 */
	private void startZanAnim(){
		addOneIv.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.favor);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation anim) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation anim) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation anim) {
				addOneIv.setVisibility(View.GONE);
			}
		});
		addOneIv.startAnimation(animation);
	}
}
