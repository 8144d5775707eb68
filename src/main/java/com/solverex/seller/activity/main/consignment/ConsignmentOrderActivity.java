/*
 * Shows three tabs of consignment orders, each with its own XListView, adapter, backing list and
 * page counter, switched by a RadioGroup. Checking a tab, pulling to refresh, a pay-success event
 * or a successful 1022/1020 reply resets that tab to page 1 and calls getTrades, while load-more
 * bumps the tab's counter first. Replies arrive in onTaskResult keyed by task id 1059, 1060 or
 * 1062, which replace or append rows and set the paging state. onCreate runs setListener before
 * setCheck so the first check triggers the initial load, and the EventBus registration made there
 * is undone in onDestroy.
 */
package com.solverex.seller.activity.main.consignment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.OrderListBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.widget.UnderlinePageIndicator;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.exlistview.XListView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConsignmentOrderActivity extends BaseTaskActivity implements XListView.IXListViewListener {
	public static final int ORDER_SELECT_BUTTON_PAY = 1;//立即付款
	public static final int ORDER_SELECT_BUTTON_REMIND = 2;//提醒卖家发货
	public static final int ORDER_SELECT_BUTTON_SURE = 3; //确认收货
	public static final int ORDER_SELECT_BUTTON_EV = 4; //评价
	public static final int ORDER_SELECT_BUTTON_DE = 5; //删除
	public static final int ORDER_SELECT_BUTTON_CANCEL = 6; //取消订单
	public static final int ORDER_SELECT_BUTTON_INFO = 7; //宝贝详情
	public static final int ORDER_SELECT_BUTTON_DETAILS = 8;//查看订单详情
	public static final int ORDER_SELECT_BUTTON_BUY_AGAIN = 9;//再次购买	
	/**
	 * Extras key for the starting tab; indexItem holds the tab read from it (1 to 3, default 1)
	 * and is static, so the last value is shared by every instance.
	 */
	public static String index = "index";
	public static int indexItem = 1;
	private String tag = ConsignmentOrderActivity.class.getName();
	
	private RadioGroup mOrderRg;
	private RadioButton mRb1, mRb2, mRb3;
	private XListView mlv1, mlv2, mlv3;
	private RelativeLayout mrl1, mrl2, mrl3;

	/**
	 * Tab ids passed to showOrderList; they are 0-based, unlike the 1-based tab numbers used by
	 * setCheck and indexItem.
	 */
	private final static int MY_ORDER_1 = 0;
	private final static int MY_ORDER_2 = 1;
	private final static int MY_ORDER_3 = 2;
	
	private RelativeLayout mNodata;
	
	private ConsignmentOrderAdapter mAdapter1,mAdapter2,mAdapter3;
	/**
	 * Each list is handed to its adapter in initView and the adapter keeps that same object, so
	 * onTaskResult edits these lists in place and then notifies the adapter.
	 */
	private ArrayList<OrderListBean.Orders> mOrder1 = new ArrayList<OrderListBean.Orders>();
	private ArrayList<OrderListBean.Orders> mOrder2 = new ArrayList<OrderListBean.Orders>();
	private ArrayList<OrderListBean.Orders> mOrder3 = new ArrayList<OrderListBean.Orders>();
	
	/**
	 * Page counters are 1-based and kept per tab; a reply shorter than mPageSize (for example 7 of
	 * 20 rows) marks the last page.
	 */
	private int mPageSize = 20,mIndex1=1,mIndex2=1,mIndex3=1;
	
	
	UnderlinePageIndicator mUnderlinePageIndicator;//选项卡指示器
	
	//区分单选框
	private int mcheckedId;
	
	private Dialog mDialog1;
	private CommonTextDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_consignmentorder_layout);
		if (null != getIntent().getExtras()) {
			// When there are no extras at all, the previous static value is kept rather than reset
			// to 1.
			indexItem = getIntent().getExtras().getInt(ConsignmentOrderActivity.index, 1);
		}
		initView();
		EventBus.getDefault().register(this);
		setListener();
		// Checking the button fires the listener set just above, which loads the first page; a
		// value outside 1 to 3 checks nothing and so loads nothing.
		setCheck(indexItem);
	}

	
	
	
	
	/**
	 * 我的订单列表
	 * 
	 * @param taskId
	 * @param type
	 * @param index
	 * @param isPullLoad
	 */
	private void getTrades(int taskId, int type, int index, boolean isPullLoad) {
		// Refresh-style loads always allow the progress dialog, but it is still shown only for
		// page 1.
		getTrades(taskId, type, index, true, isPullLoad);
	}

	private void getTrades(int taskId, int type, int index, boolean isShowDialog, boolean isPullLoad) {
		AppLogger.logPair("getTrades", "getTrades" + index);
		// The shared empty view is hidden on every request and shown again only by a page-1 reply
		// with no rows.
		mNodata.setVisibility(View.GONE);
		requestAsync(taskId, "store/ConsignmentOrder", isPullLoad, "GET", OrderListBean.class,
				"type", type + "", "pageindex", index + "", "pagesize", mPageSize + "");
		// The dialog follows the request, and onTaskResult dismisses it on any reply for any task
		// id.
		if (index == 1 && isShowDialog) {
			showProgressDialog();
		}
	}
	
	//设置哪个单选框被选中
	private void setCheck(int index) {
		switch (index) {
		case 1:
			mRb1.setChecked(true);
			break;
		case 2:
			mRb2.setChecked(true);
			break;
		case 3:
			mRb3.setChecked(true);
			break;
		}
	}
	@Override
	public void onTaskResult(int taskId, Object object, BaseBean baseBean) {
		super.onTaskResult(taskId, object, baseBean);
		dismissProgressDialog();
		// For the three list tasks, object is read as a Boolean load-more flag: true appends the
		// rows, false replaces the tab's rows.
		switch (taskId) {
		case 1059:
			boolean isLoadMore1 = (Boolean) object;
			if (baseBean.isStatusSuccess()) {
				mlv1.setVisibility(View.VISIBLE);
				ArrayList<OrderListBean.Orders> orders1 = ((OrderListBean) baseBean).getData().getOrders();
				if (orders1 != null && orders1.size() > 0) {
					// Fewer rows than a full page disables pull-load; a full page of 20 keeps it
					// on because more may follow.
					if (orders1.size() < mPageSize) {
						mlv1.setPullLoadEnable(false);
					} else {
						mlv1.setPullLoadEnable(true);
					}
					if (isLoadMore1) {
						mOrder1.addAll(orders1);
						
					} else {
						mOrder1.clear();
						mOrder1.addAll(orders1);
					}
					mAdapter1.notifyDataSetChanged();
				} else {
					// An empty first page clears stale rows and shows the empty view; an empty
					// later page leaves the rows already shown.
					if (mIndex1 == 1) {
						mOrder1.clear();
						mAdapter1.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv1.setPullLoadEnable(false);
					// Steps the counter back so the next load-more asks for the same page again,
					// e.g. mIndex1 at 3 with no rows returns to 2.
					if (mIndex1 > 1) {
						mIndex1--;
					}
				}
			} else {
				// On a failed status the list itself is hidden until the tab's next successful reply.
				mlv1.setVisibility(View.GONE);
			}
			// The matching spinner is stopped whatever the status, so the list leaves its loading
			// state.
			if (isLoadMore1) {
				mlv1.stopLoadMore();
			} else {
				mlv1.stopRefresh();
			}
			break;
		case 1060:
			boolean isLoadMore2 = (Boolean) object;
			if (baseBean.isStatusSuccess()) {
				mlv2.setVisibility(View.VISIBLE);
				ArrayList<OrderListBean.Orders> orders2 = ((OrderListBean) baseBean).getData().getOrders();
				if (orders2 != null && orders2.size() > 0) {
					if (orders2.size() < mPageSize) {
						mlv2.setPullLoadEnable(false);
					} else {
						mlv2.setPullLoadEnable(true);
					}
					if (isLoadMore2) {
						mOrder2.addAll(orders2);
						
					} else {
						mOrder2.clear();
						mOrder2.addAll(orders2);
					}
					mAdapter2.notifyDataSetChanged();
				} else {
					if (mIndex2 == 1) {
						mOrder2.clear();
						mAdapter2.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv2.setPullLoadEnable(false);
					if (mIndex2 > 1) {
						mIndex2--;
					}
				}
			} else {
				mlv2.setVisibility(View.GONE);
			}
			if (isLoadMore2) {
				mlv2.stopLoadMore();
			} else {
				mlv2.stopRefresh();
			}
			break;
		case 1062:
			boolean isLoadMore3 = (Boolean) object;
			if (baseBean.isStatusSuccess()) {
				mlv3.setVisibility(View.VISIBLE);
				ArrayList<OrderListBean.Orders> orders3 = ((OrderListBean) baseBean).getData().getOrders();
				if (orders3 != null && orders3.size() > 0) {
					if (orders3.size() < mPageSize) {
						mlv3.setPullLoadEnable(false);
					} else {
						mlv3.setPullLoadEnable(true);
					}
					if (isLoadMore3) {
						mOrder3.addAll(orders3);
					} else {
						mOrder3.clear();
						mOrder3.addAll(orders3);
					}
					mAdapter3.notifyDataSetChanged();
				} else {
					if (mIndex3 == 1) {
						mOrder3.clear();
						mAdapter3.notifyDataSetChanged();
						mNodata.setVisibility(View.VISIBLE);
					}
					mlv3.setPullLoadEnable(false);
					if (mIndex3 > 1) {
						mIndex3--;
					}
				}
			} else {
				mlv3.setVisibility(View.GONE);
			}
			if (isLoadMore3) {
				mlv3.stopLoadMore();
			} else {
				mlv3.stopRefresh();
			}
			break;
		
		
		case 1009:
			if (baseBean.isStatusSuccess()) {
				showToast(getString(R.string.my_order_remind_shipments_content));
			} else {
				showToast(baseBean.getMsg());
			}
			break;
		case 1022:
			if (baseBean.isStatusSuccess()) {
				// Reloads only the checked tab from page 1; this task reloads tabs 1 and 2, so
				// with tab 3 checked nothing is refetched.
				switch (mcheckedId) {
				case R.id.rb_order_1:
					showOrderList(MY_ORDER_1);
					mIndex1 = 1;
					getTrades(1059, 0, mIndex1, false);
					break;
				case R.id.rb_order_2:
					showOrderList(MY_ORDER_2);
					mIndex2 = 1;
					getTrades(1060, 2, mIndex2, false);
					break;
				}

			} else {
				showToast(baseBean.getMsg());
			}
			break;
		case 1020:
			if (baseBean.isStatusSuccess()) {
				// Here tabs 1 and 3 are reloaded; with tab 2 checked no list is refetched.
				switch (mcheckedId) {
				case R.id.rb_order_1:
					showOrderList(MY_ORDER_1);
					mIndex1 = 1;
					getTrades(1059, 0, mIndex1, false);
					break;
				case R.id.rb_order_3:
					showOrderList(MY_ORDER_3);
					mIndex3 = 1;
					getTrades(1062, 3, mIndex3, false);
					break;
				}
			} else {
				showToast(baseBean.getMsg());
			}
			break;
		
		}
	}

	/** 初始化界面和数据 */
	private void initView() {
		setCommonTitleText(R.string.consignment_order);
		mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		// Three pages so indicator positions 0 to 2 match the three radio buttons.
		mUnderlinePageIndicator.setPageCount(3);
		mOrderRg = (RadioGroup) findViewById(R.id.rg_order);
		mRb1 = (RadioButton) findViewById(R.id.rb_order_1);
		mRb2 = (RadioButton) findViewById(R.id.rb_order_2);
		mRb3 = (RadioButton) findViewById(R.id.rb_order_3);

		mlv1 = (XListView) findViewById(R.id.lv_order_1);
		mlv2 = (XListView) findViewById(R.id.lv_order_2);
		mlv3 = (XListView) findViewById(R.id.lv_order_3);
		
		mrl1 = (RelativeLayout) findViewById(R.id.rl_order_1);
		mrl2 = (RelativeLayout) findViewById(R.id.rl_order_2);
		mrl3 = (RelativeLayout) findViewById(R.id.rl_order_3);

		mNodata = (RelativeLayout) findViewById(R.id.rl_order_empty);

		// Pull-load starts enabled and is turned off by onTaskResult once a short or empty page
		// arrives.
		mlv1.setPullLoadEnable(true);
		mlv1.setXListViewListener(this);
		mlv2.setPullLoadEnable(true);
		mlv2.setXListViewListener(this);
		mlv3.setPullLoadEnable(true);
		mlv3.setXListViewListener(this);
		
		mAdapter1=new ConsignmentOrderAdapter(mContext, mOrder1);
		mAdapter2=new ConsignmentOrderAdapter(mContext, mOrder2);
		mAdapter3=new ConsignmentOrderAdapter(mContext, mOrder3);
		
		mlv1.setAdapter(mAdapter1);
		mlv2.setAdapter(mAdapter2);
		mlv3.setAdapter(mAdapter3);
		
	}

	/** 设置监听器 */
	private void setListener() {

		mOrderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stored for onTaskResult, which uses it to pick the tab to reload after tasks
				// 1022 and 1020.
				mcheckedId = checkedId;
				switch (checkedId) {
				case R.id.rb_order_1:
					showOrderList(MY_ORDER_1);
					// ORIGIN_PAGE_INDEX is 1, so the three tabs map to indicator positions 0, 1
					// and 2.
					mUnderlinePageIndicator.setCurrentItem(ORIGIN_PAGE_INDEX - 1);
					// Switching tabs reloads the tab from page 1, as a refresh does.
					mIndex1 = 1;
					getTrades(1059, 0, mIndex1, false);
					break;
				case R.id.rb_order_2:
					showOrderList(MY_ORDER_2);
					mUnderlinePageIndicator.setCurrentItem(ORIGIN_PAGE_INDEX);
					mIndex2 = 1;
					getTrades(1060, 2, mIndex2, false);
					break;
				case R.id.rb_order_3:
					showOrderList(MY_ORDER_3);
					mUnderlinePageIndicator.setCurrentItem(ORIGIN_PAGE_INDEX + 1);
					mIndex3 = 1;
					getTrades(1062, 3, mIndex3, false);
					break;
				}
			}
		});
	}
	
	private static final int ORIGIN_PAGE_INDEX = 1;

	/**
	 * 显示对应的订单列表
	 * 
	 * @param whichOrderShow
	 */
	private void showOrderList(int whichOrderShow) {
		// Exactly one tab container is visible after each call with a known id; an unknown id
		// hides all three.
		mrl1.setVisibility(whichOrderShow == MY_ORDER_1 ? View.VISIBLE : View.GONE);
		mrl2.setVisibility(whichOrderShow == MY_ORDER_2 ? View.VISIBLE : View.GONE);
		mrl3.setVisibility(whichOrderShow == MY_ORDER_3 ? View.VISIBLE : View.GONE);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Subscriber
	public void onEventReceive(String event) {
		// A successful payment reloads whichever tab is checked, from page 1.
		if ("ACTION_PAY_RESULT_SUCCEED".equals(event)) {
			refresh();
		}
	}

	@Subscriber
	public void onEventReceive(OrderListBean.Orders orders) {
		Bundle bundle = new Bundle();
		// Only the order-details action is handled here; orders posted with any other action type
		// are ignored.
		if (orders.getType() == ConsignmentOrderActivity.ORDER_SELECT_BUTTON_DETAILS) {// 订单详情
			Intent intent=new Intent(mContext, OrderDetailsActivity.class);
			
			Bundle b=new Bundle();
			b.putString(OrderDetailsActivity.orderNo,orders.getOrderNo() );
			intent.putExtras(b);
			startActivity(intent);
		} } 

	@Override
	public void onRefresh(View view) {
		// Refresh is routed by the list's view id, resetting that tab's counter to 1 before
		// requesting.
		switch (view.getId()) {
		case R.id.lv_order_1:
			mIndex1 = 1;
			getTrades(1059, 0, mIndex1, false);
			break;
		case R.id.lv_order_2:
			mIndex2 = 1;
			getTrades(1060, 2, mIndex2, false);
			break;
		case R.id.lv_order_3:
			mIndex3 = 1;
			getTrades(1062, 3, mIndex3, false);
			break;
		}
	}

	@Override
	public void onLoadMore(View view) {
		switch (view.getId()) {
		case R.id.lv_order_1:
			// The counter is bumped before the request and rolled back by onTaskResult if the new
			// page comes back empty; the progress dialog is suppressed for paging.
			mIndex1++;
			getTrades(1059, 0, mIndex1, false, true);
			break;
		case R.id.lv_order_2:
			mIndex2++;
			getTrades(1060, 2, mIndex2, false, true);
			break;
		case R.id.lv_order_3:
			mIndex3++;
			getTrades(1062, 3, mIndex3, false, true);
			break;
		}

	}

	private void refresh() {
		// Only the first checked tab is reloaded; if none is checked nothing is requested.
		if (mRb1.isChecked()) {
			mIndex1 = 1;
			getTrades(1059, 0, mIndex1, false);
		} else if (mRb2.isChecked()) {
			mIndex2 = 1;
			getTrades(1060, 2, mIndex2, false);
		} else if (mRb3.isChecked()) {
			mIndex3 = 1;
			getTrades(1062, 3, mIndex3, false);
		}
	}

}
