/*
 * Turns one tab's order list into rows, each row an OrderView filled from one order, and reuses
 * row views through a ViewHolder kept in the row tag.
 */
package com.solverex.seller.activity.my.order.distribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.order.dealer.OrderView;
import com.solverex.seller.task.bean.OrderListBean;

import java.util.ArrayList;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<OrderListBean.Orders> mOrder = new ArrayList<OrderListBean.Orders>();

    public OrderAdapter(Context context, ArrayList<OrderListBean.Orders> orderItems) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (orderItems != null) {
            mOrder.clear();
            // Keeps the caller's list itself, so changes made by the owner appear after
            // notifyDataSetChanged; a null argument leaves an empty list.
            mOrder = orderItems;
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_distribute_order_item_layout, null);
            holder.orderView = (OrderView) convertView.findViewById(R.id.myOrderView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips setData and leaves the row as it was inflated or recycled.
        if (mOrder.get(position) != null) {
            holder.orderView.setData(mOrder.get(position));
        }
        return convertView;
    }

    public final class ViewHolder {
        public OrderView orderView;
    }
}
