/*
 * Shows a store's retail orders in five tabs and loads them page by page from the
 * store/retailOrderList endpoint. Each tab has its own XListView, OrderAdapter, order list and
 * page counter. Checking a tab, pulling to refresh, a pay-success event, or a successful 1022 or
 * 1020 result resets that tab to page 1 and reloads it; pulling up advances the page and appends.
 * Tabs 1 to 5 send request codes 1059, 1060, 1062, 1064 and 1066 with server type 0 to 4, and
 * onTaskResult routes each reply back to the matching list by that code. One empty-state view is
 * shared by all tabs.
 */
package com.solverex.seller.activity.main.store;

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

/**
 * Acts as the XListView listener for all five lists and tells them apart by view id in onRefresh
 * and onLoadMore.
 */
public class OrderActivity extends BaseTaskActivity implements XListView.IXListViewListener {

    private String tag = OrderActivity.class.getName();
    private RadioGroup mOrderRg;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private RadioButton mRb4;
    private RadioButton mRb5;
    private XListView mlv1;
    private XListView mlv2;
    private XListView mlv3;
    private XListView mlv4;
    private XListView mlv5;
    private OrderAdapter mAdapter1;
    private OrderAdapter mAdapter2;
    private OrderAdapter mAdapter3;
    private OrderAdapter mAdapter4;
    private OrderAdapter mAdapter5;
    /**
     * Each list is handed to its adapter in initView, and the adapter keeps the reference, so
     * onTaskResult fills these lists in place and then only needs notifyDataSetChanged.
     */
    private ArrayList<OrderListBean.Orders> mOrder1 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder2 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder3 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder4 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder5 = new ArrayList<OrderListBean.Orders>();

    /**
     * Sent as pagesize on every request and also used as the full-page test: a reply with fewer
     * rows turns load more off.
     */
    private int mPageSize = 20;
    /**
     * Current 1-based page per tab. Refresh and tab switches reset it to 1, load more increments
     * it before the request, and an empty later page steps it back.
     */
    private int mIndex1 = 1;
    private int mIndex2 = 1;
    private int mIndex3 = 1;
    private int mIndex4 = 1;
    private int mIndex5 = 1;

    /**
     * Action codes compared with an order's type when an order is posted on the event bus; in this
     * class only the details code is acted on.
     */
    public static final int ORDER_SELECT_BUTTON_PAY = 1;//付款
    public static final int ORDER_SELECT_BUTTON_REMIND = 2;//提醒发货
    public static final int ORDER_SELECT_BUTTON_SURE = 3;//交易成功
    public static final int ORDER_SELECT_BUTTON_EV = 4;//评价
    public static final int ORDER_SELECT_BUTTON_DE = 5;//删除订单
    public static final int ORDER_SELECT_BUTTON_CANCEL = 6;//取消订单
    public static final int ORDER_SELECT_BUTTON_INFO = 7;//查看物流
    public static final int ORDER_SELECT_BUTTON_DETAILS = 8;//查看详情
    public static final int ORDER_SELECT_BUTTON_BUY_AGAIN = 9;//再次购买

    /**
     * Intent extra key for the starting tab. indexItem is static, so a launch without extras
     * reuses the value left by an earlier launch, which starts at 1.
     */
    public static String index = "index";
    public static int indexItem = 1;
    /**
     * Last checked radio button id, recorded by the tab listener and read by the 1022 and 1020
     * result cases to decide which tab to reload.
     */
    private int mcheckedId;
    private Dialog mDialog1;
    private CommonTextDialog dialog;
    private RelativeLayout mrl1;
    private RelativeLayout mrl2;
    private RelativeLayout mrl3;
    private RelativeLayout mrl4;
    private RelativeLayout mrl5;
    /**
     * One empty-state view shared by all tabs; every request hides it and only an empty first page
     * shows it again.
     */
    private RelativeLayout mNodata;
    UnderlinePageIndicator mUnderlinePageIndicator;
    /**
     * 0-based indexes used by showOrderList and the underline indicator, whereas setCheck and
     * indexItem count tabs from 1.
     */
    private static final int MY_ORDER_1 = 0;
    private static final int MY_ORDER_2 = 1;
    private static final int MY_ORDER_3 = 2;
    private static final int MY_ORDER_4 = 3;
    private static final int MY_ORDER_5 = 4;
    private static final int MY_ORDER_6 = 5;
    /**
     * First page number, and also the default tab when the intent has no index extra.
     */
    private static final int ORIGIN_PAGE_INDEX = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_fragment_layout);
        if (getIntent().getExtras() != null) {
            indexItem = getIntent().getExtras().getInt(OrderActivity.index, ORIGIN_PAGE_INDEX);
        }
        // Views and adapters must exist before the listener is attached and before a tab is
        // checked.
        initView();
        // Registered here and unregistered in onDestroy, so both @Subscriber handlers are active
        // for the activity's lifetime.
        EventBus.getDefault().register(this);
        // The listener is attached before setCheck so that checking the starting tab goes through
        // onCheckedChanged, which loads its first page; an indexItem outside 1 to 5 checks no
        // button.
        setListener();
        setCheck(indexItem);
    }

    /**
     * Shorthand with showDialog true, used by tab switches, refreshes and result reloads with
     * isLoadMore false.
     */
    private void getTrades(int requestCode, int type, int pageIndex, boolean isLoadMore) {
        getTrades(requestCode, type, pageIndex, true, isLoadMore);
    }

    // isLoadMore is handed back to onTaskResult: true appends the page, false replaces the list
    private void getTrades(int requestCode, int type, int pageIndex, boolean showDialog, boolean isLoadMore) {
        AppLogger.logPair("getTrades", "getTrades" + pageIndex);
        // Hides the shared empty notice so it does not linger from another tab while the new
        // request is pending.
        mNodata.setVisibility(View.GONE);
        // isLoadMore travels as the callback parameter that onTaskResult casts back to Boolean;
        // the query values go as strings, e.g. type "0", pageindex "1", pagesize "20".
        requestAsync(requestCode, "store/retailOrderList", isLoadMore, "GET", OrderListBean.class, "type", "" + type, "pageindex", "" + pageIndex, "pagesize", "" + mPageSize);
        // The dialog can only appear for page 1, and load-more calls pass showDialog false, so
        // paging up never shows it.
        if (pageIndex == 1 && showDialog)
            showProgressDialog();
    }

    /**
     * 设置选中
     */
    private void setCheck(int tab) {
        // tab is the 1-based tab number, not an R.id value.
        switch (tab) {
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
    public void onTaskResult(int requestCode, Object callbackParam, BaseBean data) {
        super.onTaskResult(requestCode, callbackParam, data);
        // Dismissed for every reply, including replies to requests that never showed a dialog.
        dismissProgressDialog();
        switch (requestCode) {
            // Reply for tab 1; the cases 1060, 1062, 1064 and 1066 below repeat the same steps for
            // tabs 2 to 5.
            case 1059:
                // callbackParam is the isLoadMore flag given to requestAsync in getTrades.
                boolean isLoadMore1 = (Boolean) callbackParam;
                if (data.isStatusSuccess()) {
                    mlv1.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orders = ((OrderListBean) data).getData().getOrders();
                    // A null orders list is treated the same as an empty page.
                    if (orders != null && orders.size() > 0) {
                        // A short page marks the end: 20 rows keep pull-up loading on, while 13
                        // rows turn it off.
                        if (orders.size() < mPageSize) {
                            mlv1.setPullLoadEnable(false);
                        } else {
                            mlv1.setPullLoadEnable(true);
                        }
                        // Load more appends the page after the rows already shown; a refresh or
                        // tab switch clears the list and puts page 1 in its place.
                        if (isLoadMore1) {
                            mOrder1.addAll(orders);
                        } else {
                            mOrder1.clear();
                            mOrder1.addAll(orders);
                        }
                        mAdapter1.notifyDataSetChanged();
                    } else {
                        // For an empty reply on page 1, the list is cleared and the shared empty
                        // view is shown. On a later page the rows are kept and mIndex1 is stepped
                        // back, e.g. 3 to 2, so the next pull-up requests page 3 again.
                        if (mIndex1 == 1) {
                            mOrder1.clear();
                            mAdapter1.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        // Load more stays off until a later reply brings a full page.
                        mlv1.setPullLoadEnable(false);
                        if (mIndex1 > 1)
                            mIndex1--;
                    }
                } else {
                    // On a failed status the whole list is hidden until a later load succeeds.
                    mlv1.setVisibility(View.GONE);
                }
                // The header or footer spinner stopped must match the gesture that started the
                // request, as the isLoadMore flag records.
                if (isLoadMore1) {
                    mlv1.stopLoadMore();
                } else {
                    mlv1.stopRefresh();
                }
                break;
            // Reply for tab 2, handled like 1059 with mlv2, mOrder2, mAdapter2 and mIndex2.
            case 1060:
                boolean isLoadMore2 = (Boolean) callbackParam;
                if (data.isStatusSuccess()) {
                    mlv2.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orders = ((OrderListBean) data).getData().getOrders();
                    if (orders != null && orders.size() > 0) {
                        if (orders.size() < mPageSize) {
                            mlv2.setPullLoadEnable(false);
                        } else {
                            mlv2.setPullLoadEnable(true);
                        }
                        if (isLoadMore2) {
                            mOrder2.addAll(orders);
                        } else {
                            mOrder2.clear();
                            mOrder2.addAll(orders);
                        }
                        mAdapter2.notifyDataSetChanged();
                    } else {
                        if (mIndex2 == 1) {
                            mOrder2.clear();
                            mAdapter2.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv2.setPullLoadEnable(false);
                        if (mIndex2 > 1)
                            mIndex2--;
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
            // Reply for tab 3, same handling with its own list, adapter and page counter.
            case 1062:
                boolean isLoadMore3 = (Boolean) callbackParam;
                if (data.isStatusSuccess()) {
                    mlv3.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orders = ((OrderListBean) data).getData().getOrders();
                    if (orders != null && orders.size() > 0) {
                        if (orders.size() < mPageSize) {
                            mlv3.setPullLoadEnable(false);
                        } else {
                            mlv3.setPullLoadEnable(true);
                        }
                        if (isLoadMore3) {
                            mOrder3.addAll(orders);
                        } else {
                            mOrder3.clear();
                            mOrder3.addAll(orders);
                        }
                        mAdapter3.notifyDataSetChanged();
                    } else {
                        if (mIndex3 == 1) {
                            mOrder3.clear();
                            mAdapter3.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv3.setPullLoadEnable(false);
                        if (mIndex3 > 1)
                            mIndex3--;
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
            // Reply for tab 4, same handling with its own list, adapter and page counter.
            case 1064:
                boolean isLoadMore4 = (Boolean) callbackParam;
                if (data.isStatusSuccess()) {
                    mlv4.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orders = ((OrderListBean) data).getData().getOrders();
                    if (orders != null && orders.size() > 0) {
                        if (orders.size() < mPageSize) {
                            mlv4.setPullLoadEnable(false);
                        } else {
                            mlv4.setPullLoadEnable(true);
                        }
                        if (isLoadMore4) {
                            mOrder4.addAll(orders);
                        } else {
                            mOrder4.clear();
                            mOrder4.addAll(orders);
                        }
                        mAdapter4.notifyDataSetChanged();
                    } else {
                        if (mIndex4 == 1) {
                            mOrder4.clear();
                            mAdapter4.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv4.setPullLoadEnable(false);
                        if (mIndex4 > 1)
                            mIndex4--;
                    }
                } else {
                    mlv4.setVisibility(View.GONE);
                }
                if (isLoadMore4) {
                    mlv4.stopLoadMore();
                } else {
                    mlv4.stopRefresh();
                }
                break;
            // Reply for tab 5, same handling with its own list, adapter and page counter.
            case 1066:
                boolean isLoadMore5 = (Boolean) callbackParam;
                if (data.isStatusSuccess()) {
                    mlv5.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> orders = ((OrderListBean) data).getData().getOrders();
                    if (orders != null && orders.size() > 0) {
                        if (orders.size() < mPageSize) {
                            mlv5.setPullLoadEnable(false);
                        } else {
                            mlv5.setPullLoadEnable(true);
                        }
                        if (isLoadMore5) {
                            mOrder5.addAll(orders);
                        } else {
                            mOrder5.clear();
                            mOrder5.addAll(orders);
                        }
                        mAdapter5.notifyDataSetChanged();
                    } else {
                        if (mIndex5 == 1) {
                            mOrder5.clear();
                            mAdapter5.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv5.setPullLoadEnable(false);
                        if (mIndex5 > 1)
                            mIndex5--;
                    }
                } else {
                    mlv5.setVisibility(View.GONE);
                }
                if (isLoadMore5) {
                    mlv5.stopLoadMore();
                } else {
                    mlv5.stopRefresh();
                }
                break;
            // Success shows a fixed confirmation string; failure shows the message from the
            // server.
            case 1009:
                if (data.isStatusSuccess()) {
                    showToast(getString(R.string.my_order_remind_shipments_content));
                } else {
                    showToast(data.getMsg());
                }
                break;
            // On success, reloads page 1 of the checked tab when mcheckedId is tab 1 or 2; with
            // any other tab checked nothing is reloaded. Failure shows the server's message.
            case 1022:
                if (data.isStatusSuccess()) {
                    switch (mcheckedId) {
                        case R.id.rb_order_1:
                            showOrderList(MY_ORDER_1);
                            mIndex1 = 1;
                            getTrades(1059, 0, mIndex1, false);
                            break;
                        case R.id.rb_order_2:
                            showOrderList(MY_ORDER_2);
                            mIndex2 = 1;
                            getTrades(1060, 1, mIndex2, false);
                            break;
                    }
                } else {
                    showToast(data.getMsg());
                }
                break;
            // Same as 1022, except that the reload covers tabs 1, 4 and 5.
            case 1020:
                if (data.isStatusSuccess()) {
                    switch (mcheckedId) {
                        case R.id.rb_order_1:
                            showOrderList(MY_ORDER_1);
                            mIndex1 = 1;
                            getTrades(1059, 0, mIndex1, false);
                            break;
                        case R.id.rb_order_4:
                            showOrderList(MY_ORDER_4);
                            mIndex4 = 1;
                            getTrades(1064, 3, mIndex4, false);
                            break;
                        case R.id.rb_order_5:
                            mIndex5 = 1;
                            showOrderList(MY_ORDER_5);
                            getTrades(1066, 4, mIndex5, false);
                            break;
                    }
                } else {
                    showToast(data.getMsg());
                }
                break;
        }
    }

    private void initView() {
        setCommonTitleText(R.string.my_retailer_order);
        mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // Five indicator pages, one per tab.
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
        // Load more starts enabled and is then set per reply from the page size; every list
        // reports to this activity.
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

        // The adapters wrap the activity's own lists, so the same ArrayList objects change in
        // onTaskResult.
        mAdapter1 = new OrderAdapter(this.mContext, mOrder1);
        mAdapter2 = new OrderAdapter(this.mContext, mOrder2);
        mAdapter3 = new OrderAdapter(this.mContext, mOrder3);
        mAdapter4 = new OrderAdapter(this.mContext, mOrder4);
        mAdapter5 = new OrderAdapter(this.mContext, mOrder5);

        mlv1.setAdapter(mAdapter1);
        mlv2.setAdapter(mAdapter2);
        mlv3.setAdapter(mAdapter3);
        mlv4.setAdapter(mAdapter4);
        mlv5.setAdapter(mAdapter5);
    }

    private void setListener() {
        // One listener for the group. Each case shows the tab's container, moves the underline,
        // resets the page and requests page 1 with the tab's request code and type.
        mOrderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored before the switch so later 1022 and 1020 results know which tab is
                // active.
                OrderActivity.this.mcheckedId = checkedId;
                switch (checkedId) {
                    case R.id.rb_order_1:
                        showOrderList(MY_ORDER_1);
                        // The indicator takes the same 0-based index as showOrderList.
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_1);
                        // A tab switch reloads the tab's first page with isLoadMore false, as refresh
                        // does; that page replaces the list.
                        mIndex1 = ORIGIN_PAGE_INDEX;
                        getTrades(1059, 0, mIndex1, false);
                        break;
                    case R.id.rb_order_2:
                        showOrderList(MY_ORDER_2);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_2);
                        mIndex2 = ORIGIN_PAGE_INDEX;
                        getTrades(1060, 1, mIndex2, false);
                        break;
                    case R.id.rb_order_3:
                        showOrderList(MY_ORDER_3);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_3);
                        mIndex3 = ORIGIN_PAGE_INDEX;
                        getTrades(1062, 2, mIndex3, false);
                        break;
                    case R.id.rb_order_4:
                        showOrderList(MY_ORDER_4);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_4);
                        mIndex4 = ORIGIN_PAGE_INDEX;
                        getTrades(1064, 3, mIndex4, false);
                        break;
                    case R.id.rb_order_5:
                        showOrderList(MY_ORDER_5);
                        mUnderlinePageIndicator.setCurrentItem(MY_ORDER_5);
                        mIndex5 = ORIGIN_PAGE_INDEX;
                        getTrades(1066, 4, mIndex5, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows only the container whose 0-based index equals id and hides the rest; an id matching no
     * container hides all five.
     */
    private void showOrderList(int id) {
        mrl1.setVisibility(id == MY_ORDER_1 ? View.VISIBLE : View.GONE);
        mrl2.setVisibility(id == MY_ORDER_2 ? View.VISIBLE : View.GONE);
        mrl3.setVisibility(id == MY_ORDER_3 ? View.VISIBLE : View.GONE);
        mrl4.setVisibility(id == MY_ORDER_4 ? View.VISIBLE : View.GONE);
        mrl5.setVisibility(id == MY_ORDER_5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads page 1 of whichever tab is checked, testing the buttons from 1 to 5; with none
     * checked it sends nothing.
     */
    private void refresh() {
        if (mRb1.isChecked()) {
            mIndex1 = 1;
            getTrades(1059, 0, mIndex1, false);
        } else if (mRb2.isChecked()) {
            mIndex2 = 1;
            getTrades(1060, 1, mIndex2, false);
        } else if (mRb3.isChecked()) {
            mIndex3 = 1;
            getTrades(1062, 2, mIndex3, false);
        } else if (mRb4.isChecked()) {
            mIndex4 = 1;
            getTrades(1064, 3, mIndex4, false);
        } else if (mRb5.isChecked()) {
            mIndex5 = 1;
            getTrades(1066, 4, mIndex5, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新状态
     */
    @Subscriber
    public void onEventReceive(String event) {
        // Only the pay-success string triggers a reload; any other String posted on the bus is
        // ignored.
        if ("ACTION_PAY_RESULT_SUCCEED".equals(event)) {
            refresh();
        }
    }

    /**
     * Opens order details only for an order whose type is ORDER_SELECT_BUTTON_DETAILS, passing its
     * order number under the OrderDetailsActivity.orderNo key; other types are ignored here.
     */
    @Subscriber
    public void onEventReceive(OrderListBean.Orders order) {
        Bundle b = new Bundle();
        if (order.getType() == ORDER_SELECT_BUTTON_DETAILS) {
            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(OrderDetailsActivity.orderNo, order.getOrderNo());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(View v) {
        // The view id identifies which list was pulled down; its page resets to 1 and the reply
        // replaces the list's contents.
        switch (v.getId()) {
            case R.id.lv_order_1:
                mIndex1 = 1;
                getTrades(1059, 0, mIndex1, false);
                break;
            case R.id.lv_order_2:
                mIndex2 = 1;
                getTrades(1060, 1, mIndex2, false);
                break;
            case R.id.lv_order_3:
                mIndex3 = 1;
                getTrades(1062, 2, mIndex3, false);
                break;
            case R.id.lv_order_4:
                mIndex4 = 1;
                getTrades(1064, 3, mIndex4, false);
                break;
            case R.id.lv_order_5:
                mIndex5 = 1;
                getTrades(1066, 4, mIndex5, false);
                break;
        }
    }

    @Override
    public void onLoadMore(View v) {
        // The page advances before the request, e.g. 1 to 2 for the second page. showDialog false
        // and isLoadMore true mean no dialog appears and the reply is appended.
        switch (v.getId()) {
            case R.id.lv_order_1:
                mIndex1++;
                getTrades(1059, 0, mIndex1, false, true);
                break;
            case R.id.lv_order_2:
                mIndex2++;
                getTrades(1060, 1, mIndex2, false, true);
                break;
            case R.id.lv_order_3:
                mIndex3++;
                getTrades(1062, 2, mIndex3, false, true);
                break;
            case R.id.lv_order_4:
                mIndex4++;
                getTrades(1064, 3, mIndex4, false, true);
                break;
            case R.id.lv_order_5:
                mIndex5++;
                getTrades(1066, 4, mIndex5, false, true);
                break;
        }
    }
}
