/*
 * Adapts one order list to rows that each wrap an OrderView, reusing inflated rows through a
 * ViewHolder stored as the row's tag.
 */
package com.solverex.seller.activity.main.consignment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.OrderListBean;

import java.util.ArrayList;

public class ConsignmentOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private ArrayList<OrderListBean.Orders> mOrder = new ArrayList<OrderListBean.Orders>();

	public ConsignmentOrderAdapter(Context context, ArrayList<OrderListBean.Orders> order) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (order != null) {
			mOrder.clear();
			// The caller's list replaces the adapter's own empty one, so changes the caller makes
			// later appear after notifyDataSetChanged; a null argument keeps the empty list.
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_delivery_order_item_layout, null);
			holder.orderView = (OrderView) convertView.findViewById(R.id.myOrderView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null entries are skipped, so setData is only called with a non-null order.
		if (mOrder.get(position) != null) {
			holder.orderView.setData(mOrder.get(position));
		}
		return convertView;
	}

	public final class ViewHolder {
		public OrderView orderView;
	}
}
