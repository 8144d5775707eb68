/*
 * Backs one tab of the goods management screen by showing image, title, price and a state button
 * for each product in the list passed in. The state fixed at construction sets the button's label,
 * text color and background on every row. The list is held by reference, so the owner's in-place
 * updates followed by notifyDataSetChanged refresh the rows. Tapping a row's button reports the
 * adapter's state and that product's dpId to the listener set through setOnStateChangeListener, if
 * one is set.
 */
package com.solverex.seller.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.ProMgrListBean;
import com.solverex.seller.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 商品管理适配器
 */
public class GoodsManageAdapter extends BaseAdapter {

    public static final int STATE_ON_SALE = 0; // 上架

    public static final int STATE_OFF_SALE = 1; // 下架

    private Context context;

    /**
     * Fixed for the adapter's lifetime; every row uses the same value.
     */
    private int mState = STATE_ON_SALE; // 0：上架，1：下架

    private ArrayList<ProMgrListBean.Sale> mSales = new ArrayList<ProMgrListBean.Sale>();

    private OnStateChangeListener mOnStateChangeListener;

    public GoodsManageAdapter(Context context, ArrayList<ProMgrListBean.Sale> sales, int state) {
        this.context = context;
        // Keeps the caller's own list, replacing the empty list from the field initializer.
        this.mSales = sales;
        this.mState = state;
    }

    @Override
    public int getCount() {
        return mSales.size();
    }

    @Override
    public Object getItem(int position) {
        return mSales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not stay with a product when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its children cached in a ViewHolder only when there is no
        // recycled view; a recycled view's holder is taken back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_manage_item, null);
            holder = new ViewHolder();
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProMgrListBean.Sale sale = mSales.get(position);
        ImageLoaderHelper.displayImage(sale.getProductImage(), holder.goodsImage);
        holder.nameView.setText(sale.getProductTitle());
        // The price is turned into text by concatenation, with no formatting.
        holder.priceView.setText(sale.getUnitPrice() + "");
        // The button names the action, so on-sale rows show the off-shelves label and off-sale
        // rows the on-shelves label.
        holder.stateView.setText(mState == STATE_ON_SALE ? R.string.off_shelves : R.string.on_shelves);
        holder.stateView.setTextColor(mState == STATE_ON_SALE ? context.getResources().getColor(
                R.color.common_444444) : context.getResources().getColor(R.color.white));
        holder.stateView.setBackgroundResource(mState == STATE_ON_SALE ? R.drawable.order_item_button_selector
                : R.drawable.order_item_button_important_selector);
        // A fresh listener is set on every bind, so a recycled row reports the product it now
        // shows, captured in the final sale.
        holder.stateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnStateChangeListener != null) {
                    // Maps 0 to 0 and any other state to STATE_OFF_SALE.
                    mOnStateChangeListener.onStateChange(mState == STATE_ON_SALE ? STATE_ON_SALE : STATE_OFF_SALE,
                            sale.getDpId());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {

        ImageView goodsImage;

        TextView nameView;

        TextView priceView;

        TextView stateView;
    }

    /**
     * 设置上下货状态监听
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    /**
     * 商品上下货
     */
    public interface OnStateChangeListener {

        public void onStateChange(int state, int dpId);
    }
}
