/*
 * Shows one show, taken from the intent's "show" extra: header content in the scroll view, an
 * image grid, a two-page pager of zan and comment fragments, and a bottom bar for up-vote, comment
 * and share. getData posts the show id under request code 2010, and onSuccess parses the reply
 * into sb before refreshView fills the header, grid and both fragments. Actions that need the
 * loaded detail (up-vote, comment, follow, avatar) do nothing while sb is null. Successful up-vote
 * and comment replies call getData again so the counts redraw. Tapping a grid image pushes an
 * ImagePagerFragment onto the back stack, and onBackPressed plays its exit animation before
 * popping it.
 */
package com.bm.meiya.activity;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.adapter.ShowDetailPagerAdapter;
import com.bm.meiya.adapter.ShowDetailPicAdapter;
import com.bm.meiya.bean.CommentBean;
import com.bm.meiya.bean.PointBean;
import com.bm.meiya.bean.ShowContentBean;
import com.bm.meiya.bean.ShowDetailBean;
import com.bm.meiya.bean.ShowListBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.bean.UserInfo;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.fragment.CenterElseLookFragment;
import com.bm.meiya.fragment.ShowDetailCommentFragment;
import com.bm.meiya.fragment.ShowDetailZanFragment;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.DialogManager;
import com.bm.meiya.utils.LogUtil;
import com.bm.meiya.utils.Utils;
import com.bm.meiya.view.MyGridView;
import com.bm.meiya.view.SharePopView;
import com.bm.meiya.view.XScrollTopView;
import com.bm.meiya.view.XScrollView;
import com.preview.img.ImagePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses BaseActivity for httpPost, the onSuccess and onFailure callbacks, showToast and
 * startActivity(Class), and every click here also reaches BaseActivity.onClick.
 */
public class ShowDetailsActivity extends BaseActivity {
	
	/** 是否是自己删除自己的动态 */
	public static final String EXTRA_INTENT_TOP_FLAG = "extra_intent_top_flag";
	/**
	 * Values for EXTRA_INTENT_TOP_FLAG. Bundle.getInt returns 0 when the key is absent, so a
	 * missing flag behaves as TOP_FOUND.
	 */
	public static final int TOP_FOUND = 0;
	/**
	 * Title becomes the poster's nick with no right-hand icon, and refreshView sets the nick again
	 * once the detail loads.
	 */
	public static final int TOP_NO_DELETE = 1;
	/**
	 * The only mode that shows the right-hand delete icon, whose click opens alertDelet.
	 */
	public static final int TOP_DELETE_MY = 2;
	/**
	 * Intent key for the user id read in onCreate. The same key carries the author's id when the
	 * avatar opens another user's page.
	 */
	public static final String INTENT_EXTRA_USER_ID = "user_id";
	
	/**
	 * Width of one header tab, read on the first page change because it is 0 before layout. Cursor
	 * positions are multiples of it.
	 */
	private int textViewW = 0;
	private LinearLayout ll_showdetail_vp;
	private LinearLayout ll_showdetail_zan;
	private LinearLayout ll_showdetail_comment;
	private ImageView iv_showdetail_zan;
	private ImageView iv_showdetail_comment;
	private ImageView iv_showdetail_cursor;
	/**
	 * Page the cursor sits on now, so the next slide starts from textViewW * currIndex.
	 */
	private int currIndex = 0;
	private Button btn_showdetail_guanzhu;
	private ShowDetailZanFragment showDetailZanFragment;
	private ShowDetailCommentFragment showDetailCommentFragment;
	private List<Fragment> mList;
	private Fragment curFragment = null;
	private ViewPager vp_showdetail;
	private TextView tv_showdetail_zan;
	private TextView tv_showdetail_comment;
	private ImageView topRight;
	private ImageView iv_top_left_return;
	private TextView tv_top_title;
	private MyGridView gv_showdetail;
	private TextView tv_showdetail_name;
	private TextView tv_showdetail_address;
	private TextView tv_showdetail_distance;
	private TextView tv_showdetail_content;
	private ImageView iv_showdetail_avatar;
	private ShowDetailPicAdapter<String> gridadapter;
	/**
	 * Starts empty and backs the grid adapter until refreshView hands it the loaded image list.
	 */
	private List<String> contentImgs;
	private XScrollTopView sv_showdetail;
	
	private static final int REFRESH_FLAG = 0; 
	private static final int COMMENT_FLAG = 1; 
	private String mCommentContent = "";	//评论的内容
	
	private ShowListBean.Show mShow;
	/**
	 * Its size becomes the offset when more is loaded.
	 */
	private List<CommentBean> commentList;
	
	/**
	 * Overwritten in initView from the intent extra.
	 */
	private int topFlag = TOP_NO_DELETE;//标题栏模式：TOP_FOUND / TOP_NO_DELETE / TOP_DELETE_MY
	/**
	 * Selected pager index, passed to both fragments in refreshView.
	 */
	private int page = 0;
	private int length = 10;
	/**
	 * Reset to 0 on refresh and set to the comment count held on load-more.
	 */
	private int offset = 0;
	/**
	 * Last parsed detail reply. It stays null until a 2010 reply with data succeeds, which is why
	 * several click cases check it first.
	 */
	private ShowDetailBean sb;
	private ImageView mComment;
	private ImageView mUpVote;
	private ImageView mShare;
	private String userId;
	private TextView mUpVoteLogo;
	private RelativeLayout ll_bottom;
	/**
	 * Set to 0 before plain detail loads and to 1 before up-vote or comment requests.
	 */
	private int addComment = 0;
	/**
	 * Latest image viewer pushed by a grid tap, checked by onBackPressed.
	 */
	private ImagePagerFragment imagePagerFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages' fragments are built below with this screen's pager, so none is restored.
		super.onCreate(null);
		setContentView(R.layout.ac_showdetails);
		// The intent must carry extras, because getExtras() is dereferenced directly here and in
		// initView.
		userId =getIntent().getExtras().getString(INTENT_EXTRA_USER_ID);
		// Header content is inflated without a parent, and initView finds its widgets in this
		// view, not in the activity layout. setView later places it in the scroll view.
		View view = getLayoutInflater().inflate(R.layout.l_showdetail_content, null);
		// initView must run before the fragments and getData are created or called, since it sets
		// vp_showdetail and mShow, which they use.
		initView(view);
		InitImageView();
		contentImgs = new ArrayList<String>();
		gridadapter = new ShowDetailPicAdapter<String>(this,contentImgs);
		gv_showdetail.setAdapter(gridadapter);
		// Order matters: index 0 must be the zan fragment and 1 the comment fragment, matching the
		// casts in onPageSelected and the tab indices.
		mList = new ArrayList<Fragment>();
		mList.add(getZanFragment());
		mList.add(getCommentFragment());
		initViewPager();
		// Pull-to-refresh and load-more start disabled, and a 2010 reply with empty data turns
		// load-more off again.
		sv_showdetail.setPullRefreshEnable(false);
		sv_showdetail.setPullLoadEnable(false);
		sv_showdetail.setView(view);
		sv_showdetail.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			@Override
			public void onRefresh() {
				offset = 0;//下拉刷新则重置offset
			}
			
			@Override
			public void onLoadMore() {
				// The next batch starts after the comments already held.
				offset = commentList.size();
				addComment = 0;
				getData();
			}
		});
		addComment = 0;
		getData();
	}
	
	/**
	 * Sends only the show id. The reply comes back to onSuccess under code 2010, which replaces sb
	 * and redraws the whole screen.
	 */
	private void getData(){
		MyRequestParams myRequestParams = new MyRequestParams();
		myRequestParams.addBodyParameter("id", mShow.getId());
		httpPost(2010, Urls.getInstanceUrls().GET_SHOW_DETAIL, myRequestParams);
	}
	
	private void initViewPager(){
		// With two pages, a limit of 1 keeps both fragments alive when either is shown.
		vp_showdetail.setOffscreenPageLimit(1);
		ShowDetailPagerAdapter pagerAdapter = new ShowDetailPagerAdapter(getSupportFragmentManager(), mList);
		vp_showdetail.setAdapter(pagerAdapter);
		vp_showdetail.setCurrentItem(0);
		vp_showdetail.setOnPageChangeListener(new MyOnPageChangeListener());
		// These replace the click listeners initView set on the same tabs, since a view keeps one
		// click listener. A tab click changes the page, and the page listener then moves the
		// cursor, so taps and swipes share one path.
		ll_showdetail_zan.setOnClickListener(new MyOnClickListener(0));
		ll_showdetail_comment.setOnClickListener(new MyOnClickListener(1));
	}
	/***
	 * 初始化控件
	 * @param view
	 */
	private void initView(View view){
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		topRight = (ImageView) findViewById(R.id.iv_top_right);
		iv_top_left_return = (ImageView) findViewById(R.id.iv_top_left_return);
		iv_top_left_return.setOnClickListener(this);
		// Header widgets come from the detached view, while the top bar, scroll view and bottom
		// bar come from the activity layout.
		tv_showdetail_name = (TextView) view.findViewById(R.id.tv_showdetail_name);
		gv_showdetail = (MyGridView) view.findViewById(R.id.gv_showdetail);
		tv_showdetail_address = (TextView) view.findViewById(R.id.tv_showdetail_address);
		tv_showdetail_distance = (TextView) view.findViewById(R.id.tv_showdetail_distance);
		tv_showdetail_content = (TextView) view.findViewById(R.id.tv_showdetail_content);
		iv_showdetail_avatar = (ImageView) view.findViewById(R.id.iv_showdetail_avatar);
		iv_showdetail_avatar.setOnClickListener(this);
		ll_showdetail_zan = (LinearLayout)  view.findViewById(R.id.ll_showdetail_zan);
		ll_showdetail_comment = (LinearLayout)  view.findViewById(R.id.ll_showdetail_comment);
		ll_showdetail_zan.setOnClickListener(this);
		ll_showdetail_comment.setOnClickListener(this);
		tv_showdetail_zan = (TextView) view.findViewById(R.id.tv_showdetail_zan);
		tv_showdetail_comment = (TextView) view.findViewById(R.id.tv_showdetail_comment);
		iv_showdetail_cursor = (ImageView) view.findViewById(R.id.iv_showdetail_cursor);
		vp_showdetail = (ViewPager)  view.findViewById(R.id.vp_showdetail);
		ll_showdetail_vp = (LinearLayout) view.findViewById(R.id.ll_showdetail_vp);
		btn_showdetail_guanzhu = (Button) view.findViewById(R.id.btn_showdetail_guanzhu);
		btn_showdetail_guanzhu.setOnClickListener(this);
		iv_showdetail_zan = (ImageView) view.findViewById(R.id.iv_showdetail_zan);
		iv_showdetail_comment = (ImageView) view.findViewById(R.id.iv_showdetail_comment);
		sv_showdetail = (XScrollTopView) findViewById(R.id.sv_showdetail);
		
		mComment = (ImageView) findViewById(R.id.iv_hair_collect);
		mUpVote = (ImageView) findViewById(R.id.iv_hair_zan);
		mShare = (ImageView) findViewById(R.id.iv_hair_share);
		mUpVoteLogo = (TextView) findViewById(R.id.tv_upvote_num);
		ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
		
		mComment.setOnClickListener(this);
		mUpVote.setOnClickListener(this);
		mShare.setOnClickListener(this);
		topRight.setOnClickListener(this);
		
		// mShow's id keys every request sent here except follow, which uses the author id from sb.
		mShow = (ShowListBean.Show) getIntent().getExtras().get("show");
		topFlag = getIntent().getExtras().getInt(EXTRA_INTENT_TOP_FLAG);
		if(topFlag == TOP_FOUND){
			topRight.setVisibility(View.GONE);
			tv_top_title.setText("发现");
		}else if(topFlag == TOP_DELETE_MY){
			topRight.setVisibility(View.VISIBLE);
			topRight.setImageResource(R.drawable.delete);
			tv_top_title.setText("我的秀");
		}else{
			topRight.setVisibility(View.GONE);
			// Reached for TOP_NO_DELETE and any other unexpected flag value.
			tv_top_title.setText(mShow.getNick());
		}
		gv_showdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Getting screen position of clicked ImageView
				int[] screenLocation = new int[2];
				// The tapped cell's screen position and size let the viewer start its animation
				// from that cell.
				view.getLocationOnScreen(screenLocation);

				// Get ImagePagerFragment instance

				imagePagerFragment = ImagePagerFragment.newInstance(sb.getShow().getImgs(), position, screenLocation,
						view.getWidth(), view.getHeight());

				// replace plus addToBackStack lets onBackPressed pop the viewer and bring the
				// detail screen back.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.rl_showdetails, imagePagerFragment).addToBackStack(null)
						.commit();
			}
		});
		commentList = new ArrayList<CommentBean>();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Each action that needs an account checks that isLogin is "1" and otherwise opens
		// LoginActivity.
		case R.id.iv_hair_zan:
			if("1".equals(UserInfo.getInstance().isLogin())){
				// Sends the like count from the last loaded detail, so nothing is sent before it.
				if(sb != null){
					addComment = 1;
					MyRequestParams mUpVoteParams = new MyRequestParams();
					mUpVoteParams.addBodyParameter("id", mShow.getId());
					mUpVoteParams.addBodyParameter("support", sb.getShow().getLove());
					httpPost(Urls.KEY_SHOW_UPVOTE, Urls.getInstanceUrls().GET_SHOW_UPVOTE, mUpVoteParams);
				}
			}else{
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.iv_hair_collect:
			if("1".equals(UserInfo.getInstance().isLogin())){
				// The old draft is cleared before the dialog opens, and commentWatcher then keeps
				// mCommentContent in step with the dialog's text.
				mCommentContent = "";
				DialogManager.getInstance().showCommentDialog(v.getTag(),this,this,commentWatcher);
			}else{
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.iv_hair_share:
			if("1".equals(UserInfo.getInstance().isLogin())){
				if(sb != null && sb.getShow()!=null){
					// Share link is BASE_URL plus "/api/package/shows?id=" and the loaded show's
					// id, with the title as text.
					SharePopView.getInstance().show(ShowDetailsActivity.this, Urls.getInstanceUrls().BASE_URL+"/api/package/shows?id="+sb.getShow().getId(), "", sb.getShow().getTitle());
				}
			}else{
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.iv_top_left_return:
			this.finish();
			break;
		case R.id.bt_cancel:
			DialogManager.getInstance().dismissCommentDialog();
			break;
		case R.id.bt_comment:
			if("1".equals(UserInfo.getInstance().isLogin())){
				// matches(" *") needs the whole text to be spaces, so "   " is rejected, while "a
				// " or text made only of tabs passes.
				if(TextUtils.isEmpty(mCommentContent) || mCommentContent.matches(" *")){
					showToast("请输入评论内容!");
					break;
				}
				// The comment count comes from the loaded detail, so nothing is sent before it.
				if(sb == null){
					break;
				}
				addComment = 1;
				// The dialog closes before the request is sent, so a failed send leaves no dialog
				// open.
				DialogManager.getInstance().dismissCommentDialog();
				LogUtil.d("print comment===content===>"+mCommentContent);
				MyRequestParams myRequestParams = new MyRequestParams();
				myRequestParams.addBodyParameter("id", mShow.getId());
				myRequestParams.addBodyParameter("comment",sb.getShow().getComment());//获取评论数
				myRequestParams.addBodyParameter("content", mCommentContent);
				httpPost(Urls.KEY_SHOW_COMMENT, Urls.getInstanceUrls().GET_SHOW_COMMENT, myRequestParams);
			}else{
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.iv_showdetail_avatar:
			
			// Nothing happens until the detail has loaded. Then it opens the other user's page only
			// when the logged-in user is neither the intent's user nor the show's owner. Otherwise
			// it switches home to the user's own center and closes.
			if(sb != null){
				if(!UserInfo.getInstance().getId().equals(userId)&&!sb.getShow().getUserId().equals(UserInfo.getInstance().getId())){
					Intent intent=new Intent(this,CenterElseLookFragment.class);
					intent.putExtra(INTENT_EXTRA_USER_ID, sb.getShow().getUserId());
					startActivity(intent);
				}else{
					HomeMainActivity.home.setCenterLoginCheck();
					this.finish();
				}
			}
			break;
		case R.id.btn_showdetail_guanzhu:
			if("1".equals(UserInfo.getInstance().isLogin())){
				// The author's id comes from the loaded detail.
				if(sb != null){
					MyRequestParams mFocusParams = new MyRequestParams();
					// Follow sends the author's user id, not the show id.
					mFocusParams.addBodyParameter("id", sb.getShow().getUserId());
					httpPost(Urls.KEY_SHOW_FOCUS, Urls.getInstanceUrls().GET_SHOW_FOCUS, mFocusParams);
				}
			}else{
				startActivity(LoginActivity.class);
			}
			
			break;
		case R.id.ll_showdetail_comment:
			mCommentContent = "";
			break;
		case R.id.iv_top_right:
			// Only reachable in TOP_DELETE_MY mode, where the icon is visible.
			alertDelet();
			break;
		default:
			break;
		}
		
		// Runs after every case, including the early breaks on empty comments.
		super.onClick(v);
	}
	
	/**
	 * Builds a centred confirm dialog without a title. Only the confirm text sends the delete
	 * request, and a successful KEY_SHOW_DELETE reply closes this screen.
	 */
	private void alertDelet() {
		final Dialog dialog_select = new Dialog(ShowDetailsActivity.this,R.style.myDialogStyle);
		Window window = dialog_select.getWindow();
		// Must be called before setContentView, or Android throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		View showSelectLayout = getLayoutInflater().inflate(R.layout.l_dialog_exit, null, false);
		// The right-hand text cancels and the left-hand text confirms.
		TextView mCancel = (TextView) showSelectLayout.findViewById(R.id.tv_exit_right);
		TextView mConfirm = (TextView) showSelectLayout.findViewById(R.id.tv_exit_left);
		TextView mTitle = (TextView) showSelectLayout.findViewById(R.id.tv_exit_title);
		mTitle.setText("您确定删除吗？");
		dialog_select.setContentView(showSelectLayout);
		/** 设置窗口 */
		window.setGravity(Gravity.CENTER);
		dialog_select.setCanceledOnTouchOutside(true);
		/** 显示对话框 */
		dialog_select.show();
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_select.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_select.dismiss();
				MyRequestParams myDeleteReqParams = new MyRequestParams();
				myDeleteReqParams.addBodyParameter("showId", mShow.getId());
				httpPost(Urls.KEY_SHOW_DELETE, Urls.getInstanceUrls().GET_SHOW_DELETE, myDeleteReqParams);
			}
		});
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int pos) {
			// The casts rely on mList order. Each branch asks the newly selected fragment to
			// refresh its pager height.
			if(pos == 0){
				page = pos;
				ShowDetailZanFragment showZan = (ShowDetailZanFragment) mList.get(pos);
				showZan.refreshPagerHeight();
			}else if(pos ==1){
				page = pos;
				ShowDetailCommentFragment showComment = (ShowDetailCommentFragment) mList.get(pos);
				showComment.refreshPagerHeight();
			}
			// Read lazily, because before layout the tab's width is 0.
			if(textViewW == 0){
				textViewW = ll_showdetail_zan.getWidth();
			}
			// If the tabs are 360 px wide, moving from page 0 to 1 slides the cursor from x 0 to x
			// 360. currIndex is updated only after the animation is built, so the next slide
			// starts from the new page.
			Animation animation = new TranslateAnimation(textViewW*currIndex, textViewW*pos, 0, 0);
			currIndex = pos;
			animation.setFillAfter(true);// 是否保持动画
			animation.setDuration(300);
			iv_showdetail_cursor.startAnimation(animation);
			setTextTitleSelectedColor(pos);
			// Keeps the cursor as wide as one tab once that width is known.
			setImageViewWidth(textViewW);
		}
	}

	private ShowDetailZanFragment getZanFragment() {
		// The fragment field is kept so refreshView can push new data into it.
		showDetailZanFragment = new ShowDetailZanFragment(vp_showdetail);
		return showDetailZanFragment;
	}
	
	private ShowDetailCommentFragment getCommentFragment() {
		showDetailCommentFragment = new ShowDetailCommentFragment(vp_showdetail);
		return showDetailCommentFragment;
	}
	private void setImageViewWidth(int width) {
		// Layout params change only when the width differs, which avoids a relayout on every page
		// change.
		if (width != iv_showdetail_cursor.getWidth()) {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) iv_showdetail_cursor.getLayoutParams();
			laParams.width = width;
			iv_showdetail_cursor.setLayoutParams(laParams);
		}
	}
	
	/**
	 * Moves the pager to a fixed tab index given at construction.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int index=0;

		public MyOnClickListener(int position){
			index =position;
		}
		
		@Override
		public void onClick(View v) {
			vp_showdetail.setCurrentItem(index);
		}
	}

	/**
	 * Each tab container's second child is its label: the selected label gets the highlight colour
	 * and the rest get grey. Both icons are set on every pass, so the last child's branch decides
	 * them. With two tabs, pos 1 gives zan_logo and pinglun_logo_green, and pos 0 gives
	 * zan_logo_green_mid and pinglun_logo.
	 */
	private void setTextTitleSelectedColor(int pos){
		int count = ll_showdetail_vp.getChildCount();
		for(int i=0;i<count;i++){
			LinearLayout mLinearLayout = (LinearLayout) ll_showdetail_vp.getChildAt(i);
			if(pos==i){
				((TextView)mLinearLayout.getChildAt(1)).setTextColor(Color.parseColor("#22CFB1"));
				iv_showdetail_zan.setImageDrawable(getResources().getDrawable(R.drawable.zan_logo));
				iv_showdetail_comment.setImageDrawable(getResources().getDrawable(R.drawable.pinglun_logo_green));
			}else{
				((TextView)mLinearLayout.getChildAt(1)).setTextColor(Color.parseColor("#969696"));
				iv_showdetail_zan.setImageDrawable(getResources().getDrawable(R.drawable.zan_logo_green_mid));
				iv_showdetail_comment.setImageDrawable(getResources().getDrawable(R.drawable.pinglun_logo));
			}
		}
	}
	
	private void InitImageView() {
    	Matrix matrix = new Matrix();
        // A zero translation leaves the identity matrix, so the cursor image starts unshifted.
        matrix.postTranslate(0, 0);
    	iv_showdetail_cursor.setImageMatrix(matrix);
    }
	
	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		// Status 0 means success. Any other status only shows the server's message, and sb stays
		// as it was.
		if (resultBean.getStatus() == 0) {
			
			switch (requestCode) {
				case 2010:
					// Empty data leaves sb unchanged and turns load-more off.
					if(!TextUtils.isEmpty(resultBean.getData())){
						sb =  JSON.parseObject(resultBean.getData(),ShowDetailBean.class);
						refreshView();
					}else{
						sv_showdetail.setPullLoadEnable(false);
					}
					break;
				case Urls.KEY_SHOW_COMMENT:
					// A successful comment reloads the detail so the comment list and count
					// redraw.
					getData();
					addComment = 1;
					showToast("评论成功");
					break;
				case Urls.KEY_SHOW_UPVOTE:
					showToast("点赞成功");
					// The floating up-vote label plays, then the detail reloads to show the new
					// count.
					startAnim();
					getData();
					break;
				case Urls.KEY_SHOW_DELETE:
					showToast("删除成功");
					finish();
					break;
				case Urls.KEY_SHOW_FOCUS:
					// No reload follows, so the follow button's text changes only on a later
					// detail load.
					DialogManager.getInstance().showDialog(this, 180, 80, "关注成功！", false, btn_showdetail_guanzhu);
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
	 * Needs sb and its show to be set, since both are read without checks.
	 */
	private void refreshView() {
		 ShowContentBean sContentBean = sb.getShow();
		 // The follow button is hidden on the user's own show and is not made visible again here.
		 if(sContentBean.getUserId().equals(UserInfo.getInstance().getId())){
			 btn_showdetail_guanzhu.setVisibility(View.GONE);
		 }
		HttpImage.loadImage(this, Urls.getInstanceUrls().BASE_IMAGE_URL+sContentBean.getIcon(), iv_showdetail_avatar, getResources().getDrawable(R.drawable.image_default));
		tv_showdetail_name.setText(sContentBean.getNick());
		// A focus of "1" shows the followed text and disables the button, and any other value lets
		// the user follow.
		if("1".equals(sContentBean.getFocus())){
			btn_showdetail_guanzhu.setText("已关注");
			btn_showdetail_guanzhu.setEnabled(false);
		}else{
			btn_showdetail_guanzhu.setText("+关注");
			btn_showdetail_guanzhu.setEnabled(true);
		}
		tv_showdetail_address.setText(sContentBean.getAddress());
		tv_showdetail_distance.setText(Utils.getFormatDistance(sContentBean.getDistance()));
		tv_showdetail_content.setText(sContentBean.getTitle());
		// A love count of 12 shows as " ( 12 ) ".
		tv_showdetail_zan.setText(" ( "+sContentBean.getLove()+" ) ");
		tv_showdetail_comment.setText(" ( "+sContentBean.getComment()+" ) ");
		gridadapter.setDataList(sb.getShow().getImgs());
		// Both fragments get the current page index along with their lists.
		showDetailZanFragment.setData(sb.getSupport(),page);
		showDetailCommentFragment.setData(sb.getComment(),page);
		// Only TOP_NO_DELETE takes its title from the loaded nick, while the other modes keep
		// their fixed titles.
		if(topFlag == TOP_NO_DELETE){
			tv_top_title.setText(sContentBean.getNick());
		}
		
	}
	
	TextWatcher commentWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        	mCommentContent = s.toString();
        }};
        
        
        /**
         * A fresh animator is built on each call, so positions follow the current bottom bar
         * height.
         */
        private void startAnim() {
        	ValueAnimator valueAnimator = getAnimatorSet(mUpVoteLogo);
        	valueAnimator.start();
        }
        
        private ValueAnimator getAnimatorSet(final TextView tv) {
        	// x is 35 dp in pixels. If Utils.getsH returns 1920 and ll_bottom is 150 px high, y
        	// starts at 1920 - 300 = 1620 and ends 50 px higher at 1570, over 500 ms.
        	PointBean p1 = new PointBean(Utils.dip2px(35), Utils.getsH(ShowDetailsActivity.this)-ll_bottom.getHeight()*2);
        	PointBean p2 = new PointBean(Utils.dip2px(35), Utils.getsH(ShowDetailsActivity.this)-ll_bottom.getHeight()*2-50);
			//创建属性动画
			ValueAnimator anim = ValueAnimator.ofObject(new LinearEvaluator(), p1, p2);
			anim.setDuration(500);
			anim.addUpdateListener(new LinearListener(tv));
			anim.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					// The label is visible only while the animation runs.
					tv.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					tv.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
			anim.setTarget(tv);//控件对象
			return anim;
		}
        
		/**
		 * Interpolates both coordinates in a straight line. Halfway (fraction 0.5) from (70, 1620)
		 * to (70, 1570) gives (70, 1595).
		 */
		public class LinearEvaluator implements TypeEvaluator<Object> {
			
			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				PointBean startPoint = (PointBean) startValue;
				PointBean endPoint = (PointBean) endValue;
				float x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
				float y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
				return new PointBean(x, y);
			}
		}
		
		/**
		 * Moves the given text view to each animated point via setX and setY.
		 */
		private class LinearListener implements ValueAnimator.AnimatorUpdateListener {
			private TextView tvTextView;
			
			public LinearListener(TextView tv) {
				tvTextView = tv;
			}

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointBean pointF = (PointBean) animation.getAnimatedValue();
				tvTextView.setX(pointF.getX());
				tvTextView.setY(pointF.getY());
			}
		}
		@Override
		public void onBackPressed() {
			// While the image viewer is showing, back runs its exit animation and pops it
			// afterwards. Otherwise back behaves as usual.
			if(imagePagerFragment!=null&&imagePagerFragment.isVisible()){
				imagePagerFragment.runExitAnimation(new Runnable() {
		            public void run() {
		                // Remove ImagePagerFragment from the back stack
		                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
		                    getSupportFragmentManager().popBackStack();
		                }
		            }
		        });
			}else{
				super.onBackPressed();
			}
			
		}
}
