/*
 * Collects a cash password of at least six characters and sends it to the server, either to set it
 * for the first time or to reset it. The COME_SOURCE extra picks both the title and the request.
 * Source 0 posts to setCashPassword with the token as verifyToken (request 1150). Source 1 posts
 * to findCashPwdReset with it as verifySuccessToken (request 1160); VerifyCodeActivity opens this
 * screen with source 1. On success the screen closes; on failure it stays open for another try.
 */
package com.solverex.seller.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.PreferenceUtils;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.gridpasswordview.GridPasswordView;

public class SetCashPwdActivity extends BaseTaskActivity implements View.OnClickListener
{
    private GridPasswordView mGridPasswordView;

    private TextView mCompleteTv;

    /** 来自设置密码界面 0 ，重新设置密码界面 1 */
    private int mComeSource;

    /** 重置密码，验证Token */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cash_pwd);
        mComeSource = getIntent().getIntExtra("COME_SOURCE", 0);
        mToken = getIntent().getStringExtra("VERIFY_TOKEN");
        initView();
    }

    private void initView()
    {
        String title = mComeSource == 0 ? "设置密码" : "重新设置密码";
        setCommonTitleText(title);
        mGridPasswordView = (GridPasswordView)findViewById(R.id.gpv_set_psw);
        mCompleteTv = (TextView)findViewById(R.id.tv_complete);
        mCompleteTv.setOnClickListener(this);
        // Simulates a tap on the password grid 300 ms after setup, once the view has been laid
        // out.
        mGridPasswordView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mGridPasswordView.performClick();
            }
        }, 300);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_complete:
                // Rejects an empty or short entry locally. For example, five entered digits show
                // the toast and send nothing.
                if (StringUtils2.isEmpty(mGridPasswordView.getPassWord()) || mGridPasswordView.getPassWord().length() < 6)
                {
                    ToastUtils.showMessage(mContext, R.string.please_complete_psw);
                }
                else
                {
                    showProgressDialog();
                    switch (mComeSource) {
                        case 0:
                            requestAsync(1150, "wallets/setCashPassword", BaseBean.class, "cashPassword", mGridPasswordView.getPassWord(), "verifyToken", mToken);
                            break;
                        case 1:
                            requestAsync(1160, "wallets/findCashPwdReset", BaseBean.class, "cashPassword", mGridPasswordView.getPassWord(), "verifySuccessToken", mToken);
                            break;
                        default:
                            break;
                    }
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
        switch (requestCode) {
            case 1150:
                dismissProgressDialog();
                if (baseBean.isStatusSuccess())
                {
                    // The flag is stored only on the first-time path; the reset path leaves the
                    // preference unchanged.
                    PreferenceUtils.putBoolean("key_has_cash_psw", true);
                    finish();
                }
                break;
            case 1160:
                dismissProgressDialog();
                if (baseBean.isStatusSuccess())
                {
                    // Only the reset path shows a confirmation toast. Both paths simply close
                    // without opening another screen.
                    showToast("密码设置成功");
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
