/*
 * List adapter showing one row per price level: the order quantity range and the wholesale price.
 * It keeps the list it is given by reference, so the owner changes rows by editing that list and
 * calling notifyDataSetChanged. A null list falls back to the adapter's own empty list.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.TemplateListBean;

import java.util.ArrayList;

public class DealerDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TemplateListBean.PriceLevel> mLevels = new ArrayList<TemplateListBean.PriceLevel>();

    public DealerDetailAdapter(Context context, ArrayList<TemplateListBean.PriceLevel> levels) {
        this.mContext = context;
        // With a null argument the field keeps its own empty list, so getCount returns 0 instead
        // of failing.
        if (levels != null) {
            this.mLevels = levels;
        }
    }

    @Override
    public int getCount() {
        return mLevels.size();
    }

    @Override
    public Object getItem(int position) {
        return mLevels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first inflation caches the two text views in the row's tag; recycled rows read them
        // back and skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dealer_detail_list_item, null);
            holder = new ViewHolder();
            holder.amountTv = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TemplateListBean.PriceLevel level = mLevels.get(position);
        // For example, min 10 and max 50 display as "订货量:10~50".
        holder.amountTv.setText("订货量:" + level.getMin() + "~" + level.getMax());
        holder.priceTv.setText("批发价:" + level.getPrice());
        return convertView;
    }

    private class ViewHolder {
        TextView amountTv;
        TextView priceTv;
    }
}
