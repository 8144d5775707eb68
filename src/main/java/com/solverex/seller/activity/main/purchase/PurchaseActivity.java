/*
 * Shows the items of a dealer purchase, loaded from "dealer/purchaseList", and lets the user
 * change item counts, delete items, choose or add a delivery address and commit the order. Each
 * request goes through requestAsync with a numeric task id, and onTaskResult switches on that id.
 * A successful count update (1026) or delete (1030) reloads the whole list with
 * getOrderProducts(""), so the screen is always redrawn from the server response rather than
 * edited locally. mAddressId is shared state: it is sent with every list and commit request, and
 * it is replaced by the list response's address, by a popup selection or by an address screen's
 * result. A successful commit (1032) passes the order number and total to PaymentActivity and
 * closes this screen.
 */
package com.solverex.seller.activity.main.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.address.AddressAddActivity;
import com.solverex.seller.activity.my.address.AddressDetailActivity;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.AddressListBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.CommitBean;
import com.solverex.seller.task.bean.PurchaseListBean;
import com.solverex.seller.task.bean.UpdateBean;
import com.solverex.seller.util.PreferenceUtils;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.dialog.NumTextDialog;
import com.solverex.seller.widget.popwindow.SelectAddressPopupWindow;

import java.util.ArrayList;

public class PurchaseActivity extends BaseTaskActivity implements View.OnClickListener,
        SelectAddressPopupWindow.OnPopupAddressListener {
    private static final String TAG = PurchaseActivity.class.getCanonicalName();
    private ListView mListView;
    private View mTopView; //地址布局
    private PurchaseAdaper mAdapter;
    /**
     * The adapter keeps this same list object, so the 1028 handler clears and refills it in place
     * and then notifies the adapter; replacing the reference would leave the adapter showing the
     * old list.
     */
    ArrayList<PurchaseListBean.Data.Products> itemsList = new ArrayList<>();

    private Button mbt_pay;
    private TextView mtv_count;
    private CommonTextDialog mDialog;
    private NumTextDialog mEditCountDialog;
    private LinearLayout mAddressLl;
    private SelectAddressPopupWindow mSelectAddressPopupWindow;
    private TextView mNameTv;
    private TextView mMobileTv;
    private TextView mAddressTv;

    private TextView mCompleteTv;
    private TextView mExpressTv;

    private CheckBox mcb_my_storage;
    private LinearLayout mll_address_all;

    private boolean hasAdrress;

    /**
     * Starts as "0" and is sent as "aid" on the first list request. A list response that carries
     * an address overwrites it, and so do a popup pick and the results of the edit and add
     * screens.
     */
    private String mAddressId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_layout);
        initView();
        // dpid may be null. getOrderProducts turns null or empty into "", so the request is still
        // sent.
        if (getIntent() != null) {
            String dpid = getIntent().getStringExtra("dpId");
            getOrderProducts(dpid);
        }
    }

    private void initView() {
        setCommonTitleText(R.string.make_purchase_title);
        mListView = (ListView) findViewById(R.id.lv_item);
        mbt_pay = (Button) findViewById(R.id.bt_pay);
        mbt_pay.setOnClickListener(this);
        mtv_count = (TextView) findViewById(R.id.tv_count);
        mAdapter = new PurchaseAdaper(mContext, itemsList);
        // Inflated without a parent because it is attached later as the ListView footer in the
        // 1028 handler.
        mTopView = getLayoutInflater().inflate(R.layout.activity_purchase_address_layout, null);
        mcb_my_storage = (CheckBox) mTopView.findViewById(R.id.cb_my_storage);
        mCompleteTv = (TextView) mTopView.findViewById(R.id.tv_address_complete);
        mNameTv = (TextView) mTopView.findViewById(R.id.tv_name);
        mMobileTv = (TextView) mTopView.findViewById(R.id.tv_mobile);
        mAddressTv = (TextView) mTopView.findViewById(R.id.tv_address);
        mExpressTv = (TextView) mTopView.findViewById(R.id.tv_express);
        mAddressLl = (LinearLayout) mTopView.findViewById(R.id.ll_address);

        mll_address_all = (LinearLayout) mTopView.findViewById(R.id.ll_address_all);

        mCompleteTv.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);

        mAdapter.setOnItemListener(new PurchaseAdaper.onItemListener() {
            @Override
            public void onItemDel(final String pid) {
                // A delete is sent only after the user confirms in this dialog. The dialog is
                // dismissed before the progress dialog appears, and the 1030 result reloads the
                // list.
                mDialog = CommonDialogUtils.showCommonDialogText(PurchaseActivity.this, "", getString(R.string.make_order_del_tips), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        showProgressDialog();
                        requestAsync(1030, "dealer/purchaseDel", BaseBean.class, "pid", pid);
                    }
                });
            }

            @Override
            public void onItemUpdate(String pid, int count) {
                // The adapter has already added or subtracted one, so count is the new total. The
                // row keeps its old number until the 1026 result reloads the list.
                showProgressDialog();
                requestAsync(1026, "dealer/purchaseUpdate", UpdateBean.class, "pid", pid, "count", String.valueOf(count));
            }

            @Override
            public void onItemupdateNum(final String pid) {

                // The dialog is built once and cached until it is closed. Both buttons and the back
                // key set it to null, so the next tap builds a new one bound to the new pid. The
                // pid captured by the first build would otherwise be stale.
                if (mEditCountDialog == null) {
                    mEditCountDialog = new NumTextDialog(mContext).setData("修改数量", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEditCountDialog.hideInput();

                            mEditCountDialog.dismiss();
                            mEditCountDialog = null;
                        }
                    }, new NumTextDialog.OnClickOkListener() {

                        @Override
                        public void onClick(String text) {
                            // Integer.valueOf throws on empty or non-numeric text. The empty catch
                            // then drops the input, so only a positive whole number sends an
                            // update; for example "3" sends count 3, while "0" or "abc" sends
                            // nothing.
                            try {
                                int count = Integer.valueOf(text);
                                if (count > 0) {
                                    requestAsync(1026, "dealer/purchaseUpdate", UpdateBean.class, "pid", pid, "count", String.valueOf(count));
                                }

                            } catch (Exception e) {
                            }
                            mEditCountDialog = null;
                        }
                    }, 2);
                    mEditCountDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mEditCountDialog = null;
                        }
                    });

                }
                // Cleared on every tap so a reused dialog does not show the last typed value. The
                // isShowing check keeps a second tap from showing the dialog and keyboard twice.
                mEditCountDialog.clearText();
                if (!mEditCountDialog.isShowing()) {
                    mEditCountDialog.show();
                    mEditCountDialog.showInput();
                }
            }
        });

        mcb_my_storage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

    }

    private void getOrderProducts(String dpid) {
        // Only the first load passes the dpId from the intent. Every reload passes "", and each
        // load sends the current mAddressId as "aid".
        requestAsync(1028, "dealer/purchaseList", "GET", PurchaseListBean.class, "aid", mAddressId, "dpIds", TextUtils.isEmpty(dpid) ? "" : dpid);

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_operate_text:
                finish();
                break;
            case R.id.ll_address:
                showProgressDialog();
                // The address list is fetched again on every tap, and the popup is built in the
                // 1070 result with the current mAddressId.
                requestAsync(1070, "dealer/addressList", "GET", AddressListBean.class);
                break;
            case R.id.tv_address_complete:
                Intent intent = new Intent(this, AddressAddActivity.class);
                intent.putExtra("BACK_REFRESH", true);
                // Request code 23 pairs with the check for result code 24 in onActivityResult.
                startActivityForResult(intent, 23);
                break;
            case R.id.bt_pay:
                // With KEY_USER_ISKA false, isSendOut stays false and the checkbox is ignored.
                // With it true, an unchecked box blocks the commit below, so a commit that goes
                // through always sends "true". In short: flag false gives "false", flag true and
                // checked gives "true", flag true and unchecked shows a toast and sends nothing.
                boolean isSendOut = false;
                if (PreferenceUtils.getBoolean("KEY_USER_ISKA", false)) {
                    isSendOut = mcb_my_storage.isChecked();
                }
                if (!mcb_my_storage.isChecked() && PreferenceUtils.getBoolean("KEY_USER_ISKA", false)) {
                    ToastUtils.showMessage(mContext, "请选择地址！");
                    return;
                }

                requestAsync(1032, "dealer/purchaseCommit", CommitBean.class, "addressId", mAddressId, "isSendOut", isSendOut + "");

                break;

            default:
                break;
        }
    }


    /**
     * The pay button is enabled only for a positive total; for example "12.50" enables it and "0"
     * or "0.00" disables it.
     */
    private void initData(String orderTotal, String pricemsg) {
        mtv_count.setText(StringUtils2.getFormattedString(R.string.order_price_count, orderTotal));
        if (Float.valueOf(orderTotal) > 0) {
            mbt_pay.setEnabled(true);
        } else {
            mbt_pay.setEnabled(false);
        }
    }

    @Override
    public void onTaskResult(int taskId, Object param, BaseBean result) {
        super.onTaskResult(taskId, param, result);
        switch (taskId) {
            case 1070:
                dismissProgressDialog();
                // If the address list is null, no popup is built and the tap has no visible
                // effect.
                if (result.isStatusSuccess()) {
                    AddressListBean bean = (AddressListBean) result;
                    if (bean.getData().getAddresses() != null) {
                        mSelectAddressPopupWindow = new SelectAddressPopupWindow(mContext, mAddressLl, bean.getData().getAddresses(),mAddressId);
                        mSelectAddressPopupWindow.setOnPopupAddressListener(this);
                    }
                } else {
                    showToast(result.getMsg());
                }
                break;
            case 1026:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    getOrderProducts("");
                } else {
                    showToast(result.getMsg());
                }
                break;

            case 1032:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    CommitBean commit = (CommitBean) result;
                    Intent intent = new Intent(mContext, PaymentActivity.class);
                    intent.putExtra("tid", commit.getData().getOrderNo());
                    intent.putExtra("total", commit.getData().getTotalFee());
                    startActivity(intent);
                    finish();
                } else {
                    showToast(result.getMsg());
                }
                break;
            case 1030:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    getOrderProducts("");
                    showToast(R.string.make_order_del_ok);
                } else {
                    showToast(result.getMsg());
                }

                break;
            case 1028:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {

                    PurchaseListBean bean = (PurchaseListBean) result;
                    itemsList.clear();
                    itemsList.addAll(bean.getData().getProducts());
                    // The footer is removed before it is added so each reload leaves exactly one
                    // copy. The adapter is set again after adding it because ListView takes footer
                    // changes into account when the adapter is set.
                    mListView.removeFooterView(mTopView);
                    mListView.addFooterView(mTopView);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    initData(bean.getData().getOrderTotal(), bean.getData().getPriceMsg());
                    // When the response carries no address, mAddressId keeps its previous value
                    // and the "complete address" prompt is shown instead of the address block.
                    if (bean.getData().getAddress() != null) {
                        mll_address_all.setVisibility(View.VISIBLE);
                        mCompleteTv.setVisibility(View.GONE);
                        mAddressId = bean.getData().getAddress().getAid();
                        mNameTv.setText(bean.getData().getAddress().getName());
                        mMobileTv.setText(bean.getData().getAddress().getMobile());
                        mAddressTv.setText(bean.getData().getAddress().getDetail());
                        hasAdrress = true;
                    } else {
                        mll_address_all.setVisibility(View.GONE);
                        mCompleteTv.setVisibility(View.VISIBLE);
                        hasAdrress = false;
                    }
                    // The whole footer, including the address block and the checkbox, is shown
                    // only when KEY_USER_ISKA is true.
                    if (PreferenceUtils.getBoolean("KEY_USER_ISKA", false)) {
                        mTopView.setVisibility(View.VISIBLE);
                    } else {
                        mTopView.setVisibility(View.GONE);
                    }
                } else {
                    showToast(result.getMsg());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 21 comes from the edit screen with result code 22, and 23 comes from the
        // add screen with result code 24. Either way the returned ADDRESS_ID becomes the current
        // address and the list is reloaded with it.
        if (requestCode == 21 && resultCode == 22) {
            mAddressId = data.getStringExtra("ADDRESS_ID");
            getOrderProducts("");
        }
        if (requestCode == 23 && resultCode == 24) {
            mAddressId = data.getStringExtra("ADDRESS_ID");
            getOrderProducts("");
        }
    }


    @Override
    public void onPopupAddressSelect(AddressListBean.Address address) {
        // Reloading with the picked id lets the server return the address and the total for that
        // choice.
        mAddressId = address.getAid();

        getOrderProducts("");
    }

    @Override
    public void onPopupAddressEdit(AddressListBean.Address address) {
        Intent intent = new Intent(this, AddressDetailActivity.class);
        intent.putExtra("ADDRESS", address);
        intent.putExtra("BACK_REFRESH", true);
        startActivityForResult(intent, 21);
    }

    @Override
    public void onPopupAddressAdd() {
        Intent intent = new Intent(this, AddressAddActivity.class);
        intent.putExtra("BACK_REFRESH", true);
        startActivityForResult(intent, 23);
    }
}
