/*
 * Loads the user's invite data, shows its QR code image and a caption built from the nickname, and
 * shares the invite link to WeChat, QQ or WeChat Moments. onCreate starts request 1058.
 * onTaskResult stores the invite URL and only then attaches the share click listeners, so the
 * share buttons do nothing until a non-empty URL has arrived. Each share tap builds a ShareHelper
 * and passes a fixed title, text and logo together with that URL and the chosen platform name.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.onekeyshare.ShareHelper;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.DistributeInviteBean;
import com.solverex.seller.util.AppUtils;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils;

/**
 * 邀请经销商页
 */
public class InviteActivity extends BaseTaskActivity implements View.OnClickListener {
    private ImageView mCodeIv;
    private TextView mExclusiveCodeTv;
    private TextView mWechatTv;
    private TextView mQQTv;
    private TextView mWechatMomentsTv;

    /**
     * Set only by a successful invite response. share() reads it only after it is set, because the
     * buttons that call share() get their listener only once it is non-empty.
     */
    private String mInviteUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        initView();
        showProgressDialog();
        requestAsync(1058, "distribute/invite", "GET", DistributeInviteBean.class);
    }

    /**
     * 初始化View
     */
    private void initView() {
        setCommonTitleText(R.string.invite_dealer);

        mCodeIv = (ImageView) findViewById(R.id.iv_code);
        mExclusiveCodeTv = (TextView) findViewById(R.id.tv_exclusive_code);
        mWechatTv = (TextView) findViewById(R.id.tv_wechat);
        mQQTv = (TextView) findViewById(R.id.tv_qq);
        mWechatMomentsTv = (TextView) findViewById(R.id.tv_wechat_moments);
    }

    @Override
    public void onClick(View v) {
        ShareHelper shareHelper = new ShareHelper(this);
        switch (v.getId()) {
            case R.id.tv_wechat:
                share(shareHelper, Wechat.NAME);
                break;
            case R.id.tv_qq:
                // Only QQ is checked for an installed app first. When QQ is missing, a tip is
                // shown and no share starts. The WeChat targets go straight to the share.
                if (!AppUtils.isQQInstalled(mContext)) {
                    showToast(R.string.QQ_share_tips);
                    return;
                }
                share(shareHelper, QQ.NAME);
                break;
            case R.id.tv_wechat_moments:
                share(shareHelper, WechatMoments.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int id, Object callerTag, BaseBean result) {
        super.onTaskResult(id, callerTag, result);
        switch (id) {
            case 1058:
                // The dialog is dismissed only inside this case, so tasks with other ids leave it
                // as it is.
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    DistributeInviteBean inviteBean = (DistributeInviteBean) result;
                    mInviteUrl = inviteBean.getData().getInviteUrl();
                    ImageLoaderHelper.displayImage(inviteBean.getData().getQrCode(), mCodeIv);
                    mExclusiveCodeTv.setText(inviteBean.getData().getNickname() + "的专属二维码");

                    // A failed response, or one without a URL, leaves the three buttons without
                    // listeners, so taps on them do nothing.
                    if (!StringUtils.isEmpty(mInviteUrl)) {
                        mWechatTv.setOnClickListener(this);
                        mQQTv.setOnClickListener(this);
                        mWechatMomentsTv.setOnClickListener(this);
                    }
                } else {
                    showToast(result.getMsg());
                }
                break;
        }
    }

    /**
     * Only the link and the target platform name vary per call. The title, text and logo image are
     * fixed.
     */
    private void share(ShareHelper shareHelper, String name) {
        shareHelper.showShare("示例商城邀您入驻啦", "示例商城，大健康移动社交电商平台，为您提供更快速便捷赚钱机会",
                mInviteUrl, "http://dealerapi.example/static/images/logo/logo_90.png", name);
    }

}
