/*
 * Lets a signed-in user change the login password by typing the old one and the new one twice, or
 * open FindLoginPwdActivity through a link. The complete button checks the fields in turn and
 * stops at the first problem with a toast. If all checks pass, it posts both passwords as request
 * 1172, and onTaskResult closes the screen once that request reports success.
 */
package com.solverex.seller.activity.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.StringUtils2;

public class LoginPwdActivity extends BaseTaskActivity implements View.OnClickListener {
	private EditText mOldPwdEt;
	private EditText mNewPwdEt;
	private EditText mSureNewPwdEt;
	private TextView mCompleteTv;
	private TextView mFindPwdTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pwd);
		initView();
	}

	private void initView() {
		setCommonTitleText(R.string.login_pwd_manager);
		mOldPwdEt = (EditText) findViewById(R.id.et_old_pwd);
		mNewPwdEt = (EditText) findViewById(R.id.et_new_pwd);
		mSureNewPwdEt = (EditText) findViewById(R.id.et_sure_new_pwd);
		mCompleteTv = (TextView) findViewById(R.id.tv_complete);
		mFindPwdTv = (TextView) findViewById(R.id.tv_find_pwd);
		mCompleteTv.setOnClickListener(this);
		mFindPwdTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_find_pwd:
				Intent i = new Intent(mContext, FindLoginPwdActivity.class);
				startActivity(i);
				break;
			case R.id.tv_complete:
				String oldPwd = mOldPwdEt.getText().toString();
				String newPwd = mNewPwdEt.getText().toString();
				String sureNewPwd = mSureNewPwdEt.getText().toString();
				// Checks run in the order old, new, confirm, then equality, so only the first
				// failing one is shown; equals compares exactly, so "abc" and "abc " count as
				// different.
				if (StringUtils2.isEmpty(oldPwd)) {
					showToast("请输入旧密码");
					return;
				}
				if (StringUtils2.isEmpty(newPwd)) {
					showToast("请输入新密码");
					return;
				}
				if (StringUtils2.isEmpty(sureNewPwd)) {
					showToast("请确认新密码");
					return;
				}
				if (!newPwd.equals(sureNewPwd)) {
					showToast("请确认输入的新密码一致");
					return;
				}
				showProgressDialog();
				requestAsync(1172, "User/ModifyPasswd", "POST", BaseBean.class, "newPassword", newPwd, "oldPassword", oldPwd);
				break;
		}
	}

	@Override
	public void onTaskResult(int resultID, Object requestValue, BaseBean entity) {
		super.onTaskResult(resultID, requestValue, entity);
		dismissProgressDialog();
		// On a failed status or any other result ID, the screen stays open with the typed values
		// in place.
		if (resultID == 1172 && entity.isStatusSuccess()) {
			finish();
		}
	}
}
