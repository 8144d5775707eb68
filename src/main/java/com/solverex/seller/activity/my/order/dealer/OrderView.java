/*
 * Shows one dealer order as a compound view. The two-argument constructor inflates the layout and
 * caches the child views. setData then binds an order, resets both buttons to hidden defaults and
 * shows the ones its status needs. Clicks on the buttons or on product rows tag the same order
 * object with an action type and post it on the default EventBus, where any subscriber decides
 * what to do. setData must run before any click, because onClick reads the stored order.
 */
package com.solverex.seller.activity.my.order.dealer;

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
	private TextView mtv_order_id;
	private TextView mtv_order_state;
	private NestedListView mmy_order_nested_item;
	private LinearLayout mitem_button;
	private Button mbtn_right;
	private Button mbtn_center;
	private TextView mtv_cont_num;
	private TextView mtv_count_price;

	/**
	 * Only the two-argument constructor inflates the layout and finds the children. Views built
	 * through this constructor or the three-argument one keep null child fields, so setData would
	 * fail on them.
	 */
	public OrderView(Context context) {
		super(context);
	}

	private Context mContext;

	public OrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.my_order_layout, this);
		mtv_order_id = (TextView) findViewById(R.id.tv_order_id);
		mtv_order_state = (TextView) findViewById(R.id.tv_order_state);
		mmy_order_nested_item = (NestedListView) findViewById(R.id.my_order_nested_item);
		mitem_button = (LinearLayout) findViewById(R.id.item_button);
		mbtn_right = (Button) findViewById(R.id.btn_right);
		mbtn_center = (Button) findViewById(R.id.btn_center);
		mtv_cont_num = (TextView) findViewById(R.id.tv_cont_num);
		mtv_count_price = (TextView) findViewById(R.id.tv_count_price);
		// The button container's id matches no case in onClick, so a click on it only resets the
		// type to -1 and posts nothing.
		mitem_button.setOnClickListener(this);
	}

	public OrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Holds the last bound order. The click handlers change its type and then post this same
	 * object.
	 */
	OrderListBean.Orders morders;

	public void setData(OrderListBean.Orders morders) {
		this.morders = morders;
		mtv_order_id.setText(StringUtils2.getFormattedString(R.string.order_details_1, morders.getOrderNo() + ""));
		mtv_order_state.setText(morders.getCnStatus());
		mtv_cont_num.setText(StringUtils2.getFormattedString(R.string.sure_order_count_2, morders.getProductCount()));
		mtv_count_price.setText(StringUtils2.getFormattedString(R.string.sure_order_price_3, morders.getPrice()));
		OrderNestedListAdapter adapter = new OrderNestedListAdapter(mContext, morders.getProducts());
		mmy_order_nested_item.setAdapter(adapter);
		// Both buttons are reset to the plain style and hidden on every bind, so a reused view
		// never keeps the previous order's buttons.
		mbtn_right.setTextColor(mContext.getResources().getColor(R.color.common_444444));
		mbtn_right.setBackgroundResource(R.drawable.order_item_button_selector);
		mbtn_right.setOnClickListener(this);
		mbtn_right.setVisibility(View.GONE);
		mbtn_center.setTextColor(mContext.getResources().getColor(R.color.common_444444));
		mbtn_center.setBackgroundResource(R.drawable.order_item_button_selector);
		mbtn_center.setOnClickListener(this);
		mbtn_center.setVisibility(View.GONE);
		mmy_order_nested_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderView.this.morders.setType(DealerOrderActivity.ORDER_SELECT_BUTTON_DETAILS);// 查看详情
				EventBus.getDefault().post(OrderView.this.morders);
			}
		});
		// This white color state list is the text color of the highlighted pay button.
		ColorStateList btn_selecter = mContext.getResources().getColorStateList(R.color.white);
		mContext.getResources().getColorStateList(R.color.common_444444);
		// Status 0 (awaiting payment) shows a highlighted pay button and a cancel button. Any
		// other status shows only a details button on the right.
		switch (morders.getStatus()) {
		case 0: // 待付款
			mbtn_right.setBackgroundResource(R.drawable.order_item_button_important_selector);
			mbtn_right.setTextColor(btn_selecter);
			mbtn_right.setText("付款");
			mbtn_right.setVisibility(View.VISIBLE);
			mbtn_center.setText("取消订单");
			mbtn_center.setVisibility(View.VISIBLE);
			break;
		default:
			mbtn_right.setText("查看详情");
			mbtn_right.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The type is cleared to -1 first, so a click that matches no case leaves no stale action
		// from an earlier post.
		morders.setType(-1);
		switch (v.getId()) {
		case R.id.btn_right:
			// This repeats setData's status test: status 0 posts pay, and anything else posts
			// details.
			switch (morders.getStatus()) {
			case 0: // 待付款
				morders.setType(DealerOrderActivity.ORDER_SELECT_BUTTON_PAY);
				EventBus.getDefault().post(morders);
				break;
			default:
				morders.setType(DealerOrderActivity.ORDER_SELECT_BUTTON_DETAILS);// 查看详情
				EventBus.getDefault().post(morders);
				break;
			}
			break;
		// The center button is made visible only for status 0, so it always posts cancel.
		case R.id.btn_center:
			morders.getStatus();
			morders.setType(DealerOrderActivity.ORDER_SELECT_BUTTON_CANCEL);// 取消订单
			EventBus.getDefault().post(morders);
			break;
		}
	}
}
