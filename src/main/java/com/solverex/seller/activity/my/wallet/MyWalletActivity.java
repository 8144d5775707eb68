/*
 * Shows the wallet balance and leads to withdrawal. On create it issues a GET to wallets/index. A
 * successful reply fills in the balance text, keeps the reply's data and enables the withdraw
 * button only for a positive balance. Clicking withdraw starts WithdrawCashActivity with the kept
 * data in the WALLET_DATA extra.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.WalletsIndexBean;

/**
 * 我的钱包界面
 *
 */
public class MyWalletActivity extends BaseTaskActivity implements View.OnClickListener{

    private TextView mAmountTv;
    private TextView mWithdrawCashTv;//提现
    /**
     * Null until wallets/index succeeds; a click before that passes null as WALLET_DATA.
     */
    private WalletsIndexBean.Data mWalletData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        
        initView();
        showProgressDialog();
        requestAsync(1142, "wallets/index", "GET", WalletsIndexBean.class, new String[0]);
    }

    /**
     * 获取控件
     */
    private void initView() {
        setCommonTitleText(R.string.my_wallet);
        
        mAmountTv = (TextView)findViewById(R.id.tv_amount);
        mWithdrawCashTv = (TextView)findViewById(R.id.tv_withdraw_cash);
        
        mWithdrawCashTv.setOnClickListener(this);
    }
    
    @Override
    public void onTaskResult(int taskId, Object cancelKey, BaseBean result) {
        super.onTaskResult(taskId, cancelKey, result);
        switch (taskId) {
            case 1142:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    WalletsIndexBean walletsIndexBean = (WalletsIndexBean)result;
                    // The balance is shown exactly as returned, with no formatting.
                    mAmountTv.setText("" + walletsIndexBean.getData().getBalance());
                    mWalletData = walletsIndexBean.getData();
                    // Withdrawal is allowed only for a positive balance, e.g. 0 or -5 disables the
                    // button and 0.01 enables it.
                    if(walletsIndexBean.getData().getBalance() <= 0){
                    	mWithdrawCashTv.setEnabled(false);
                    }else{
                    	mWithdrawCashTv.setEnabled(true);
                    }
                } else {
                    // On failure the server message is shown and the balance and button stay as
                    // the layout set them.
                    showToast(result.getMsg());
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw_cash:
                Intent intent = new Intent(this, WithdrawCashActivity.class);
                intent.putExtra("WALLET_DATA", mWalletData);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
}
