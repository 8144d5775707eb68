/*
 * Compound view that renders one order summary: its number, status text, product count, price and
 * products in a nested list. setData binds an order and keeps it in morders. Clicking a product
 * row or the right-hand button marks that same order object with the details type and posts it on
 * the default EventBus. The view starts no screen itself and only hands the order to bus
 * subscribers.
 */
package com.solverex.seller.activity.main.consignment;

import android.content.Context;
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
import com.solverex.seller.widget.NestedListView;

import org.simple.eventbus.EventBus;

public class OrderView extends LinearLayout implements View.OnClickListener{

    private Context mContext;

    private TextView mtv_order_id;
    private TextView mtv_order_state;
    private NestedListView mmy_order_nested_item;
    private TextView mtv_cont_num;
    private TextView mtv_count_price;
    private LinearLayout mitem_button;
    private Button mbtn_right;
    private Button mbtn_centen;

    /**
     * The order bound by the last setData call. Clicks change its type before posting it, so the
     * caller's object sees the change too.
     */
    OrderListBean.Orders morders;

    public OrderView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the child views, so setData and
     * onClick need a view built through it, as XML inflation does.
     */
    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.my_order_layout, this);

        mtv_order_id = (TextView) findViewById(R.id.tv_order_id);
        mtv_order_state = (TextView) findViewById(R.id.tv_order_state);
        mmy_order_nested_item = (NestedListView) findViewById(R.id.my_order_nested_item);
        mitem_button = (LinearLayout) findViewById(R.id.item_button);
        mbtn_right = (Button) findViewById(R.id.btn_right);
        mbtn_centen = (Button) findViewById(R.id.btn_center);
        mtv_cont_num = (TextView) findViewById(R.id.tv_cont_num);
        mtv_count_price = (TextView) findViewById(R.id.tv_count_price);
        // A tap on the button row itself reaches onClick, which resets the order type and posts
        // nothing.
        mitem_button.setOnClickListener(this);
    }

    public OrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public void setData(OrderListBean.Orders order){
        this.morders = order;
        mtv_order_id.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.order_details_1,"" + order.getOrderNo()));
        mtv_order_state.setText(order.getCnStatus());
        mtv_cont_num.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.sure_order_count_2,order.getProductCount()));
        mtv_count_price.setText(com.solverex.seller.util.StringUtils2.getFormattedString(R.string.sure_order_price_3,order.getPrice()));
        // A fresh adapter is built on each call, so rebinding the view to another order replaces
        // the product rows.
        OrderNestedListAdapter orderNestedListAdapter = new OrderNestedListAdapter(mContext, order.getProducts());
        mmy_order_nested_item.setAdapter(orderNestedListAdapter);

        // Both buttons are restyled and hidden first, so a reused view carries nothing from its
        // previous order. Only the right one is shown again below, and the centre one stays
        // hidden.
        mbtn_right.setTextColor(mContext.getResources().getColor(R.color.common_444444));
        mbtn_right.setBackgroundResource(R.drawable.order_item_button_selector);
        mbtn_right.setOnClickListener(this);
        mbtn_right.setVisibility(View.GONE);
        mbtn_centen.setTextColor(mContext.getResources().getColor(R.color.common_444444));
        mbtn_centen.setBackgroundResource(R.drawable.order_item_button_selector);
        mbtn_centen.setOnClickListener(this);
        mbtn_centen.setVisibility(View.GONE);
        mmy_order_nested_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads morders at click time, so it posts whichever order is bound when the row
                // is tapped.
                morders.setType(ConsignmentOrderActivity.ORDER_SELECT_BUTTON_DETAILS);
                EventBus.getDefault().post(morders);
            }
        });

         switch (order.getStatus()) {
            case 1:
                break;
            case 2:
                break;
        }
        mbtn_right.setText("查看详情");
        mbtn_right.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        // The type is reset first, so a click anywhere other than the right button leaves the
        // order at -1 and posts nothing.
        morders.setType(-1);
        switch (v.getId()) {
            case R.id.btn_right:
                switch (morders.getStatus()){
                    case 1:
                        break;
                    case 2:
                        break;

                }
                morders.setType(ConsignmentOrderActivity.ORDER_SELECT_BUTTON_DETAILS);
                EventBus.getDefault().post(morders);

                break;
            default:
                break;
        }
    }


}
