/*
 * A list adapter that shows an order's products as rows of my_order_layout_nested_item, giving
 * each row a name, unit price, count and a scaled image. It works on the list reference it is
 * handed, so the caller can refill that list and call setData to redraw. Rows are reused: each
 * row's views are found once and kept in a ViewHolder stored as the row's tag.
 */
package com.solverex.seller.activity.my.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.OrderDetailBean.Data.Products;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class OrderDetailsAdapter extends BaseAdapter {

	private ArrayList<Products> mOrderItem = new ArrayList<Products>();
	private LayoutInflater mInflater;
	private Context mContext;

	public OrderDetailsAdapter(Context c, ArrayList<Products> mItem) {
		mContext = c;
		this.mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list keeps the empty list created at the field, so getCount returns 0 instead of
		// failing.
		if (mItem != null) {
			mOrderItem = null;
			mOrderItem = mItem;
			notifyDataSetChanged();
		}

	}

	public void setData(ArrayList<Products> mItem) {
		// Null is ignored and the previous list stays shown.
		if (mItem != null) {
			mOrderItem = null;
			mOrderItem = mItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mOrderItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id; the position is used instead.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no recycled view to reuse; otherwise its holder
		// is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_order_layout_nested_item, null);
			viewHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_productImage);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.share = (ImageView) convertView.findViewById(R.id.iv_share);
			viewHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Products item =  mOrderItem.get(position);
		// Loads the image scaled with IN_SAMPLE_INT and shows the loading drawable until it
		// arrives.
		ImageLoaderHelper.displayImageScaled(item.getProductImage(), viewHolder.productImage, R.drawable.general_pic_loading, true,ImageScaleType.IN_SAMPLE_INT);
		viewHolder.name.setText(item.getProductTitle());
		viewHolder.name.setText(item.getProductTitle());
		// Price and count are set through format strings, so their text depends on those string
		// resources.
		viewHolder.price.setText(StringUtils2.getFormattedString(R.string.order_price, item.getProductUnitPrice()));
		viewHolder.count.setText(StringUtils2.getFormattedString(R.string.order_count, item.getProductCount()));
		return convertView;
	}

	public final class ViewHolder {
		ImageView productImage;// 商品图片
		TextView name;
		TextView price;
		ImageView share;
		TextView count;
	}
}
