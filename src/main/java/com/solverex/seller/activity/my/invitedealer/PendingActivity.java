/*
 * Lists dealers awaiting review and lets the user approve them one at a time. getAuditList sends
 * request 1114, and onTaskResult copies the result into mDistributors and switches between the
 * list layout and the empty layout. onCheck sends request 1116 with an audit id, and a successful
 * approval reloads the whole list. The invite text opens InviteActivity.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.AuditListBean;
import com.solverex.seller.task.bean.BaseBean;

import java.util.ArrayList;

/**
 * 待审核页
 */
public class PendingActivity extends BaseTaskActivity implements View.OnClickListener, PendingAdapter.OnCheckListener {
    private LinearLayout mPendingLl;
    private ListView mPendingLv;
    private TextView mInviteTv;
    private LinearLayout mEmptyLl;

    /**
     * Passed to PendingAdapter's constructor. It is refilled in place with clear and addAll rather
     * than replaced.
     */
    private ArrayList<AuditListBean.Distributor> mDistributors = new ArrayList<AuditListBean.Distributor>();
    private PendingAdapter mPendingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending);

        initView();
        getAuditList();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setCommonTitleText(R.string.pending);

        mPendingLl = (LinearLayout) findViewById(R.id.ll_pending);
        mEmptyLl = (LinearLayout) findViewById(R.id.ll_empty);
        mInviteTv = (TextView) findViewById(R.id.tv_invite);

        mPendingLv = (ListView) findViewById(R.id.lv_pending);

        mPendingAdapter = new PendingAdapter(this, mDistributors);
        // Registers this activity as the adapter's OnCheckListener, which is how onCheck below is
        // reached.
        mPendingAdapter.setOnCheckListener(this);
        mPendingLv.setAdapter(mPendingAdapter);

        mInviteTv.setOnClickListener(this);
    }

    private void getAuditList() {
        showProgressDialog();
        requestAsync(1114, "distribute/auditList", "GET", AuditListBean.class);
    }

    @Override
    public void onTaskResult(int id, Object callerTag, BaseBean result) {
        super.onTaskResult(id, callerTag, result);
        // Dismissed before the id switch, for both the list load and the approval reply.
        dismissProgressDialog();
        switch (id) {
            case 1114:
                if (result.isStatusSuccess()) {
                    AuditListBean auditListBean = (AuditListBean) result;
                    if (auditListBean.getData().getDistributors() != null) {
                        mDistributors.clear();
                        mDistributors.addAll(auditListBean.getData().getDistributors());

                        mPendingAdapter.notifyDataSetChanged();

                        mPendingLl.setVisibility(View.VISIBLE);
                        mEmptyLl.setVisibility(View.GONE);
                    }

                    // Checked after the copy above, so an empty list ends with the empty layout
                    // shown even though the list block ran first. A null list also shows the empty
                    // layout but keeps the old rows in mDistributors.
                    if (auditListBean.getData().getDistributors() == null || auditListBean.getData().getDistributors().size() == 0) {
                        mPendingLl.setVisibility(View.GONE);
                        mEmptyLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(result.getMsg());
                }
                break;
            case 1116:
                if (result.isStatusSuccess()) {
                    showToast("审核通过");
                    // Reloads the list rather than removing the row locally. The reload opens its
                    // own progress dialog.
                    getAuditList();
                } else {
                    showToast(result.getMsg());
                }
                break;
        }
    }

    @Override
    public void onCheck(String auditId) {
        showProgressDialog();
        // The audit id is sent as the "aid" field. The reply is handled under id 1116 in
        // onTaskResult.
        requestAsync(1116, "distribute/audit", "POST", BaseBean.class, "aid", auditId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                Intent inviteIntent = new Intent(this, InviteActivity.class);
                startActivity(inviteIntent);
                break;
            default:
                break;
        }
    }

}
