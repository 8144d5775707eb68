package com.solverex.seller.activity.my.order.distribute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.OrderDetailBean.Data.Products;

import java.util.ArrayList;

/**
 * Order detail rows of a store or consignment order: each product still waiting for shipment
 * (status 1) shows a ship button that hands its product id to the listener.
 */
public class OrderDetailsAdapter extends com.solverex.seller.activity.my.order.OrderDetailsAdapter {
	private OnItemListener mListener;

	public interface OnItemListener {
		void onSend(String pid);
	}

	public OrderDetailsAdapter(Context c, ArrayList<Products> mItem) {
		super(c, mItem);
	}

	public void setOnItemListener(OnItemListener listener) {
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent's row layout must contain bt_send, which is looked up below.
		View view = super.getView(position, convertView, parent);
		final Products item = (Products) getItem(position);
		View send = view.findViewById(R.id.bt_send);
		// Set on every bind because rows are reused, and a recycled row would keep the previous
		// product's visibility.
		send.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
		// Replaced on every bind so a reused row reports its current product's id.
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks are ignored.
				if (mListener != null) {
					mListener.onSend(item.getProductId());
				}
			}
		});
		return view;
	}
}
