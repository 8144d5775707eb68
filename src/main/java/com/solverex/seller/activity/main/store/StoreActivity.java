/*
 * Shows the seller's own store: a header with the store name and avatar above a product list. The
 * list is loaded by request 1044 on create, again after a successful price change, and whenever
 * the EventBus delivers the DEALER_PRO_MGR_HANDLE string. StoreAdaper reports two actions back.
 * One edits a product's price through a numeric dialog, which sends request 1120 only for a higher
 * price. The other shares a product. The title's share action uses the store share URL from the
 * last successful load, and the header links open the order list and goods management.
 */
package com.solverex.seller.activity.main.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.main.GoodsManageActivity;
import com.solverex.seller.activity.main.delivery.DeliveryActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.onekeyshare.ShareHelper;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.StoreBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.dialog.NumTextDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StoreActivity extends BaseTaskActivity implements View.OnClickListener{

    private static final String TAG = StoreActivity.class.getCanonicalName();
    private ListView mListView;
    private View mTopView;
    private TextView mtv_storeName;
    private ImageView miv_head;

    private TextView mtv_order;
    private TextView mtv_manage_goods;

    private NumTextDialog mEditCountDialog;

    private StoreAdaper mAdapter;

    private CommonTextDialog mDialog;
    /**
     * Null until the first successful 1044 reply. The title's share action passes along whatever
     * it holds at that moment.
     */
    private String mShareUrl;

    /**
     * Shared with StoreAdaper and refilled in place on each store load.
     */
    ArrayList<StoreBean.Data.Products> itemsList = new ArrayList<StoreBean.Data.Products>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_layout);
        initView();
        getOrderProducts();
        // Registers for onEventReceive. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView(){
        setCommonTitleText(R.string.my_store);
        setOperationTextView(getString(R.string.store_share), View.VISIBLE,this,0);
        mTopView = getLayoutInflater().inflate(R.layout.activity_store_top,null);

        mtv_storeName = (TextView) mTopView.findViewById(R.id.tv_storeName);

        miv_head = (ImageView) mTopView.findViewById(R.id.iv_head);

        mtv_order = (TextView) mTopView.findViewById(R.id.tv_order);
        mtv_manage_goods = (TextView) mTopView.findViewById(R.id.tv_manage_goods);

        mtv_order.setOnClickListener(this);
        mtv_manage_goods.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.lv_item);
        mAdapter = new StoreAdaper(mContext,itemsList);
        mAdapter.setOnItemCheckListener(new StoreAdaper.onItemCheckListener() {
            @Override
            public void onItemupdatePrice(final String dpId, final String price) {
                // The dialog is built once per edit. Each exit path, the back key included, sets the
                // field back to null so the next edit builds a new dialog with the current price text.
                if (mEditCountDialog == null) {

                    String updatePriceTips = getString(R.string.update_price_title) +
                            StringUtils2.getFormattedString(R.string.update_price_tips, price);
                    mEditCountDialog = new NumTextDialog(mContext).setData(updatePriceTips,
                            new android.view.View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Cancel button: hides the keyboard, then dismisses the
                                    // dialog.
                                    mEditCountDialog.hideInput();
                                    mEditCountDialog.dismiss();
                                    mEditCountDialog = null;
                                }
                            },

                            new NumTextDialog.OnClickOkListener() {
                                @Override
                                public void onClick(String text) {

                                    try {
                                        // Empty input, or input that rounds to 0.00, is ignored. For
                                        // example, "0.004" rounds to 0.00. Non-numeric text is
                                        // ignored too.
                                        if (StringUtils2.isEmpty(text) || "0.00".equals(new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP).toString())) {
                                            mEditCountDialog = null;
                                            return;
                                        }
                                        // The input is rounded half-up to two decimals before the
                                        // comparison. For example, "12.345" becomes 12.35, and
                                        // with a current price of "12.30" the value "12.35" is
                                        // sent.
                                        double newPrice = Double.valueOf(new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                        double currentPrice = Double.valueOf(price);
                                        // only a price above the current one is submitted
                                        if (newPrice > currentPrice){
                                            updatePrice(dpId, String.valueOf(newPrice));
                                        }
                                    }
                                    catch (Exception e) {

                                    }

                                    mEditCountDialog = null;
                                }
                            }, 1);
                    mEditCountDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mEditCountDialog = null;
                        }
                    });
                }

                // Clears any leftover text when an existing dialog is reused. show and showInput
                // run only when the dialog is not already on screen, so a second tap never shows
                // it twice.
                mEditCountDialog.clearText();
                if (!mEditCountDialog.isShowing()) {
                    mEditCountDialog.show();
                    mEditCountDialog.showInput();
                }
            }
            @Override
            public void onItemCheck(String title, String shareUrl) {
                // A product share passes a fixed logo image, the product title as both title and
                // text, and the share URL the adapter supplies.
                new ShareHelper(mContext).share(title, "http://dealer.seller.example/static/images/logo/logo_90.png", shareUrl, title);
            }
        });
    }

    /**
     * Sends request 1044 for the store. The reply goes to onTaskResult, which also dismisses the
     * progress dialog shown here.
     */
    private void getOrderProducts(){
        showProgressDialog();
        requestAsync(1044, "store/MyStore", "GET", StoreBean.class);

    }

    /**
     * Sends the product's dpId and the new price. On success, onTaskResult reloads the store so
     * the list shows the new price.
     */
    private void updatePrice(String skuId,String salePrice) {
        showProgressDialog();
        requestAsync(1120, "store/updateSalePrice", BaseBean.class, "dpId", skuId, "salePrice", salePrice);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_operate_text:
                new ShareHelper(mContext).share(getString(R.string.my_store), "http://dealer.seller.example/static/images/logo/logo_90.png", mShareUrl, getString(R.string.my_store));
                break;
            case R.id.bt_toshipments:
                startActivity(new Intent(mContext, DeliveryActivity.class));
                break;
            case R.id.tv_order:
                startActivity(new Intent(mContext, OrderActivity.class));
                break;
            case R.id.tv_manage_goods:
                startActivity(new Intent(mContext, GoodsManageActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int requestCode, Object result, BaseBean baseBean) {
        super.onTaskResult(requestCode, result, baseBean);
        dismissProgressDialog();
        switch (requestCode) {
            case 1120:
                if (baseBean.isStatusSuccess()) {

                    ToastUtils.showMessage(mContext, "修改成功");

                    getOrderProducts();
                }else{
                    showToast(baseBean.getMsg());
                }
                break;
            case 1044:
                if (baseBean.isStatusSuccess()) {

                    // The header is removed before being added again so repeated loads keep a
                    // single header, and it is attached before setAdapter is called.
                    mListView.removeHeaderView(mTopView);
                    mListView.addHeaderView(mTopView);

                    StoreBean storeBean = (StoreBean)baseBean;
                    itemsList.clear();
                    itemsList.addAll(storeBean.getData().getProducts());

                    // The same adapter is set again on each load, and notifyDataSetChanged then
                    // redraws from the refilled itemsList.
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    initData(storeBean);
                }else{
                    showToast(baseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    private void initData(StoreBean storeBean){
        // Saves the share URL for the title's share action, then fills in the header's name and
        // avatar.
        mShareUrl = storeBean.getData().getShareUrl();
        mtv_storeName.setText(storeBean.getData().getStoreName());
        ImageLoaderHelper.displayRoundedImage(storeBean.getData().getAvatar(), miv_head, R.drawable.general_acqu_head, 55);
    }

    /**
     * The EventBus delivers String events here. Only DEALER_PRO_MGR_HANDLE triggers a reload, and
     * any other string is ignored.
     */
    @Subscriber
    public void onEventReceive(String event) {
        if ("DEALER_PRO_MGR_HANDLE".equals(event)) {
            getOrderProducts();
        }
    }
}
