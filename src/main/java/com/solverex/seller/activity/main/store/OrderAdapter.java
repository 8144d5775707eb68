/*
 * Feeds a list of orders to a list view, drawing each row with an OrderView from the item layout
 * and reusing rows through a view holder.
 */
package com.solverex.seller.activity.main.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.OrderListBean;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<OrderListBean.Orders> mOrder = new ArrayList<OrderListBean.Orders>();

	/**
	 * Keeps the caller's list itself, so items the caller adds later show after
	 * notifyDataSetChanged; a null argument leaves the adapter's own empty list.
	 */
	public OrderAdapter(Context context, ArrayList<OrderListBean.Orders> orders) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (orders != null) {
			this.mOrder.clear();
			this.mOrder = orders;
			this.notifyDataSetChanged();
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
		ViewHolder vh = null;
		// New rows inflate the layout and store their OrderView in the tag, and recycled rows
		// reuse it; a null order skips setData.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_order_item_layout, null);
			vh.orderView = (OrderView)convertView.findViewById(R.id.myOrderView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		if (mOrder.get(position)!=null)
			vh.orderView.setData(mOrder.get(position));
		return convertView;
	}

	public final class ViewHolder {
		public OrderView orderView;
	}
}
