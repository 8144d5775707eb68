/*
 * Binds a list of orders to rows of the dealer order item layout, where each row holds one
 * OrderView filled from the order at its position. The adapter keeps the caller's list object, so
 * the caller changes that list and then calls notifyDataSetChanged to update the rows.
 */
package com.solverex.seller.activity.my.order.dealer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.OrderListBean;

import java.util.ArrayList;

/**
 * "我的"->"我的订单"
 */
public class OrderAdapter extends BaseAdapter {
	 private LayoutInflater mInflater;
	/**
	 * Starts empty and is replaced by the caller's list in the constructor when one is given.
	 */
	private ArrayList<OrderListBean.Orders> mOrder = new ArrayList<OrderListBean.Orders>();
	/**
	 * Stored in each row's tag, so a recycled row skips the findViewById lookup.
	 */
	public final class OrderViewHolder {
		public OrderView orderView;
	}

	public OrderAdapter(Context context, ArrayList<OrderListBean.Orders> order) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The clear empties only the adapter's own initial list, not the caller's list. A null
		// argument leaves the empty list in place.
		if (order != null) {
			mOrder.clear();
			mOrder = order;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mOrder.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderViewHolder mHolder;
		View mView;
		if (convertView == null) {
			mHolder = new OrderViewHolder();
			mView = mInflater.inflate(
					R.layout.my_dealer_order_item_layout,
					null);
			mHolder.orderView = (OrderView) mView
					.findViewById(R.id.myOrderView);
			mView.setTag(mHolder);

		} else {
			mView = convertView;
			mHolder = (OrderViewHolder) mView.getTag();
		}
		// Entries that are null are not passed to setData.
		if (mOrder.get(position) != null) {

			mHolder.orderView.setData(mOrder.get(position));
		}
		return mView;
	}
}
