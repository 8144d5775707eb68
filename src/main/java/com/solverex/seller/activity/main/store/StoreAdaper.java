/*
 * Binds a list of store products to ListView rows and reuses row views through a holder stored in
 * each view's tag. Each row shows the product image, title, formatted stock and formatted sale
 * price. Taps on the price and on the share icon go to an optional listener with that row's
 * product fields. Only the last row shows the bottom view.
 */
package com.solverex.seller.activity.main.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.StoreBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class StoreAdaper extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept as passed in, not copied, so getCount and getView always read the caller's current list
	 * contents.
	 */
	private ArrayList<StoreBean.Data.Products> mList;
	private onItemCheckListener onItemCheckListener;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only stays
	 * valid within that call.
	 */
	ViewHolder viewHolder;

	/**
	 * The listener may stay null; both click handlers check for that and then do nothing.
	 */
	public void setOnItemCheckListener(onItemCheckListener onItemCheckListener) {
		this.onItemCheckListener = onItemCheckListener;
	}

	/**
	 * Callback for row actions: share taps and price taps.
	 */
	public interface onItemCheckListener {
		/**
		 * Called from the share icon with the product title and its share URL.
		 */
		void onItemCheck(String title, String url);

		/**
		 * Called from the price text with the product's dp id and its current sale price.
		 */
		void onItemupdatePrice(String connectId, String connectPrice);
	}

	public StoreAdaper(Context mContext, ArrayList<StoreBean.Data.Products> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and change when items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; its holder is then kept as the
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.store_item, null);
			viewHolder = new ViewHolder();
			viewHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_productImage);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.stockText = (TextView) convertView.findViewById(R.id.tv_stock);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.shareImage = (ImageView) convertView.findViewById(R.id.iv_share);
			viewHolder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_check);
			viewHolder.bottomView = convertView.findViewById(R.id.view_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row keeps its old state; with 5
		// items, only position 4 shows the bottom view.
		if (position==mList.size()-1){
			viewHolder.bottomView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.bottomView.setVisibility(View.GONE);

		}
		// Final so the click listeners capture this product; the listeners are replaced on every
		// bind, so a recycled row always reports its current product.
		final StoreBean.Data.Products  product = mList.get(position);

		ImageLoaderHelper.displayImage(product.getImage(), viewHolder.productImage);
		viewHolder.nameText.setText(product.getTitle());
		viewHolder.stockText.setText(StringUtils2.getFormattedString(R.string.store_stock, product.getStock()));
		viewHolder.priceText.setText(StringUtils2.getFormattedString(R.string.order_price8, product.getSalePrice()));
		// A tap on the price asks the listener to change this product's sale price.
		viewHolder.priceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemCheckListener!=null){
				onItemCheckListener.onItemupdatePrice(product.getDpId(), product.getSalePrice());
				}
			}
		});
		viewHolder.shareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemCheckListener!=null){
				onItemCheckListener.onItemCheck(product.getTitle(), product.getShareUrl());
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView productImage;
		TextView nameText;
		TextView stockText;
		TextView priceText;
		ImageView shareImage;
		RelativeLayout checkLayout;
		View bottomView;

	}
}
