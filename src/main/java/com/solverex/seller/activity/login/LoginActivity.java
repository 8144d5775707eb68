/*
 * Shows the login form only when no token is stored; otherwise it hands straight over to
 * onLoginSuccess without building any views. A login tap checks both fields, then sends request
 * 1046. onTaskResult matches that same key, closes the progress dialog and, on success, saves the
 * account before calling onLoginSuccess. Subclasses change only that last step, as
 * RegisterActivity does to return a result instead of opening the main screen.
 */
package com.solverex.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.info.FindLoginPwdActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.task.bean.AccountLoginBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.StringUtils2;

/**
 * 登录：启动页。已保存token时直接进入主界面，否则用手机号和密码登录（user/denglu）。
 */
public class LoginActivity extends BaseTaskActivity implements View.OnClickListener {

    /**
     * Null when the activity skipped the layout because a token was already stored.
     */
    private EditText mMobileEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the early return too, since Android requires super.onCreate even for an
        // activity that finishes at once.
        super.onCreate(savedInstanceState);
        // A stored token counts as logged in, as in AngApplication.init().
        if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            onLoginSuccess();
            // Returning here skips setContentView and initView, so the fields stay null; with no
            // layout there is no button that could reach onClick.
            return;
        }
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        mMobileEt = (EditText) findViewById(R.id.et_mobile);
        mPasswordEt = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String mobile = mMobileEt.getText().toString().trim();
                // Only the mobile is trimmed; the password is sent exactly as typed, spaces
                // included.
                String password = mPasswordEt.getText().toString();
                if (StringUtils2.isEmpty(mobile)) {
                    showToast(R.string.activity_login_empty_mobile);
                    return;
                }
                if (StringUtils2.isEmpty(password)) {
                    showToast(R.string.activity_login_empty_password);
                    return;
                }
                // The progress dialog shown here is closed only in onTaskResult under key 1046.
                hideSoftInput();
                showProgressDialog();
                // 1046 must match the key checked in onTaskResult; the trailing arguments are name
                // and value pairs, here mobile and password.
                requestAsync(1046, "user/denglu", AccountLoginBean.class, "mobile", mobile, "password", password);
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, FindLoginPwdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int taskKey, Object source, BaseBean baseBean) {
        // The base handling runs for every key before the 1046 check.
        super.onTaskResult(taskKey, source, baseBean);
        if (taskKey == 1046) {
            // Closed on failure as well, so a rejected login leaves the form usable; nothing else
            // happens here on failure.
            dismissProgressDialog();
            if (baseBean.isStatusSuccess()) {
                // saveLogin stores token and userId and sets AngApplication.loginAccount.
                AccountManager.getInstance().saveLogin((AccountLoginBean) baseBean);
                onLoginSuccess();
            }
        }
    }

    /**
     * Opens the main screen and closes the login screen.
     */
    protected void onLoginSuccess() {
        startActivity(new Intent(this, UiLogicActivity.class));
        // finish takes the login screen off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
