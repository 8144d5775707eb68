/*
 * Binds PurchaseListBean products to purchase_item rows for the purchase screen. It keeps the
 * caller's list by reference, so the owning activity changes that list and calls
 * notifyDataSetChanged to redraw. Count, delete and count-edit taps do not change the data here;
 * they pass the product pid, and for the plus and minus buttons the requested count, to
 * onItemListener, which decides what to send. Only the expand and collapse of extra level prices
 * is handled here, by flipping the product's isexpansion flag and redrawing.
 */
package com.solverex.seller.activity.main.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.PurchaseListBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class PurchaseAdaper extends BaseAdapter {
    private Context mContext;
    private ArrayList<PurchaseListBean.Data.Products> mList;
    /**
     * Overwritten on every getView call. The row click listeners capture position and products
     * instead of this field, so later rows don't change what an earlier row's listener acts on.
     */
    ViewHolder viewHolder;

    private onItemListener onItemListener;

    public void setOnItemListener(onItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public PurchaseAdaper(Context context, ArrayList<PurchaseListBean.Data.Products> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are removed or reordered.
        return position;
    }


    /**
     * Recycled rows reuse the holder kept in the view tag, and every listener is set again on each
     * bind so a recycled row acts on its current product and not the one it showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.purchase_item, null);
            viewHolder = new ViewHolder();
            viewHolder.topView = convertView.findViewById(R.id.view_top);
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_productImage);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.goodsCount = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.minusButton = (ImageView) convertView.findViewById(R.id.tv_minus);
            viewHolder.plusButton = (ImageView) convertView.findViewById(R.id.tv_plus);
            viewHolder.superiorStock = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.enterpriseStock = (TextView) convertView.findViewById(R.id.tv_count2);
            viewHolder.level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.levelPrice = (TextView) convertView.findViewById(R.id.tv_level_price);
            viewHolder.levelMorePrice = (TextView) convertView.findViewById(R.id.tv_level_2);
            viewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_del);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PurchaseListBean.Data.Products products = mList.get(position);

        // The top spacer appears only above the first row.
        if (position == 0) {
            viewHolder.topView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topView.setVisibility(View.GONE);
        }
        ImageLoaderHelper.displayImageCached(products.getProductImage(), viewHolder.productImage, true);

        viewHolder.name.setText(products.getProductTitle());
        viewHolder.goodsCount.setText(products.getProductCount() + "");
        viewHolder.superiorStock.setText(StringUtils2.getFormattedString(R.string.order_item2, products.getSuperiorStock()));
        viewHolder.enterpriseStock.setText(StringUtils2.getFormattedString(R.string.order_item3, products.getEnterpriseStock()));
        viewHolder.levelPrice.setText(products.getLevelMsg());
        viewHolder.levelMorePrice.setText(getMorePrice(products.getMorePrice()));

        // Expanded rows show the extra price lines with an upward arrow; collapsed rows hide them
        // and show a downward arrow.
        if (products.isexpansion()) {
            viewHolder.levelMorePrice.setVisibility(View.VISIBLE);

            viewHolder.level.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.general_arrow_upward), null);
        } else {
            viewHolder.level.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.general_arrow_down), null);
            viewHolder.levelMorePrice.setVisibility(View.GONE);

        }

        viewHolder.level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the list item itself, so the state survives row recycling.
                // notifyDataSetChanged then rebinds the row, which updates its visibility and
                // arrow.
                if (mList.get(position).isexpansion()) {
                    mList.get(position).setIsexpansion(false);
                } else {
                    mList.get(position).setIsexpansion(true);
                }

                notifyDataSetChanged();
            }
        });


        viewHolder.price.setText(StringUtils2.getFormattedString(R.string.order_price, products.getProductUnitPirce()));

        viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is ignored at a count of 1, so this button never asks for less than 1; for
                // example count 3 requests 2, and count 1 sends nothing. Plus has no upper limit
                // here.
                if (onItemListener != null && products.getProductCount() > 1) {
                    onItemListener.onItemUpdate(products.getpid(), products.getProductCount() - 1);
                }
            }
        });
        viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemUpdate(products.getpid(), products.getProductCount() + 1);
                }
            }
        });

        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemDel(products.getpid());
                }
            }
        });


        // Tapping the count opens the activity's dialog for typing an exact number instead of
        // stepping by one.
        viewHolder.goodsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemupdateNum(products.getpid());
                }
            }
        });


        return convertView;
    }


    /**
     * Each entry is followed by a newline, so ["a", "b"] gives "a\nb\n" and an empty list gives
     * "".
     */
    public String getMorePrice(ArrayList<String> morePrice) {
        String s = "";
        for (int j = 0; j < morePrice.size(); j++) {

            s = s + morePrice.get(j) + "\n";
        }
        return s;

    }

    /**
     * Callbacks through which each row reports user actions by product pid; the adapter calls them
     * only when a listener has been set.
     */
    public interface onItemListener {
        public void onItemDel(String pid);

        public void onItemUpdate(String pid, int count);

        public void onItemupdateNum(String pid);
    }

    /**
     * Caches the child views of one row so findViewById runs only when the row is first inflated;
     * the holder is stored in the row's tag.
     */
    private class ViewHolder {
        ImageView productImage;
        TextView name;
        TextView price;
        TextView goodsCount;
        ImageView minusButton;
        ImageView plusButton;
        TextView superiorStock;
        TextView enterpriseStock;
        TextView levelPrice;
        TextView levelMorePrice;
        TextView level;
        RelativeLayout deleteLayout;
        View topView;
    }

}
