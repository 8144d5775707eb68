/*
 * Renders each account as a row that shows its platform and account number, plus a selected or
 * unselected icon. The constructor keeps the caller's list itself rather than a copy. The activity
 * therefore changes rows by editing that list and calling notifyDataSetChanged. A null list falls
 * back to the adapter's own empty list, so getCount returns 0.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.WalletsIndexBean;

import java.util.ArrayList;

/**
 * 选择帐号界面适配器
 *
 */
public class SelectAccountAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;

    private ArrayList<WalletsIndexBean.Data.DefaultAccount> mAccounts = new ArrayList<WalletsIndexBean.Data.DefaultAccount>();

    public SelectAccountAdapter(Context context, ArrayList<WalletsIndexBean.Data.DefaultAccount> accounts)
    {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (accounts != null)
        {
            mAccounts = accounts;
        }
    }

    @Override
    public int getCount()
    {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mAccounts.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row gets its
        // holder back from the view's tag, which avoids repeating findViewById on every bind.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_select_account, null);
            holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_root);
            holder.accountTv = (TextView)convertView.findViewById(R.id.tv_account);
            holder.useIv = (ImageView)convertView.findViewById(R.id.iv_use);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        if (mAccounts.get(i) != null)
        {
            // The label is the platform followed by the account number in parentheses, so platform
            // "X" and number "123" give "X(123)". The icon follows the select flag that
            // SelectAccountActivity set.
            holder.accountTv.setText(mAccounts.get(i).getPlatform() + "(" + mAccounts.get(i).getAccountNo() + ")");
            holder.useIv.setImageResource(mAccounts.get(i).isSelect() ? R.drawable.purse_btn_select : R.drawable.purse_btn_no_select);
        }

        return convertView;
    }

    public final class ViewHolder
    {
        /** 根layout */
        public RelativeLayout rootLayout;

        /** 账号 */
        public TextView accountTv;

        /** 是否使用此帐号 */
        public ImageView useIv;

    }
}
