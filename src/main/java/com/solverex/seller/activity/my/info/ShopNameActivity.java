/*
 * Lets the seller view the store name and, when a stored flag allows, rename it once. initView
 * fills the field from the stored name and, if editing is off, disables the field and hides the
 * complete action. The complete action sends rename request 1168 only when the text is non-empty
 * and differs from the stored name. On success, onTaskResult saves the new name and clears the
 * flag, so later visits open read-only.
 */
package com.solverex.seller.activity.my.info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.PreferenceUtils;
import com.solverex.seller.util.StringUtils2;

/**
 * 店铺名称
 */
public class ShopNameActivity extends BaseTaskActivity implements View.OnClickListener {

    private EditText mShopNameEt;
    /**
     * Name loaded from preferences at start, compared against the field text to skip the request
     * when nothing changed.
     */
    private String mStoreName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_name);
        initView();
    }

    private void initView() {
        setCommonTitleText(R.string.shop_name_manage);
        setOperationTextView(getString(R.string.complete), View.VISIBLE, this, 0);
        mShopNameEt = (EditText) findViewById(R.id.et_shop_name);
        mStoreName = PreferenceUtils.getString("KEY_STORE_NAME", "");
        if (!StringUtils2.isEmpty(mStoreName)) {
            mShopNameEt.setText(mStoreName);
            mShopNameEt.setSelection(mStoreName.length());
        }
        // Defaults to false, so unless the flag was stored as true the field is disabled and the
        // complete action is hidden.
        boolean canEdit = PreferenceUtils.getBoolean("KEY_CAN_EDIT_STORE_NAME", false);
        if (!canEdit) {
            mShopNameEt.setEnabled(false);
            setOperationTextView(getString(R.string.complete), View.GONE, this, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.common_title_operate_text:
                String storeName = mShopNameEt.getText().toString();
                if (StringUtils2.isEmpty(storeName)) {
                    showToast("请输入有效的店铺名称");
                } else {
                    // For example, stored "A" with the text still "A" closes the screen without a
                    // network call.
                    if (storeName.equals(mStoreName)) {
                        finish();
                    } else {
                        showProgressDialog();
                        requestAsync(1168, "User/ModifyStoreName", "POST", BaseBean.class, "storeName", storeName);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int actionId, Object callerTag, BaseBean bean) {
        super.onTaskResult(actionId, callerTag, bean);
        dismissProgressDialog();
        if (actionId == 1168) {
            if (bean.isStatusSuccess()) {
                PreferenceUtils.putBoolean("KEY_CAN_EDIT_STORE_NAME", false);
                // Stores the field's current text rather than the value captured when the request
                // was sent.
                PreferenceUtils.putString("KEY_STORE_NAME", mShopNameEt.getText().toString());
                finish();
            }
        }
    }
}
