/*
 * Shows one dealer's profile, its product list and an allow checkbox, and saves the checkbox back
 * to the server. onCreate reads the dealer id from the "DID" extra and, if it is present, loads
 * the settings with request 1122. onTaskResult fills the header views and refreshes mProducts, the
 * list that ProductAdapter shares. Tapping a product opens DealerDetailActivity for a result, and
 * onActivityResult reloads the settings when it returns. The title-bar save button posts request
 * 1124, and a successful reply closes this screen.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.DealerSettingBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils;
import com.solverex.seller.widget.NestedListView;

import java.util.ArrayList;

/**
 * 经销商设置页
 */
public class DealerSettingActivity extends BaseTaskActivity {
    private ImageView mDealerIv;
    private TextView mNameTv;
    private TextView mMobileTv;
    private CheckBox mAllowCb;
    private NestedListView mProductLv;

    private ProductAdapter mProductAdapter;
    private ArrayList<DealerSettingBean.Product> mProducts = new ArrayList<DealerSettingBean.Product>();
    /**
     * Dealer id from the launching intent. Both the save button and the loader check it first, so
     * with no id nothing is requested and the views stay empty.
     */
    private String mDid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_setting);

        initView();

        mDid = getIntent().getStringExtra("DID");
        if (!StringUtils.isEmpty(mDid)) {
            getSettingInfo();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        setCommonTitleText("经销商设置");

        setOperationTextView("保存", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a dealer id the save tap is ignored. The checkbox state is sent as the
                // string "true" or "false", built by joining the boolean to an empty string.
                if (!StringUtils.isEmpty(mDid)) {
                    showProgressDialog();
                    requestAsync(1124, "distribute/settingAllowTemplate", "POST", BaseBean.class, "did", mDid, "allowSetTemplate", mAllowCb.isChecked() + "");
                }
            }

        }, 0);

        mDealerIv = (ImageView) findViewById(R.id.iv_dealer);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mMobileTv = (TextView) findViewById(R.id.tv_mobile);
        mAllowCb = (CheckBox) findViewById(R.id.cb_allow);
        mProductLv = (NestedListView) findViewById(R.id.lv_product);

        mProductAdapter = new ProductAdapter(this, mProducts);
        mProductLv.setAdapter(mProductAdapter);
        mProductLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions beyond the loaded products. Both the dealer id and the product
                // id are passed so the detail screen can address this dealer's product.
                if (position < mProducts.size()) {
                    Intent intent = new Intent(DealerSettingActivity.this, DealerDetailActivity.class);
                    intent.putExtra("DID", mDid);
                    intent.putExtra("DPID", mProducts.get(position).getDpId());
                    // onActivityResult matches request code 28 to refresh this screen after the
                    // detail screen closes.
                    startActivityForResult(intent, 28);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads whatever the resultCode or data, so leaving the detail screen with back also
            // triggers a fresh request.
            case 28:
                getSettingInfo();
                break;
        }
    }

    /**
     * Called from both onCreate and onActivityResult. The response is handled under id 1122 in
     * onTaskResult.
     */
    private void getSettingInfo() {
        showProgressDialog();
        requestAsync(1122, "distribute/settingInfo", "GET", DealerSettingBean.class, "did", mDid);
    }

    @Override
    public void onTaskResult(int id, Object callerTag, BaseBean result) {
        super.onTaskResult(id, callerTag, result);
        // Closed for every returned task, before the id switch.
        dismissProgressDialog();
        switch (id) {
            case 1122:
                if (result.isStatusSuccess()) {
                    DealerSettingBean settingBean = (DealerSettingBean) result;

                    // Products are replaced only when the response carries a non-null list. A null
                    // list keeps the rows shown before.
                    if (settingBean.getData().getProducts() != null) {
                        mProducts.clear();
                        mProducts.addAll(settingBean.getData().getProducts());

                        mProductAdapter.notifyDataSetChanged();
                    }

                    // Header fields are read from getDistribute() on every successful response.
                    // The placeholder drawable shows until the avatar image loads.
                    ImageLoaderHelper.displayRoundedImageWithPlaceholder(settingBean.getData().getDistribute().getAvatarUrl(), mDealerIv,
                            R.drawable.general_acqu_head, 90);
                    mNameTv.setText(settingBean.getData().getDistribute().getName());
                    mMobileTv.setText(settingBean.getData().getDistribute().getMobile());
                    // Sets the checkbox from the server's isAllowSetPrice flag. The save button
                    // later sends this checkbox value.
                    mAllowCb.setChecked(settingBean.getData().isAllowSetPrice());

                    // 滚动到顶部
                    mDealerIv.setFocusable(true);
                    // requestFocus only succeeds on a touch device if the view is focusable in
                    // touch mode. Without this line the call fails and the avatar does not take
                    // focus.
                    mDealerIv.setFocusableInTouchMode(true);
                    mDealerIv.requestFocus();
                } else {
                    showToast(result.getMsg());
                }
                break;
            case 1124:
                if (result.isStatusSuccess()) {
                    // A successful save closes the screen. A failed save keeps it open and shows
                    // the server message instead.
                    finish();
                    showToast("保存成功");
                } else {
                    showToast(result.getMsg());
                }
                break;
        }
    }

    /**
     * Adapter over the product list. Like the dealer list adapter, it keeps the caller's list
     * reference when non-null, so the activity's clear and addAll show up after
     * notifyDataSetChanged.
     */
    public class ProductAdapter extends BaseAdapter {
        private ArrayList<DealerSettingBean.Product> mProducts = new ArrayList<DealerSettingBean.Product>();
        private Context mContext;

        public ProductAdapter(Context mContext, ArrayList<DealerSettingBean.Product> mProducts) {
            this.mContext = mContext;
            if (mProducts != null) {
                this.mProducts = mProducts;
            }
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductItemHolder productItemHolder;
            // Same holder reuse as the dealer list, here caching four views: the image, the title,
            // the settlement label and the template label.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dealer_setting_item, null);
                productItemHolder = new ProductItemHolder();
                productItemHolder.imageIv = (ImageView) convertView.findViewById(R.id.iv_product);
                productItemHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_product);
                productItemHolder.settlementTv = (TextView) convertView.findViewById(R.id.tv_way);
                productItemHolder.templateTv = (TextView) convertView.findViewById(R.id.tv_template);

                convertView.setTag(productItemHolder);
            } else {
                productItemHolder = (ProductItemHolder) convertView.getTag();
            }

            DealerSettingBean.Product product = mProducts.get(position);
            ImageLoaderHelper.displayImage(product.getImage(), productItemHolder.imageIv);
            productItemHolder.titleTv.setText(product.getTitle());

            // Maps the settlement code to a label: -1 shows "--", and 0 and 1 show the two
            // settlement types. Any other value skips setting the text, so the view keeps whatever
            // it last showed.
            switch (product.getSettlement()) {
                case -1:
                    productItemHolder.settlementTv.setText("商品结算方式: --");
                    break;
                case 0:
                    productItemHolder.settlementTv.setText("商品结算方式: 购销");
                    break;
                case 1:
                    productItemHolder.settlementTv.setText("商品结算方式: 代销");
                    break;
                default:
                    break;
            }

            // An empty template name is shown as "--" rather than leaving a blank after the label.
            productItemHolder.templateTv.setText("供货价格模板: " + (StringUtils.isEmpty(product.getTemplateName())? "--" : product.getTemplateName()));

            return convertView;
        }


        private class ProductItemHolder {
            ImageView imageIv;
            TextView titleTv;
            TextView settlementTv;
            TextView templateTv;
        }

    }
}
