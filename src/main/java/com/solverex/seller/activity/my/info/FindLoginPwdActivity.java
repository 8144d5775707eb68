/*
 * Runs the first step of resetting a forgotten login password: the user asks for an SMS code for a
 * mobile number, then submits that number with the code. Both requests go out through requestAsync
 * with integer IDs, and onTaskResult routes each reply by its ID. The reply to the send request
 * stores a token in mSmsToken, which the verify request sends back. A successful verify opens
 * SetNewLoginPwdActivity with the returned token and closes this screen.
 */
package com.solverex.seller.activity.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.FindPwdSmsBean;
import com.solverex.seller.task.bean.FindPwdVerifySmsBean;
import com.solverex.seller.util.StringUtils2;

public class FindLoginPwdActivity extends BaseTaskActivity implements View.OnClickListener {
	private EditText mMobileEt;
	private EditText mSmsCodeEt;
	private TextView mSendSmsCodeTv;
	private TextView mNextStepTv;
	private CountDownTimer mCountDownTimer;
	/**
	 * Length of the resend lockout in seconds; startCounting multiplies it by 1000, so 60 gives a
	 * 60000 ms timer that ticks every second.
	 */
	private int mRemain = 60;
	private String mSmsToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_login_pwd);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only after a send has been requested, so it is null if no code was
		// asked for; cancelling it stops tick callbacks from touching views after the activity is
		// gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	private void initView() {
		setCommonTitleText(R.string.find_pwd);
		mMobileEt = (EditText) findViewById(R.id.et_mobile);
		mSmsCodeEt = (EditText) findViewById(R.id.et_sms_code);
		mSendSmsCodeTv = (TextView) findViewById(R.id.tv_send_sms_code);
		mNextStepTv = (TextView) findViewById(R.id.tv_next_step);
		mSendSmsCodeTv.setOnClickListener(this);
		mNextStepTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String strMobile = mMobileEt.getText().toString();
		switch (v.getId()) {
			case R.id.tv_send_sms_code:
				if (StringUtils2.isEmpty(strMobile)) {
					showToast("请输入有效的手机号码");
					return;
				}
				showProgressDialog();
				requestAsync(1174, "User/FindPasswordSms", "POST", FindPwdSmsBean.class, "mobile", strMobile);
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply.
				startCounting();
				break;
			case R.id.tv_next_step:
				if (StringUtils2.isEmpty(strMobile)) {
					showToast("请输入有效的手机号码");
					return;
				}
				if (StringUtils2.isEmpty(mSmsCodeEt.getText().toString())) {
					showToast("请输入验证码");
					return;
				}
				showProgressDialog();
				// The token stored from the send reply is passed along with the number and the
				// typed code.
				requestAsync(1176, "User/FindPasswordVerifySms", "POST", FindPwdVerifySmsBean.class,
						"mobile", strMobile, "smsToken", mSmsToken, "vCode", mSmsCodeEt.getText().toString());
				break;
		}
	}

	@Override
	public void onTaskResult(int resultID, Object requestValue, BaseBean entity) {
		super.onTaskResult(resultID, requestValue, entity);
		dismissProgressDialog();
		switch (resultID) {
			case 1174:
				if (entity.isStatusSuccess()) {
					FindPwdSmsBean bean = (FindPwdSmsBean) entity;
					mSmsToken = bean.getData().getSmsToken();
				}
				break;
			case 1176:
				if (entity.isStatusSuccess()) {
					FindPwdVerifySmsBean bean = (FindPwdVerifySmsBean) entity;
					Intent i = new Intent(mContext, SetNewLoginPwdActivity.class);
					i.putExtra("VERIFY_TOKEN", bean.getData().getVerifySuccessToken());
					startActivity(i);
					finish();
				}
				break;
		}
	}

	private void startCounting() {
		mCountDownTimer = new CountDownTimer(mRemain * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				mSendSmsCodeTv.setClickable(false);
				// Integer division turns the remaining milliseconds into whole seconds, so 59999
				// ms shows 59.
				mSendSmsCodeTv.setText(millisUntilFinished / 1000 + "秒后重新发送");
				//设置按钮为灰色，这时是不能点击的
				mSendSmsCodeTv.setEnabled(false);
			}

			// Makes the button usable again and restores its label once the full period has run
			// out.
			public void onFinish() {
				mSendSmsCodeTv.setClickable(true);
				mSendSmsCodeTv.setEnabled(true);
				mSendSmsCodeTv.setText("发送验证码");
			}
		}.start();
	}
}
