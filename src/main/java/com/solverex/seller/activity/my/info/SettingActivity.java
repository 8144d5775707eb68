/*
 * Settings screen that sends each row tap either to another screen or to a confirm dialog.
 * initView makes this activity the single click listener for all five rows, and onClick switches
 * on the tapped view's id. The clear-cache and logout cases each build a confirm dialog and store
 * it in the shared mDialog field. That dialog's positive listener does the work and then dismisses
 * the dialog through the field.
 */
package com.solverex.seller.activity.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.activity.my.wallet.AddCashAccountActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.util.DeviceUtils;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.PreferenceUtils;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends BaseTaskActivity implements View.OnClickListener {

    private LinearLayout mLoginPwdLl;
    private LinearLayout mWithdrawPwdLl;
    private LinearLayout mClearCacheLl;
    private LinearLayout mAboutLl;
    private TextView mLogoutTv;

    /**
     * Holds whichever confirm dialog was shown last; both positive listeners dismiss through this
     * field, so it must be assigned before the user can tap confirm.
     */
    private CommonTextDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        setCommonTitleText(R.string.setting);
        mLoginPwdLl = (LinearLayout) findViewById(R.id.ll_login_pwd);
        mWithdrawPwdLl = (LinearLayout) findViewById(R.id.ll_withdraw_pwd);
        mClearCacheLl = (LinearLayout) findViewById(R.id.ll_clear_cache);
        mAboutLl = (LinearLayout) findViewById(R.id.ll_about_shop);
        mLogoutTv = (TextView) findViewById(R.id.tv_logout);
        mLoginPwdLl.setOnClickListener(this);
        mWithdrawPwdLl.setOnClickListener(this);
        mClearCacheLl.setOnClickListener(this);
        mAboutLl.setOnClickListener(this);
        mLogoutTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_pwd:
                Intent intent = new Intent(mContext, LoginPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_withdraw_pwd:
                // The flag defaults to false, so with nothing stored the user is sent to set up a
                // cash account instead of to the change-password screen.
                boolean hasWithdrawPwd = PreferenceUtils.getBoolean("key_has_cash_psw", false);
                Intent withdrawPwdIntent;
                if (hasWithdrawPwd) {
                    withdrawPwdIntent = new Intent(this, ModifyCashPwdActivity.class);
                    startActivity(withdrawPwdIntent);
                } else {
                    withdrawPwdIntent = new Intent(this, AddCashAccountActivity.class);
                    withdrawPwdIntent.putExtra("ADD_NEW", true);
                    startActivity(withdrawPwdIntent);
                }
                break;
            case R.id.ll_clear_cache:
                mDialog = CommonDialogUtils.showCommonDialogText(this, "", getString(R.string.is_clean_image_cache),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The image loader's disc cache is cleared first, then the image
                                // folder is deleted; both run synchronously inside the click
                                // handler, before the success toast.
                                ImageLoaderHelper.imageLoader.clearDiscCache();
                                showProgressDialog();
                                File file = DeviceUtils.getImageFolder();
                                clearImageCache(file);
                                dismissProgressDialog();
                                ToastUtils.showMessage(mContext, "缓存清除成功");
                                mDialog.dismiss();
                            }
                        });
                break;
            case R.id.ll_about_shop:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                mDialog = CommonDialogUtils.showCommonDialogText(this, "", getString(R.string.logout_hint),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AccountManager.getInstance().logout();
                                mDialog.dismiss();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK drops every activity of the
                                // current task, so after logout the login screen is the only one
                                // left and Back cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * 递归删除文件夹
     *
     * @param f 目录
     */
    private void clearImageCache(File f) {
        // A missing path does nothing. A plain file is deleted directly. For a directory, each
        // child is removed first by recursion, because File.delete only removes an empty
        // directory. The directory itself is deleted after its children, including the root folder
        // passed in. Delete results are not checked.
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] childs = f.listFiles();
                for (File child : childs) {
                    clearImageCache(child);
                }
            }
            // Also runs for plain files, where the second delete finds nothing and simply returns
            // false.
            f.delete();
        }
    }
}
