/*
 * Changes the cash-withdrawal password in two stages on one screen. The user first enters the
 * current password in the verify grid. When that grid reports the input finished, the password is
 * checked with request 1180, and a returned verifySuccessToken hides the verify panel, shows the
 * set panel and is kept in mVerifySuccessToken. Finishing input in the set grid sends the new
 * password with that token as request 1182, and success closes the screen.
 */
package com.solverex.seller.activity.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.wallet.FindCashPwdActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.VerifyCashPwdBean;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.gridpasswordview.GridPasswordView;

public class ModifyCashPwdActivity extends BaseTaskActivity {
	private LinearLayout mVerifyLl;
	private LinearLayout mSetLl;
	private GridPasswordView mVerifyGpv;
	private GridPasswordView mSetGpv;
	/**
	 * Set only by a verify reply with a non-empty token, which is also the only path that shows
	 * the set panel.
	 */
	private String mVerifySuccessToken;
	private CommonTextDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_cash_pwd);
		initView();
	}

	private void initView() {
		setCommonTitleText("提现密码管理");
		mVerifyLl = (LinearLayout) findViewById(R.id.ll_verify);
		mSetLl = (LinearLayout) findViewById(R.id.ll_set);
		mVerifyGpv = (GridPasswordView) findViewById(R.id.gpv_verify_psw);
		mSetGpv = (GridPasswordView) findViewById(R.id.gpv_set_psw);
		mVerifyGpv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				hideSoftInput();
				showProgressDialog();
				requestAsync(1180, "User/VerifyCashPassword", VerifyCashPwdBean.class, "cashPassword", psw);
			}
		});
		mSetGpv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				hideSoftInput();
				showProgressDialog();
				requestAsync(1182, "User/ModifyCashPassword", BaseBean.class, "newCashPassword", psw, "verifySuccessToken", mVerifySuccessToken);
			}
		});
		// Simulates a tap on the verify grid 300 ms after setup, so entry starts without the user
		// touching it first.
		mVerifyGpv.postDelayed(new Runnable() {
			@Override
			public void run() {
				mVerifyGpv.performClick();
			}
		}, 300);
	}

	@Override
	public void onTaskResult(int resultID, Object requestValue, BaseBean baseBean) {
		super.onTaskResult(resultID, requestValue, baseBean);
		dismissProgressDialog();
		switch (resultID) {
			case 1180:
				if (baseBean.isStatusSuccess()) {
					VerifyCashPwdBean bean = (VerifyCashPwdBean) baseBean;
					// A successful status with an empty token is treated as a wrong password. The
					// dialog offers a retry, which clears the grid and clicks it again, or the
					// forgotten-password screen, which replaces this one.
					if (StringUtils2.isEmpty(bean.getData().getVerifySuccessToken())) {
						mDialog = CommonDialogUtils.showCommonDialogText(this, "", getString(R.string.psw_error_warning), getString(R.string.retry), getString(R.string.forget_password), true, true, false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								mVerifyGpv.clearPassword();
								mVerifyGpv.performClick();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								Intent i = new Intent(mContext, FindCashPwdActivity.class);
								startActivity(i);
								finish();
							}
						});
					} else {
						mVerifySuccessToken = bean.getData().getVerifySuccessToken();
						mVerifyLl.setVisibility(View.GONE);
						mSetLl.setVisibility(View.VISIBLE);
						setCommonTitleText("设置密码管理");
					}
				}
				break;
			case 1182:
				// A failed status leaves the set panel open so the user can enter the new password
				// again.
				if (baseBean.isStatusSuccess()) {
					showToast("密码设置成功");
					finish();
				}
				break;
		}
	}
}
