/*
 * Binds each income or expense record to a list row. The row shows a serial number, a signed
 * amount colored by its sign, a timestamp, and a title and icon chosen by the record's type code.
 * Views are cached in a view holder stored as the row's tag, so recycled rows skip repeated
 * findViewById lookups.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.IncomeExpenseBean;

import java.util.ArrayList;

public class IncomeExpenditureAdapter extends BaseAdapter {

    class IncomeExpenditureViewHolder{
        public ImageView iconIv;
        public TextView  titleTv;
        public TextView numberTv;
        public TextView amountTv;
        public TextView timeTv;
    }
    
    /**
     * This is the same list the activity appends to and clears, so notifyDataSetChanged is enough
     * to show changes.
     */
    private ArrayList<IncomeExpenseBean.Handle> mHandles;
    private Context mContext;

    public IncomeExpenditureAdapter(Context context, ArrayList<IncomeExpenseBean.Handle> handles) {
        this.mContext = context;
    	this.mHandles = handles;
    }

    @Override
    public int getCount() {
        return mHandles.size();
    }

    @Override
    public Object getItem(int position) {
        return mHandles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	IncomeExpenditureViewHolder holder;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Only a fresh row is inflated; recycled rows reuse the holder kept in their tag.
            convertView = inflater.inflate(R.layout.income_expenditure_item, null);
            
            //新建ViewHolder缓存控件
            holder = new IncomeExpenditureViewHolder();
            holder.iconIv = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.titleTv = (TextView)convertView.findViewById(R.id.tv_title);
            holder.numberTv = (TextView)convertView.findViewById(R.id.tv_number);
            holder.amountTv = (TextView)convertView.findViewById(R.id.tv_amount);
            holder.timeTv = (TextView)convertView.findViewById(R.id.tv_time);
            
            //绑定缓冲数据里
            convertView.setTag(holder);
        } else {
            //从缓冲里面取出数据
            holder = (IncomeExpenditureViewHolder)convertView.getTag();
        }
        //获取当前收支记录
        IncomeExpenseBean.Handle handle = mHandles.get(position);
        holder.numberTv.setText("流水单号:" + handle.getHandleNo());
        // The amount string is parsed as a float to test its sign. Positive values get a "+" and
        // the main color. Zero or negative values are shown as given in the grey color. For
        // example, "12.50" becomes "+12.50" and "-30" stays "-30".
        if(Float.parseFloat(handle.getHandleAmount()) > 0){
        	holder.amountTv.setText("+" + handle.getHandleAmount());
        	holder.amountTv.setTextColor(mContext.getResources().getColor(R.color.common_main));
        }else{
        	holder.amountTv.setText("" + handle.getHandleAmount());
        	holder.amountTv.setTextColor(mContext.getResources().getColor(R.color.common_444444));
        }
        holder.timeTv.setText(handle.getHandleTime());
        // Types 1 to 4 set both title and icon, and types 3 and 4 share an icon. Any other type
        // sets neither, so a recycled row keeps its previous title and icon.
        switch (handle.getHandleType()) {
            case 1://提现
            	holder.titleTv.setText("提现支出");
            	holder.iconIv.setImageResource(R.drawable.btdist_icon_account);
                break;
            case 2://批发
            	holder.titleTv.setText("批发收入");
            	holder.iconIv.setImageResource(R.drawable.btdist_icon_client2);
                break;
            case 3://零售
            	holder.titleTv.setText("零售收入");
            	holder.iconIv.setImageResource(R.drawable.btdist_icon_retail);
                break;
            case 4://代发
            	holder.titleTv.setText("代发收入");
            	holder.iconIv.setImageResource(R.drawable.btdist_icon_retail);
                break;
            default:
                break;
        }
		return convertView;
    }

}
