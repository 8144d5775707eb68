/*
 * Binds stock products to list rows and keeps each product's selected flag and chosen count on the
 * product objects themselves, which are shared with the hosting activity's list. Each row's
 * select, minus and plus buttons change their captured product and redraw with
 * notifyDataSetChanged. The select button also reports through OnSelectListener whether every
 * product is now selected. getDelivery later reads the same objects to encode the selection as a
 * string.
 */
package com.solverex.seller.activity.main.delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.StockListBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;

import java.util.ArrayList;

public class DeliveryAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, so this adapter and its
     * caller work on the same list object.
     */
    private ArrayList<StockListBean.Product> mProducts = new ArrayList<StockListBean.Product>();
    private Context context;
    private OnSelectListener mOnSelectListener;

    public DeliveryAdapter(Context context, ArrayList<StockListBean.Product>  stockProducts) {
        super();
        this.context = context;
        this.mProducts = stockProducts;
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not product ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.delivery_item, null);
            holder = new ViewHolder();
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.minusBtn = (ImageView) convertView.findViewById(R.id.iv_minus);
            holder.plusBtn = (ImageView) convertView.findViewById(R.id.iv_plus);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.stockTv = (TextView) convertView.findViewById(R.id.tv_stock);
            holder.countTv = (TextView) convertView.findViewById(R.id.tv_goods_count);
            holder.selectBtn = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        final StockListBean.Product product = mProducts.get(position);
        ImageLoaderHelper.displayImageCached(product.getProductImage(), holder.productImage, true);
        holder.nameTv.setText(product.getProductTitle());
        holder.stockTv.setText("库存: " + product.getAvailable());
        holder.countTv.setText(product.getCount()+"");
        holder.selectBtn.setImageResource(product.isSelected() ? R.drawable.ordering_btn_select : R.drawable.ordering_btn_no_select);


        // Listeners are set again on every bind, including recycled views, so each captures the
        // product at the current position instead of a stale one.
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product.setSelected(!product.isSelected());
                notifyDataSetChanged();
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelectedAll(isSelectedAll());
                }
            }
        });
        
        holder.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1 from here. If the count exceeds available stock,
                // for example count 5 with 3 available, it is clamped to 3 instead of being
                // decremented.
                if (product.getCount() <= 1) {
                    return;
                }
                if (product.getCount() > product.getAvailable()) {
                    product.setCount(product.getAvailable());
                } else {
                    product.setCount(product.getCount() - 1);
                }
                notifyDataSetChanged();
            }
        });

        holder.plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at the available stock and shows a toast instead; with 3
                // available, a count of 3 stays 3.
                if (product.getCount() >= product.getAvailable()) {
                    ToastUtils.showMessage(context, R.string.can_not_more);
                    return;
                }
                product.setCount(product.getCount() + 1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private class ViewHolder {
        ImageView productImage;
        ImageView plusBtn;
        ImageView minusBtn;
        TextView nameTv;
        TextView stockTv;
        TextView countTv;
        ImageView selectBtn;
    }

    interface OnSelectListener {
        void onSelectedAll(boolean isSelectAll);
    }

    /**
     * 获取选中商品的id+count
     */
    public String getDelivery() {
        // Builds dpId-count pairs for selected products, joined by @item. For example, products 7
        // with count 2 and 9 with count 1 give 7-2@item9-1, and no selection gives an empty
        // string.
        String ids = "";
        for (StockListBean.Product product : mProducts) {
            if (product.isSelected()) {
                if (! StringUtils2.isEmpty(ids)) {
                    ids += "@item";
                }
                ids += product.getDpId() + "-" + product.getCount();
            }
        }
        return ids;
    }

    /**
     * 全选/全不选
     */
    public void setSelectAll(boolean selectAll) {
        // Only the selected flags change here; counts keep the values the user set.
        for (StockListBean.Product product : mProducts) {
            product.setSelected(selectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * 当前的所有商品是否被选中
     */
    private boolean isSelectedAll() {
        // An empty list counts as all selected, since the loop finds no unselected product.
        for (StockListBean.Product product : mProducts) {
            if (!product.isSelected()) {
                return false;
            }
        }
        return true;
    }
}
