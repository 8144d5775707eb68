/*
 * Renders stock product rows, each with an image, a title and the available quantity formatted
 * through a string resource. A top divider appears on the first row and a bottom divider on the
 * last. The adapter reads the list it was given by reference, so edits StockActivity makes in
 * place appear after notifyDataSetChanged. Each row's holder is stored on its view with setTag and
 * recovered when the view is reused.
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
import com.solverex.seller.task.bean.StockBean.Data.Products;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class StockAdaper extends BaseAdapter {
	private Context mContext;
	private ArrayList<Products> mList;
	/**
	 * Holds only the holder of the row currently being bound. Every getView call sets it again.
	 */
	StockViewHolder viewHolder;

	public StockAdaper(Context context, ArrayList<Products> list) {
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

	private class StockViewHolder {
		ImageView productImage;// 商品图片
		TextView nameText;// 商品名称
		View topView; // 上划线
		View bottomView; // 下划线
		TextView stockText;// 库存
		RelativeLayout checkLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.stock_item, null);
			viewHolder = new StockViewHolder();
			viewHolder.productImage = (ImageView) convertView
					.findViewById(R.id.iv_productImage);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.stockText = (TextView) convertView
					.findViewById(R.id.tv_stock);
			viewHolder.checkLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_check);
			viewHolder.topView = convertView.findViewById(R.id.view_top);
			viewHolder.bottomView = convertView
					.findViewById(R.id.view_bottom);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StockViewHolder) convertView.getTag();
		}
		// With three rows, row 0 shows only the top line, row 2 only the bottom line, and row 1
		// neither. With a single row the position-0 branch wins, so only the top line shows. Every
		// branch sets both views because recycled rows keep their old visibility.
		if (position == 0) {
			viewHolder.topView.setVisibility(View.VISIBLE);
			viewHolder.bottomView.setVisibility(View.GONE);
		} else if (position == mList.size() - 1) {
			viewHolder.topView.setVisibility(View.GONE);
			viewHolder.bottomView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topView.setVisibility(View.GONE);
			viewHolder.bottomView.setVisibility(View.GONE);
		}
		// The image is loaded on every bind, so a reused ImageView is pointed at the current
		// product. The quantity text comes from bean.getAvailable, formatted through the my_stock
		// string resource.
		Products bean = mList.get(position);
		ImageLoaderHelper.displayImage(bean.getProductImage(),
				viewHolder.productImage);
		viewHolder.nameText.setText(bean.getProductTitle());
		// 库存数量
		viewHolder.stockText.setText(StringUtils2.getFormattedString(
				R.string.my_stock, bean.getAvailable()));

		return convertView;
	}

}
