/*
 * Renders the purchase records in a stock detail list. Each row shows the product image, title,
 * purchase time, purchase price and count, each value formatted through its own string resource. A
 * bottom divider appears only under the last row. The adapter reads StockDetailsActivity's
 * itemsList by reference, so in-place refills appear after notifyDataSetChanged, and row holders
 * are kept on views through setTag.
 */
package com.solverex.seller.activity.my.mystock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.StockDetailsBean.Data.StockDetail;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class StockDetailsAdaper extends BaseAdapter {
	private Context mContext;
	private ArrayList<StockDetail> mList;
	/**
	 * Holds only the holder of the row currently being bound. Every getView call sets it again.
	 */
	StockDetailsViewHolder viewHolder;

	public StockDetailsAdaper(Context context, ArrayList<StockDetail> list) {
		mContext = context;
		mList = list;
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
		return position;
	}

	private class StockDetailsViewHolder {
		ImageView productImage;// 商品图片
		TextView nameText;// 商品名称
		TextView timeText;// 时间
		TextView stockText;// 进货均价
		TextView countText;// 数量
		View bottomView; // 下划线
		RelativeLayout checkLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.details_stock_item, null);
			viewHolder = new StockDetailsViewHolder();
			viewHolder.productImage = (ImageView) convertView
					.findViewById(R.id.iv_productImage);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.stockText = (TextView) convertView
					.findViewById(R.id.tv_stock);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.countText = (TextView) convertView
					.findViewById(R.id.tv_count);
			viewHolder.checkLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_check);
			viewHolder.bottomView = convertView
					.findViewById(R.id.view_bottom);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StockDetailsViewHolder) convertView.getTag();
		}
		// With four rows only position 3 shows the line. Both branches set visibility because
		// recycled rows keep their old state.
		if (position == mList.size() - 1) {
			viewHolder.bottomView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomView.setVisibility(View.GONE);
		}

		StockDetail bean = mList.get(position);
		// The image is loaded on every bind, so a reused ImageView is pointed at the current
		// record.
		ImageLoaderHelper.displayImage(bean.getProductImage(),
				viewHolder.productImage);
		viewHolder.nameText.setText(bean.getProductTitle());
		// Time, price and count are each formatted through a separate resource; stockText receives
		// the purchase price.
		viewHolder.timeText.setText(StringUtils2.getFormattedString(
				R.string.stock_details_item_time, bean.getPurchaseTime()));
		viewHolder.stockText.setText(StringUtils2.getFormattedString(
				R.string.stock_details_item_average, bean.getPurchasePrice()));
		viewHolder.countText.setText(StringUtils2.getFormattedString(
				R.string.stock_details_item_count, bean.getPurchaseCount()));
		return convertView;
	}

}
