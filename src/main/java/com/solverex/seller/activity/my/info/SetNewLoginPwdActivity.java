/*
 * Finishes the forgotten-password flow. It reads the VERIFY_TOKEN extra set by
 * FindLoginPwdActivity and checks that both password fields are filled and equal. It then posts
 * the new password with that token as request 1178, and a successful reply closes the screen.
 */
package com.solverex.seller.activity.my.info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.StringUtils2;

public class SetNewLoginPwdActivity extends BaseTaskActivity implements View.OnClickListener {
	private EditText mPwdEt;
	private EditText mPwdAgainEt;
	private TextView mCompleteTv;
	private String mVerifyToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_login_pwd);
		initView();
		// Read after initView; the token is used only when the complete button is clicked, so this
		// order does not affect the request.
		mVerifyToken = getIntent().getStringExtra("VERIFY_TOKEN");
	}

	private void initView() {
		setCommonTitleText(R.string.set_new_login_pwd);
		mPwdEt = (EditText) findViewById(R.id.et_pwd);
		mPwdAgainEt = (EditText) findViewById(R.id.et_pwd_again);
		mCompleteTv = (TextView) findViewById(R.id.tv_complete);
		mCompleteTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_complete:
				String pwd = mPwdEt.getText().toString();
				String pwdAgain = mPwdAgainEt.getText().toString();
				// One toast covers either empty field, and matching is exact, so passwords that
				// differ only by a space fail.
				if (StringUtils2.isEmpty(pwd) || StringUtils2.isEmpty(pwdAgain)) {
					showToast("请输入密码");
					return;
				}
				if (!pwd.equals(pwdAgain)) {
					showToast("请确认输入的密码一致");
					return;
				}
				showProgressDialog();
				requestAsync(1178, "User/FindPasswordReset", "POST", BaseBean.class, "newPassword", pwd, "verifySuccessToken", mVerifyToken);
				break;
		}
	}

	@Override
	public void onTaskResult(int resultID, Object requestValue, BaseBean entity) {
		super.onTaskResult(resultID, requestValue, entity);
		dismissProgressDialog();
		if (resultID == 1178 && entity.isStatusSuccess()) {
			finish();
		}
	}
}
