/*
 * Shows orders in five tabs, each a pull-to-refresh list with its own order list, adapter and page
 * counter. Checking a tab, pulling down, pulling up or receiving the payment-success string event
 * all end in getTrades, which sends a paged GET to dealer/tackbackOrder under a task id tied to
 * one tab. onTaskResult routes each reply by that id and either replaces or appends that tab's
 * list. Order actions arrive as EventBus events carrying an order: they open the payment or
 * details screen, or confirm a cancel whose reply reloads the current tab.
 */
package com.solverex.seller.activity.main.delivery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solverex.seller.R;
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
 * Serves as the listener of all five XListViews; onRefresh and onLoadMore tell them apart by view
 * id.
 */
public class DeliveryOrderActivity extends BaseTaskActivity implements XListView.IXListViewListener {

    /**
     * Codes compared with Orders.getType() in onEventReceive, where only 1 (pay), 6 (cancel) and 8
     * (details) are acted on and any other code is ignored.
     */
    public static final int ORDER_SELECT_BUTTON_PAY = 1;// 付款
    public static final int ORDER_SELECT_BUTTON_REMIND = 2;// 提醒发货
    public static final int ORDER_SELECT_BUTTON_SURE = 3;// 确认
    public static final int ORDER_SELECT_BUTTON_EV = 4;// 评价
    public static final int ORDER_SELECT_BUTTON_DE = 5;// 删除
    public static final int ORDER_SELECT_BUTTON_CANCEL = 6;// 取消订单
    public static final int ORDER_SELECT_BUTTON_INFO = 7;// 查看物流
    public static final int ORDER_SELECT_BUTTON_DETAILS = 8;// 订单详情
    public static final int ORDER_SELECT_BUTTON_BUY_AGAIN = 9;// 重新购买

    /**
     * Page numbers start at 1, and every reload resets a tab's counter to this value; the same
     * value is also the default tab number read into indexItem.
     */
    private static final int ORIGIN_PAGE_INDEX = 1;
    private String tag = DeliveryOrderActivity.class.getName();

    UnderlinePageIndicator mUnderlinePageIndicator;

    private Dialog mDialog1;

    /**
     * Tab positions 0 to 4, used to pick the visible panel in showOrderList, to move the underline
     * indicator, and as the type query parameter sent by getTrades.
     */
    private final static int MY_ORDER_1 = 0;
    private final static int MY_ORDER_2 = 1;
    private final static int MY_ORDER_3 = 2;
    private final static int MY_ORDER_4 = 3;
    private final static int MY_ORDER_5 = 4;
    private RadioButton mRb1, mRb2, mRb3, mRb4, mRb5;
    private RadioGroup mOrderRg;
    private XListView mlv1, mlv2, mlv3, mlv4, mlv5;
    private RelativeLayout mrl1,mrl2,mrl3,mrl4,mrl5;
    /**
     * Each tab N owns mlvN, mAdapterN, mOrderN and mIndexN. The adapter wraps the very ArrayList
     * held in mOrderN, so onTaskResult edits that list in place and calls notifyDataSetChanged
     * rather than assigning a new list.
     */
    private OrderAdapter mAdapter1, mAdapter2, mAdapter3, mAdapter4, mAdapter5;
    private ArrayList<OrderListBean.Orders> mOrder1 = new ArrayList<>();
    private ArrayList<OrderListBean.Orders> mOrder2 = new ArrayList<>();
    private ArrayList<OrderListBean.Orders> mOrder3 = new ArrayList<>();
    private ArrayList<OrderListBean.Orders> mOrder4 = new ArrayList<>();
    private ArrayList<OrderListBean.Orders> mOrder5 = new ArrayList<>();
    /**
     * A reply with fewer orders than this is taken as the last page, and pull-up loading is
     * switched off.
     */
    private int mPageSize = 20;
    /**
     * Last page number requested for each tab; onLoadMore raises it before the request, and
     * onTaskResult lowers it again when that page comes back empty.
     */
    private int mIndex1 = ORIGIN_PAGE_INDEX;
    private int mIndex2 = ORIGIN_PAGE_INDEX;
    private int mIndex3 = ORIGIN_PAGE_INDEX;
    private int mIndex4 = ORIGIN_PAGE_INDEX;
    private int mIndex5 = ORIGIN_PAGE_INDEX;

    /**
     * Radio button id of the tab last checked, stored by the change listener; the 1022 and 1020
     * replies read it to choose which tab to reload.
     */
    private int mcheckedId;

    /**
     * One empty-state view shared by all tabs: getTrades hides it on every request, and an empty
     * page-1 reply shows it.
     */
    private RelativeLayout mNodata;
    public static String index = "index";
    /**
     * Tab to open, 1 to 5, read from the intent extra keyed by index. Being static, it keeps the
     * previous value when an intent arrives without extras.
     */
    public static int indexItem = ORIGIN_PAGE_INDEX;

    /**
     * Held in a field so the confirm listener created along with it can dismiss it.
     */
    private CommonTextDialog dialog;

    /**
     * Overload that passes showDialog true, so a first-page request shows the progress dialog; tab
     * switches, pull-downs and post-cancel reloads all use it with isLoadMore false.
     */
    private void getTrades(int taskId, int type, int pageindex, boolean isLoadMore) {
        getTrades(taskId, type, pageindex, true, isLoadMore);
    }

    /**
     * taskId picks which tab branch of onTaskResult handles the reply, type is the tab position 0
     * to 4, and the server is asked for mPageSize orders of page pageindex.
     */
    private void getTrades(int taskId, int type, int pageindex, boolean showDialog, boolean isLoadMore) {
        AppLogger.logPair("getTrades", "getTrades" + pageindex);
        // Hidden up front so an empty view left by another tab, or by an earlier empty reply, does
        // not cover the new results.
        mNodata.setVisibility(View.GONE);

        // isLoadMore is passed along with the request and comes back as callbackParam in
        // onTaskResult. That value decides whether the reply is appended or replaces the list.
        requestAsync(taskId, "dealer/tackbackOrder", isLoadMore, "GET", OrderListBean.class,
                new String[] { "type", type + "", "pageindex", pageindex + "", "pagesize", mPageSize + "" });

        // Only page-1 requests with showDialog true block with the progress dialog, and load-more
        // passes false. onTaskResult dismisses the dialog on every reply.
        if (pageindex == ORIGIN_PAGE_INDEX && showDialog) {
            showProgressDialog();
        }
    }

    /**
     * Handles every async reply of this screen by task id: 1059, 1060, 1062, 1064 and 1066 are
     * list pages for tabs 1 to 5, 1022 answers the cancel sent from onEventReceive, and 1020 and
     * 1009 get a reload or a toast.
     */
    @Override
    public void onTaskResult(int taskId, Object callbackParam, BaseBean jsonBean) {
        super.onTaskResult(taskId, callbackParam, jsonBean);
        // Dismissed before dispatch so the dialog opened by getTrades closes whatever the reply
        // holds.
        dismissProgressDialog();
        switch (taskId) {
            case 1059:
                // callbackParam is the isLoadMore flag that getTrades passed to requestAsync; each
                // list branch casts it back to Boolean.
                boolean isLoadMore = (Boolean) callbackParam;
                if (jsonBean.isStatusSuccess()) {
                    mlv1.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orderList1 = ((OrderListBean) jsonBean).getData().getOrders();
                    if (orderList1 != null && orderList1.size() > 0) {
                        // With mPageSize 20, a reply of 20 orders keeps pull-up enabled, while a
                        // reply of 7 disables it because no further page is expected.
                        if (orderList1.size() < mPageSize) {
                            mlv1.setPullLoadEnable(false);
                        } else {
                            mlv1.setPullLoadEnable(true);
                        }
                        // Load-more appends the page after the rows already shown; a reload clears
                        // first, so page 1 replaces whatever the tab held.
                        if (isLoadMore) {// 加载
                            mOrder1.addAll(orderList1);
                        } else {
                            mOrder1.clear();
                            mOrder1.addAll(orderList1);
                        }
                        mAdapter1.notifyDataSetChanged();
                    } else {
                        // An empty page while the counter is still 1 clears the tab and shows the
                        // empty view; an empty load-more leaves the existing rows in place.
                        if (mIndex1 == ORIGIN_PAGE_INDEX) {
                            mOrder1.clear();
                            mAdapter1.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv1.setPullLoadEnable(false);
                        // Undoes the increment from onLoadMore so the counter names the last page
                        // that had data. For example, a counter of 2 becomes 3 on pull-up, and an
                        // empty reply brings it back to 2.
                        if (mIndex1 > ORIGIN_PAGE_INDEX) {
                            mIndex1 = mIndex1 - 1;
                        }
                    }
                } else {
                    // On a failed status the list is hidden until the tab's next successful reply.
                    mlv1.setVisibility(View.GONE);
                }
                // The list's refresh or load-more spinner is stopped in every outcome, matching
                // the kind of request that was sent.
                if (isLoadMore) {// 加载
                    mlv1.stopLoadMore();
                } else {// 刷新
                    mlv1.stopRefresh();
                }
                break;
            // Tabs 2 to 5 repeat the tab 1 handling, each with its own list, adapter, counter and
            // view.
            case 1060:
                boolean isLoadMore2 = (Boolean) callbackParam;
                if (jsonBean.isStatusSuccess()) {
                    mlv2.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orderList2 = ((OrderListBean) jsonBean).getData().getOrders();
                    if (orderList2 != null && orderList2.size() > 0) {
                        if (orderList2.size() < mPageSize) {
                            mlv2.setPullLoadEnable(false);
                        } else {
                            mlv2.setPullLoadEnable(true);
                        }
                        if (isLoadMore2) {// 加载
                            mOrder2.addAll(orderList2);
                        } else {
                            mOrder2.clear();
                            mOrder2.addAll(orderList2);
                        }
                        mAdapter2.notifyDataSetChanged();
                    } else {
                        if (mIndex2 == ORIGIN_PAGE_INDEX) {
                            mOrder2.clear();
                            mAdapter2.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv2.setPullLoadEnable(false);
                        if (mIndex2 > ORIGIN_PAGE_INDEX) {
                            mIndex2 = mIndex2 - 1;
                        }
                    }
                } else {
                    mlv2.setVisibility(View.GONE);
                }

                if (isLoadMore2) {// 加载
                    mlv2.stopLoadMore();
                } else {// 刷新
                    mlv2.stopRefresh();
                }
                break;
            // Tab 3, handled as tab 1.
            case 1062:
                boolean isLoadMore3 = (Boolean) callbackParam;
                if (jsonBean.isStatusSuccess()) {
                    mlv3.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orderList3 = ((OrderListBean) jsonBean).getData().getOrders();
                    if (orderList3 != null && orderList3.size() > 0) {
                        if (orderList3.size() < mPageSize) {
                            mlv3.setPullLoadEnable(false);
                        } else {
                            mlv3.setPullLoadEnable(true);
                        }
                        if (isLoadMore3) {// 加载
                            mOrder3.addAll(orderList3);
                        } else {
                            mOrder3.clear();
                            mOrder3.addAll(orderList3);
                        }
                        mAdapter3.notifyDataSetChanged();
                    } else {
                        if (mIndex3 == ORIGIN_PAGE_INDEX) {
                            mOrder3.clear();
                            mAdapter3.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv3.setPullLoadEnable(false);
                        if (mIndex3 > ORIGIN_PAGE_INDEX) {
                            mIndex3 = mIndex3 - 1;
                        }
                    }
                } else {
                    mlv3.setVisibility(View.GONE);
                }

                if (isLoadMore3) {// 加载
                    mlv3.stopLoadMore();
                } else {// 刷新
                    mlv3.stopRefresh();
                }
                break;
            // Tab 4, handled as tab 1.
            case 1064:
                boolean isLoadMore4 = (Boolean) callbackParam;
                if (jsonBean.isStatusSuccess()) {
                    mlv4.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orderList4 = ((OrderListBean) jsonBean).getData().getOrders();
                    if (orderList4 != null && orderList4.size() > 0) {
                        if (orderList4.size() < mPageSize) {
                            mlv4.setPullLoadEnable(false);
                        } else {
                            mlv4.setPullLoadEnable(true);
                        }
                        if (isLoadMore4) {// 加载
                            mOrder4.addAll(orderList4);
                        } else {
                            mOrder4.clear();
                            mOrder4.addAll(orderList4);
                        }
                        mAdapter4.notifyDataSetChanged();
                    } else {
                        if (mIndex4 == ORIGIN_PAGE_INDEX) {
                            mOrder4.clear();
                            mAdapter4.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv4.setPullLoadEnable(false);
                        if (mIndex4 > ORIGIN_PAGE_INDEX) {
                            mIndex4 = mIndex4 - 1;
                        }
                    }
                } else {
                    mlv4.setVisibility(View.GONE);
                }

                if (isLoadMore4) {// 加载
                    mlv4.stopLoadMore();
                } else {// 刷新
                    mlv4.stopRefresh();
                }
                break;
            // Tab 5, handled as tab 1.
            case 1066:
                boolean isLoadMore5 = (Boolean) callbackParam;
                if (jsonBean.isStatusSuccess()) {
                    mlv5.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orderList5 = ((OrderListBean) jsonBean).getData().getOrders();
                    if (orderList5 != null && orderList5.size() > 0) {
                        if (orderList5.size() < mPageSize) {
                            mlv5.setPullLoadEnable(false);
                        } else {
                            mlv5.setPullLoadEnable(true);
                        }
                        if (isLoadMore5) {// 加载
                            mOrder5.addAll(orderList5);
                        } else {
                            mOrder5.clear();
                            mOrder5.addAll(orderList5);
                        }

                        mAdapter5.notifyDataSetChanged();
                    } else {
                        if (mIndex5 == ORIGIN_PAGE_INDEX) {
                            mOrder5.clear();
                            mAdapter5.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv5.setPullLoadEnable(false);
                        if (mIndex5 > ORIGIN_PAGE_INDEX) {
                            mIndex5 = mIndex5 - 1;
                        }
                    }
                } else {
                    mlv5.setVisibility(View.GONE);
                }

                if (isLoadMore5) {// 加载
                    mlv5.stopLoadMore();
                } else {// 刷新
                    mlv5.stopRefresh();
                }
                break;
            // A successful cancel reloads page 1 of the current tab only when tab 1 or tab 2 is
            // checked; on any other tab nothing is reloaded. A failure shows the server's message.
            case 1022://取消
                if (jsonBean.isStatusSuccess()) {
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
                    showToast(jsonBean.getMsg());
                }
                break;
            // On success, page 1 is reloaded when tab 1 or tab 3 is current; the other tabs are
            // left as they are. A failure shows the server's message.
            case 1020:
                if (jsonBean.isStatusSuccess()) {
                    switch (mcheckedId) {
                        case R.id.rb_order_1:
                            showOrderList(MY_ORDER_1);
                            mIndex1 = ORIGIN_PAGE_INDEX;
                            getTrades(1059, MY_ORDER_1, mIndex1, false);
                            break;
                        case R.id.rb_order_3:
                            showOrderList(MY_ORDER_3);
                            mIndex3 = ORIGIN_PAGE_INDEX;
                            getTrades(1062, MY_ORDER_3, mIndex3, false);
                            break;
                    }
                } else {
                    showToast(jsonBean.getMsg());
                }
                break;
            // Success shows a fixed reminder text, and failure shows the message from the reply.
            case 1009:
                if (jsonBean.isStatusSuccess()) {
                    showToast(getString(R.string.my_order_remind_shipments_content));
                } else {
                    showToast(jsonBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_delivery_order_fragment_layout);
        if (getIntent().getExtras() != null) {
            indexItem = getIntent().getExtras().getInt(index, ORIGIN_PAGE_INDEX);
        }
        initView();
        EventBus.getDefault().register(this);
        // The listener is set before setCheck so that checking the starting tab fires
        // onCheckedChanged, which shows that tab's panel and loads its first page.
        setListener();
        setCheck(indexItem);
    }

    /**
     * Maps tab number 1 to 5 to its radio button. Any other number checks nothing, so no panel is
     * chosen and no list is loaded at start.
     */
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
            case 4:
                mRb4.setChecked(true);
                break;
            case 5:
                mRb5.setChecked(true);
                break;
        }
    }

    private void initView() {
        setCommonTitleText(R.string.my_delivery_order);
        mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // One segment per tab; setCurrentItem later takes the 0-based tab position.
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
        // These containers are the panels switched by showOrderList. The list views are assumed to
        // sit inside them.
        mrl1 = (RelativeLayout) findViewById(R.id.rl_order_1);
        mrl2 = (RelativeLayout) findViewById(R.id.rl_order_2);
        mrl3 = (RelativeLayout) findViewById(R.id.rl_order_3);
        mrl4 = (RelativeLayout) findViewById(R.id.rl_order_4);
        mrl5 = (RelativeLayout) findViewById(R.id.rl_order_5);
        mNodata = (RelativeLayout) findViewById(R.id.rl_order_empty);

        // Pull-up starts enabled on every list; onTaskResult turns it off after a short or empty
        // page.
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
        // Runs whenever the checked button changes, including the first check made by setCheck in
        // onCreate.
        mOrderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mcheckedId = checkedId;
                switch (checkedId) {
                    case R.id.rb_order_1:
                        showOrderList(MY_ORDER_1);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_1);
                        // Switching tabs reloads the tab from page 1, as a refresh does.
                        mIndex1 = ORIGIN_PAGE_INDEX;
                        getTrades(1059, MY_ORDER_1, mIndex1, false);
                        break;
                    case R.id.rb_order_2:
                        showOrderList(MY_ORDER_2);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_2);
                        mIndex2 = ORIGIN_PAGE_INDEX;
                        getTrades(1060, MY_ORDER_2, mIndex2, false);
                        break;
                    case R.id.rb_order_3:
                        showOrderList(MY_ORDER_3);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_3);
                        mIndex3 = ORIGIN_PAGE_INDEX;
                        getTrades(1062, MY_ORDER_3, mIndex3, false);
                        break;
                    case R.id.rb_order_4:
                        showOrderList(MY_ORDER_4);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_4);
                        mIndex4 = ORIGIN_PAGE_INDEX;
                        getTrades(1064, MY_ORDER_4, mIndex4, false);
                        break;
                    case R.id.rb_order_5:
                        showOrderList(MY_ORDER_5);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_5);
                        mIndex5 = ORIGIN_PAGE_INDEX;
                        getTrades(1066, MY_ORDER_5, mIndex5, false);
                        break;
                }
            }
        });
    }

    /**
     * Shows the panel for one tab position 0 to 4 and hides the other four; any other value hides
     * all five.
     */
    private void showOrderList(int index) {
        mrl1.setVisibility(index == MY_ORDER_1?View.VISIBLE:View.GONE);
        mrl2.setVisibility(index == MY_ORDER_2?View.VISIBLE:View.GONE);
        mrl3.setVisibility(index == MY_ORDER_3?View.VISIBLE:View.GONE);
        mrl4.setVisibility(index == MY_ORDER_4?View.VISIBLE:View.GONE);
        mrl5.setVisibility(index == MY_ORDER_5?View.VISIBLE:View.GONE);
    }

    /**
     * Reloads page 1 of whichever tab's button is checked, testing them in order 1 to 5; with none
     * checked it sends nothing.
     */
    private void refresh() {
        if (mRb1.isChecked()) {
            mIndex1 = ORIGIN_PAGE_INDEX;
            getTrades(1059, MY_ORDER_1, mIndex1, false);
        } else if (mRb2.isChecked()) {
            mIndex2 = ORIGIN_PAGE_INDEX;
            getTrades(1060, MY_ORDER_2, mIndex2, false);
        } else if (mRb3.isChecked()) {
            mIndex3 = ORIGIN_PAGE_INDEX;
            getTrades(1062, MY_ORDER_3, mIndex3, false);
        } else if (mRb4.isChecked()) {
            mIndex4 = ORIGIN_PAGE_INDEX;
            getTrades(1064, MY_ORDER_4, mIndex4, false);
        } else if (mRb5.isChecked()) {
            mIndex5 = ORIGIN_PAGE_INDEX;
            getTrades(1066, MY_ORDER_5, mIndex5, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events posted after this point no longer reach
        // the activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    @Subscriber
    public void onEventReceive(String msg) {
        // Only this exact string reloads the current tab; every other string is ignored.
        if ("ACTION_PAY_RESULT_SUCCEED".equals(msg)) {
            refresh();
        }
    }

    /**
     * The order's getType() carries the action picked for it, one of the ORDER_SELECT_BUTTON
     * codes, and the switch acts on that code.
     */
    @Subscriber
    public void onEventReceive(final OrderListBean.Orders orderlist) {
        Bundle intentBundle = null;
        Intent intent = null;
        switch (orderlist.getType()) {
            case ORDER_SELECT_BUTTON_PAY:
                // The payment screen receives the order number, the price as text and frompaytype
                // 2, and is started for a result with request code 12.
                intent = new Intent(mContext, PaymentActivity.class);
                intentBundle = new Bundle();
                intentBundle.putString("tid", orderlist.getOrderNo());
                intentBundle.putString("total", String.valueOf(orderlist.getPrice()));
                intentBundle.putInt("frompaytype", 2);
                intent.putExtras(intentBundle);
                startActivityForResult(intent, 12);
                break;
            case ORDER_SELECT_BUTTON_CANCEL:// 取消订单
                // Asks for confirmation first. The cancel request is sent only from the dialog's
                // click listener, and its 1022 reply drives the reload.
                dialog = CommonDialogUtils.showCommonDialogText(DeliveryOrderActivity.this,"",getString(R.string.pay_my_order_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The order number is the only parameter, and the reply is handled
                                // under task 1022.
                                requestAsync(1022, "dealer/tackbackOrderCancel", BaseBean.class, "orderNo", orderlist.getOrderNo());
                            }
                        });
                break;
            case ORDER_SELECT_BUTTON_DETAILS:// 订单详情
                // The details screen receives only the order number, under the key held in
                // OrderDetailsActivity.orderNo.
                intent = new Intent(mContext, OrderDetailsActivity.class);
                intentBundle = new Bundle();
                intentBundle.putString(OrderDetailsActivity.orderNo, orderlist.getOrderNo());
                intent.putExtras(intentBundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(View view) {
        // Each pull-down resets that tab's counter and reloads page 1 with the progress dialog.
        switch (view.getId()) {
            case R.id.lv_order_1:
                mIndex1 = ORIGIN_PAGE_INDEX;
                getTrades(1059, MY_ORDER_1, mIndex1, false);
                break;
            case R.id.lv_order_2:
                mIndex2 = ORIGIN_PAGE_INDEX;
                getTrades(1060, MY_ORDER_2, mIndex2, false);
                break;
            case R.id.lv_order_3:
                mIndex3 = ORIGIN_PAGE_INDEX;
                getTrades(1062, MY_ORDER_3, mIndex3, false);
                break;
            case R.id.lv_order_4:
                mIndex4 = ORIGIN_PAGE_INDEX;
                getTrades(1064, MY_ORDER_4, mIndex4, false);
                break;
            case R.id.lv_order_5:
                mIndex5 = ORIGIN_PAGE_INDEX;
                getTrades(1066, MY_ORDER_5, mIndex5, false);
                break;
        }

    }

    @Override
    public void onLoadMore(View view) {
        // Pull-up raises the tab's counter first, then requests that page with isLoadMore true so
        // the reply is appended; an empty reply rolls the counter back in onTaskResult.
        switch (view.getId()) {
            case R.id.lv_order_1:
                mIndex1 += 1;
                getTrades(1059, MY_ORDER_1, mIndex1, false, true);
                break;
            case R.id.lv_order_2:
                mIndex2 += 1;
                getTrades(1060, MY_ORDER_2, mIndex2, false, true);
                break;
            case R.id.lv_order_3:
                mIndex3 += 1;
                getTrades(1062, MY_ORDER_3, mIndex3, false, true);
                break;
            case R.id.lv_order_4:
                mIndex4 += 1;
                getTrades(1064, MY_ORDER_4, mIndex4, false, true);
                break;
            case R.id.lv_order_5:
                mIndex5 += 1;
                getTrades(1066, MY_ORDER_5, mIndex5, false, true);
                break;
        }
    }
}
