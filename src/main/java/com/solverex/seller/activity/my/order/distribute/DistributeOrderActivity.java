/*
 * Shows a seller's distribution orders in five tabs, each with its own pull-to-refresh list,
 * adapter, backing list and page counter. Checking a radio button shows that tab's container,
 * moves the underline and asks for page 1 through getTrades. getTrades tags the request with a
 * per-tab task id (1059, 1060, 1062, 1064 or 1066) and the isLoadMore flag. onTaskResult matches
 * that id, then replaces or appends the page in that tab's list and adjusts load more and the page
 * counter. Pull refresh, load more, the ACTION_PAY_RESULT_SUCCEED string event and the 1022 and
 * 1006 replies all go through the same path. onCreate must set the radio listener before checking
 * the first tab, or that tab never loads.
 */
package com.solverex.seller.activity.my.order.distribute;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.order.OrderDetailsActivity;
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
 * 分销订单页
 */
public class DistributeOrderActivity extends BaseTaskActivity implements XListView.IXListViewListener {
    private String tag = DistributeOrderActivity.class.getName();
    /**
     * Each constant is both the type value sent to the server and the tab position passed to
     * showOrderList, so tab 1 sends type 0 and tab 5 sends type 4.
     */
    private final static int MY_ORDER_1 = 0;
    private final static int MY_ORDER_2 = 1;
    private final static int MY_ORDER_3 = 2;
    private final static int MY_ORDER_4 = 3;
    private final static int MY_ORDER_5 = 4;
    private final static int MY_ORDER_6 = 5;
    private static final int ORIGIN_PAGE_INDEX = 1;
    /**
     * Key of the intent extra that picks the starting tab, numbered 1 to 5.
     */
    public static String index = "index";
    /**
     * This field is static, so a value read at one launch stays for a later instance started
     * without extras.
     */
    public static int indexItem = ORIGIN_PAGE_INDEX;
    private RadioButton mRb1, mRb2, mRb3, mRb4, mRb5;
    private RadioGroup mOrderRg;
    private XListView mlv1, mlv2, mlv3, mlv4, mlv5;
    private RelativeLayout mrl1, mrl2, mrl3, mrl4, mrl5;
    private OrderAdapter mAdapter1, mAdapter2, mAdapter3, mAdapter4, mAdapter5;
    private ArrayList<OrderListBean.Orders> mOrder1 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder2 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder3 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder4 = new ArrayList<OrderListBean.Orders>();
    private ArrayList<OrderListBean.Orders> mOrder5 = new ArrayList<OrderListBean.Orders>();
    /**
     * Id of the last radio button checked, kept by the radio listener so that the 1022 and 1006
     * replies know which tab to reload.
     */
    private int mcheckedId;
    /**
     * Page size sent with every request; a reply with fewer orders than this marks the last page.
     */
    private int mPageSize = 20;
    /**
     * 1-based page counters, one per tab. Refreshes reset them to 1, load more adds one, and
     * onTaskResult takes one back when that page comes back empty or fails.
     */
    private int mIndex1 = 1;
    private int mIndex2 = 1;
    private int mIndex3 = 1;
    private int mIndex4 = 1;
    private int mIndex5 = 1;

    private Dialog mDialog1;
    private RelativeLayout mNodata;

    /**
     * Action codes compared with Orders.getType() by the Orders subscriber; only
     * ORDER_SELECT_BUTTON_DETAILS is acted on in this class.
     */
    public static final int ORDER_SELECT_BUTTON_PAY = 1;
    public static final int ORDER_SELECT_BUTTON_REMIND = 2;
    public static final int ORDER_SELECT_BUTTON_SURE = 3;
    public static final int ORDER_SELECT_BUTTON_EV = 4;
    public static final int ORDER_SELECT_BUTTON_DE = 5;
    public static final int ORDER_SELECT_BUTTON_CANCEL = 6;
    public static final int ORDER_SELECT_BUTTON_INFO = 7;
    public static final int ORDER_SELECT_BUTTON_DETAILS = 8;// 查看详情
    public static final int ORDER_SELECT_BUTTON_BUY_AGAIN = 9;

    UnderlinePageIndicator mUnderlinePageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_fragment_layout);
        // Without extras, indexItem keeps its previous static value, which starts at 1.
        if (getIntent().getExtras() != null) {
            indexItem = getIntent().getExtras().getInt(index, ORIGIN_PAGE_INDEX);
        }
        initView();
        // Subscribes both onEventReceive methods on the default bus until onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
        setListener();
        // Checking a button fires the listener set just above, which loads the tab; calling this
        // before setListener would check the button without sending any request.
        setCheck(indexItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so neither subscriber runs after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * In this overload isLoadMore is the flag that becomes bindData in onTaskResult: true appends
     * the page (load more), false replaces the list.
     */
    private void getTrades(int nTaskID, int type, int pageindex, boolean isLoadMore) {
        getTrades(nTaskID, type, pageindex, true, isLoadMore);
    }

    /**
     * Sends the list request for one tab. nTaskID comes back to onTaskResult to pick the tab, and
     * isLoadMore comes back as its bindData. For example, the second load more on tab 3 sends task
     * 1062 with type 2, pageindex 3 and pagesize 20.
     */
    private void getTrades(int nTaskID, int type, int pageindex, boolean isShowProgress,
                           boolean isLoadMore) {
        AppLogger.logPair("getTrades", "getTrades" + pageindex);
        // mNodata is one view shared by all five tabs; it is hidden on each request and shown
        // again only by an empty first page.
        mNodata.setVisibility(View.GONE);
        requestAsync(nTaskID, "distribute/orderList", isLoadMore, "GET",
                OrderListBean.class, "type", type + "", "pageindex", pageindex + "", "pagesize", mPageSize + "");
        // The progress dialog is shown only for a first page with isShowProgress set, so paging
        // never blocks the screen. Load-more calls pass false in that slot; the four-argument
        // overload passes true.
        if (pageindex == 1 && isShowProgress) {
            showProgressDialog();
        }
    }

    /**
     * Maps the 1-based tab number from the intent to its radio button; any other number checks
     * nothing, so no tab is loaded.
     */
    private void setCheck(int indexItem) {
        switch (indexItem) {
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
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int nTaskID, Object bindData, BaseBean baseBean) {
        super.onTaskResult(nTaskID, bindData, baseBean);
        dismissProgressDialog();
        switch (nTaskID) {
            case 1059: { // 获得商品订单列表
                // bindData carries the isLoadMore flag given to requestAsync; a true value means a
                // load-more page is being appended.
                boolean isLoadMore = (Boolean) bindData;
                if (baseBean.isStatusSuccess()) {
                    mlv1.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> list = ((OrderListBean) baseBean)
                            .getData().getOrders();
                    if (list != null && list.size() > 0) {
                        // For example, 20 orders keep load more on, while 7 mark this as the last
                        // page and turn it off.
                        if (list.size() < mPageSize) {
                            mlv1.setPullLoadEnable(false);
                        } else {
                            mlv1.setPullLoadEnable(true);
                        }
                        if (isLoadMore) {
                            mOrder1.addAll(list);
                        } else {
                            mOrder1.clear();
                            mOrder1.addAll(list);
                        }
                        mAdapter1.notifyDataSetChanged();
                    } else {
                        // Here the page was empty or null. On page 1 the tab is emptied and the
                        // shared no-data view is shown. On a later page only the counter steps
                        // back, for example from 3 to 2, so the next load more asks for the same
                        // page again.
                        if (mIndex1 == 1) {
                            mOrder1.clear();
                            mAdapter1.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        // Turned off in both cases, so an empty page ends loading more for this
                        // tab.
                        mlv1.setPullLoadEnable(false);
                        if (mIndex1 > 1) {
                            mIndex1--;
                        }
                    }
                } else {
                    // On a failed status the whole list view is hidden until a successful reply
                    // shows it again; a failed load-more steps the counter back.
                    mlv1.setVisibility(View.GONE);
                    if (isLoadMore && mIndex1 > 1) {
                        mIndex1--;
                    }
                }
                // Ends the pull gesture that matches the kind of request that was sent.
                if (isLoadMore) {
                    mlv1.stopLoadMore();
                } else {
                    mlv1.stopRefresh();
                }
            }
            break;
            // Same handling as task 1059, here for tab 2 with mlv2, mOrder2 and mIndex2; the cases
            // 1062, 1064 and 1066 follow the same way for tabs 3, 4 and 5.
            case 1060: { // 获得商品订单列表
                boolean isLoadMore = (Boolean) bindData;
                if (baseBean.isStatusSuccess()) {
                    mlv2.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> list = ((OrderListBean) baseBean)
                            .getData().getOrders();
                    if (list != null && list.size() > 0) {
                        if (list.size() < mPageSize) {
                            mlv2.setPullLoadEnable(false);
                        } else {
                            mlv2.setPullLoadEnable(true);
                        }
                        if (isLoadMore) {
                            mOrder2.addAll(list);
                        } else {
                            mOrder2.clear();
                            mOrder2.addAll(list);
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
                    if (isLoadMore && mIndex2 > 1) {
                        mIndex2--;
                    }
                }
                if (isLoadMore) {
                    mlv2.stopLoadMore();
                } else {
                    mlv2.stopRefresh();
                }
            }
            break;
            case 1062: { // 获得商品订单列表
                boolean isLoadMore = (Boolean) bindData;
                if (baseBean.isStatusSuccess()) {
                    mlv3.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> list = ((OrderListBean) baseBean)
                            .getData().getOrders();
                    if (list != null && list.size() > 0) {
                        if (list.size() < mPageSize) {
                            mlv3.setPullLoadEnable(false);
                        } else {
                            mlv3.setPullLoadEnable(true);
                        }
                        if (isLoadMore) {
                            mOrder3.addAll(list);
                        } else {
                            mOrder3.clear();
                            mOrder3.addAll(list);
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
                    if (isLoadMore && mIndex3 > 1) {
                        mIndex3--;
                    }
                }
                if (isLoadMore) {
                    mlv3.stopLoadMore();
                } else {
                    mlv3.stopRefresh();
                }
            }
            break;
            case 1064: { // 获得商品订单列表
                boolean isLoadMore = (Boolean) bindData;
                if (baseBean.isStatusSuccess()) {
                    mlv4.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> list = ((OrderListBean) baseBean)
                            .getData().getOrders();
                    if (list != null && list.size() > 0) {
                        if (list.size() < mPageSize) {
                            mlv4.setPullLoadEnable(false);
                        } else {
                            mlv4.setPullLoadEnable(true);
                        }
                        if (isLoadMore) {
                            mOrder4.addAll(list);
                        } else {
                            mOrder4.clear();
                            mOrder4.addAll(list);
                        }
                        mAdapter4.notifyDataSetChanged();
                    } else {
                        if (mIndex4 == 1) {
                            mOrder4.clear();
                            mAdapter4.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv4.setPullLoadEnable(false);
                        if (mIndex4 > 1) {
                            mIndex4--;
                        }
                    }
                } else {
                    mlv4.setVisibility(View.GONE);
                    if (isLoadMore && mIndex4 > 1) {
                        mIndex4--;
                    }
                }
                if (isLoadMore) {
                    mlv4.stopLoadMore();
                } else {
                    mlv4.stopRefresh();
                }
            }
            break;
            case 1066: { // 获得商品订单列表
                boolean isLoadMore = (Boolean) bindData;
                if (baseBean.isStatusSuccess()) {
                    mlv5.setVisibility(View.VISIBLE);
                    ArrayList<OrderListBean.Orders> list = ((OrderListBean) baseBean)
                            .getData().getOrders();
                    if (list != null && list.size() > 0) {
                        if (list.size() < mPageSize) {
                            mlv5.setPullLoadEnable(false);
                        } else {
                            mlv5.setPullLoadEnable(true);
                        }
                        if (isLoadMore) {
                            mOrder5.addAll(list);
                        } else {
                            mOrder5.clear();
                            mOrder5.addAll(list);
                        }
                        mAdapter5.notifyDataSetChanged();
                    } else {
                        if (mIndex5 == 1) {
                            mOrder5.clear();
                            mAdapter5.notifyDataSetChanged();
                            mNodata.setVisibility(View.VISIBLE);
                        }
                        mlv5.setPullLoadEnable(false);
                        if (mIndex5 > 1) {
                            mIndex5--;
                        }
                    }
                } else {
                    mlv5.setVisibility(View.GONE);
                    if (isLoadMore && mIndex5 > 1) {
                        mIndex5--;
                    }
                }
                if (isLoadMore) {
                    mlv5.stopLoadMore();
                } else {
                    mlv5.stopRefresh();
                }
            }
            break;

            // A success shows a fixed reminder message; a failure shows the server's message.
            case 1009: { // 提醒商家发货
                if (baseBean.isStatusSuccess()) {
                    showToast(getString(R.string.my_order_remind_shipments_content));
                } else {
                    showToast(baseBean.getMsg());
                }
            }
            break;
            // On success, reloads the current tab from page 1 only when tab 1 or 2 is checked;
            // with any other tab checked nothing is reloaded. A failure shows the server's
            // message.
            case 1022: {
                if (baseBean.isStatusSuccess()) {
                    switch (mcheckedId) {
                        case R.id.rb_order_1:
                            showOrderList(MY_ORDER_1);
                            mIndex1 = 1;
                            getTrades(1059, MY_ORDER_1,
                                    mIndex1, false);
                            break;
                        case R.id.rb_order_2:
                            showOrderList(MY_ORDER_2);
                            mIndex2 = 1;
                            getTrades(1060,
                                    MY_ORDER_2, mIndex2, false);
                            break;
                        default:
                            break;
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
            }
            break;
            // Same as 1022, but the reload covers tabs 1, 4 and 5.
            case 1006: {
                if (baseBean.isStatusSuccess()) {
                    switch (mcheckedId) {
                        case R.id.rb_order_1:
                            showOrderList(MY_ORDER_1);
                            mIndex1 = 1;
                            getTrades(1059, MY_ORDER_1,
                                    mIndex1, false);
                            break;
                        case R.id.rb_order_4:
                            showOrderList(MY_ORDER_4);
                            mIndex4 = 1;
                            getTrades(1064,
                                    MY_ORDER_4, mIndex4, false);
                            break;
                        case R.id.rb_order_5:
                            mIndex5 = 1;
                            showOrderList(MY_ORDER_5);
                            getTrades(1066,
                                    MY_ORDER_5, mIndex5, false);
                            break;
                        default:
                            break;
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
            }
            break;
        }
    }

    /**
     * Binds the radio buttons, the five tab containers and their list views by id, and gives each
     * list an adapter over its own order list.
     */
    private void initView() {
        setCommonTitleText(R.string.my_distribute_order);
        mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // Five underline positions, matching the five radio buttons.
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

        // Load more starts enabled and each reply then sets it from the page size. This activity
        // listens to all five lists and tells them apart by view id.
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
        // Each adapter keeps a reference to its list, so the in-place clear and addAll in
        // onTaskResult show up after notifyDataSetChanged.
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
        mOrderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Remembered for the 1022 and 1006 replies.
                mcheckedId = checkedId;
                switch (checkedId) {
                    case R.id.rb_order_1:
                        showOrderList(MY_ORDER_1);
                        // Indicator positions count from 0, while tabs are numbered from 1.
                        mUnderlinePageIndicator.setCurrentItem(0);
                        // Switching tabs reloads the tab from page 1, as a pull refresh does.
                        mIndex1 = 1;
                        getTrades(1059, MY_ORDER_1,
                                mIndex1, false);
                        break;
                    case R.id.rb_order_2:
                        showOrderList(MY_ORDER_2);
                        mUnderlinePageIndicator.setCurrentItem(1);
                        mIndex2 = 1;
                        getTrades(1060,
                                MY_ORDER_2, mIndex2, false);
                        break;
                    case R.id.rb_order_3:
                        showOrderList(MY_ORDER_3);
                        mUnderlinePageIndicator.setCurrentItem(2);
                        mIndex3 = 1;
                        getTrades(1062,
                                MY_ORDER_3, mIndex3, false);
                        break;
                    case R.id.rb_order_4:
                        showOrderList(MY_ORDER_4);
                        mUnderlinePageIndicator.setCurrentItem(3);
                        mIndex4 = 1;
                        getTrades(1064,
                                MY_ORDER_4, mIndex4, false);
                        break;
                    case R.id.rb_order_5:
                        showOrderList(MY_ORDER_5);
                        mUnderlinePageIndicator.setCurrentItem(4);
                        mIndex5 = 1;
                        getTrades(1066,
                                MY_ORDER_5, mIndex5, false);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Shows exactly the container whose position matches and hides the other four; a value outside
     * 0 to 4 hides all five.
     */
    private void showOrderList(int index) {
        mrl1.setVisibility(index == MY_ORDER_1 ? View.VISIBLE : View.GONE);
        mrl2.setVisibility(index == MY_ORDER_2 ? View.VISIBLE : View.GONE);
        mrl3.setVisibility(index == MY_ORDER_3 ? View.VISIBLE : View.GONE);
        mrl4.setVisibility(index == MY_ORDER_4 ? View.VISIBLE : View.GONE);
        mrl5.setVisibility(index == MY_ORDER_5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads page 1 of the first checked tab, tested in tab order; with no tab checked nothing is
     * sent.
     */
    private void refresh() {
        if (mRb1.isChecked()) {
            mIndex1 = 1;
            getTrades(1059, MY_ORDER_1,
                    mIndex1, false);
        } else if (mRb2.isChecked()) {
            mIndex2 = 1;
            getTrades(1060, MY_ORDER_2,
                    mIndex2, false);
        } else if (mRb3.isChecked()) {
            mIndex3 = 1;
            getTrades(1062, MY_ORDER_3,
                    mIndex3, false);
        } else if (mRb4.isChecked()) {
            mIndex4 = 1;
            getTrades(1064, MY_ORDER_4,
                    mIndex4, false);
        } else if (mRb5.isChecked()) {
            mIndex5 = 1;
            getTrades(1066, MY_ORDER_5,
                    mIndex5, false);
        }
    }

    @Subscriber
    public void onEventReceive(String result) {
        // Only this exact string reloads; other strings are ignored.
        if ("ACTION_PAY_RESULT_SUCCEED".equals(result)) {
            refresh();
        }
    }

    /**
     * Receives each Orders object posted on the default bus while registered. Only orders whose
     * type equals ORDER_SELECT_BUTTON_DETAILS open the details screen, with the order number
     * passed under the OrderDetailsActivity.orderNo key.
     */
    @Subscriber
    public void onEventReceive(OrderListBean.Orders order) {
        Bundle bundle = new Bundle();
        if (order.getType() == ORDER_SELECT_BUTTON_DETAILS) {
            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
            bundle = new Bundle();
            bundle.putString(OrderDetailsActivity.orderNo,
                    order.getOrderNo());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * A pull refresh on one list resets that tab's counter and reloads page 1, showing the
     * progress dialog through the four-argument overload.
     */
    @Override
    public void onRefresh(View view) {
        switch (view.getId()) {
            case R.id.lv_order_1:
                mIndex1 = 1;
                getTrades(1059, MY_ORDER_1,
                        mIndex1, false);
                break;
            case R.id.lv_order_2:
                mIndex2 = 1;
                getTrades(1060, MY_ORDER_2,
                        mIndex2, false);
                break;
            case R.id.lv_order_3:
                mIndex3 = 1;
                getTrades(1062, MY_ORDER_3,
                        mIndex3, false);
                break;
            case R.id.lv_order_4:
                mIndex4 = 1;
                getTrades(1064, MY_ORDER_4,
                        mIndex4, false);
                break;
            case R.id.lv_order_5:
                mIndex5 = 1;
                getTrades(1066, MY_ORDER_5,
                        mIndex5, false);
                break;
            default:
                break;
        }
    }

    /**
     * The counter is raised before the request, and onTaskResult lowers it again if the page is
     * empty or fails. For example, after a full first page of 20 orders, a pull on list 1 asks for
     * page 2 with no progress dialog and appends the reply.
     */
    @Override
    public void onLoadMore(View view) {
        switch (view.getId()) {
            case R.id.lv_order_1:
                mIndex1++;
                getTrades(1059, MY_ORDER_1,
                        mIndex1, false, true);
                break;
            case R.id.lv_order_2:
                mIndex2++;
                getTrades(1060, MY_ORDER_2,
                        mIndex2, false, true);
                break;
            case R.id.lv_order_3:
                mIndex3++;
                getTrades(1062, MY_ORDER_3,
                        mIndex3, false, true);
                break;
            case R.id.lv_order_4:
                mIndex4++;
                getTrades(1064, MY_ORDER_4,
                        mIndex4, false, true);
                break;
            case R.id.lv_order_5:
                mIndex5++;
                getTrades(1066, MY_ORDER_5,
                        mIndex5, false, true);
                break;
            default:
                break;
        }
    }

    private CommonTextDialog dialog;
}
