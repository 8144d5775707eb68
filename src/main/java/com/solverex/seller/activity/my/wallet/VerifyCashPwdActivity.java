/*
 * Asks for the current cash password before an account can be added, and turns a correct entry
 * into a token for AddCashAccountActivity. The grid listener's onInputFinish fires once the entry
 * is complete and sends request 1162. onTaskResult then either goes on or offers a retry or
 * recovery. A success status alone is not enough: the response must also carry a non-empty
 * verifySuccessToken, or the entry is treated as a wrong password.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.VerifyCashPwdBean;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.gridpasswordview.GridPasswordView;

/**
 * 验证支付密码
 *
 */
public class VerifyCashPwdActivity extends BaseTaskActivity implements GridPasswordView.OnPasswordChangedListener
{
    private GridPasswordView mGridPasswordView;

    private CommonTextDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_cash_pwd);
        initView();
    }

    private void initView()
    {
        setCommonTitleText("验证密码");
        mGridPasswordView = (GridPasswordView)findViewById(R.id.gpv_input_psw);
        mGridPasswordView.setOnPasswordChangedListener(this);

        // Simulates a tap on the grid 300 ms after setup, once the view has been laid out.
        mGridPasswordView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mGridPasswordView.performClick();
            }
        },300);
    }

    @Override
    public void onTaskResult(int requestCode, Object data, BaseBean baseBean)
    {
        super.onTaskResult(requestCode, data, baseBean);
        // 验证密码
        if (requestCode == 1162)
        {
            dismissProgressDialog();
            if (baseBean.isStatusSuccess())
            {
                VerifyCashPwdBean bean = (VerifyCashPwdBean)baseBean;

                // An empty token is handled as a wrong password. The dialog's first button
                // retries, and the second opens FindCashPwdActivity.
                if (StringUtils2.isEmpty(bean.getData().getVerifySuccessToken()))
                {
                    mDialog = CommonDialogUtils.showCommonDialogText(VerifyCashPwdActivity.this, "", getString(R.string.psw_error_warning), getString(R.string.retry), getString(
                            R.string.forget_password), true, true, false, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Clears the grid and taps it again, so a full new entry triggers
                            // onInputFinish afresh.
                            mDialog.dismiss();
                            mGridPasswordView.clearPassword();
                            mGridPasswordView.performClick();
                        }
                    }, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            mDialog.dismiss();
                            startActivity(new Intent(mContext, FindCashPwdActivity.class));
                            finish();
                        }
                    });
                }
                else
                {
                    // Passes the token on with ADD_NEW set to false. This screen then finishes, so
                    // back does not return to the password entry.
                    Intent intent = new Intent(VerifyCashPwdActivity.this, AddCashAccountActivity.class);
                    intent.putExtra("ADD_NEW", false);
                    intent.putExtra("VERIFY_TOKEN", bean.getData().getVerifySuccessToken());
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Partial entries are ignored; only a complete entry, through onInputFinish, sends a request.
     */
    @Override
    public void onTextChanged(String psw)
    {

    }

    @Override
    public void onInputFinish(String psw)
    {
        hideSoftInput();
        showProgressDialog();
        requestAsync(1162, "wallets/verifyCashPassword", VerifyCashPwdBean.class, "cashPassword", psw);
    }
}
