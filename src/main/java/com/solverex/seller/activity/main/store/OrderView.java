/*
 * A row view for one order in a store order list. The attribute constructor inflates
 * my_order_layout and looks up its child views. setData then fills in the order number, status
 * text, totals and a nested product list. Tapping a nested product, or the right button, tags the
 * held order with OrderActivity.ORDER_SELECT_BUTTON_DETAILS and posts it on the default EventBus
 * for whatever subscribes to that type.
 */
package com.solverex.seller.activity.main.store;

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

    /**
     * The order from the last setData call. The click handlers change its type field in place and
     * post this same object.
     */
    OrderListBean.Orders morders;
    private TextView mtv_order_id;
    private TextView mtv_order_state;
    private NestedListView mmy_order_nested_item;
    private LinearLayout mitem_button;
    private Button  mbtn_right;
    private Button  mbtn_centen;

    private Context mContext;


    private TextView mtv_cont_num;
    private TextView mtv_count_price;

    public OrderView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the child views, and setData depends on
     * those fields.
     */
    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.my_order_layout, this);

        mtv_order_id = (TextView) findViewById(R.id.tv_order_id);
        mtv_order_state = (TextView) findViewById(R.id.tv_order_state);
        mmy_order_nested_item = (NestedListView) findViewById(R.id.my_order_nested_item);
        mitem_button = (LinearLayout) findViewById(R.id.item_button);

        mbtn_right = (Button) findViewById(R.id.btn_right);
        mbtn_centen = (Button) findViewById(R.id.btn_center);

        mtv_cont_num = (TextView) findViewById(R.id.tv_cont_num);
        mtv_count_price = (TextView) findViewById(R.id.tv_count_price);


        mitem_button.setOnClickListener(this);

    }

    public OrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both buttons are reset on every call, since a row may show a different order each time. The
     * center button stays hidden, and the right button is shown with fixed text.
     */
    public void setData(OrderListBean.Orders order) {
        morders = order;
        mtv_order_id.setText(StringUtils2.getFormattedString(R.string.order_details_1, "" + order.getOrderNo()));

        mtv_order_state.setText(order.getCnStatus());

        mtv_cont_num.setText(StringUtils2.getFormattedString(R.string.sure_order_count_2, order.getProductCount()));
        mtv_count_price.setText(StringUtils2.getFormattedString(R.string.sure_order_price_3, order.getPrice()));

        // A new adapter is built on each call, over the order's product list.
        OrderNestedListAdapter adapter = new OrderNestedListAdapter(mContext,order.getProducts());

        mmy_order_nested_item.setAdapter(adapter);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                morders.setType(OrderActivity.ORDER_SELECT_BUTTON_DETAILS);
                EventBus.getDefault().post(morders);
            }
        });

        ColorStateList white = mContext.getResources().getColorStateList(R.color.white);
        ColorStateList common_444444 = mContext.getResources().getColorStateList(R.color.common_444444);
        order.getStatus();

        mbtn_right.setText("查看详情");
        mbtn_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The type is set to -1 before the view is checked, so a tap on any other view leaves the
        // order at type -1 and posts nothing.
        morders.setType(-1);
        if (v.getId() == R.id.btn_right) {
            morders.getStatus();
            morders.setType(OrderActivity.ORDER_SELECT_BUTTON_DETAILS);
            EventBus.getDefault().post(morders);
        }

    }
}
