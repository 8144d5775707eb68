/*
 * Lets the user pick an account from a server-fetched list and returns the choice to the caller as
 * an activity result. onCreate reads the current selection from the intent and sends request 1152.
 * onTaskResult then refills the list shared with the adapter and flags the row that matches that
 * selection. A row tap, the title back button and the back key all end in back(), which returns
 * result code 30. The add-account link instead opens the password check screen and closes this
 * one.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.AccountListBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.WalletsIndexBean;
import com.solverex.seller.widget.NestedSwipeMenuListView;

import java.util.ArrayList;

/**
 * 选择账号界面
 *
 */
public class SelectAccountActivity extends BaseTaskActivity implements View.OnClickListener
{
    private Context mContext;

    private NestedSwipeMenuListView mAccountList;

    private TextView mAddTv;

    private SelectAccountAdapter mAdapter;

    /**
     * Shared by reference with the adapter, so it is refilled in place with clear and addAll.
     * Assigning a new list here would leave the view showing the old one.
     */
    private ArrayList<WalletsIndexBean.Data.DefaultAccount> mAccounts = new ArrayList<WalletsIndexBean.Data.DefaultAccount>();

    /** 选中的账号 */
    private String mSelectedAccount = "";

    /** aid */
    private String mSelectId;

    /** 平台 */
    private String mPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_select_account);
        // A missing extra gives null. dealAccounts matches null against no account, so no row is
        // flagged.
        mSelectedAccount = getIntent().getStringExtra("SELECTED_ACCOUNT");
        mSelectId = getIntent().getStringExtra("SELECTED_ID");
        initView();
        showProgressDialog();
        requestAsync(1152, "wallets/accountList", "GET", AccountListBean.class);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void initView()
    {
        setCommonTitleText("选择账号");
        setBackImageView(this);
        mAccountList = (NestedSwipeMenuListView)findViewById(R.id.lv_account);
        mAddTv = (TextView)findViewById(R.id.tv_add_account);
        mAddTv.setOnClickListener(this);
        mAdapter = new SelectAccountAdapter(mContext, mAccounts);
        mAccountList.setAdapter(mAdapter);
        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                if (mAccounts == null || i > mAccounts.size() - 1)
                {
                    return;
                }
                // The tapped row's number, id and platform replace the values from the intent, and
                // back() returns them at once.
                mSelectedAccount = mAccounts.get(i).getAccountNo();
                mSelectId = mAccounts.get(i).getaId();
                mPlatform = mAccounts.get(i).getPlatform();
                back();
            }
        });
    }

    @Override
    public void onTaskResult(int requestCode, Object data, BaseBean baseBean)
    {
        super.onTaskResult(requestCode, data, baseBean);
        dismissProgressDialog();
        if (requestCode == 1152)
        {
            // On a failed status the list keeps its previous contents, which are empty on first
            // load.
            if (baseBean.isStatusSuccess())
            {
                AccountListBean accountListBean = (AccountListBean)baseBean;
                mAccounts.clear();
                mAccounts.addAll(dealAccounts(accountListBean.getData().getAccounts()));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_left_button:
                back();
                break;
            case R.id.tv_add_account:
                // Finishes without setResult, so the caller gets the default cancelled result, not
                // code 30.
                Intent intent = new Intent(this, VerifyCashPwdActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed so the caller still gets code 30. It carries the intent's selection and
        // a null platform.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the list and sets each entry's select flag by comparing its account number with
     * mSelectedAccount. The copy holds the same objects, so the flags land on the response beans
     * themselves. Example: selection "6222" with accounts "6222" and "6228" flags only the first.
     * Null or empty input gives an empty list.
     */
    private ArrayList<WalletsIndexBean.Data.DefaultAccount> dealAccounts(ArrayList<WalletsIndexBean.Data.DefaultAccount> accounts)
    {
        ArrayList<WalletsIndexBean.Data.DefaultAccount> result = new ArrayList<WalletsIndexBean.Data.DefaultAccount>();
        if (accounts == null || accounts.size() == 0)
        {
            return result;
        }

        result.addAll(accounts);
        for (int i = 0; i < accounts.size(); i++)
        {
            if (result.get(i).getAccountNo().equals(mSelectedAccount))
            {
                result.get(i).setSelect(true);
            }
            else
            {
                result.get(i).setSelect(false);
            }
        }
        return result;
    }

    private void back()
    {
        Intent intent = new Intent();
        intent.putExtra("SELECT_ACCOUNT", mSelectedAccount);
        intent.putExtra("SELECT_ID", mSelectId);
        intent.putExtra("PLATFORM", mPlatform);
        // The caller reads result code 30 and the SELECT_ACCOUNT, SELECT_ID and PLATFORM extras.
        // PLATFORM is null unless a row was tapped.
        setResult(30, intent);
        finish();
    }
}
