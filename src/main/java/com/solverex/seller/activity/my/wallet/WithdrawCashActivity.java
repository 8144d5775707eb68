/*
 * Runs the seller's cash-withdrawal screen. Wallet data from the "WALLET_DATA" extra supplies the
 * balance and the default payout account. A watcher on the amount field trims the input to two
 * decimals and flags amounts above the balance. The withdraw button validates the amount, then
 * opens WithdrawCashPW, whose password callback sends request 1144. Its result in onTaskResult
 * either opens the success screen or offers retry or password recovery. The chosen account
 * (mCurrentId, mAccountNo, mPlatform) can be replaced by the SelectAccountActivity result or by
 * the "ADD_CASH_ACCOUNT_SUCCESS" broadcast, whose receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.CashApplyBean;
import com.solverex.seller.task.bean.WalletsIndexBean;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import java.math.BigDecimal;

public class WithdrawCashActivity extends BaseTaskActivity implements View.OnClickListener {

    private TextView mAccountTv;
    private TextView mBalanceTv;
    private EditText mAmountEt;
    private TextView mAllTv;
    private TextView mOverflowTv;
    private TextView mWithdrawCashTv;

    /**
     * Starts at zero and gets the wallet balance added in initView; it stays zero without wallet
     * data, and the withdraw button then refuses.
     */
    private BigDecimal mBalance = new BigDecimal("0.00");
    private WalletsIndexBean.Data mWalletData;
    private String mCurrentId;
    private String mAccountNo;
    private String mPlatform;
    /**
     * Amount text captured when a withdrawal passes validation; it is sent as "amount" and reused
     * when the retry dialog reopens the password popup.
     */
    private String mCurrentCash;

    /**
     * Set by check(); true while the entered amount exceeds mBalance, and it blocks the withdraw
     * button.
     */
    private boolean mOverflow = false;
    private AddAccountReceiver mAddAccountReceiver;

    private CommonTextDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        // May be null when the extra is missing; initView and the "all" button check for that.
        mWalletData = (WalletsIndexBean.Data) this.getIntent().getSerializableExtra("WALLET_DATA");
        initView();

        mAddAccountReceiver = new AddAccountReceiver();
        IntentFilter filter = new IntentFilter("ADD_CASH_ACCOUNT_SUCCESS");
        registerReceiver(mAddAccountReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mAddAccountReceiver);
    }

    private void initView() {
        setCommonTitleText(R.string.withdraw_cash);
        mAccountTv = (TextView) findViewById(R.id.tv_account);
        mBalanceTv = (TextView) findViewById(R.id.tv_balance);
        mAmountEt = (EditText) findViewById(R.id.et_amount);
        mAllTv = (TextView) findViewById(R.id.tv_all);
        mOverflowTv = (TextView) findViewById(R.id.tv_overflow);
        mWithdrawCashTv = (TextView) findViewById(R.id.tv_withdraw_cash);

        mAccountTv.setOnClickListener(this);
        mAllTv.setOnClickListener(this);
        mWithdrawCashTv.setOnClickListener(this);

        if (mWalletData != null) {
            // The balance goes through its string form into BigDecimal; a balance of 12.5 added to
            // 0.00 gives 12.50, since the sum keeps the larger scale.
            mBalance = mBalance.add(new BigDecimal("" + mWalletData.getBalance()));
            // The default account fills the selection; a later pick or broadcast overwrites these
            // three fields together.
            mCurrentId = mWalletData.getDefaultAccount().getaId();
            mAccountNo = mWalletData.getDefaultAccount().getAccountNo();
            mPlatform = mWalletData.getDefaultAccount().getPlatform();
            mAccountTv.setText(mPlatform + "(" + mWalletData.getDefaultAccount().getAccountNo() + ")");
            mBalanceTv.setText("可提现金额" + mWalletData.getBalance() + "元");
        }

        mAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The balance hint shows only while the field is empty.
                if (StringUtils2.isEmpty(s.toString())) {
                    mBalanceTv.setVisibility(View.VISIBLE);
                } else {
                    mBalanceTv.setVisibility(View.GONE);
                }
                String temp = s.toString();

                int posDot = temp.indexOf(".");
                // With no dot the text is a whole number, so it goes straight to the balance
                // check.
                if (posDot < 0) {
                    check();
                    return;
                } else if (posDot == 0) {
                    // ".5" becomes "0.5". The insert fires this watcher again, and that pass runs
                    // check(), so this pass returns early.
                    s.insert(0, "0");
                    return;
                }
                // keep at most two decimal places
                if (temp.length() - posDot - 1 > 2) {
                    // For "12.345", posDot is 2 and 6-2-1=3 decimals, so the character at index 5
                    // is removed, giving "12.34". The delete fires the watcher again before this
                    // pass's own check() runs.
                    s.delete(posDot + 3, posDot + 4);
                }

                check();
            }
        });


    }

    @Override
    public void onTaskResult(int requestCode, Object requestParams, BaseBean resultBean) {
        super.onTaskResult(requestCode, requestParams, resultBean);
        switch (requestCode) {
            case 1144:
                // The progress dialog opened by withdrawCash is closed for every outcome of
                // request 1144.
                dismissProgressDialog();
                if (resultBean.isStatusSuccess()) {
                    // The response's password-verification flag picks the outcome: true opens the
                    // success screen; false shows a dialog whose retry reopens the popup with the
                    // same mCurrentCash and whose other button opens FindCashPwdActivity.
                    if (((CashApplyBean) resultBean).getData().isVerifyCashPassword()) {
                        startActivity(new Intent(this, CashSuccessActivity.class));
                    } else {
                        mDialog = CommonDialogUtils.showCommonDialogText(this, "", getString(R.string.psw_error_warning), getString(R.string.retry), getString(R.string.forget_password), true, true, false,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        showWindow(mCurrentCash);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        startActivity(new Intent(mContext, FindCashPwdActivity.class));
                                    }
                                });
                    }
                } else {
                    // A failed status shows the server's message and leaves the screen as it is.
                    showToast(resultBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account:
                // The current account number and id are passed so the selection screen can mark
                // them; request code 29 is matched in onActivityResult.
                Intent intent = new Intent(this, SelectAccountActivity.class);
                intent.putExtra("SELECTED_ACCOUNT", mAccountNo);
                intent.putExtra("SELECTED_ID", mCurrentId);
                startActivityForResult(intent, 29);
                break;
            case R.id.tv_all:
                if (mWalletData != null) {
                    // setText fires the amount watcher, so decimal trimming and the overflow check
                    // run on the full balance; the cursor then goes to the end.
                    mAmountEt.setText("" + mWalletData.getBalance());
                    mAmountEt.setSelection(mAmountEt.getText().length());
                }
                break;
            case R.id.tv_withdraw_cash:
                // Checks run in order and the first failure shows a toast: zero balance, overflow,
                // empty field, then non-positive amount; for example "0" parses to zero and is
                // rejected as invalid.
                if (mBalance.compareTo(new BigDecimal("0.00")) == 0) {
                    ToastUtils.showMessage(mContext, "您当前没有可提现金额");
                } else if (mOverflow) {
                    ToastUtils.showMessage(mContext, "提现金额不可超过零花钱余额");
                } else if (StringUtils2.isEmpty(mAmountEt.getText().toString())) {
                    ToastUtils.showMessage(mContext, "请输入提现金额");
                } else if (new BigDecimal(mAmountEt.getText().toString()).compareTo(new BigDecimal("0.00")) <= 0) {
                    ToastUtils.showMessage(mContext, "请输入有效的提现金额");
                } else {
                    mCurrentCash = mAmountEt.getText().toString();
                    if (!StringUtils2.isEmpty(mCurrentCash)) {
                        showWindow(mCurrentCash);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 30 for request 29 is used; a missing intent or an empty account is
        // ignored, and fields change only when the returned id differs from the current one.
        if (requestCode == 29 && resultCode == 30) {
            if (data == null || StringUtils2.isEmpty(data.getStringExtra("SELECT_ACCOUNT"))) {
                return;
            }
            if (!mCurrentId.equals(data.getStringExtra("SELECT_ID"))) {
                mAccountNo = data.getStringExtra("SELECT_ACCOUNT");
                mCurrentId = data.getStringExtra("SELECT_ID");
                mPlatform = data.getStringExtra("PLATFORM");
                mAccountTv.setText(mPlatform + "(" + mAccountNo + ")");
            }
        }
    }

    private void withdrawCash(String cashPsw) {
        showProgressDialog();
        // The password comes from the popup; the amount is the captured mCurrentCash, and the
        // response arrives in onTaskResult under 1144.
        requestAsync(1144, "wallets/cashApply", CashApplyBean.class, "aId", "" + mCurrentId,"amount",mCurrentCash,"cashPassword",cashPsw,"platform",mPlatform );
    }

    private void showWindow(String cash) {
        // Normalizing through BigDecimal makes "5" show as "5.00" and "5.1" as "5.10", since
        // adding to 0.00 keeps two decimals.
        BigDecimal amount = new BigDecimal("0.00");
        if (!StringUtils2.isEmpty(cash)) {
            amount = amount.add(new BigDecimal(cash));
        }

        // The popup is anchored to the title bar and shows itself in its constructor; the entered
        // password goes straight to withdrawCash.
        new WithdrawCashPW(mContext,mTitleBar,amount.toString(),new Handler(), new WithdrawCashPW.OnPswCheckListener() {
            @Override
            public void OnPswCheck(String psw) {
                withdrawCash(psw);
            }
        });
    }
    private class AddAccountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new account from the "ACCOUNT" extra becomes the selection without comparing
            // ids.
            WalletsIndexBean.Data.DefaultAccount data = (WalletsIndexBean.Data.DefaultAccount) intent.getSerializableExtra("ACCOUNT");
            mCurrentId = data.getaId();
            mAccountNo = data.getAccountNo();
            mPlatform=data.getPlatform();
            mAccountTv.setText(mPlatform + "(" + data.getAccountNo() + ")");
        }
    }

    private void check() {
        // An empty field counts as zero. With a balance of 10.00, "10.01" compares as 1 and sets
        // overflow, while "10" compares as 0 and is allowed.
        BigDecimal decimal = new BigDecimal("0.00");
        if (!StringUtils2.isEmpty(mAmountEt.getText().toString())) {
            decimal = decimal.add(new BigDecimal(mAmountEt.getText().toString()));
        }

        if (decimal.compareTo(mBalance) == 1) {
            mOverflowTv.setVisibility(View.VISIBLE);
            mOverflow = true;
        } else {
            mOverflowTv.setVisibility(View.GONE);
            mOverflow = false;
        }
    }
}
