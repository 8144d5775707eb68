/*
 * Lists the seller's addresses and reloads them from dealer/addressList (request 1070) on every
 * onResume, so returning from the add or detail screen shows fresh data. The activity is the
 * adapter's listener. A row tap opens AddressDetailActivity. A marker tap re-posts that address
 * with isDefault true (request 1072). A delete tap asks for confirmation and then posts
 * dealer/addressDelete (request 1074). Success on 1072 or 1074 reloads the list; each request
 * shows a progress dialog that onTaskResult dismisses.
 */
package com.solverex.seller.activity.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.AddressListBean;
import com.solverex.seller.task.bean.AddressListBean.Address;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.UpdateAddressBean;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import java.util.ArrayList;

/**
 * 名称：地址管理
 */

public class AddressManageActivity extends BaseTaskActivity implements OnClickListener,AddressListAdapter.OnAddressOperateListener {
	private ListView mAddressLv;
	private ImageView mLineIv;
	private TextView mNoneTv,mAddTv;
	/**
	 * The same list object is handed to the adapter; onTaskResult clears and refills it in place
	 * so the adapter sees the change.
	 */
	private ArrayList<Address> mAddresses = new ArrayList<Address>();
	private AddressListAdapter mAddressesAdapter;
	private CommonTextDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_manage);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Also runs right after onCreate, so this is the first load as well.
		getAddressList();
	}

	private void initView() {
		setCommonTitleText(R.string.manage_address);


		mLineIv=(ImageView)findViewById(R.id.iv_line);
		mAddressLv=(ListView)findViewById(R.id.lv_addresses);
		mNoneTv=(TextView)findViewById(R.id.tv_none);
		mAddTv=(TextView)findViewById(R.id.tv_add_address);
		mAddTv.setOnClickListener(this);

		mAddressesAdapter = new AddressListAdapter(this, mAddresses);
		mAddressesAdapter.setOnAddressOperateListener(this);
		mAddressLv.setAdapter(mAddressesAdapter);

	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.tv_add_address:
			// Started without BACK_REFRESH, so the add screen returns no result; the list
			// refreshes through onResume instead.
			startActivity(new Intent(mContext,AddressAddActivity.class));
			break;

		default:
			break;

	    }
    }

	@Override
	public void onTaskResult(int requestId, Object request, BaseBean result) {
		super.onTaskResult(requestId, request, result);
		switch (requestId) {
		case 1070:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
			    AddressListBean addressListBean = (AddressListBean) result;
				// If the server sends a null list, the previous contents stay, and the empty check
				// below uses them.
				if (null != addressListBean.getData().getAddresses()) {
					mAddresses.clear();
					mAddresses.addAll(addressListBean.getData().getAddresses());
					mAddressesAdapter.notifyDataSetChanged();
				}
				if (mAddresses==null||mAddresses.size()<1) {
					showNoneAddress(true);
				} else {
					showNoneAddress(false);
				}
			}else {
				// A failed load shows the empty view even if older rows are still in the list.
				showToast(result.getMsg());
				showNoneAddress(true);
			}
			break;
		case 1072:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				// In this activity, request 1072 comes only from onAddressSetDefault.
				getAddressList();
			}else {
				showToast(result.getMsg());
				// A failed update or delete leaves the list as shown; the empty view only when
				// there is no address.
				showNoneAddress(mAddresses.isEmpty());
			}
			break;
		case 1074:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				getAddressList();
			}else {
				showToast(result.getMsg());
				showNoneAddress(mAddresses.isEmpty());
			}
			break;

	    }
	}
	/**
	 * The list with its divider and the empty-state text are shown exclusively of each other.
	 */
	private void showNoneAddress(boolean isNone){
		mLineIv.setVisibility(isNone?View.GONE:View.VISIBLE);
		mAddressLv.setVisibility(isNone?View.GONE:View.VISIBLE);
		mNoneTv.setVisibility(isNone?View.VISIBLE:View.GONE);

	}
	private void getAddressList(){
		showProgressDialog();
		requestAsync(1070, "dealer/addressList", "GET", AddressListBean.class);
	}

	@Override
	public void onAddressSelect(Address address) {
		Intent intent = new Intent(this, AddressDetailActivity.class);
		// AddressDetailActivity reads this back with getSerializableExtra under the same key.
		intent.putExtra("ADDRESS", address);
		startActivity(intent);
	}

	@Override
	public void onAddressSetDefault(Address address) {
		showProgressDialog();
		// Every field is resent unchanged from the list entry except isDefault, which is forced to
		// "true"; the int ids become strings.
		requestAsync(1072, "dealer/addressUpdate", "POST", UpdateAddressBean.class, "aid",
				address.getAid(), "name", address.getName(), "mobile", address.getMobile(), "zipcode", address.getZipCode(),
				"provinceId",""+address.getProvinceId(),"cityId",""+address.getCityId(),"districtId",""+address.getDistrictId(),
				"detail", address.getDetail(),"isDefault", "true");

	}

	@Override
	public void onAddressDelete(Address address) {
			// The aid is held in a final local so the confirm listener can use it.
			final String aid=address.getAid();
	// The dialog is kept in a field so the confirm click can dismiss it; the delete request goes
	// out only on that confirm click.
	dialog = CommonDialogUtils.showCommonDialogText(this, "", getString(R.string.sure_address_delete),
			new OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 if (dialog != null) {
			 dialog.dismiss();
			 }
			 showProgressDialog();
			 requestAsync(1074, "dealer/addressDelete", "POST", BaseBean.class, "aid",
					 aid);
		 }
	    });
	}
}
