/*
 * Adds a withdrawal account in two steps on one screen. The first step reads account, name and
 * mobile, then requests an SMS code from wallets/addAccountSms. A successful reply stores its
 * smsToken, swaps the account panel for the code panel and starts a resend countdown. The second
 * step sends that token with the typed code to wallets/addAccountVerify. On success, the screen
 * either broadcasts the new default account and closes, or opens SetCashPwdActivity with the
 * verify token from the reply. The code step depends on the token stored by the first step, so the
 * two requests must run in that order.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.AddAccountSmsBean;
import com.solverex.seller.task.bean.AddAccountVerifyBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;

/**
 * 添加提现账号页面 
 */
public class AddCashAccountActivity extends BaseTaskActivity implements View.OnClickListener{
    
    private LinearLayout mAccountLl;
    private LinearLayout mCodeLl;
    private EditText mAccountEt;
    private EditText mVerifyEt;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mNextTv;
    private TextView mGetVerifyTv;//获取验证码
    private CountDownTimer mCountDownTimer;//倒计时
    private TextView mFinishTv;//完成
    private String mAccount;//支付宝账号
    private String mName;//支付宝名称
    private String mMobile;//支付宝账号绑定的手机号
    /**
     * Set only by a successful 1146 result and sent back with the code in the 1148 request. It
     * stays null until the first request succeeds.
     */
    private String mSmsToken;
    /**
     * Read from the ADD_NEW extra, defaulting to false. Here it only chooses the finish button's
     * label.
     */
    private boolean mAddNew;//是否为添加新账号
    /**
     * Resend wait in seconds; startCounting turns it into 60 * 1000 = 60000 ms, ticking once per
     * second.
     */
    private int mRemain = 60;//验证码重发倒计时秒数
    private String mVerifyToken = "";//验证成功后的token
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cash_account);
        
        mAddNew = getIntent().getBooleanExtra("ADD_NEW", false);
        // A missing VERIFY_TOKEN extra becomes an empty string, so getVerifyCode never sends null
        // for verifySuccessToken.
        mVerifyToken = getIntent().getStringExtra("VERIFY_TOKEN") == null ? "" : getIntent().getStringExtra("VERIFY_TOKEN");
        
        initView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
    
    private void initView() {
        setCommonTitleText("添加帐号");
        
        mAccountLl = (LinearLayout)findViewById(R.id.ll_account);
        mCodeLl = (LinearLayout)findViewById(R.id.ll_code);
        mAccountEt = (EditText)findViewById(R.id.et_alipay_account);
        mVerifyEt = (EditText)findViewById(R.id.et_verify);
        mNameEt = (EditText)findViewById(R.id.et_alipay_name);
        mPhoneEt = (EditText)findViewById(R.id.et_alipay_phone);
        mNextTv = (TextView)findViewById(R.id.tv_next);
        mGetVerifyTv = (TextView)findViewById(R.id.tv_get_verify);
        mFinishTv = (TextView)findViewById(R.id.tv_finish);
        // The same button submits the code in both modes; only the label depends on mAddNew.
        mFinishTv.setText(mAddNew ? "下一步" : "完成");
        
        mNextTv.setOnClickListener(this);
        mGetVerifyTv.setOnClickListener(this);
        mFinishTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next://下一步
                mAccount = mAccountEt.getText().toString();
                mName = mNameEt.getText().toString();
                mMobile = mPhoneEt.getText().toString();
                
                // Fields are checked in the order account, name, mobile. Only the first empty one
                // shows its hint, and nothing is sent until all three are filled.
                if (StringUtils2.isEmpty(mAccount)) {
                    ToastUtils.showMessage(mContext, R.string.alipay_account_hint);
                } else if (StringUtils2.isEmpty(mName)) {
                    ToastUtils.showMessage(mContext, R.string.alipay_name_hint);
                } else if (StringUtils2.isEmpty(mMobile)) {
                    ToastUtils.showMessage(mContext, R.string.alipay_phone_hint);
                } else {
                    getVerifyCode();
                }
                break;
            case R.id.tv_get_verify://获取验证码
                // Resending reuses mAccount, mName and mMobile as saved by the last tv_next click;
                // it does not re-read the input fields.
                getVerifyCode();
                break;
            case R.id.tv_finish://提交
                String smsCode = mVerifyEt.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    showToast(R.string.txt_verification_code_hint);
                } else {
                    showProgressDialog();
                    // Pairs the typed code with mSmsToken, so this request relies on an earlier
                    // successful 1146 result.
                    requestAsync(1148, "wallets/addAccountVerify", AddAccountVerifyBean.class,
                    		"smsToken", mSmsToken, "vcode", smsCode);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onTaskResult(int taskId, Object cancelKey, BaseBean result) {
        super.onTaskResult(taskId, cancelKey, result);
        // The progress dialog is dismissed for every result, success or failure, before branching
        // by task id.
        dismissProgressDialog();
        switch (taskId) {
            case 1146://获取验证码
                // On failure nothing changes and no message is shown here, so the account panel
                // stays visible.
                if (result.isStatusSuccess()) {
                    AddAccountSmsBean addAccountSmsBean = (AddAccountSmsBean)result;
                    mSmsToken = addAccountSmsBean.getData().getSmsToken();
                    // Hides the account inputs and shows the code inputs, moving the screen to its
                    // second step.
                    mAccountLl.setVisibility(View.GONE);
                    mCodeLl.setVisibility(View.VISIBLE);
                    setCommonTitleText("安全验证");
                    startCounting();//设置计时器
                }
                break;
            case 1148://提交验证码
                if (result.isStatusSuccess()) {
                    AddAccountVerifyBean addAccountVerifyBean = (AddAccountVerifyBean)result;
                    // The verify reply decides the next step: close with a broadcast, or continue
                    // to setting a cash password.
                    if (addAccountVerifyBean.getData().isHasCashPassword()) {//已有提现密码,广播新账号并关闭页面
                        Intent intent = new Intent();
                        // Listeners registered for ADD_CASH_ACCOUNT_SUCCESS receive the new
                        // default account in the ACCOUNT extra.
                        intent.setAction("ADD_CASH_ACCOUNT_SUCCESS");
                        intent.putExtra("ACCOUNT", addAccountVerifyBean.getData().getDefaultAccount());
                        sendBroadcast(intent);
                        
                        finish();
                    } else {//如果没有支付密码,则跳转到设置支付密码页面
                        Intent intent = new Intent(this, SetCashPwdActivity.class);
                        intent.putExtra("COME_SOURCE", 0);
                        // Forwards the token from this reply, not the VERIFY_TOKEN this activity
                        // was started with.
                        intent.putExtra("VERIFY_TOKEN", addAccountVerifyBean.getData().getVerifyToken());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        showProgressDialog();
        
        // All four values travel as name/value pairs; verifySuccessToken carries the token from
        // the intent.
        requestAsync(1146, "wallets/addAccountSms", 
                AddAccountSmsBean.class, "mobile", mMobile, "name", mName, "platformAccount", mAccount, "verifySuccessToken", mVerifyToken);
    }
    
    /**
     * 启动计时器
     */
    private void startCounting() {
        // Builds a new timer on each successful send, lasting mRemain seconds with one-second
        // ticks.
        mCountDownTimer = new CountDownTimer(mRemain * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetVerifyTv.setClickable(false);
                // Integer division of the remaining time, e.g. 59999 ms / 1000 gives "59秒后重新发送".
                mGetVerifyTv.setText(millisUntilFinished / 1000 + "秒后重新发送");
                mGetVerifyTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the resend button is clickable and enabled again and
                // its original label returns.
                mGetVerifyTv.setClickable(true);
                mGetVerifyTv.setEnabled(true);
                mGetVerifyTv.setText("发送验证码");
            }
        };
        mCountDownTimer.start();
    }
    
}
