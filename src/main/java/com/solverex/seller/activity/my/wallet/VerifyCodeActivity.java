/*
 * Verifies the account holder by SMS during cash password recovery. onCreate sends request 1156
 * with the account id and verify token, and starts a resend countdown. A successful 1156 restarts
 * the countdown and stores the SMS token, which request 1158 must carry along with the typed code.
 * A successful 1158 yields a token that opens SetCashPwdActivity in reset mode (source 1), and
 * this screen closes. The CountDownTimer is cancelled in onDestroy.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.FindCashPwdSmsBean;
import com.solverex.seller.task.bean.FindCashPwdVerifySmsBean;
import com.solverex.seller.util.DeviceUtils;
import com.solverex.seller.util.StringUtils2;

public class VerifyCodeActivity extends BaseTaskActivity implements View.OnClickListener
{
    private TextView mGetVerifyTv;

    /**
     * Countdown length in seconds. It is set to 60 in onCreate and multiplied by 1000 for the
     * timer.
     */
    private int mRemain;

    private TextView mNextTv;

    private EditText mVerifyEt;

    /** 定时器 */
    private CountDownTimer mCountDownTimer;

    /** 帐号ID */
    private String mAccountId;

    /** 验证token */
    private String mVerifyToken;

    /** 短信验证主票据 */
    private String mSmsToken;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        mRemain = 60;
        mAccountId = getIntent().getStringExtra("ACCOUNT_ID");
        mVerifyToken = getIntent().getStringExtra("VERIFY_TOKEN");
        initView();
        getSmsCode();
        startCounting();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the resend button after the activity is
        // gone.
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }
    }

    private void initView()
    {
        setCommonTitleText("安全校验");
        mGetVerifyTv = (TextView)findViewById(R.id.tv_get_verify);
        mNextTv = (TextView)findViewById(R.id.tv_next);
        mVerifyEt = (EditText)findViewById(R.id.et_verify);

        mGetVerifyTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_get_verify:
                getSmsCode();
                break;
            case R.id.tv_next:
                // Only the verify step checks connectivity. Without a connection it shows a toast
                // and sends nothing.
                if (!DeviceUtils.isNetworkConnected(this))
                {
                    showToast(R.string.err_internet);
                    return;
                }

                String sms = mVerifyEt.getText().toString();
                if (TextUtils.isEmpty(sms))
                {
                    showToast(R.string.txt_verification_code_hint);
                }
                else
                {
                    showProgressDialog();
                    showProgressDialog();
                    // mSmsToken holds the token from the latest successful send. It is null until
                    // one succeeds.
                    requestAsync(1158, "wallets/findCashPwdVerifySms",
                        FindCashPwdVerifySmsBean.class, "aId", mAccountId, "smsCode", sms, "smsToken", mSmsToken);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int requestCode, Object data, BaseBean baseBean)
    {
        super.onTaskResult(requestCode, data, baseBean);
        // The dialog is dismissed for every request code before branching, so both the send path
        // and the verify path close it.
        dismissProgressDialog();

        switch (requestCode)
        {
            case 1156:
                if (baseBean.isStatusSuccess())
                {
                    // Restarting here cancels the countdown begun in onCreate, so the 60 seconds
                    // run from the server's confirmation.
                    startCounting();
                    FindCashPwdSmsBean bean = (FindCashPwdSmsBean)baseBean;
                    mSmsToken = bean.getData().getSmsToken();
                }
                else
                {
                    mGetVerifyTv.setClickable(true);
                    mGetVerifyTv.setText("发送验证码");
                }
                break;
            case 1158:
                if (baseBean.isStatusSuccess())
                {
                    FindCashPwdVerifySmsBean bean = (FindCashPwdVerifySmsBean)baseBean;
                    Intent intent = new Intent(this, SetCashPwdActivity.class);
                    intent.putExtra("COME_SOURCE", 1);
                    intent.putExtra("VERIFY_TOKEN", bean.getData().getVerifySuccessToken());
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void getSmsCode()
    {
        // Without an account id or a verify token, no request is sent and no progress dialog is
        // shown.
        if (StringUtils2.isEmpty(mAccountId) || StringUtils2.isEmpty(mVerifyToken))
        {
            return;
        }
        showProgressDialog();
        requestAsync(1156, "wallets/findCashPwdSms", FindCashPwdSmsBean.class,
            "aId", mAccountId, "verifyToken", mVerifyToken);
    }

    private void startCounting()
    {
        // 只保留一个倒计时
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }
        // With mRemain at 60, the timer runs for 60000 ms and ticks each second. The integer
        // division truncates, so 59500 ms left shows 59. onFinish restores the send label and
        // re-enables the button.
        mCountDownTimer = new CountDownTimer(mRemain * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                mGetVerifyTv.setClickable(false);
                mGetVerifyTv.setText(millisUntilFinished / 1000 + "秒后重新发送");
                mGetVerifyTv.setEnabled(false);
            }

            @Override
            public void onFinish()
            {
                mGetVerifyTv.setClickable(true);
                mGetVerifyTv.setText("发送验证码");
                mGetVerifyTv.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }
}
