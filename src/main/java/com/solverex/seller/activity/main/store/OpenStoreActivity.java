/*
 * Shows a list of startup product packages fetched from the server, lets the user pick one, and
 * submits that package before moving on to payment. The activity and its OpenStoreAdaper share the
 * same itemsList, so a reload only needs clear, addAll and notifyDataSetChanged. A row tap reaches
 * the activity through the adapter's onItemCheck callback, which records the package id and
 * updates the price label and pay button. The pay button sends request 1110 with that id, and
 * onTaskResult dispatches both request codes by number.
 */
package com.solverex.seller.activity.main.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.StartupProductsBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import java.util.ArrayList;

public class OpenStoreActivity extends BaseTaskActivity implements View.OnClickListener {
    private static final String TAG = OpenStoreActivity.class.getCanonicalName();
    private Button mbt_pay;
    private ListView mListView;
    private OpenStoreAdaper mAdapter;
    private CommonTextDialog mDialog;
    private TextView mtv_count;
    /**
     * The activity owns this list but hands it to the adapter by reference, so the adapter draws
     * whatever the list holds once notifyDataSetChanged is called.
     */
    ArrayList<StartupProductsBean.Data.Products> itemsList = new ArrayList<>();
    /**
     * Package id of the current selection; it stays null until a row is tapped, and onClick treats
     * that as nothing selected.
     */
    private String mdpId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openstore_layout);
        initView();
        // Loads after initView so the adapter already exists when the 1108 result arrives and
        // notifies it.
        getOrderProducts();
    }

    private void initView() {
        setCommonTitleText(R.string.select_goods);
        mListView = findViewById(R.id.lv_item);
        mbt_pay = findViewById(R.id.bt_pay);
        mtv_count = findViewById(R.id.tv_count);
        mbt_pay.setOnClickListener(this);
        mAdapter = new OpenStoreAdaper(mContext, itemsList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckListener(new OpenStoreAdaper.onItemCheckListener() {
            @Override
            public void onItemCheck(String dpId, String price, int pos) {
                mdpId = dpId;
                initData(price);
                // Radio-style selection: every item's flag is cleared, then only the tapped one is
                // set, and the list is redrawn; the adapter itself never changes checked state.
                for (int i = 0; i < itemsList.size(); i++) {
                    itemsList.get(i).setChecked(false);
                }
                itemsList.get(pos).setChecked(true);
                mAdapter.notifyDataSetChanged();
                AppLogger.logPair("setOnItemCheckListener", "setOnItemCheckListener");
            }

            @Override
            public void onItemToDetail(String dpId, boolean needAjust) {
            }
        });

        // Starting at a price of 0 keeps the pay button disabled until a package with a positive
        // price is chosen.
        initData("0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 15 triggers a fresh product list; any other result leaves the list as
        // it is.
        if (resultCode == 15) {
            getOrderProducts();
        }
    }

    private void getOrderProducts() {
        showProgressDialog();
        // 1108 is the code onTaskResult matches to the product list response.
        requestAsync(1108, "startup/products", "GET", StartupProductsBean.class);
    }

    private void getSubmit(String pid) {
        showProgressDialog();
        requestAsync(1110, "startup/submit", BaseBean.class, "pid", pid);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_pay:
                // isEmpty covers both the initial null and an empty id.
                if (TextUtils.isEmpty(mdpId)) {
                    ToastUtils.showMessage(mContext, "请选择套餐");
                } else {
                    getSubmit(mdpId);
                }
                break;
        }
    }

    private void initData(String price) {
        mtv_count.setText(StringUtils2.getFormattedString(R.string.order_price, price));
        // price must parse as a float; for example "0" disables the button, while "9.9" enables
        // it.
        if (Float.valueOf(price) > 0) {
            mbt_pay.setEnabled(true);
        } else {
            mbt_pay.setEnabled(false);
        }
    }

    @Override
    public void onTaskResult(int taskCode, Object identifier, BaseBean bean) {
        super.onTaskResult(taskCode, identifier, bean);
        switch (taskCode) {
            case 1108: {
                dismissProgressDialog();
                if (bean.isStatusSuccess()) {
                    StartupProductsBean productsBean = (StartupProductsBean) bean;
                    // Clear then addAll keeps the list instance the adapter holds instead of
                    // replacing it.
                    itemsList.clear();
                    itemsList.addAll(productsBean.getData().getProducts());
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(bean.getMsg());
                }
            }
            break;
            case 1110: {
                dismissProgressDialog();
                if (bean.isStatusSuccess()) {
                    Intent intent = new Intent(mContext, PaymentActivity.class);
                    intent.putExtra("frompaytype", 1);
                    startActivity(intent);
                    // Finishing here means returning from payment does not land back on this
                    // selection screen.
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }
            break;
        }
    }
}
