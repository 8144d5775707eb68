/*
 * Shows the nickname and mobile number of the user's superior customer. onCreate sizes the card,
 * shows progress and sends request 1170. onTaskResult hides progress and fills the two text views
 * only when that request succeeds; otherwise the layout's own text stays.
 */
package com.solverex.seller.activity.my.info;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.SuperiorBean;

/**
 * 上级客户
 */
public class SuperiorCustomerActivity extends BaseTaskActivity {

    private LinearLayout mCardLl;
    private TextView mNicknameTv;
    private TextView mMobileTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superior_customer);
        initView();
        showProgressDialog();
        requestAsync(1170, "User/Superior", "GET", SuperiorBean.class);
    }

    private void initView() {
        setCommonTitleText(R.string.superior_customer_info);
        mCardLl = (LinearLayout) findViewById(R.id.ll_card);
        mNicknameTv = (TextView) findViewById(R.id.tv_nickname);
        mMobileTv = (TextView) findViewById(R.id.tv_mobile);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCardLl.getLayoutParams();
        // Gives the card the screen's aspect ratio. Multiplying before dividing keeps integer
        // precision: a width of 600 on a 1080x1920 screen gives 600*1920/1080 = 1066. The width
        // used is the one in the layout params, not a measured width.
        params.height = (params.width * AngApplication.screenDisplayMetrics().heightPixels / AngApplication.screenDisplayMetrics().widthPixels);
        mCardLl.setLayoutParams(params);
    }

    @Override
    public void onTaskResult(int actionId, Object callerTag, BaseBean bean) {
        super.onTaskResult(actionId, callerTag, bean);
        dismissProgressDialog();
        if (actionId == 1170) {
            if (bean.isStatusSuccess()) {
                SuperiorBean result = (SuperiorBean) bean;
                mNicknameTv.setText("会员名:" + result.getData().getName());
                mMobileTv.setText("手机号:" + result.getData().getMobile());
            }
        }
    }
}
