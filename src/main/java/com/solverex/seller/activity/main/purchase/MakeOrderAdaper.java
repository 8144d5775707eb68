/*
 * Binds a list of dealer products to make_order_item rows, showing image, title, price and a
 * selected or unselected check image, and reports taps to a listener. The selection flag lives on
 * each product object, so a check tap flips it in place, redraws, and then calls the listener, and
 * the host reads the same objects to learn which items are picked. The type given to the
 * constructor picks the price layout: 1 shows one price line, any other value shows the unit price
 * plus a retail price line. The list is stored by reference, so the host refills that same list
 * and then calls notifyDataSetChanged.
 */
package com.solverex.seller.activity.main.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.DealerOrderProductsBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class MakeOrderAdaper extends BaseAdapter {
    private Context mContext;

    private ArrayList<DealerOrderProductsBean.Data.Products> mList;

    /**
     * Set through setOnItemCheckListener; while it is null, taps on the check image do nothing.
     */
    private onItemCheckListener onItemCheckListener;
    /**
     * Default only; the constructor always overwrites it with the caller's value.
     */
    private int type = 1;

    public void setOnItemCheckListener
            (onItemCheckListener onItemCheckListener){
        this.onItemCheckListener = onItemCheckListener;
    }

    public MakeOrderAdaper(Context context,ArrayList<DealerOrderProductsBean.Data.Products> list,int mtype){
        mContext = context;
        mList = list;
        type = mtype;
    }

    @Override
    public int getCount() {
        // Follows the shared list's current size, so the list must be non-null before the ListView
        // asks for rows.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the host refills the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled view; the holder kept in
        // the tag lets later binds skip the findViewById lookups.
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.make_order_item,null);
            viewHolder = new ViewHolder();
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_productImage);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.retailPrice = (TextView) convertView.findViewById(R.id.tv_price2);
            viewHolder.checkBox =  (ImageView)convertView.findViewById(R.id.cb_isCheck);
            viewHolder.topLayout = convertView.findViewById(R.id.ll_top);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder)convertView.getTag();

        final DealerOrderProductsBean.Data.Products product = mList.get(position);

        // Status 1 shows the top layout and any other value hides it; both branches are needed
        // because a recycled row keeps its earlier visibility.
        if(product.getStatus()==1){
            viewHolder.topLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.topLayout.setVisibility(View.GONE);
        }

        ImageLoaderHelper.displayImage(product.getImage(), viewHolder.productImage);
        viewHolder.productName.setText(product.getTitle()); // 商品名称
        // Both branches set the retail line's visibility, so a row always matches this adapter's
        // type whatever its previous state.
        if(type==1) {
            viewHolder.price.setText(StringUtils2.getFormattedString(R.string.order_price, product.getUnitPrice())); // 价格
            viewHolder.retailPrice.setVisibility(View.GONE);
        }
        else{
            viewHolder.price.setText(StringUtils2.getFormattedString(R.string.order_price5, product.getUnitPrice())); // 价格
            viewHolder.retailPrice.setVisibility(View.VISIBLE);
            viewHolder.retailPrice.setText(StringUtils2.getFormattedString(R.string.order_price6, product.getRetailPrice()));
        }

        // Set on every bind, because a recycled row still carries the drawable of the product it
        // showed before.
        if(product.isAdded()){
            viewHolder.checkBox.setBackgroundResource(R.drawable.ordering_btn_select);
        }else{
            viewHolder.checkBox.setBackgroundResource(R.drawable.ordering_btn_no_select);
        }

        // Listeners are replaced on each bind so they capture this position's product and not the
        // one a recycled row showed earlier.
        viewHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCheckListener.onItemToDetail(product.getDpId(), product.isAdded());
            }
        });

        viewHolder.productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCheckListener.onItemToDetail(product.getDpId(), product.isAdded());
            }
        });


        viewHolder.checkBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the tap is ignored entirely, and the flag is not
                        // flipped.
                        if(onItemCheckListener!=null) {
                            AppLogger.logPair("onCheckedChanged", "onCheckedChanged" + position);
                            // The flag is flipped before the redraw so the row shows the new
                            // drawable, and before the callback so the host counts the new state.
                            product.setAdded(!product.isAdded());
                            notifyDataSetChanged();
                            // Passes 0 when the product is now added and 1 when it is now removed;
                            // tapping an unselected item sets isAdded to true, so 0 is sent.
                            onItemCheckListener.onItemCheck(product.getDpId(), product.isAdded()?0:1);
                        }
                    }
                }
        );

        return convertView;
    }

    /**
     * Reassigned on every getView call and used only within that call.
     */
    ViewHolder viewHolder;
    private class ViewHolder{
        ImageView productImage;
        TextView productName;
        TextView price;
        TextView retailPrice;
        ImageView checkBox;
        View topLayout;
    }

    /**
     * Implemented by the host to hear about check taps and taps on the image or name.
     */
    public interface onItemCheckListener{
        void onItemCheck(String dpId, int isCheck);
        void onItemToDetail(String dpId     , boolean isAdded);
    }
}
