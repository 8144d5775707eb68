/*
 * Shows one retail order to the seller and lets them ship it, either one product at a time or all
 * at once. onCreate reads the order number from the intent extras and sends the detail request
 * (1024). onTaskResult handles each reply by its request code. A successful detail reply refills
 * the product list that OrderDetailsAdapter shares, attaches the header and footer views, and then
 * initTop and initBottom fill in the status, countdown, address, totals and time frames. Both ship
 * paths go through shipment (1164), and a successful shipment triggers a fresh detail request. The
 * CountDownTimer used in status 0 is cancelled before each refill and again in onDestroy.
 */
package com.solverex.seller.activity.main.store;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.order.distribute.OrderDetailsAdapter;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.OrderDetailBean;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class OrderDetailsActivity extends BaseTaskActivity implements  android.view.View.OnClickListener{

    public static int paytype;
    public static String frompaytype = "frompaytype";
    /**
     * The extras key of the order number.
     */
    public static final String orderNo = "orderNo";

    /**
     * The order number this screen shows, read from the extras in onCreate.
     */
    private String mOrderNo;

    /**
     * Footer views: the four time-frame views show up to four entries of the order's time-frame
     * list, and mtv_indentor shows the indentor's name and mobile. initBottom hides any of these
     * that has no data.
     */
    TextView mtv_time_frame1,mtv_time_frame2,mtv_time_frame3,mtv_time_frame4,mtv_indentor;

    private ListView mListView;

    private View mTopView;
    private View mrl_my_order_top2;
    private TextView mtv_state;
    TextView mtv_time;
    private TextView mtv_my_order_shippingname;
    private TextView mtv_phone;
    private ImageView miv_top_state;
    private TextView mtv_my_order_addressid;

    private TextView mtv_bill_info;
    private View mFooterView;
    private TextView mtv_total;
    private TextView mtv_total_price;

    OrderDetailsAdapter mAdapter;

    /**
     * The backing list given to OrderDetailsAdapter in initView. onTaskResult clears and refills
     * this same instance and hands it back through setData, so the adapter never needs a new list.
     */
    ArrayList<OrderDetailBean.Data.Products> mList = new ArrayList<>();

    /**
     * Holds a timer only while the order is in status 0 with a positive countdown. initTop and
     * onDestroy cancel it.
     */
    CountDownTimer mCountDownTimer;
    private Button mbt_bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details_layout);
        initView();
        // The activity must be started with extras. If the orderNo extra is empty or absent, no
        // request is sent and the list stays empty.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString(orderNo,""))) {
            // From here on, mOrderNo is the order number used by every request and by shipment
            // calls from the adapter.
            mOrderNo = getIntent().getExtras().getString(orderNo,"");
            getOderDetails();
            showProgressDialog();
        }
    }

    /**
     * Sends request 1024 as a GET with the order number. The reply is handled in onTaskResult,
     * which rebuilds the list and header. This is also called after a successful shipment and
     * three seconds after the countdown finishes.
     */
    private void getOderDetails(){
        requestAsync(1024, "store/retailOrderDetail",  "GET", OrderDetailBean.class, "orderNo" , mOrderNo);
    }

    private void initView(){

        setCommonTitleText(R.string.pay_my_order_details);
        mListView = (ListView) findViewById(R.id.list_order);
        mAdapter = new OrderDetailsAdapter(mContext ,mList);

        // Inflated without a parent so they can be attached to the ListView later, as header and
        // footer, in onTaskResult.
        mTopView = getLayoutInflater().inflate(R.layout.my_order_details_top_layout,null);
        mFooterView = getLayoutInflater().inflate(R.layout.my_order_details_bottom_layout,null);

        mtv_state = (TextView) mTopView.findViewById(R.id.tv_state);
        mrl_my_order_top2 = mTopView.findViewById(R.id.rl_my_order_top2);
        miv_top_state = (ImageView) mTopView.findViewById(R.id.iv_top_state);
        mtv_time = (TextView) mTopView.findViewById(R.id.tv_time);
        mtv_my_order_shippingname = (TextView) mTopView.findViewById(R.id.tv_my_order_shippingname);
        mtv_phone = (TextView) mTopView.findViewById(R.id.tv_phone);
        mtv_my_order_addressid = (TextView) mTopView.findViewById(R.id.tv_my_order_addressid);

        mtv_bill_info = (TextView) mTopView.findViewById(R.id.tv_bill_info);

        mtv_total = (TextView) mFooterView.findViewById(R.id.tv_cont_num);
        mtv_total_price = (TextView) mFooterView.findViewById(R.id.tv_count_price);

        mtv_time_frame1 = (TextView) mFooterView.findViewById(R.id.textView19);
        mtv_time_frame2 = (TextView) mFooterView.findViewById(R.id.textView20);
        mtv_time_frame3 = (TextView) mFooterView.findViewById(R.id.textView21);
        mtv_time_frame4 = (TextView) mFooterView.findViewById(R.id.textView22);
        mtv_indentor = (TextView) mFooterView.findViewById(R.id.textView23);

        mbt_bottom = (Button) findViewById(R.id.bt_bottom);
        mbt_bottom.setOnClickListener(this);

        // Ships a single product line from the adapter. pid is sent as dealerProductId, and the
        // progress dialog stays up until onTaskResult dismisses it.
        mAdapter.setOnItemListener(new OrderDetailsAdapter.OnItemListener() {
            @Override
            public void onSend(String pid) {
                showProgressDialog();
                shipment(mOrderNo, pid);
            }
        });
    }

    /**
     * Shows the ship-all button only when the server reports canShipAll. Status codes 0 to 4 each
     * map to a label and an icon, and any other status leaves the previous label and icon in
     * place. The time line is hidden first and shown again only for statuses 0 and 2.
     */
    private void initTop(OrderDetailBean.Data data){

        if (data.isCanShipAll()) {
            mbt_bottom.setVisibility(View.VISIBLE);
            mbt_bottom.setEnabled(true);
        }
        else {
            mbt_bottom.setVisibility(View.GONE);
            mbt_bottom.setEnabled(false);
        }
        mtv_bill_info.setText(StringUtils2.getFormattedString(R.string.order_details_1 , data.getOrderNo()));
        mtv_time.setVisibility(View.GONE);
        // Cancel any timer from an earlier load so two countdowns never write to the same
        // TextView, and none runs on once the order has left state 0.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        switch (data.getStatus()){
            case 0:
                mtv_state.setText(getString(R.string.order_details_state_1));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_c);

                mtv_time.setVisibility(View.VISIBLE);

                // getCountDown is treated as the remaining time in milliseconds, because it is
                // passed to the timer as millisInFuture.
                long millisInFuture = data.getCountDown();

                if ( millisInFuture > 0) {
                    // Ticks once a second. Each tick joins the first three elements of
                    // formatDuration's result, with the order_details_time string between each
                    // pair, and puts the result into the buy_last_time format.
                    mCountDownTimer = new CountDownTimer(millisInFuture , 1000) {

                        public void onTick(long millisUntilFinished) {
                            String duration[] = StringUtils2.formatDuration(millisUntilFinished);
                            mtv_time.setText(StringUtils2.getFormattedString(R.string.buy_last_time, duration[0] +  getString(R.string.order_details_time) +  duration[1] + getString(R.string.order_details_time) + duration[2]));
                        }

                        public void onFinish() {

                            // reload the order a few seconds after the countdown ends
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getOderDetails();
                                }
                            }, 3000);


                        }
                    }.start();
                }
                else {
                    // A zero or negative countdown shows a zeroed time and starts no timer, so no
                    // reload is scheduled.
                    mtv_time.setText(StringUtils2.getFormattedString(R.string.buy_last_time, "00: 00: 00"));
                }

                break;
            // Statuses 1 and 2 share the same label and icon. Only status 2 also shows the
            // order_details_state_5 text in the time line.
            case 1:
                mtv_state.setText(getString(R.string.order_details_state_2));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_d);
                break;
            case 2:
                mtv_state.setText(getString(R.string.order_details_state_2));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_d);
                mtv_time.setVisibility(View.VISIBLE);
                mtv_time.setText(getString(R.string.order_details_state_5));
                break;
            case 3:
                mtv_state.setText(getString(R.string.order_details_state_6));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_f);
                break;
            case 4:
                mtv_state.setText(getString(R.string.order_details_state_4));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_e);
                break;
        }

        // Without an address, the whole address block is hidden.
        if(data.getAddress()!=null) {
            mtv_my_order_shippingname.setText(StringUtils2.getFormattedString(R.string.sure_order_name, data.getAddress().getName()));
            mtv_my_order_addressid.setText(StringUtils2.getFormattedString(R.string.sure_order_address, data.getAddress().getDetail()));
            mtv_phone.setText(data.getAddress().getMobile());
        }
        else {
            mrl_my_order_top2.setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the totals, then fills each of the four time-frame views from the list entry at the
     * same position. For example, a list of two entries fills views 1 and 2 and hides views 3 and
     * 4. Entries past the fourth are never shown. getTimeFrame must return a non-null list.
     */
    private void initBottom(OrderDetailBean.Data data){

        mtv_total.setText(StringUtils2.getFormattedString(R.string.sure_order_count_2, data.getProductCount()));
        mtv_total_price.setText(StringUtils2.getFormattedString(R.string.sure_order_price_3, data.getPrice()));

        if (data.getTimeFrame().size() > 0) {
            mtv_time_frame1.setText(data.getTimeFrame().get(0));
        }
        else {
            mtv_time_frame1.setVisibility(View.GONE);
        }

        if (data.getTimeFrame().size() > 1) {
            mtv_time_frame2.setText(data.getTimeFrame().get(1));
        }
        else {
            mtv_time_frame2.setVisibility(View.GONE);
        }

        if (data.getTimeFrame().size() > 2) {
            mtv_time_frame3.setText(data.getTimeFrame().get(2));
        }
        else {
            mtv_time_frame3.setVisibility(View.GONE);
        }

        if (data.getTimeFrame().size() > 3) {
            mtv_time_frame4.setText(data.getTimeFrame().get(3));
        }
        else {
            mtv_time_frame4.setVisibility(View.GONE);
        }

        // The indentor line is two formatted strings joined together, name first and then mobile.
        // It is hidden whenever the name is empty, regardless of the mobile.
        if (!TextUtils.isEmpty(data.getIndentor())) {
            mtv_indentor.setText(StringUtils2.getFormattedString(R.string.order_details_7, data.getIndentor()) +
                    StringUtils2.getFormattedString(R.string.order_details_8, data.getIndentorMobile()));
        }
        else {
            mtv_indentor.setVisibility(View.GONE);
        }

    }

    /**
     * The progress dialog is dismissed for every reply before the request code is checked. An
     * unsuccessful detail reply changes nothing on screen.
     */
    @Override
    public void onTaskResult(int requestCode, Object result, BaseBean baseBean) {
        super.onTaskResult(requestCode, result, baseBean);
        dismissProgressDialog();
        switch (requestCode) {

            case 1024:
                if (baseBean.isStatusSuccess()) {
                    OrderDetailBean detailBean = (OrderDetailBean)baseBean;
                    mList.clear();
                    mList.addAll(detailBean.getData().getProducts());
                    mAdapter.setData(mList);

                    // Header and footer are removed before being added so that repeated loads
                    // never stack duplicates. setAdapter comes after the adds because older
                    // Android versions require header and footer views to be added before the
                    // adapter is set.
                    if (mList.size() > 0) {

                        mListView.removeHeaderView(mTopView);
                        mListView.addHeaderView(mTopView);

                        mListView.removeFooterView(mFooterView);
                        mListView.addFooterView(mFooterView);

                        mListView.setAdapter(mAdapter);

                        mFooterView.setVisibility(View.VISIBLE);
                        mTopView.setVisibility(View.VISIBLE);
                    }
                    else {
                        // With no products, the footer is hidden, but initTop and initBottom still
                        // fill in the order's views.
                        mFooterView.setVisibility(View.GONE);
                    }

                    initTop(detailBean.getData());
                    initBottom(detailBean.getData());

                }

                break;
            case 1164:
                // After a successful shipment the details are requested again, so the status, the
                // list and the ship-all button follow the server's state.
                if (baseBean.isStatusSuccess()) {
                    showToast(R.string.order_send_tips);
                    getOderDetails();
                }else{
                    showToast(baseBean.getMsg());
                }
                break;
            case 1009:
                if (baseBean.isStatusSuccess()) {
                    showToast(getString(R.string.my_order_remind_shipments_content));
                }else{
                    showToast(baseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling the timer stops further ticks and keeps its onFinish reload from being scheduled
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bottom:
                // Shipping the whole order sends "0" as the dealerProductId.
                shipment(mOrderNo,"0");
                break;
            default:
                break;
        }
    }

    /**
     * Sends request 1164 with the order number and product id, using the requestAsync form that
     * takes no method string, unlike the GET detail request.
     */
    private void shipment(String orderNo,String pid){
        requestAsync(1164, "store/retailShippment", BaseBean.class, "orderNo", orderNo, "dealerProductId", pid);
    }
}
