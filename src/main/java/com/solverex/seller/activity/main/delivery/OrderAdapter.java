/*
 * Turns a list of orders into list rows, each an inflated layout holding one OrderView that is
 * filled from the order at that position. The adapter keeps the list object it was given, not a
 * copy, so the owner can change that list and call notifyDataSetChanged.
 */
package com.solverex.seller.activity.main.delivery;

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
    private ArrayList<OrderListBean.Orders> mOrder = new ArrayList<>();

    public OrderAdapter(Context context, ArrayList<OrderListBean.Orders> order) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null argument leaves the adapter's own empty list in place, giving zero rows.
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
        OrderViewHolder holder = null;
        View orderView = null;
        // Rows are recycled: a new row is inflated only when convertView is null, and its
        // OrderView is cached in the tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new OrderViewHolder();
            orderView = mInflater.inflate(R.layout.my_delivery_order_item_layout2, null);
            holder.orderView = (OrderView) orderView.findViewById(R.id.myOrderView);
            orderView.setTag(holder);
        } else {
            orderView = convertView;
            holder = (OrderViewHolder) orderView.getTag();
        }
        if (mOrder.get(position) != null) {
            holder.orderView.setData(mOrder.get(position));
        }
        return orderView;
    }

    public final class OrderViewHolder {

        public OrderView orderView;
    }
}
