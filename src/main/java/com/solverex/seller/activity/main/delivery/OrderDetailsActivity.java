/*
 * Shows the details of one order fetched from the server. onCreate reads the order number from the
 * launching intent, sends request 1024 and shows a progress dialog. onTaskResult closes the
 * dialog, refills the product list shared with the adapter, attaches the header and footer views,
 * and fills them from the same response through initTop and initBottom. initView inflates the
 * header and footer once, and each result reuses them.
 */
package com.solverex.seller.activity.main.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.order.OrderDetailsAdapter;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.OrderDetailBean;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class OrderDetailsActivity extends BaseTaskActivity {
    private ListView mListView;
    OrderDetailsAdapter mAdapter;
    private View mTopView;
    private View mFooterView;
    /**
     * Shared by reference with mAdapter; each successful 1024 result clears and refills it.
     */
    ArrayList<OrderDetailBean.Data.Products> mList = new ArrayList<OrderDetailBean.Data.Products>();
    private ImageView miv_top_state;
    private TextView mtv_bill_info;
    TextView mtv_time;
    private TextView mtv_state;
    private TextView mtv_my_order_shippingname;
    private TextView mtv_phone;
    private TextView mtv_my_order_addressid;
    private TextView mtv_total;
    private TextView mtv_total_price;
    TextView mtv_time_frame1;
    TextView mtv_time_frame2;
    TextView mtv_time_frame3;
    TextView mtv_time_frame4;
    TextView mtv_indentor;
    /**
     * Used first as the key for the intent extra, then replaced in onCreate by the order number
     * read under that key; getOderDetails sends whatever value it holds.
     */
    public static String orderNo = "orderNo";

    public static int paytype;
    public static String frompaytype = "frompaytype";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details_layout);
        initView();

        // The request is sent only when the extra is non-empty; otherwise no progress dialog
        // appears and the views keep their layout defaults.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString(orderNo, ""))) {
            orderNo = getIntent().getExtras().getString(orderNo, "");
            getOderDetails();
            // The dialog is shown after the request is queued; onTaskResult closes it.
            showProgressDialog();
        }
    }

    private void getOderDetails() {
        // Id 1024 is matched in onTaskResult to handle the response; the parameter array is a flat
        // key, value sequence.
        requestAsync(1024,
                "dealer/tackbackOrderDetail",
                "GET", OrderDetailBean.class, new String[]{
                "orderNo", orderNo
        });

    }

    private void initView() {
        setCommonTitleText(R.string.pay_my_order_details);
        mListView = (ListView) findViewById(R.id.list_order);
        mAdapter = new OrderDetailsAdapter(mContext, mList);

        // Inflated with no parent, so nothing shows until onTaskResult adds these views to the
        // list as header and footer.
        mTopView = getLayoutInflater().inflate(R.layout.my_order_details_top_layout, null);
        mFooterView = getLayoutInflater().inflate(R.layout.my_order_details_bottom_layout, null);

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


    }


    private void initTop(OrderDetailBean.Data data) {
        mtv_bill_info.setText(StringUtils2.getFormattedString(
                R.string.order_details_1, data.getOrderNo()));
        // The time line is hidden on this screen whatever the status.
        mtv_time.setVisibility(View.GONE);

        // Only statuses 2 and 3 set the state text and icon; any other status leaves the layout
        // defaults.
        switch (data.getStatus()) {
            case 2:
                mtv_state.setText(getString(R.string.order_details_state_7));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_b);
                break;
            case 3:
                mtv_state.setText(getString(R.string.order_details_state_6));
                miv_top_state.setBackgroundResource(R.drawable.shipping_icon_a);
                break;
        }

        // With no address in the response, the name, address and phone views keep their previous
        // text.
        if (data.getAddress() != null) {
            mtv_my_order_shippingname.setText(StringUtils2.getFormattedString(
                    R.string.sure_order_name, data.getAddress().getName()));
            mtv_my_order_addressid.setText(StringUtils2.getFormattedString(
                    R.string.sure_order_address, data.getAddress().getDetail()));
            mtv_phone.setText(data.getAddress().getMobile());
        }
    }

    private void initBottom(OrderDetailBean.Data data) {
        mtv_total.setText(StringUtils2.getFormattedString(
                R.string.sure_order_count_2, data.getProductCount()));
        mtv_total_price.setText(StringUtils2.getFormattedString(
                R.string.sure_order_price_3, data.getPrice()));

        // Each of the four slots takes the entry at its index or is hidden; for example, a list of
        // size 2 fills slots one and two and hides three and four. Entries past the fourth are not
        // shown.
        if (data.getTimeFrame().size() > 0) {
            mtv_time_frame1.setText(data.getTimeFrame().get(0));
        } else {
            mtv_time_frame1.setVisibility(View.GONE);
        }
        if (data.getTimeFrame().size() > 1) {
            mtv_time_frame2.setText(data.getTimeFrame().get(1));
        } else {
            mtv_time_frame2.setVisibility(View.GONE);
        }
        if (data.getTimeFrame().size() > 2) {
            mtv_time_frame3.setText(data.getTimeFrame().get(2));
        } else {
            mtv_time_frame3.setVisibility(View.GONE);
        }
        if (data.getTimeFrame().size() > 3) {
            mtv_time_frame4.setText(data.getTimeFrame().get(3));
        } else {
            mtv_time_frame4.setVisibility(View.GONE);
        }
        // Name and mobile are formatted separately and joined into one line; an empty name hides
        // the line even if a mobile number exists.
        if (!TextUtils.isEmpty(data.getIndentor())) {
            String indentor = StringUtils2.getFormattedString(R.string.order_details_7, data.getIndentor());
            String indentorMobile = StringUtils2.getFormattedString(R.string.order_details_8, data.getIndentorMobile());
            mtv_indentor.setText(indentor + indentorMobile);
        } else {
            mtv_indentor.setVisibility(View.GONE);
        }

    }


    @Override
    public void onTaskResult(int taskId, Object responseEntity,
                             BaseBean bean) {
        super.onTaskResult(taskId, responseEntity, bean);

        // Closed for every task id, before the id is checked.
        dismissProgressDialog();
        switch (taskId) {

            case 1024: {
                if (bean.isStatusSuccess()) {
                    OrderDetailBean detailBean = (OrderDetailBean) bean;
                    // Clearing before addAll keeps a repeated success from duplicating products.
                    mList.clear();
                    mList.addAll(detailBean.getData().getProducts());
                    mAdapter.setData(mList);
                    if (mList.size() > 0) {
                        // Each view is removed before it is added, so a second success does not
                        // attach it twice. Header and footer go in before setAdapter, which older
                        // Android versions require.
                        mListView.removeHeaderView(mTopView);
                        mListView.addHeaderView(mTopView);
                        mListView.removeFooterView(mFooterView);
                        mListView.addFooterView(mFooterView);
                        mListView.setAdapter(mAdapter);
                        mFooterView.setVisibility(View.VISIBLE);
                        mTopView.setVisibility(View.VISIBLE);
                    } else {
                        // With no products the header and footer are not attached here, though
                        // initTop and initBottom below still fill their views.
                        mFooterView.setVisibility(View.GONE);
                    }
                    initTop(detailBean.getData());
                    initBottom(detailBean.getData());
                }
            }
            break;
            // Shows a fixed message on success or the server's message otherwise.
            case 1009: {
                if (bean.isStatusSuccess()) {
                    showToast(getString(R.string.my_order_remind_shipments_content));
                } else {
                    showToast(bean.getMsg());
                }
            }
            break;
        }
    }

}
