/*
 * Verifies ownership of an account for cash password recovery by checking the holder name and
 * mobile number the user enters. Hints passed in the intent fill the display, with the name masked
 * except for its last character. Next sends request 1154 with the account id, name and mobile. On
 * success, the returned verify token and the account id go to VerifyCodeActivity and this screen
 * closes.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.FindCashPwdVerifyBean;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;

/**
 * 验证帐号信息界面,为了找回密码
 *
 */
public class VerifyCashInfoActivity extends BaseTaskActivity implements View.OnClickListener
{
    private TextView mAccountTv;

    private EditText mNameEt;

    private EditText mPhoneEt;

    private TextView mNextTv;

    /** 帐号ID */
    private String mAccountId;

    /** 账号提示 */
    private String mAccountHint;

    private String mNameHint;

    private String mMobileHint;

    private String mName;

    private String mMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_cash_info);
        mAccountId = getIntent().getStringExtra("ACCOUNT_ID");
        mAccountHint = getIntent().getStringExtra("ACCOUNT_HINT");
        mNameHint = getIntent().getStringExtra("NAME_HINT");
        mMobileHint = getIntent().getStringExtra("MOBILE_HINT");
        initView();
    }

    private void initView()
    {
        setCommonTitleText("验证帐号信息");

        mAccountTv = (TextView)findViewById(R.id.tv_alipay_account);
        mNameEt = (EditText)findViewById(R.id.et_alipay_name);
        mPhoneEt = (EditText)findViewById(R.id.et_alipay_phone);
        mNextTv = (TextView)findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
        mAccountTv.setText(mAccountHint);
        // Masks every character of the name hint except the last, so "ABC" becomes "**C". The hint
        // must be non-null and non-empty, or the substring calls throw.
        mNameEt.setHint(getStar(mNameHint.substring(0, mNameHint.length() - 1)) + mNameHint.subSequence(mNameHint.length() - 1, mNameHint.length()));
        // Shows only the first 11 characters of the mobile hint, so the extra must have at least
        // 11.
        mPhoneEt.setHint(mMobileHint.substring(0, 11));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_next:
                // The name is trimmed but the mobile is sent exactly as typed. These checks reject
                // only empty values and leave any format checking to the server.
                mName = mNameEt.getText().toString().trim();
                mMobile = mPhoneEt.getText().toString();
                if (StringUtils2.isEmpty(mName))
                {
                    ToastUtils.showMessage(mContext, R.string.alipay_name_hint);
                }
                else if (StringUtils2.isEmpty(mMobile))
                {
                    ToastUtils.showMessage(mContext, R.string.alipay_phone_hint);
                }
                else
                {
                    showProgressDialog();
                    requestAsync(1154, "wallets/findCashPwdVerify", FindCashPwdVerifyBean.class,
                            "aId", mAccountId, "name", mName, "mobile", mMobile);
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
        if (requestCode == 1154)
        {
            dismissProgressDialog();
            // On failure the dialog is dismissed and the form stays filled for a retry.
            if (baseBean.isStatusSuccess())
            {
                // The token from this response is what VerifyCodeActivity sends with its SMS
                // request.
                FindCashPwdVerifyBean bean = (FindCashPwdVerifyBean)baseBean;
                Intent intent = new Intent(VerifyCashInfoActivity.this, VerifyCodeActivity.class);
                intent.putExtra("ACCOUNT_ID", mAccountId);
                intent.putExtra("VERIFY_TOKEN", bean.getData().getVerifyToken());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returns one asterisk per character of str, so a length of 3 gives "***" and an empty string
     * gives an empty result.
     */
    private String getStar(String str)
    {
        String result = "";
        int length = str.length();
        for (int i = 0; i < length; i++)
        {
            result += "*";
        }
        return result;
    }
}
