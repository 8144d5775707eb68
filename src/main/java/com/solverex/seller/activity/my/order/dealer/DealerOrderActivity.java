/*
 * Shows a dealer's orders in five tabs, each with its own list view, container, backing list,
 * adapter and page counter, and loads them page by page from the dealer/orderList service. A tab
 * change, a pull-to-refresh or a payment-success event resets that tab to page 1 and requests it,
 * while a pull-up advances the page first. Each request carries a request code (1059, 1060, 1062,
 * 1064 or 1066) that onTaskResult uses to send the reply to the matching tab. The load-more flag
 * travels with the request and decides whether the rows are appended or replaced. Order actions
 * arrive as EventBus events and start payment, a cancel request or the details screen.
 */
package com.solverex.seller.activity.my.order.dealer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.order.OrderDetailsActivity;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.OrderListBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.widget.UnderlinePageIndicator;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.exlistview.XListView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的订单
 */
public class DealerOrderActivity extends BaseTaskActivity implements XListView.IXListViewListener{

	private String tag = DealerOrderActivity.class.getName();
	
	/**
	 * First page number sent to the server; page counters are reset to it and are only stepped
	 * back while above it.
	 */
	private static final int ORIGIN_PAGE_INDEX = 1;
	
	/**
	 * Its check-change listener is the one place where a tab selection becomes a visible container
	 * and a page-1 load.
	 */
	private RadioGroup mOrderRg;
	private RadioButton mRb1;
	private RadioButton mRb2;
	private RadioButton mRb3;
	private RadioButton mRb4;
	private RadioButton mRb5;

	/**
	 * Per-tab containers; showOrderList shows only the one that matches the selected tab.
	 */
	private RelativeLayout mrl1;
	private RelativeLayout mrl2;
	private RelativeLayout mrl3;
	private RelativeLayout mrl4;
	private RelativeLayout mrl5;
	/**
	 * Empty-state view shared by all tabs: getTrades hides it on every request, and it is shown
	 * only when page 1 of a tab comes back empty.
	 */
	private RelativeLayout mNodata;

	/**
	 * One pull-to-refresh list per tab, with this activity as the listener for each; onRefresh and
	 * onLoadMore tell them apart by view id.
	 */
	private XListView mlv1;

	private XListView mlv2;

	private XListView mlv3;

	private XListView mlv4;

	private XListView mlv5;

	/**
	 * Backing lists handed to the adapters in initView. Each adapter keeps the same list object,
	 * so onTaskResult edits these lists and then calls notifyDataSetChanged.
	 */
	private ArrayList<OrderListBean.Orders> mOrder1 = new ArrayList<OrderListBean.Orders>();

	private ArrayList<OrderListBean.Orders> mOrder2 = new ArrayList<OrderListBean.Orders>();

	private ArrayList<OrderListBean.Orders> mOrder3 = new ArrayList<OrderListBean.Orders>();

	private ArrayList<OrderListBean.Orders> mOrder4 = new ArrayList<OrderListBean.Orders>();

	private ArrayList<OrderListBean.Orders> mOrder5 = new ArrayList<OrderListBean.Orders>();

	/**
	 * Orders per page; a reply with fewer orders is taken as the last page and turns off pull-up
	 * loading.
	 */
	private int mPageSize = 5;
	/**
	 * Last requested page for each tab, starting at 1. It is raised before a load-more request and
	 * lowered again if that page is empty or fails.
	 */
	private int mIndex1 = 1;
	private int mIndex2 = 1;
	private int mIndex3 = 1;
	private int mIndex4 = 1;
	private int mIndex5 = 1;
	private OrderAdapter mAdapter1;
	private OrderAdapter mAdapter2;
	private OrderAdapter mAdapter3;
	private OrderAdapter mAdapter4;
	private OrderAdapter mAdapter5;
    private Dialog mDialog1;

	/**
	 * Tab positions 0 to 4. Each one is sent as the type parameter of the list request and also
	 * passed to showOrderList.
	 */
	private static final int MY_ORDER_1 = 0;
	private static final int MY_ORDER_2 = MY_ORDER_1 + 1;
	private static final int MY_ORDER_3 = MY_ORDER_1 + 2;
	private static final int MY_ORDER_4 = MY_ORDER_1 + 3;
	private static final int MY_ORDER_5 = MY_ORDER_1 + 4;
	private static final int MY_ORDER_6 = MY_ORDER_1 + 5;

	/**
	 * Values of Orders.getType() that onEventReceive switches on; only PAY, CANCEL and DETAILS
	 * have a case there, and other values do nothing.
	 */
	public static final int ORDER_SELECT_BUTTON_PAY = 1;

	UnderlinePageIndicator mUnderlinePageIndicator;

	/**
	 * Id of the last checked radio button; the cancel and 1020 replies use it to reload only the
	 * tab on screen.
	 */
	private int mcheckedId;

	/**
	 * Cancel confirmation dialog, held in a field so its own button listener can dismiss it.
	 */
	private CommonTextDialog dialog;

	public static final int ORDER_SELECT_BUTTON_CANCEL = 6;
	
	public static final int ORDER_SELECT_BUTTON_REMIND = 2;
	public static final int ORDER_SELECT_BUTTON_SURE = 3;
	public static final int ORDER_SELECT_BUTTON_EV = 4;
	public static final int ORDER_SELECT_BUTTON_DE = 5;
	

	public static final int ORDER_SELECT_BUTTON_INFO = 7;
	public static final int ORDER_SELECT_BUTTON_DETAILS = 8;
	public static final int ORDER_SELECT_BUTTON_BUY_AGAIN = 9;
	/**
	 * Extra key for the starting tab (1 to 5) and the value read from it. indexItem is static, so
	 * when an intent has no extras the value from an earlier launch stays.
	 */
	public static String index="index";
	public static int indexItem=ORIGIN_PAGE_INDEX;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_fragment_layout);
		// When extras are present but lack the key, the default page index 1 selects the first
		// tab.
		Bundle mBundle=getIntent().getExtras();
		if(mBundle != null){
			indexItem=mBundle.getInt(index,ORIGIN_PAGE_INDEX);
		}
		// Views and adapters must exist before the listener and the first check use them;
		// registering with EventBus here pairs with the unregister in onDestroy.
		initView();
		EventBus.getDefault().register(this);
		setListener();
		// This must follow setListener, because checking a radio button fires the group listener,
		// which makes the first page request. A position outside 1 to 5 checks nothing, so no tab
		// is shown or loaded.
		setCheck(indexItem);
	}
	
	/**
	 * 请求订单列表数据，第一页时显示进度条
	 * @param requestCode
	 * @param orderStatus
	 * @param pageIndex
	 * @param isLoadNextPage 是否是上拉加载更多
	 */
	private void getTrades(int requestCode, int orderStatus, int pageIndex,boolean isLoadNextPage) {
		// Tab switches, refreshes and pull-to-refresh all use this short form, which has
		// showProgress true and isLoadNextPage false.
		getTrades(requestCode,orderStatus,pageIndex,true,isLoadNextPage);
	}

	/**
	 * @param showProgress 是否显示"正在加载"的进度条
	 * @param isLoadNextPage 是否是上拉加载更多，随请求带回到 onTaskResult
	 */
	private void getTrades(int requestCode, int orderStatus, int pageIndex,boolean showProgress,boolean isLoadNextPage) {
		AppLogger.logPair("getTrades", "getTrades" +pageIndex);
		mNodata.setVisibility(View.GONE);
		// Example: a load-more on tab 2 at page 3 sends type=1, pageindex=3 and pagesize=5 under
		// request code 1060.
		requestAsync(requestCode, "dealer/orderList", isLoadNextPage, "GET", OrderListBean.class,
				"type", "" + orderStatus, "pageindex",
				"" + pageIndex, 
				"pagesize", "" + mPageSize);
		// The dialog appears only for page 1, and onTaskResult dismisses it on any reply.
		if(pageIndex == ORIGIN_PAGE_INDEX && showProgress){
			showProgressDialog();
		}
	}

	/**
	 * Maps 1-based tab positions to buttons. Checking the button that is already checked does not
	 * fire the RadioGroup listener, and other values do nothing.
	 */
	private void setCheck(int position){
		switch (position) {
		case 1:
			mRb1.setChecked(true);
			break;
		case 2:
			mRb2.setChecked(true);
			break;
		case 3:
			mRb3.setChecked(true);
			break;
		case 4:
			mRb4.setChecked(true);
			break;
		case 5:
			mRb5.setChecked(true);
			break;
		}
	}

	@Override
	public void onTaskResult(int requestCode, Object requestObj,
			final BaseBean txResult) {
		super.onTaskResult(requestCode, requestObj, txResult);
		// Any reply, success or failure, closes the progress dialog before it is routed by request
		// code.
		dismissProgressDialog();
		switch (requestCode) {
		// 取消订单
		case 1022:
			if (txResult.isStatusSuccess()) {
				// After a successful cancel, only tabs 1 and 2 are reloaded from page 1, and only
				// when one of them is the tab on screen.
				switch (mcheckedId) {
				case R.id.rb_order_1:
					showOrderList(MY_ORDER_1);
					mIndex1 = ORIGIN_PAGE_INDEX;
					getTrades(1059, MY_ORDER_1, mIndex1, false);
					break;
				case R.id.rb_order_2:
					showOrderList(MY_ORDER_2);
					mIndex2 = ORIGIN_PAGE_INDEX;
					getTrades(1060, MY_ORDER_2, mIndex2, false);
					break;
				}
			} else {
				showToast(txResult.getMsg());
			}
			break;
			
		// This reply is only reported as a toast; the lists are left unchanged.
		case 1009:
			if (txResult.isStatusSuccess()) {
				showToast(getString(R.string.my_order_remind_shipments_content));
			} else {
				showToast(txResult.getMsg());
			}
			break;
		// Same reload as after a cancel, but for tabs 1, 4 and 5.
		case 1020:
			if (txResult.isStatusSuccess()) {
				switch (mcheckedId) {
				case R.id.rb_order_1:
					showOrderList(MY_ORDER_1);
					mIndex1 = ORIGIN_PAGE_INDEX;
					getTrades(1059, MY_ORDER_1, mIndex1, false);
					break;
				case R.id.rb_order_4:
					showOrderList(MY_ORDER_4);
					mIndex4 = ORIGIN_PAGE_INDEX;
					getTrades(1064, MY_ORDER_4, mIndex4, false);
					break;
				case R.id.rb_order_5:
					mIndex5 = ORIGIN_PAGE_INDEX;
					showOrderList(MY_ORDER_5);
					getTrades(1066, MY_ORDER_5, mIndex5, false);
					break;
				}
			} else {
				showToast(txResult.getMsg());
			}
			break;
		case 1059:
			// The load-more flag set by getTrades. The later cases assign this same variable
			// without declaring it again, because the whole switch body is one scope.
			boolean mLoadMore = (Boolean) requestObj;

			if (txResult.isStatusSuccess()) {
				mlv1.setVisibility(View.VISIBLE);
				OrderListBean result = (OrderListBean) txResult;

				ArrayList<OrderListBean.Orders> orders = result.getData().getOrders();
				// On an empty page 1, the list is cleared and the shared empty view is shown. On a
				// later empty page, the counter steps back to the last page that had data.
				// Example: page 3 returns nothing, so mIndex1 goes from 3 to 2 and pull-up is
				// turned off.
				if (orders == null || orders.size() <= 0) {
					if (mIndex1 == ORIGIN_PAGE_INDEX) {
						mOrder1.clear();
						mAdapter1.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv1.setPullLoadEnable(false);
					if (mIndex1 > ORIGIN_PAGE_INDEX)
						mIndex1--;
				} else {
					// A full page of 5 keeps pull-up on; a shorter page, say 3 orders, means the
					// last page has been reached.
					if (orders.size() < mPageSize)
						mlv1.setPullLoadEnable(false);
					else
						mlv1.setPullLoadEnable(true);
					// Load-more appends to the list; a page-1 reload replaces the whole list.
					if (mLoadMore) {
						mOrder1.addAll(orders);
					} else {
						mOrder1.clear();
						mOrder1.addAll(orders);
					}
					mAdapter1.notifyDataSetChanged();
				}
			} else {
				// A failed reply hides the list. For a load-more it steps the counter back, so the
				// same page is asked for next time; a failed page-1 reload leaves the old rows in
				// the list.
				mlv1.setVisibility(View.GONE);
				if (mLoadMore && mIndex1 > ORIGIN_PAGE_INDEX)
					mIndex1--;
			}
			// The refresh or load-more animation is stopped to match the kind of request, whether
			// the reply succeeded or failed.
			if (mLoadMore) {
				mlv1.stopLoadMore();
			} else {
				mlv1.stopRefresh();
			}
			break;
		case 1060:
			// Cases 1060, 1062, 1064 and 1066 repeat the 1059 logic for tabs 2 to 5, each with its
			// own list, view, adapter and counter. A change to one case usually needs the same
			// change in all five.
			mLoadMore = (Boolean) requestObj;
			if (txResult.isStatusSuccess()) {
				mlv2.setVisibility(View.VISIBLE);
				OrderListBean result = (OrderListBean) txResult;

				ArrayList<OrderListBean.Orders> orders = result.getData().getOrders();
				if (orders == null || orders.size() <= 0) {
					if (mIndex2 == ORIGIN_PAGE_INDEX) {
						mOrder2.clear();
						mAdapter2.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv2.setPullLoadEnable(false);
					if (mIndex2 > ORIGIN_PAGE_INDEX)
						mIndex2--;
				} else {
					if (orders.size() < mPageSize)
						mlv2.setPullLoadEnable(false);
					else
						mlv2.setPullLoadEnable(true);
					if (mLoadMore) {
						mOrder2.addAll(orders);
					} else {
						mOrder2.clear();
						mOrder2.addAll(orders);
					}
					mAdapter2.notifyDataSetChanged();
				}
			} else {
				mlv2.setVisibility(View.GONE);
				if (mLoadMore && mIndex2 > ORIGIN_PAGE_INDEX)
					mIndex2--;
			}
			if (mLoadMore) {
				mlv2.stopLoadMore();
			} else {
				mlv2.stopRefresh();
			}
			break;
		case 1062:
			mLoadMore = (Boolean) requestObj;
			if (txResult.isStatusSuccess()) {
				mlv3.setVisibility(View.VISIBLE);
				OrderListBean result = (OrderListBean) txResult;

				ArrayList<OrderListBean.Orders> orders = result.getData().getOrders();
				if (orders == null || orders.size() <= 0) {
					if (mIndex3 == ORIGIN_PAGE_INDEX) {
						mOrder3.clear();
						mAdapter3.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv3.setPullLoadEnable(false);
					if (mIndex3 > ORIGIN_PAGE_INDEX)
						mIndex3--;
				} else {
					if (orders.size() < mPageSize)
						mlv3.setPullLoadEnable(false);
					else
						mlv3.setPullLoadEnable(true);
					if (mLoadMore) {
						mOrder3.addAll(orders);
					} else {
						mOrder3.clear();
						mOrder3.addAll(orders);
					}
					mAdapter3.notifyDataSetChanged();
				}
			} else {
				mlv3.setVisibility(View.GONE);
				if (mLoadMore && mIndex3 > ORIGIN_PAGE_INDEX)
					mIndex3--;
			}
			if (mLoadMore) {
				mlv3.stopLoadMore();
			} else {
				mlv3.stopRefresh();
			}
			break;
		case 1064:
			mLoadMore = (Boolean) requestObj;
			if (txResult.isStatusSuccess()) {
				mlv4.setVisibility(View.VISIBLE);
				OrderListBean result = (OrderListBean) txResult;

				ArrayList<OrderListBean.Orders> orders = result.getData().getOrders();
				if (orders == null || orders.size() <= 0) {
					if (mIndex4 == ORIGIN_PAGE_INDEX) {
						mOrder4.clear();
						mAdapter4.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv4.setPullLoadEnable(false);
					if (mIndex4 > ORIGIN_PAGE_INDEX)
						mIndex4--;
				} else {
					if (orders.size() < mPageSize)
						mlv4.setPullLoadEnable(false);
					else
						mlv4.setPullLoadEnable(true);
					if (mLoadMore) {
						mOrder4.addAll(orders);
					} else {
						mOrder4.clear();
						mOrder4.addAll(orders);
					}
					mAdapter4.notifyDataSetChanged();
				}
			} else {
				mlv4.setVisibility(View.GONE);
				if (mLoadMore && mIndex4 > ORIGIN_PAGE_INDEX)
					mIndex4--;
			}
			if (mLoadMore) {
				mlv4.stopLoadMore();
			} else {
				mlv4.stopRefresh();
			}
			break;
		case 1066:
			mLoadMore = (Boolean) requestObj;
			if (txResult.isStatusSuccess()) {
				mlv5.setVisibility(View.VISIBLE);
				OrderListBean result = (OrderListBean) txResult;
				ArrayList<OrderListBean.Orders> orders = result.getData().getOrders();
				if (orders == null || orders.size() <= 0) {
					if (mIndex5 == ORIGIN_PAGE_INDEX) {
						mOrder5.clear();
						mAdapter5.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv5.setPullLoadEnable(false);
					if (mIndex5 > ORIGIN_PAGE_INDEX)
						mIndex5--;
				} else {
					if (orders.size() < mPageSize)
						mlv5.setPullLoadEnable(false);
					else
						mlv5.setPullLoadEnable(true);
					if (mLoadMore) {
						mOrder5.addAll(orders);
					} else {
						mOrder5.clear();
						mOrder5.addAll(orders);
					}
					mAdapter5.notifyDataSetChanged();
				}
			} else {
				mlv5.setVisibility(View.GONE);
				if (mLoadMore && mIndex5 > ORIGIN_PAGE_INDEX)
					mIndex5--;
			}
			if (mLoadMore) {
				mlv5.stopLoadMore();
			} else {
				mlv5.stopRefresh();
			}
			break;
		}
	}


	/**
	 * Looks up every view and binds each list to an adapter over its backing list. Pull-up starts
	 * enabled and stays on until a short or empty page turns it off.
	 */
	private void initView() {
		setCommonTitleText(R.string.my_order);
		mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		// One indicator position per tab; the group listener moves it to positions 0 to 4.
		mUnderlinePageIndicator.setPageCount(5);
		mOrderRg = (RadioGroup) findViewById(R.id.rg_order);
		mRb1 = (RadioButton) findViewById(R.id.rb_order_1);
		mRb2 = (RadioButton) findViewById(R.id.rb_order_2);
		mRb3 = (RadioButton) findViewById(R.id.rb_order_3);
		mRb4 = (RadioButton) findViewById(R.id.rb_order_4);
		mRb5 = (RadioButton) findViewById(R.id.rb_order_5);
		
		mlv1 = (XListView) findViewById(R.id.lv_order_1);
		mlv2 = (XListView) findViewById(R.id.lv_order_2);
		mlv3 = (XListView) findViewById(R.id.lv_order_3);
		mlv4 = (XListView) findViewById(R.id.lv_order_4);
		mlv5 = (XListView) findViewById(R.id.lv_order_5);
		
		mrl1 = (RelativeLayout) findViewById(R.id.rl_order_1);
		mrl2 = (RelativeLayout) findViewById(R.id.rl_order_2);
		mrl3 = (RelativeLayout) findViewById(R.id.rl_order_3);
		mrl4 = (RelativeLayout) findViewById(R.id.rl_order_4);
		mrl5 = (RelativeLayout) findViewById(R.id.rl_order_5);
		
		mNodata = (RelativeLayout) findViewById(R.id.rl_order_empty);

		mlv1.setPullLoadEnable(true);
		mlv1.setXListViewListener(this);
		mlv2.setPullLoadEnable(true);
		mlv2.setXListViewListener(this);
		mlv3.setPullLoadEnable(true);
		mlv3.setXListViewListener(this);
		mlv4.setPullLoadEnable(true);
		mlv4.setXListViewListener(this);
		mlv5.setPullLoadEnable(true);
		mlv5.setXListViewListener(this);

		mAdapter1 = new OrderAdapter(mContext, mOrder1);
		mAdapter2 = new OrderAdapter(mContext, mOrder2);
		mAdapter3 = new OrderAdapter(mContext, mOrder3);
		mAdapter4 = new OrderAdapter(mContext, mOrder4);
		mAdapter5 = new OrderAdapter(mContext, mOrder5);
		
		mlv1.setAdapter(mAdapter1);
		mlv2.setAdapter(mAdapter2);
		mlv3.setAdapter(mAdapter3);
		mlv4.setAdapter(mAdapter4);
		mlv5.setAdapter(mAdapter5);
	}

	private void setListener() {
		mOrderRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							final int checkedId) {
						// Stored for onTaskResult, which uses this id to choose what to reload
						// after a cancel or a 1020 reply.
						mcheckedId = checkedId;
						switch (checkedId) {
						case R.id.rb_order_1:
							showOrderList(MY_ORDER_1);
							mUnderlinePageIndicator.setCurrentItem(0);
							// Switching tabs reloads the tab from page 1, as a refresh does.
							mIndex1 = ORIGIN_PAGE_INDEX;
							getTrades(1059, MY_ORDER_1, mIndex1,false);
							break;
						case R.id.rb_order_2:

							showOrderList(MY_ORDER_2);
							mUnderlinePageIndicator.setCurrentItem(1);
							mIndex2 = ORIGIN_PAGE_INDEX;
							getTrades(1060, MY_ORDER_2, mIndex2,false);
							break;
						case R.id.rb_order_3:

							showOrderList(MY_ORDER_3);
							mUnderlinePageIndicator.setCurrentItem(2);
							mIndex3 = ORIGIN_PAGE_INDEX;
							getTrades(1062, MY_ORDER_3, mIndex3,false);
							break;
						case R.id.rb_order_4:
							showOrderList(MY_ORDER_4);
							mUnderlinePageIndicator.setCurrentItem(3);
							mIndex4 = ORIGIN_PAGE_INDEX;
							getTrades(1064, MY_ORDER_4, mIndex4,false);
							break;
						case R.id.rb_order_5:

							showOrderList(MY_ORDER_5);
							mUnderlinePageIndicator.setCurrentItem(4);
							mIndex5 = ORIGIN_PAGE_INDEX;
							getTrades(1066, MY_ORDER_5, mIndex5,false);
							break;
						}
					}
				});
	}

	/**
	 * 只显示所选标签页的订单列表
	 * 
	 * @param index
	 */
	private void showOrderList(int index) {
		// Index is a tab position from 0 to 4; any other value hides all five containers.
		mrl1.setVisibility(index == MY_ORDER_1 ? View.VISIBLE : View.GONE);
		mrl2.setVisibility(index == MY_ORDER_2 ? View.VISIBLE : View.GONE);
		mrl3.setVisibility(index == MY_ORDER_3 ? View.VISIBLE : View.GONE);
		mrl4.setVisibility(index == MY_ORDER_4 ? View.VISIBLE : View.GONE);
		mrl5.setVisibility(index == MY_ORDER_5 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reloads page 1 of the checked tab, testing the buttons in order; with none checked, nothing
	 * is requested.
	 */
	private void refresh() {
		if (mRb1.isChecked()) {
			mIndex1 = ORIGIN_PAGE_INDEX;
			getTrades(1059, MY_ORDER_1, mIndex1,false);
		} else if (mRb2.isChecked()) {
			mIndex2 = ORIGIN_PAGE_INDEX;
			getTrades(1060, MY_ORDER_2, mIndex2,false);
		} else if (mRb3.isChecked()) {
			mIndex3 = ORIGIN_PAGE_INDEX;
			getTrades(1062, MY_ORDER_3, mIndex3,false);
		} else if (mRb4.isChecked()) {
			mIndex4 = ORIGIN_PAGE_INDEX;
			getTrades(1064, MY_ORDER_4, mIndex4,false);
		} else if (mRb5.isChecked()) {
			mIndex5 = ORIGIN_PAGE_INDEX;
			getTrades(1066, MY_ORDER_5, mIndex5,false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
	
	@Subscriber
	public void onEventReceive(String action){
		// Any other string event is ignored; after a successful payment, the current tab is
		// reloaded from page 1.
		if ("ACTION_PAY_RESULT_SUCCEED".equals(action)) {
			refresh();
		}

	}
	
	@Subscriber
	public void onEventReceive(final OrderListBean.Orders order){
		Bundle bundle = new Bundle();
		// Orders.getType() carries the button action; types without a case here, such as REMIND or
		// EV, are ignored.
		int action = order.getType();
		switch (action) {
		// 付款
		case ORDER_SELECT_BUTTON_PAY: {
		        // Sends the order number as tid and the price as text under total; 12 is the
		        // request code for the result.
		        Intent intent = new Intent(mContext, PaymentActivity.class);
				bundle.putString("tid", order.getOrderNo()); 
				bundle.putString("total", ""+ order.getPrice()); 
				intent.putExtras(bundle); 
				startActivityForResult(intent, 12);
			break;
		}
		// 取消订单
		case ORDER_SELECT_BUTTON_CANCEL:
			// The cancel request is sent only after the user confirms, and its reply is handled
			// under code 1022 in onTaskResult.
			dialog = CommonDialogUtils.showCommonDialogText(this, "",
                    getString(R.string.pay_my_order_cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            requestAsync(1022, "dealer/orderCancel", BaseBean.class, "orderNo",
                                    order.getOrderNo());

                        }
                    });
			break;
		// 查看详情
		case ORDER_SELECT_BUTTON_DETAILS: {
			// Uses its own bundle; the outer one is filled only for payment.
			Intent intent = new Intent(mContext, OrderDetailsActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString(OrderDetailsActivity.orderNo, order.getOrderNo());
			intent.putExtras(bundle1);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	public void onRefresh(View view) {
		// Resets the pulled list's counter and reloads page 1, with the progress dialog shown.
		switch (view.getId()) {
		case R.id.lv_order_1:
			mIndex1 = ORIGIN_PAGE_INDEX;
			getTrades(1059, MY_ORDER_1, mIndex1,false);
			break;
		case R.id.lv_order_2:
			mIndex2 = ORIGIN_PAGE_INDEX;
			getTrades(1060, MY_ORDER_2, mIndex2,false);
			break;
		case R.id.lv_order_3:
			mIndex3 = ORIGIN_PAGE_INDEX;
			getTrades(1062, MY_ORDER_3, mIndex3,false);
			break;
		case R.id.lv_order_4:
			mIndex4 = ORIGIN_PAGE_INDEX;
			getTrades(1064, MY_ORDER_4, mIndex4,false);
			break;
		case R.id.lv_order_5:
			mIndex5 = ORIGIN_PAGE_INDEX;
			getTrades(1066, MY_ORDER_5, mIndex5,false);
			break;
		}
	}

	/**
	 * The page index is advanced before the request; an empty or failed reply undoes the step in
	 * onTaskResult.
	 */
	@Override
	public void onLoadMore(View view) {
		// Uses the five-argument form with showProgress false, so the next page loads without the
		// progress dialog.
		switch (view.getId()) {
		case R.id.lv_order_1:
			mIndex1++;
			getTrades(1059, MY_ORDER_1, mIndex1,false,true);
			break;
		case R.id.lv_order_2:
			mIndex2++;
			getTrades(1060, MY_ORDER_2, mIndex2,false,true);
			break;
		case R.id.lv_order_3:
			mIndex3++;
			getTrades(1062, MY_ORDER_3, mIndex3,false,true);
			break;
		case R.id.lv_order_4:
			mIndex4++;
			getTrades(1064, MY_ORDER_4, mIndex4,false,true);
			break;
		case R.id.lv_order_5:
			mIndex5++;
			getTrades(1066, MY_ORDER_5, mIndex5,false,true);
			break;
		}
	}
}
