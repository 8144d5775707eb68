/*
 * Confirms a take-back order for the products passed in the PRODUCT_INFO extra. onCreate sends
 * preview request 1130 with mAddressId still "0". The result fills the product list and the
 * address block or an add-address prompt, and builds express options with the first one selected.
 * Picking, editing or adding an address sets mAddressId and requests the preview again. Submit
 * sends 1132 with the address, the chosen express name and the product info. On success it opens
 * CommitSuccessActivity when that express costs nothing, or PaymentActivity otherwise.
 */
package com.solverex.seller.activity.main.delivery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.address.AddressAddActivity;
import com.solverex.seller.activity.my.address.AddressDetailActivity;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.AddressListBean;
import com.solverex.seller.task.bean.AddressListBean.Address;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.RetailerOrderPreviewBean;
import com.solverex.seller.task.bean.RetailerOrderPreviewBean.Express;
import com.solverex.seller.task.bean.RetailerOrderPreviewBean.Product;
import com.solverex.seller.task.bean.TakeBackSubmitBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.widget.NestedListView;
import com.solverex.seller.widget.dialog.SingleSelectWheelDialog;
import com.solverex.seller.widget.popwindow.SelectAddressPopupWindow;

import java.util.ArrayList;

/**
 * 零售商确认退货订单页
 */
public class SureDeliveryActivity extends BaseTaskActivity implements View.OnClickListener, SelectAddressPopupWindow.OnPopupAddressListener {

    private TextView mCompleteTv;
    private TextView mNameTv;
    private TextView mMobileTv;
    private TextView mAddressTv;
    private TextView mExpressTv;
    private TextView mSureTv;

    private LinearLayout mAddressLl;
    private LinearLayout mExpressLl;

    private NestedListView mProductLv;
    private SureDeliveryAdapter mAdapter;

    /**
     * Shared by reference with mAdapter, so clear, addAll and notifyDataSetChanged refresh the
     * list.
     */
    private ArrayList<Product> mProducts = new ArrayList<Product>();
    /**
     * Parallel to mExpress: label i is built from entity i, and mExpressIndex selects in both.
     */
    private ArrayList<Express> mExpressEntities = new ArrayList<RetailerOrderPreviewBean.Express>();

    private Dialog mExpressDialog;
    private String[] mExpress;
    /**
     * Index of the chosen express option; each preview resets it to 0, and the wheel dialog
     * changes it.
     */
    private int mExpressIndex = 0;
    /**
     * "0" means no address is known yet; submit refuses to proceed while it holds this value.
     */
    private String mAddressId = "0";

    /**
     * Passed unchanged to both the preview and the submit requests.
     */
    private String mProductInfo;
    private SelectAddressPopupWindow mSelectAddressPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getPreview runs, because the preview request sends it.
        mProductInfo = getIntent().getStringExtra("PRODUCT_INFO");
        setContentView(R.layout.activity_sure_delivery);
        initView();

        getPreview();
    }

    private void initView() {
        setCommonTitleText(R.string.sure_pickup);

        mCompleteTv = (TextView) findViewById(R.id.tv_address_complete);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mMobileTv = (TextView) findViewById(R.id.tv_mobile);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mExpressTv = (TextView) findViewById(R.id.tv_express);
        mSureTv = (TextView) findViewById(R.id.tv_sure_delivery);

        mAddressLl = (LinearLayout) findViewById(R.id.ll_address);
        mExpressLl = (LinearLayout) findViewById(R.id.ll_express);

        mProductLv = (NestedListView) findViewById(R.id.nlv_product);

        mCompleteTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);
        mExpressLl.setOnClickListener(this);
        mAdapter = new SureDeliveryAdapter(mContext, mProducts);
        mProductLv.setAdapter(mAdapter);
    }

    @Override
    public void onTaskResult(int taskId, Object responseEntity, BaseBean bean) {
        super.onTaskResult(taskId, responseEntity, bean);
        switch (taskId) {
            // Result of the address-list request: builds the address popup anchored at the express
            // row and marks the current address id; this activity receives its callbacks.
            case 1070:
                dismissProgressDialog();
                if (bean.isStatusSuccess()) {
                    AddressListBean addressListBean = (AddressListBean) bean;
                    if (addressListBean.getData().getAddresses() != null) {
						mSelectAddressPopupWindow = new SelectAddressPopupWindow(mContext, mExpressLl, addressListBean.getData().getAddresses(), mAddressId);
						mSelectAddressPopupWindow.setOnPopupAddressListener(this);
                    }
                } else {
                    showToast(bean.getMsg());
                }
                break;
            case 1130:
                dismissProgressDialog();

                if (bean.isStatusSuccess()) {
                    RetailerOrderPreviewBean previewBean = (RetailerOrderPreviewBean) bean;
                    if (previewBean.getData().getProducts() != null) {
                        mProducts.clear();
                        mProducts.addAll(previewBean.getData().getProducts());
                        mAdapter.notifyDataSetChanged();
                    }
                    // With an address, the prompt is hidden, the block is shown, and its aid
                    // becomes the id sent on submit. Without one, only the add prompt shows.
                    if (previewBean.getData().getAddress() != null) {
                        mCompleteTv.setVisibility(View.GONE);
                        mAddressLl.setVisibility(View.VISIBLE);
                        mAddressId = previewBean.getData().getAddress().getAid();
                        mNameTv.setText(previewBean.getData().getAddress().getName());
                        mMobileTv.setText(previewBean.getData().getAddress().getMobile());
                        mAddressTv.setText(previewBean.getData().getAddress().getDetail());
                    } else {
                        mCompleteTv.setVisibility(View.VISIBLE);
                        mAddressLl.setVisibility(View.GONE);
                    }
                    // Each label is the name followed directly by the price, with no separator,
                    // for example name "A" and price 10 give "A10". A null or empty list keeps the
                    // previous labels and index.
                    if (previewBean.getData().getExpress() != null && previewBean.getData().getExpress().size() > 0) {
                        int size = previewBean.getData().getExpress().size();
                        mExpressEntities.clear();
                        mExpressEntities.addAll(previewBean.getData().getExpress());
                        mExpress = new String[size];
                        for (int i = 0; i < size; i++) {
                            mExpress[i] = previewBean.getData().getExpress().get(i).getName() + previewBean.getData().getExpress().get(i).getPrice();
                        }
                        mExpressTv.setText(mExpress[0]);
                        mExpressIndex = 0;
                    }
                } else {
                    showToast(bean.getMsg());
                }

                break;
            case 1132:
                dismissProgressDialog();
                if (bean.isStatusSuccess()) {
                    TakeBackSubmitBean submitBean = (TakeBackSubmitBean) bean;
                    // The price is checked at result time using the current selection; zero skips
                    // payment and goes straight to the success screen.
                    if (mExpressEntities.get(mExpressIndex).getPrice() == 0) {
                        startActivity(new Intent(SureDeliveryActivity.this, CommitSuccessActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, PaymentActivity.class);
                        // Payment receives source type 2 plus the order number and total fee from
                        // the submit response.
                        intent.putExtra("frompaytype", 2);
                        intent.putExtra("tid", submitBean.getData().getOrderNo());
                        intent.putExtra("total", submitBean.getData().getTotalFee());
                        startActivity(intent);
                    }
                } else {
                    showToast(bean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_complete:
                // Request code 23; onActivityResult handles result code 24 carrying ADDRESS_ID.
                Intent intent = new Intent(this, AddressAddActivity.class);
                intent.putExtra("BACK_REFRESH", true);
                startActivityForResult(intent, 23);
                break;
            case R.id.ll_address: {
				// Address list request with no parameters; case 1070 of onTaskResult builds the
				// popup from it.
				showProgressDialog();
				requestAsync(1070,
						"dealer/addressList",
						"GET", AddressListBean.class, new String[]{});
            }
            break;
            case R.id.ll_express:
                // The wheel opens only after a preview has produced options; it starts at the
                // current index, and onSelect updates both the label and the index.
                if (mExpress != null && mExpress.length > 0) {
                    mExpressDialog = new SingleSelectWheelDialog(mContext).setData(mExpress, mExpressIndex, new SingleSelectWheelDialog.OnWheelSelectListener() {
                        @Override
                        public void onSelect(int id, int position) {
                            mExpressTv.setText(mExpress[position]);
                            mExpressIndex = position;
                        }
                    }).setTitle(getString(R.string.express_type));
                    if (!mExpressDialog.isShowing()) {
                        mExpressDialog.show();
                    }
                }
                break;
            case R.id.tv_sure_delivery:
                // Blocks submit until a preview or address screen has supplied a real address id.
                if (mAddressId.equals("0")) {
                    showToast(R.string.sure_order_address_add2);
                    return;
                }
                // Without express options the submit does nothing and shows no message.
                if (mExpressEntities == null || mExpressEntities.size() < 1)
                    return;
                showProgressDialog();
                requestAsync(1132,
                        "dealer/takeBackSubmit",
                        "POST", TakeBackSubmitBean.class, new String[]{
                                "addressId", mAddressId,
                                "express", mExpressEntities.get(mExpressIndex).getName(),
                                "productInfo", mProductInfo
                        });
                break;
        }
    }

    /**
     * Sends the current mAddressId, which is "0" on the first call from onCreate.
     */
    private void getPreview() {
        showProgressDialog();
        requestAsync(1130,
                "dealer/takeBackConfirm",
                "GET", RetailerOrderPreviewBean.class, new String[]{
                        "addressId", mAddressId,
                        "productInfo", mProductInfo
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 21 with result 22 comes from the edit screen and 23 with 24 from the add screen;
        // both return ADDRESS_ID and refresh the preview. Other codes are ignored, so data is read
        // only on these matches.
        if (requestCode == 21 && resultCode == 22) {
            mAddressId = data.getStringExtra("ADDRESS_ID");
            getPreview();
        }
        if (requestCode == 23 && resultCode == 24) {
            mAddressId = data.getStringExtra("ADDRESS_ID");
            getPreview();
        }
    }

    /**
     * Holds the activity's list by reference rather than copying it, so changes made in
     * onTaskResult show after notifyDataSetChanged.
     */
    public class SureDeliveryAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Product> mProducts = new ArrayList<Product>();

        public SureDeliveryAdapter(Context context, ArrayList<Product> products) {
            this.context = context;
            this.mProducts = products;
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
            ProductViewHolder holder;
            // Inflates a row only when no view is recycled and caches its children in the tag, so
            // reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sure_delivery_item, null);
                holder = new ProductViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_product);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            RetailerOrderPreviewBean.Product entity = mProducts.get(position);
            ImageLoaderHelper.displayImageCached(entity.getProductImage(), holder.image, true);
            holder.name.setText(entity.getProductTitle());
            // The count is shown with an "X" prefix, for example 3 becomes "X3".
            holder.count.setText("X" + entity.getProductCount());

            return convertView;
        }

        private class ProductViewHolder {
            ImageView image;
            TextView name;
            TextView count;
        }
    }
    @Override
	public void onPopupAddressSelect(Address address) {
		// Choosing an address in the popup stores its id and requests a new preview, which redraws
		// the address and express options.
		mAddressId = address.getAid();
		getPreview();
	}

	@Override
	public void onPopupAddressEdit(Address address) {
		// Opens the edit screen for this address with request code 21, which onActivityResult
		// pairs with result 22.
		Intent intent = new Intent(this, AddressDetailActivity.class);
		intent.putExtra("ADDRESS", address);
		intent.putExtra("BACK_REFRESH", true);
		startActivityForResult(intent, 21);
	}

	@Override
	public void onPopupAddressAdd() {
		// Same path as the add prompt: request code 23, handled on result 24.
		Intent intent = new Intent(this, AddressAddActivity.class);
		intent.putExtra("BACK_REFRESH", true);
		startActivityForResult(intent, 23);
	}
}
