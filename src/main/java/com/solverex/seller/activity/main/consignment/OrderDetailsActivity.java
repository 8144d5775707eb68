/*
 * Shows one consignment order fetched by its order number and lets the seller ship it, either one
 * product at a time or all at once. onCreate builds the list and its detached header and footer,
 * then starts the detail request. onTaskResult receives every reply by request type: it fills the
 * product list, attaches the header and footer, and has initTop and initBottom copy the order
 * fields into them. A successful shipment reply triggers a fresh detail request, so the screen is
 * rebuilt from the server after each shipment. The static orderNo field is shared by all these
 * steps as the current order number.
 */
package com.solverex.seller.activity.main.consignment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.order.distribute.OrderDetailsAdapter;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.OrderDetailBean;
import com.solverex.seller.util.DensityUtil;

import java.util.ArrayList;

public class OrderDetailsActivity extends BaseTaskActivity implements View.OnClickListener {

    /**
     * Backing list handed to the adapter; each successful detail reply clears and refills it in
     * place rather than replacing it.
     */
    ArrayList<OrderDetailBean.Data.Products> mList = new ArrayList<>();

    OrderDetailsAdapter mAdapter;

    private ListView mListView;
    private View mTopView;
    private View mFooterView;
    public static int paytype;

    private RelativeLayout mll_top1;
    private RelativeLayout mrl_my_order_top2;
    private TextView mtv_state;
    private ImageView miv_top_state;
    TextView mtv_time;
    private TextView mtv_my_order_shippingname;
    private TextView mtv_phone;
    private TextView mtv_my_order_addressid;
    private TextView mtv_bill_info;
    private TextView mtv_total;
    private TextView mtv_total_price;
    TextView mtv_time_frame1;
    TextView mtv_time_frame2;
    TextView mtv_time_frame3;
    TextView mtv_time_frame4;
    TextView mtv_indentor;
    private Button mbt_bottom;
    /**
     * Starts as the name of the intent extra. Once onCreate reads a non-empty value, it holds the
     * order number used by the detail and shipment requests; being static, it keeps that value
     * across instances.
     */
    public static String orderNo = "orderNo";
    public static String frompaytype = "frompaytype";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details_layout);

        initView();
        // Nothing is requested when the extra is missing or empty, so the list never gets a
        // header, footer or adapter.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString(orderNo, ""))) {
            orderNo = getIntent().getExtras().getString(orderNo, "");
            getOderDetails();
            showProgressDialog();
        }
    }

    private void getOderDetails() {
        // Request type 1024 tags the reply so onTaskResult can route it; the order number goes as
        // the orderNo parameter of a GET.
        requestAsync(1024, "store/ConsignmentOrderDetail", "GET", OrderDetailBean.class, "orderNo", orderNo);

    }

    private void initView() {
        setCommonTitleText(R.string.pay_my_order_details);
        mListView = (ListView) findViewById(R.id.list_order);
        mAdapter = new OrderDetailsAdapter(mContext, mList);
        // Header and footer are only inflated here; onTaskResult attaches them to the list once
        // products arrive.
        mTopView = getLayoutInflater().inflate(R.layout.my_order_details_top_layout, null);
        mFooterView = getLayoutInflater().inflate(R.layout.my_order_details_bottom_layout, null);

        mll_top1 = (RelativeLayout) mTopView.findViewById(R.id.ll_top1);
        // The first header row is hidden, and the second gets a 15 dp top margin converted to
        // pixels for this screen.
        mll_top1.setVisibility(View.GONE);
        mrl_my_order_top2 = (RelativeLayout) mTopView.findViewById(R.id.rl_my_order_top2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mrl_my_order_top2.getLayoutParams());
        params.setMargins(0,DensityUtil.dip2px(this,15),0,0);
        mrl_my_order_top2.setLayoutParams(params);

        mtv_state = (TextView) mTopView.findViewById(R.id.tv_state);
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

        //底部按钮
        mbt_bottom = (Button) findViewById(R.id.bt_bottom);
        mbt_bottom.setOnClickListener(this);


        // Each product row's send action ships just that product by its dealer product id; the
        // reply comes back as type 1164.
        mAdapter.setOnItemListener(new OrderDetailsAdapter.OnItemListener() {
            @Override
            public void onSend(String dealerProductId) {
                showProgressDialog();
                shipment(orderNo,dealerProductId);
            }
        });
    }

    private void initTop(OrderDetailBean.Data data) {
        // The ship-all button appears only when the server marks the whole order as shippable, and
        // it is also disabled while hidden.
        if (data.isCanShipAll()) {
            mbt_bottom.setVisibility(View.VISIBLE);
            mbt_bottom.setEnabled(true);
        } else {
            mbt_bottom.setVisibility(View.GONE);
            mbt_bottom.setEnabled(false);
        }
        mtv_bill_info.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.order_details_1,data.getOrderNo()));
        mtv_time.setVisibility(View.GONE);

        // Only statuses 1 and 2 set the state text and icon; any other value leaves whatever the
        // layout or an earlier reply put there.
        switch (data.getStatus()) {
            case 1:
                mtv_state.setText(getString(R.string.order_details_state_7));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_b);
                break;
            case 2:
                mtv_state.setText(getString(R.string.order_details_state_6));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_a);
                break;
        }
        // Without an address, the name, phone and address fields keep their previous content.
        if (data.getAddress() != null) {
            mtv_my_order_shippingname.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.sure_order_name,data.getAddress().getName()));
            mtv_my_order_addressid.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.sure_order_address,data.getAddress().getDetail()));
            mtv_phone.setText(data.getAddress().getMobile());
        }
    }

    private void initBottom(OrderDetailBean.Data data) {

        mtv_total.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.sure_order_count_2,data.getProductCount()));
        mtv_total_price.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.sure_order_price_3,data.getPrice()));
        // At most four time entries are shown, in the four fixed slots, and any beyond the fourth
        // are dropped. A slot hidden here is shown again by a later reload that fills it.
        if (data.getTimeFrame().size() > 0) {
            mtv_time_frame1.setVisibility(View.VISIBLE);
            mtv_time_frame1.setText(data.getTimeFrame().get(0));
        } else {
            mtv_time_frame1.setVisibility(View.GONE);
        }
        if (data.getTimeFrame().size() > 1) {
            mtv_time_frame2.setVisibility(View.VISIBLE);
            mtv_time_frame2.setText(data.getTimeFrame().get(1));
        } else {
            mtv_time_frame2.setVisibility(View.GONE);
        }
        if (data.getTimeFrame().size() > 2) {
            mtv_time_frame3.setVisibility(View.VISIBLE);
            mtv_time_frame3.setText(data.getTimeFrame().get(2));
        } else {
            mtv_time_frame3.setVisibility(View.GONE);
        }
        if (data.getTimeFrame().size() > 3) {
            mtv_time_frame4.setVisibility(View.VISIBLE);
            mtv_time_frame4.setText(data.getTimeFrame().get(3));
        } else {
            mtv_time_frame4.setVisibility(View.GONE);
        }
        // The orderer line joins the formatted name and mobile strings. It is hidden when no
        // orderer name is sent, even if a mobile number is.
        if (!TextUtils.isEmpty(data.getIndentor())) {
            mtv_indentor.setVisibility(View.VISIBLE);
            mtv_indentor.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.order_details_7,data.getIndentor()) + com.solverex.seller.util.StringUtils2.getFormattedString(R.string.order_details_8, data.getIndentorMobile()));
        } else {
            mtv_indentor.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTaskResult(int requestType, Object successData, BaseBean result) {
        super.onTaskResult(requestType, successData, result);
        // The dialog is dismissed before dispatch, so it closes whatever the request type or
        // outcome, including the one opened in onCreate.
        dismissProgressDialog();
        switch (requestType) {
            case 1024:
                // A failed detail reply leaves the screen unchanged.
                if (result.isStatusSuccess()) {
                    OrderDetailBean detailBean = (OrderDetailBean) result;
                    mList.clear();
                    mList.addAll(detailBean.getData().getProducts());
                    mAdapter.setData(mList);
                    if (mList.size() > 0) {
                        // Removing before adding stops a reload, such as the one after a shipment,
                        // from stacking a second copy of the header and footer. Both are attached
                        // before setAdapter because ListView before API 19 rejects header or
                        // footer views added after an adapter is set.
                        mListView.removeHeaderView(mTopView);
                        mListView.addHeaderView(mTopView);
                        mListView.removeFooterView(mFooterView);
                        mListView.addFooterView(mFooterView);
                        mListView.setAdapter(mAdapter);
                        mFooterView.setVisibility(View.VISIBLE);
                        mTopView.setVisibility(View.VISIBLE);
                    } else {
                        // With no products only the footer is hidden; the header keeps its last
                        // visibility, and the order fields are still filled below.
                        mFooterView.setVisibility(View.GONE);
                    }
                    initTop(detailBean.getData());
                    initBottom(detailBean.getData());
                }
                break;
            case 1009:

                // Shows a fixed confirmation on success, otherwise the server's message.
                if (result.isStatusSuccess()) {
                    showToast(getString(R.string.my_order_remind_shipments_content));
                } else {
                    showToast(result.getMsg());
                }
                break;
            case 1164://发货

                if (result.isStatusSuccess()) {
                    showToast(R.string.order_send_tips);
                    // Reloading re-enters case 1024, which refreshes the products, the ship-all
                    // button and the status after the shipment.
                    getOderDetails();
                } else {
                    showToast(result.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bottom:
                // The bottom button sends "0" as the dealer product id, in place of a single
                // product's id.
                shipment(orderNo,"0");
                break;
            default:
                break;
        }
    }

    private void shipment(String orderNo, String dealerProductId) {

        // Request type 1164 routes the reply to the shipment branch of onTaskResult.
        requestAsync(1164, "Store/ConsignmentShippment", BaseBean.class, "orderNo", orderNo, "dealerProductId", dealerProductId);
    }
}
