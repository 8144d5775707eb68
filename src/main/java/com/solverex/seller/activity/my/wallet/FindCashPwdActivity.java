/*
 * Lists the user's withdrawal accounts so a cash password can be recovered for one of them. On
 * create it issues a GET to wallets/accountList with no parameters. On success it refills
 * mAccounts and installs a new FindCashPwdAdapter over that list. Tapping a row opens
 * VerifyCashInfoActivity with that account's id, number, name and mobile as extras, then closes
 * this screen. The inner adapter renders each account as its platform followed by its number in
 * brackets.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.AccountListBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.WalletsIndexBean;
import com.solverex.seller.widget.NestedListView;

import java.util.ArrayList;

public class FindCashPwdActivity extends BaseTaskActivity {

    private NestedListView mAccountList;
    /**
     * Shared by reference with the adapter, which displays this same list.
     */
    private ArrayList<WalletsIndexBean.Data.DefaultAccount> mAccounts = new ArrayList<WalletsIndexBean.Data.DefaultAccount>();//提现账号列表
    private FindCashPwdAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_cash_pwd);

        initView();
        showProgressDialog();
        // The empty array means the request carries no parameters.
        requestAsync(1152, "wallets/accountList", "GET", AccountListBean.class, new String[0]);
    }

    private void initView() {
        setCommonTitleText(R.string.find_pwd);

        mAccountList = (NestedListView)findViewById(R.id.lv_account);

        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on positions past the end of the list do nothing.
                if (mAccounts != null && position < mAccounts.size()) {
                    Intent intent = new Intent(FindCashPwdActivity.this, VerifyCashInfoActivity.class);
                    intent.putExtra("ACCOUNT_ID", mAccounts.get(position).getaId());
                    intent.putExtra("ACCOUNT_HINT", mAccounts.get(position).getAccountNo());
                    intent.putExtra("NAME_HINT", mAccounts.get(position).getName());
                    intent.putExtra("MOBILE_HINT", mAccounts.get(position).getMobile());
                    startActivity(intent);
                    // Closing here means going back from the verify screen skips this list.
                    finish();
                }
            }
        });
    }

    @Override
    public void onTaskResult(int taskId, Object cancelKey, BaseBean result) {
        super.onTaskResult(taskId, cancelKey, result);
        // The dialog is dismissed only for this task id; any other result leaves it alone.
        if (taskId==1152) {
            dismissProgressDialog();
            // A failed request leaves the list as it was and shows no message.
            if (result.isStatusSuccess()) {
                AccountListBean accountListBean = (AccountListBean)result;
                // Clearing first means a repeated result replaces the rows instead of appending
                // duplicates.
                mAccounts.clear();
                mAccounts.addAll(accountListBean.getData().getAccounts());
                // A new adapter is built for each successful result rather than calling
                // notifyDataSetChanged on the old one.
                mAdapter = new FindCashPwdAdapter(mContext, mAccounts);
                mAccountList.setAdapter(mAdapter);
            }
        }
    }

    /**
     * 找回支付密码的列表Adapter
     *
     */
    public class FindCashPwdAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<WalletsIndexBean.Data.DefaultAccount> mItems = new ArrayList<WalletsIndexBean.Data.DefaultAccount>();//提现账号列表

        public FindCashPwdAdapter(Context context, ArrayList<WalletsIndexBean.Data.DefaultAccount> accounts) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If accounts is null, the empty default list is kept, so getCount returns 0 instead
            // of throwing.
            if (accounts != null) {
                this.mItems = accounts;
            }
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FindCashPwdViewHolder holder;
            if (convertView == null) {
                holder = new FindCashPwdViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_find_cash_pwd, null);
                holder.accountTv = (TextView)convertView.findViewById(R.id.tv_account);
                convertView.setTag(holder);
            } else {
                holder = (FindCashPwdViewHolder)convertView.getTag();
            }
            // A null entry leaves whatever text the recycled row already showed.
            if (mItems.get(position) != null) {
                // The row text is the platform, then the account number in brackets, e.g. platform
                // "A" and number "123" give "A(123)".
                holder.accountTv.setText(mItems.get(position).getPlatform() + "(" + mItems.get(position).getAccountNo() + ")");
            }
            return convertView;
        }

        public final class FindCashPwdViewHolder {
            public TextView accountTv;
        }
    }

}
