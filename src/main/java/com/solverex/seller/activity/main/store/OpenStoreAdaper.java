/*
 * Renders each startup product package as a row with an image, title, formatted price and check
 * icon, and reports taps on the check area to its listener. It reads from the list reference given
 * to the constructor, so the owner changes that list and calls notifyDataSetChanged to refresh.
 * Selection state lives in each item's checked flag; the adapter only draws it and leaves the
 * listener to update the flags.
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
import com.solverex.seller.task.bean.StartupProductsBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class OpenStoreAdaper extends BaseAdapter {
    private Context mContext;
    private ArrayList<StartupProductsBean.Data.Products> mList;
    ViewHolder viewHolder;
    /**
     * Null until set; taps on the check area are ignored while it is null.
     */
    private OpenStoreAdaper.onItemCheckListener onItemCheckListener;

    public void setOnItemCheckListener(onItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public interface onItemCheckListener {
        /**
         * Receives the tapped item's pId, its price string and its list position.
         */
        void onItemCheck(String dpId, String price, int position);
        void onItemToDetail(String dpId, boolean needAjust);
    }

    public OpenStoreAdaper(Context context, ArrayList<StartupProductsBean.Data.Products> productsList) {
        super();
        mContext = context;
        mList = productsList;
    }

    private class ViewHolder {
        ImageView productImage, checkImage;
        TextView nameText;
        TextView priceText;
        RelativeLayout checkLayout;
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
        // Position doubles as the id, so ids follow list order rather than the product.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.open_store_item, null);
            viewHolder = new ViewHolder();
            viewHolder.productImage = view.findViewById(R.id.iv_productImage);
            viewHolder.nameText = view.findViewById(R.id.tv_name);
            viewHolder.priceText = view.findViewById(R.id.tv_price);
            viewHolder.checkImage = view.findViewById(R.id.cb_isCheck);
            viewHolder.checkLayout = view.findViewById(R.id.rl_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final StartupProductsBean.Data.Products products = mList.get(position);
        ImageLoaderHelper.displayImage(products.getImage(), viewHolder.productImage);
        viewHolder.nameText.setText(products.getTitle());
        viewHolder.priceText.setText(StringUtils2.getFormattedString(R.string.order_price, products.getPrice()));

        // Both branches set the background because a recycled row may still show the previous
        // item's icon.
        if (products.isChecked()) {
            viewHolder.checkImage.setBackgroundResource(R.drawable.ordering_btn_select);
        } else {
            viewHolder.checkImage.setBackgroundResource(R.drawable.ordering_btn_no_select);
        }
        // A new listener is attached on every bind and captures this row's final position and
        // item, replacing whatever a recycled row carried.
        viewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    // The flag is not flipped here; the icon changes only after the listener
                    // updates the flags and notifies the adapter.
                    onItemCheckListener.onItemCheck(products.getpId(), products.getPrice(), position);
                }
            }
        });
        return view;
    }
}
