/*
 * Shows one order's details, fetched with the order id passed in the starting Intent, and offers
 * pay, review, cancel and refund actions depending on the order's state. Views are bound once in
 * onCreate, the detail request is sent again on every onResume, and its response fills
 * orderDetailBean, which refreshViews then renders. The click handlers read that same bean, so
 * each action is ignored until a detail response has arrived. Cancel and refund first ask for
 * confirmation in a dialog, then post the order id, and a zero status in their response closes the
 * screen.
 */
package com.bm.meiya.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bm.meiya.R;
import com.bm.meiya.activity.BaseActivity;
import com.bm.meiya.activity.PayOnlineActivity;
import com.bm.meiya.bean.CreateOrderBean;
import com.bm.meiya.bean.MyOrderDetailBean;
import com.bm.meiya.bean.ProjectBean;
import com.bm.meiya.bean.StringResultBean;
import com.bm.meiya.constant.Urls;
import com.bm.meiya.http.HttpImage;
import com.bm.meiya.http.MyRequestParams;
import com.bm.meiya.utils.Utils;

import java.util.List;

/**
 * 预约详情
 */
public class YuyueDetailActivity extends BaseActivity {
	
	private TextView orderCodeTv;
	private TextView tv_yydetail_status;//订单状态
	private TextView tv_yydetail_orderid;//订单编号
	private TextView tv_yydetail_xiadantime;//下单时间
	private TextView tv_yydetail_yypeople;//预约人
	private TextView tv_yydetail_phone;//电话
	private TextView tv_yydetail_yytime;//预约时间
	private TextView tv_yydetail_shop;//预约店铺
	private TextView workerTv;//美发师
	private TextView tv_yydetail_shopaddress;
	private TextView tv_yydetail_shopphone;
	private TextView tv_yydetail_beizhu;
	private TextView tv_yydetail_taocanname;
	private TextView tv_yydetail_price;
	private TextView tv_yydetail_totalprice;
	private TextView tv_yydetail_hongbaovalue;
	private TextView payMoneyTv;
	private TextView tv_yydetail_payway;
	private ImageView iv_yydetail_avatar;
	private Button btn_yydetail_commit;
	
	//取消订单
	private TextView cancelOrderTv;
	//退款
	private TextView backMoneyTv;
	
	/**
	 * Set only from a successful detail response and null until then, which is why every order
	 * action checks it before doing anything.
	 */
	private MyOrderDetailBean orderDetailBean;
	
	//订单id
	private String orderId;
	
	/**
	 * Read from the "from" extra; when it holds any text the screen is view-only, because
	 * refreshViews then never shows the pay, review or cancel controls.
	 */
	private String from;
	
	//普通团
	private LinearLayout normalLl;
	//折扣团
	private RelativeLayout discountRl;
	
	private TextView disNameTv;
	private TextView disPriceTv;
	private TextView disOldTv;
	private TextView disTimeTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yuyuedetail);
		initView();
		initData();
	}
	
	private void initView() {
		
		orderCodeTv=(TextView)findViewById(R.id.tv_yydetail_code);
		
		tv_yydetail_status=(TextView)findViewById(R.id.tv_yydetail_status);
		tv_yydetail_orderid=(TextView)findViewById(R.id.tv_yydetail_orderid);
		tv_yydetail_xiadantime=(TextView)findViewById(R.id.tv_yydetail_xiadantime);
		tv_yydetail_yypeople=(TextView)findViewById(R.id.tv_yydetail_yypeople);
		tv_yydetail_phone=(TextView)findViewById(R.id.tv_yydetail_phone);
		tv_yydetail_yytime=(TextView)findViewById(R.id.tv_yydetail_yytime);
		workerTv=(TextView)findViewById(R.id.tv_yydetail_yyworker);
		tv_yydetail_shop=(TextView)findViewById(R.id.tv_yydetail_shop);
		tv_yydetail_shopaddress=(TextView)findViewById(R.id.tv_yydetail_shopaddress);
		tv_yydetail_shopphone=(TextView)findViewById(R.id.tv_yydetail_shopphone);
		tv_yydetail_beizhu=(TextView)findViewById(R.id.tv_yydetail_beizhu);
		tv_yydetail_taocanname=(TextView)findViewById(R.id.tv_yydetail_taocanname);
		tv_yydetail_price=(TextView)findViewById(R.id.tv_yydetail_price);
		tv_yydetail_totalprice=(TextView)findViewById(R.id.tv_yydetail_totalprice);
		tv_yydetail_hongbaovalue=(TextView)findViewById(R.id.tv_yydetail_hongbaovalue);
		payMoneyTv=(TextView)findViewById(R.id.tv_yydetail_paymoney);
		tv_yydetail_payway=(TextView)findViewById(R.id.tv_yydetail_payway);
		iv_yydetail_avatar=(ImageView)findViewById(R.id.iv_yydetail_avatar);
		btn_yydetail_commit=(Button)findViewById(R.id.btn_yydetail_commit);
		btn_yydetail_commit.setOnClickListener(this);
		
		cancelOrderTv=(TextView)findViewById(R.id.tv_cancel_order);
		backMoneyTv=(TextView)findViewById(R.id.tv_back_money);
		
		normalLl=(LinearLayout)findViewById(R.id.ll_yydetail_normal);
		discountRl=(RelativeLayout)findViewById(R.id.ll_yydetail_discount);

		disNameTv=(TextView)findViewById(R.id.tv_yydetail_discount_name);
		disPriceTv=(TextView)findViewById(R.id.tv_yydetail_discount_price);
		disOldTv=(TextView)findViewById(R.id.tv_yydetail_discount_price_old);
		disTimeTv=(TextView)findViewById(R.id.tv_yydetail_discount_time);
		
		disOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  
		
		findViewById(R.id.iv_title_back).setOnClickListener(this);
		cancelOrderTv.setOnClickListener(this);
		backMoneyTv.setOnClickListener(this);
	}
	
	/**
	 * Either extra may be absent; a missing "id" leaves orderId null when the detail request is
	 * built.
	 */
	private void initData() {
		from=getIntent().getStringExtra("from");
		orderId=getIntent().getStringExtra("id");
	}
	
	/**
	 * The detail is requested on every resume rather than once in onCreate, so returning from the
	 * payment or review screen reloads the order with its new status; the reply is handled in
	 * onSuccess under KEY_PERSONAL_MYORDERDETAIL.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		MyRequestParams params=new MyRequestParams();
		params.addBodyParameter("orderId", orderId);
		httpPost(Urls.KEY_PERSONAL_MYORDERDETAIL, Urls.getInstanceUrls().api_personal_myOrderDetail, params);
	}
	
	/**
	 * Renders orderDetailBean into the views; with a null bean it only hides the action button and
	 * the cancel link. Status and payment are compared as literal strings, so they must match the
	 * server's text exactly.
	 */
	private void refreshViews() {
		// Hidden first and shown again below only when "from" is empty.
		btn_yydetail_commit.setVisibility(View.GONE);
		cancelOrderTv.setVisibility(View.GONE);
		if (orderDetailBean!=null) {
			// When isDiscount is "1" the normal block is swapped for the discount block, showing
			// price, the struck-through old price and a validity range with both ends formatted as
			// yyyy/MM/dd. For any other value both blocks keep whatever visibility they already
			// had.
			if (orderDetailBean.getIsDiscount().equals("1")) {//是否是折扣团
				normalLl.setVisibility(View.GONE);
				discountRl.setVisibility(View.VISIBLE);
				disNameTv.setText(orderDetailBean.getProjectName());
				disPriceTv.setText("¥"+orderDetailBean.getPrice());
				disOldTv.setText("¥"+orderDetailBean.getPriceOld());
				disTimeTv.setText("有效时间:"+Utils.getFormatTime("yyyy/MM/dd", orderDetailBean.getDiscountTimeBegin())+"-"+Utils.getFormatTime("yyyy/MM/dd", orderDetailBean.getDiscountTimeEnd()));
			}
			
			// For in-store payment the consumption code is shown for every status except "交易失败",
			// where it is blanked, and its visibility is left as is. For any other payment way the
			// code line is made visible only while the status is "未消费" and is hidden otherwise.
			if (orderDetailBean.getPayment().equals("到店付款")) {
				if (orderDetailBean.getStatus().equals("交易失败")) {
					orderCodeTv.setText("");
				}else {
					orderCodeTv.setText("消费码:"+orderDetailBean.getCode());
				}
			}else {
				if (orderDetailBean.getStatus().equals("未消费")) {
					orderCodeTv.setVisibility(View.VISIBLE);
					orderCodeTv.setText("消费码:"+orderDetailBean.getCode());
				} else {
					orderCodeTv.setVisibility(View.GONE);
					orderCodeTv.setText("");
				}
			}
		
			tv_yydetail_status.setText(orderDetailBean.getStatus());
			tv_yydetail_orderid.setText("订单号："+orderDetailBean.getId());
			tv_yydetail_xiadantime.setText("下单时间："+Utils.getFormatTime("yyyy/MM/dd HH:mm", orderDetailBean.getCreated()));
			tv_yydetail_yypeople.setText("预约人："+orderDetailBean.getName());
			tv_yydetail_phone.setText("电话："+orderDetailBean.getPhone());
			// An empty wantTime or worker shows "暂无" instead of a formatted time or a blank name.
			tv_yydetail_yytime.setText("预约时间："+(TextUtils.isEmpty(orderDetailBean.getWantTime())?"暂无":Utils.getFormatTime("MM月dd日  HH:mm", orderDetailBean.getWantTime())));
			workerTv.setText("美发师："+(TextUtils.isEmpty(orderDetailBean.getWorker())?"暂无":orderDetailBean.getWorker()));
			tv_yydetail_shop.setText("预约店铺："+orderDetailBean.getStoreName());
			tv_yydetail_shopaddress.setText("店铺地址："+orderDetailBean.getAddress());
			tv_yydetail_shopphone.setText("店铺电话："+orderDetailBean.getStorePhone());
			tv_yydetail_beizhu.setText("备注："+orderDetailBean.getRemark());
			
			// The avatar loads only when imgs has text, with the relative path appended to the
			// base image URL; otherwise the view keeps its current image.
			if (!TextUtils.isEmpty(orderDetailBean.getImgs())) {
				HttpImage.loadImage(this,Urls.getInstanceUrls().BASE_IMAGE_URL+orderDetailBean.getImgs(),
						iv_yydetail_avatar, null);
			}
			
			tv_yydetail_taocanname.setText(orderDetailBean.getProjectName());
			// Unit price and total price both show price; the gift money line adds a leading minus
			// sign, and the paid line shows money.
			tv_yydetail_price.setText("¥"+orderDetailBean.getPrice());
			tv_yydetail_totalprice.setText("¥"+orderDetailBean.getPrice());
			tv_yydetail_hongbaovalue.setText("-¥"+orderDetailBean.getGiftMoney());
			payMoneyTv.setText("¥"+orderDetailBean.getMoney());
			tv_yydetail_payway.setText(orderDetailBean.getPayment());
			
			// Example with from empty: "待付款" shows the button labelled "付款" plus the cancel link;
			// "已完成" shows "去评价" and hides refund; "未消费" with "到店付款" shows cancel only; "未消费" with
			// any other payment shows the refund link through the check below. backMoneyTv is not
			// hidden at the start of this method, so its initial visibility comes from the layout.
			if (TextUtils.isEmpty(from)) {
				if (orderDetailBean.getStatus().equals("待付款")) {
					btn_yydetail_commit.setVisibility(View.VISIBLE);
					btn_yydetail_commit.setText("付款");
					
					cancelOrderTv.setVisibility(View.VISIBLE);
				}else if (orderDetailBean.getStatus().equals("已完成")) {
					btn_yydetail_commit.setVisibility(View.VISIBLE);
					btn_yydetail_commit.setText("去评价");
					backMoneyTv.setVisibility(View.GONE);
				}else if (orderDetailBean.getStatus().equals("未消费")&&orderDetailBean.getPayment().equals("到店付款")) {
					cancelOrderTv.setVisibility(View.VISIBLE);
				}
				
				if (orderDetailBean.getStatus().equals("未消费")&&!orderDetailBean.getPayment().equals("到店付款")) {
					backMoneyTv.setVisibility(View.VISIBLE);
				}
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves back, cancel, refund and the action button. For the action button
		// the branch is picked by the button's current label, which refreshViews sets from the
		// order status.
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_cancel_order://取消订单
			
			// This bean check is what lets cancelOrder and backMoney read the order id without
			// checking it themselves.
			if (orderDetailBean!=null) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("是否取消此订单?")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						//取消订单
						cancelOrder();
					}
				}).setNegativeButton("取消",null).create().show();
			}
			break;
		case R.id.tv_back_money://退款
			if (orderDetailBean!=null) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退款?")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						//退款
						backMoney();
					}
				}).setNegativeButton("取消",null).create().show();
			}
			break;
			
		case R.id.btn_yydetail_commit:
			if (orderDetailBean!=null) {
				
				// Pay copies money, giftMoney, id and code into a CreateOrderBean, and price and
				// project name into a ProjectBean, passing them to PayOnlineActivity as the
				// "order" and "project" extras.
				if (btn_yydetail_commit.getText().equals("付款")) {//付款
					// 跳转到订单支付页
					CreateOrderBean orderBean = new CreateOrderBean();
					orderBean.setMoney(orderDetailBean.getMoney());
					orderBean.setGiftMoney(orderDetailBean.getGiftMoney());
					orderBean.setId(orderDetailBean.getId());
					orderBean.setCode(orderDetailBean.getCode());
					
					ProjectBean project = new ProjectBean();
					project.setPrice(orderDetailBean.getPrice());
					project.setName(orderDetailBean.getProjectName());
					
					intent = new Intent(this, PayOnlineActivity.class);
					intent.putExtra("order", orderBean);
					intent.putExtra("project", project);
					startActivity(intent);
				}else if (btn_yydetail_commit.getText().equals("去评价")) {
					intent=new Intent(this, ToPingjiaActivity.class);
					intent.putExtra("id", orderDetailBean.getId());
					intent.putExtra("name", orderDetailBean.getProjectName());
					intent.putExtra("pic", orderDetailBean.getImgs());
					startActivity(intent);
				}
			} else {
				// With no bean loaded this returns before super.onClick, unlike every other path
				// through this method.
				return;
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	/**取消订单**/
	private void cancelOrder() {
		// Posts the loaded order's id; the reply arrives in onSuccess under
		// KEY_PERSONAL_DELETEORDER.
		MyRequestParams params=new MyRequestParams();
		params.addBodyParameter("orderId", orderDetailBean.getId());
		httpPost(Urls.KEY_PERSONAL_DELETEORDER, Urls.getInstanceUrls().api_personal_deleteorder, params);
	}
	
	/**
	 * Asks for a refund by posting the loaded order's id; the reply arrives in onSuccess under
	 * KEY_PERSONAL_DRAWBACK.
	 */
	private void backMoney() {
		MyRequestParams params=new MyRequestParams();
		params.addBodyParameter("orderId", orderDetailBean.getId());
		httpPost(Urls.KEY_PERSONAL_DRAWBACK, Urls.getInstanceUrls().api_personal_drawback, params);	
	}

	@Override
	protected void onSuccess(int requestCode, StringResultBean resultBean,
			String result) {
		// Replies are dispatched by request key, and status 0 counts as success for all three
		// requests.
		switch (requestCode) {
		case Urls.KEY_PERSONAL_MYORDERDETAIL://订单详情
			if (resultBean.getStatus()==0) {
				// The data is parsed as a list and only its first element is used; an empty list
				// leaves the bean and the views as they were.
				List<MyOrderDetailBean> orderDetailList =JSON.parseArray(resultBean.getData(), MyOrderDetailBean.class);
				if (orderDetailList.size()>0) {
					orderDetailBean=orderDetailList.get(0);
					refreshViews();
				}
			} else {
				showToast(resultBean.getMsg());
			}
			break;
		case Urls.KEY_PERSONAL_DELETEORDER://取消订单
			// The server message is shown as a toast whether or not the call succeeded; on success
			// the screen also finishes.
			if (resultBean.getStatus()==0) {
				finish();
			}
			showToast(resultBean.getMsg());
			break;
		case Urls.KEY_PERSONAL_DRAWBACK://退款
			if (resultBean.getStatus()==0) {
				finish();
			}
			showToast(resultBean.getMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * Request failures are ignored here: no message is shown, and the previously rendered order
	 * stays on screen.
	 */
	@Override
	protected void onFailure(int requestCode) {
		
	}
	
}
