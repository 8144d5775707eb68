/*
 * Entry menu for inviting dealers. It links to the invite screen, to the pending-review list and,
 * for launches with IS_KA set, to the dealer list. The dealer-list entry is also gated by a stored
 * permission flag. Without that flag, a one-button dialog says access is not granted.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.util.PreferenceUtils;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

/**
 * 邀请经销商
 */
public class InviteDealerActivity extends BaseTaskActivity implements View.OnClickListener {
    private TextView mInviteTv;
    private TextView mPendingTv;
    private TextView mDealerSettingTv;
    /**
     * Taken from the "IS_KA" extra, defaulting to false when the launcher omits it. It is read
     * before initView because it decides whether the settings entry is shown.
     */
    private boolean mIsKa;
    /**
     * Held so the dialog's own button listener can dismiss it. It is reassigned on each denied
     * tap.
     */
    private CommonTextDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_dealer);

        mIsKa = getIntent().getBooleanExtra("IS_KA", false);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setCommonTitleText(R.string.invite_dealer);

        mInviteTv = (TextView) findViewById(R.id.tv_invite);
        mPendingTv = (TextView) findViewById(R.id.tv_pending);
        mDealerSettingTv = (TextView) findViewById(R.id.tv_dealer_setting);

        // Hidden when mIsKa is false, so the settings branch in onClick is reachable only for
        // IS_KA launches.
        mDealerSettingTv.setVisibility(mIsKa ? View.VISIBLE : View.GONE);


        mInviteTv.setOnClickListener(this);
        mPendingTv.setOnClickListener(this);
        mDealerSettingTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                Intent intent = new Intent(mContext, InviteActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pending:
                Intent pendingIntent = new Intent(mContext, PendingActivity.class);
                startActivity(pendingIntent);
                break;
            case R.id.tv_dealer_setting:
                // The permission flag is read from preferences at tap time. It defaults to false
                // when the key was never written, so the dialog shows until something stores true.
                boolean hasAudit = PreferenceUtils.getBoolean("key_has_dealer_permission", false);
                Intent settingIntent = new Intent(mContext, DealerListActivity.class);
                if(hasAudit){
                    startActivity(settingIntent);
                }else{
                    mDialog = CommonDialogUtils.showCommonDialogText(InviteDealerActivity.this, "", "您暂无经销商设置权限", "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the dialog through the reference returned by
                            // showCommonDialogText.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

}
