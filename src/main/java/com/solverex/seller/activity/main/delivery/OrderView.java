/*
 * Displays one order summary as a row: order number, status text, product count, price, a nested
 * product list and up to two action buttons chosen by status. Clicks do not act here. They set a
 * type code on the order passed to setData and post that order on the default EventBus, so
 * subscribers decide the action. The two-argument constructor inflates the layout and finds the
 * child views that setData and onClick use.
 */
package com.solverex.seller.activity.main.delivery;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.order.OrderNestedListAdapter;
import com.solverex.seller.task.bean.OrderListBean;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.NestedListView;

import org.simple.eventbus.EventBus;

public class OrderView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private TextView mtv_order_id;
    private TextView mtv_order_state;
    private NestedListView mmy_order_nested_item;
    private LinearLayout mitem_button;
    private Button mbtn_right;
    private Button mbtn_centen;
    private TextView mtv_cont_num;
    private TextView mtv_count_price;
    /**
     * The order from the last setData call; click handlers change its type and post it.
     */
    OrderListBean.Orders morders;


    public OrderView(Context context) {
        super(context);
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.my_order_layout, this);
        mtv_order_id = (TextView) findViewById(R.id.tv_order_id);
        mtv_order_state = (TextView) findViewById(R.id.tv_order_state);
        mmy_order_nested_item = (NestedListView) findViewById(R.id.my_order_nested_item);
        mitem_button = (LinearLayout) findViewById(R.id.item_button);
        mbtn_right = (Button) findViewById(R.id.btn_right);
        mbtn_centen = (Button) findViewById(R.id.btn_center);
        mtv_cont_num = (TextView) findViewById(R.id.tv_cont_num);
        mtv_count_price = (TextView) findViewById(R.id.tv_count_price);

        // A click on the row container reaches onClick with an id that matches no case, so it only
        // sets the type to -1.
        mitem_button.setOnClickListener(this);

    }

    public OrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setData(final OrderListBean.Orders orders) {
        morders = orders;

        // The empty-string prefix turns the order number into a string before formatting.
        mtv_order_id.setText(StringUtils2.getFormattedString(R.string.order_details_1, "" + orders.getOrderNo()));
        mtv_order_state.setText(orders.getCnStatus());
        mtv_cont_num.setText(StringUtils2.getFormattedString(R.string.sure_order_count_2, orders.getProductCount()));
        mtv_count_price.setText(StringUtils2.getFormattedString(R.string.sure_order_price_3, orders.getPrice()));

        OrderNestedListAdapter adapter = new OrderNestedListAdapter(mContext, orders.getProducts());
        mmy_order_nested_item.setAdapter(adapter);

        // Both buttons are reset to the default colour, background and hidden state before the
        // status switch, so a second setData call never keeps styling from an earlier order.
        mbtn_right.setTextColor(mContext.getResources().getColor(R.color.common_444444));
        mbtn_right.setBackgroundResource(R.drawable.order_item_button_selector);
        mbtn_right.setOnClickListener(this);
        mbtn_right.setVisibility(View.GONE);
        mbtn_centen.setTextColor(mContext.getResources().getColor(R.color.common_444444));
        mbtn_centen.setBackgroundResource(R.drawable.order_item_button_selector);
        mbtn_centen.setOnClickListener(this);
        mbtn_centen.setVisibility(View.GONE);

        // Tapping any product posts the order with the details type, as the right button does for
        // non-1 statuses.
        mmy_order_nested_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                morders.setType(DeliveryOrderActivity.ORDER_SELECT_BUTTON_DETAILS);
                EventBus.getDefault().post(morders);

            }
        });
        ColorStateList white = mContext.getResources().getColorStateList(R.color.white);
        mContext.getResources().getColorStateList(R.color.common_444444);
        // Status 1 shows the right button in the highlighted style with white text plus the centre
        // button; any other status shows only the right button in default style.
        switch (orders.getStatus()) {
            case 1:
                mbtn_right.setBackgroundResource(R.drawable.order_item_button_important_selector);
                mbtn_right.setTextColor(white);
                mbtn_right.setText("\u4ed8\u6b3e");
                mbtn_right.setVisibility(View.VISIBLE);
                mbtn_centen.setText("\u53d6\u6d88\u8ba2\u5355");
                mbtn_centen.setVisibility(View.VISIBLE);
                break;
           
            default: {
                mbtn_right.setText("\u67e5\u770b\u8be6\u60c5");
                mbtn_right.setVisibility(View.VISIBLE);
            }
            break;
        }

    }


    @Override
    public void onClick(View v) {
        // Cleared first so that a view id matching no case leaves no stale type on the order.
        morders.setType(-1);

        switch (v.getId()) {
            // The centre button is visible only for status 1, and it always posts the cancel type.
            case R.id.btn_center: {
                morders.getStatus();
                morders.setType(DeliveryOrderActivity.ORDER_SELECT_BUTTON_CANCEL);
                EventBus.getDefault().post(morders);
            }
            break;
            case R.id.btn_right: {
                // Matches the labels chosen in setData: status 1 posts the pay type, any other
                // status posts the details type.
                switch (morders.getStatus()) {
                    case 1:
                        morders.setType(DeliveryOrderActivity.ORDER_SELECT_BUTTON_PAY);
                        EventBus.getDefault().post(morders);
                        break;
                    default:
                        morders.setType(DeliveryOrderActivity.ORDER_SELECT_BUTTON_DETAILS);
                        EventBus.getDefault().post(morders);
                        break;
                }

            }
            break;
           

        }
    }


}
