/*
 * Lets the user pick stock products and quantities to take back, then hands the selection to a
 * confirmation screen. onCreate builds the list and sends an async GET. The answer arrives in
 * onTaskResult under task id 1134, which refills the product list shared by reference with
 * DeliveryAdapter. The adapter owns selection and counts. The select-all checkbox pushes its state
 * into the adapter, and the adapter calls onSelectedAll back to keep the checkbox in step.
 */
package com.solverex.seller.activity.main.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.StockListBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.DensityUtil;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class DeliveryActivity extends BaseTaskActivity implements View.OnClickListener, DeliveryAdapter.OnSelectListener {

    private TextView mDeliveryTv;
    private CheckBox mIsSelectAllCb;
    private DeliveryAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so it must be refilled in place rather than
     * reassigned for the adapter to see new data.
     */
    private ArrayList<StockListBean.Product> mProducts = new ArrayList<>();
    private ListView mProductLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        initView();

        showProgressDialog();
        requestAsync(1134, "dealer/stockList", "GET", StockListBean.class, new String[0]);

    }

    private void initView() {
        setCommonTitleText("取回商品");
        setOperationTextView(getString(R.string.order), View.VISIBLE, this, 0);
        mProductLv = (ListView) findViewById(R.id.lv_product);
        mDeliveryTv = (TextView) findViewById(R.id.tv_go_delivery);
        mIsSelectAllCb = (CheckBox) findViewById(R.id.cb_select_all);
        mDeliveryTv.setOnClickListener(this);
        mIsSelectAllCb.setOnClickListener(this);
        mAdapter = new DeliveryAdapter(mContext, mProducts);
        mAdapter.setOnSelectListener(this);
        mProductLv.setAdapter(mAdapter);
        // A 10dp empty header adds top spacing. It shifts list positions by one, which the
        // adapter's row listeners do not depend on because each captures its own product.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 10.0F)));
        mProductLv.addHeaderView(view);
    }

    @Override
    public void onTaskResult(int taskId, Object tag, BaseBean result) {
        super.onTaskResult(taskId, tag, result);
        // Results for other task ids only pass through to the base class. A null product list from
        // a successful response leaves the current rows untouched.
        if (taskId == 1134) {
            dismissProgressDialog();
            if (result.isStatusSuccess()) {
                StockListBean stockBean = (StockListBean)result;
                if(stockBean.getData().getProducts() != null) {
                    mProducts.clear();
                    mProducts.addAll(stockBean.getData().getProducts());
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(result.getMsg());
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_operate_text:
                startActivity(new Intent(mContext, DeliveryOrderActivity.class));
                break;
            case R.id.tv_go_delivery:
                // getDelivery returns an empty string when no product is selected, so that case
                // only shows a toast.
                if (StringUtils2.isEmpty(mAdapter.getDelivery())) {
                    showToast(R.string.delivery_none_toast);
                } else {
                    Intent intent = new Intent(this, SureDeliveryActivity.class);
                    intent.putExtra("PRODUCT_INFO", mAdapter.getDelivery());
                    startActivity(intent);
                    AppLogger.logDebugPair("000001111" ,mAdapter.getDelivery());
                }
                break;
            case R.id.cb_select_all:
                if (mAdapter != null) {
                    // The checkbox has already toggled when the click arrives, so its new checked
                    // state is applied to every row.
                    mAdapter.setSelectAll(mIsSelectAllCb.isChecked());
                }
                break;
        }
    }

    @Override
    public void onSelectedAll(boolean isSelectAll) {
        mIsSelectAllCb.setChecked(isSelectAll);
    }
}
