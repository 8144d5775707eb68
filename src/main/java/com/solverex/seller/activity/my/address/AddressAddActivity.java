/*
 * Collects a new address from a form, checks it, and posts it to dealer/addressAdd as request
 * 1076. The area picker fills three area id strings and three list positions through
 * mAreaPickedListener. The ids go into the request, and the positions reopen the picker at the
 * last choice. When the BACK_REFRESH extra is true, a successful reply hands the new address id
 * back to the caller with result code 24 before the screen closes; otherwise the screen just
 * closes. A failed reply shows the server message and keeps the form open.
 */
package com.solverex.seller.activity.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.manager.AreaHelper;
import com.solverex.seller.task.bean.AddAddressBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.StringUtils;
import com.solverex.seller.util.ThreeSelectDialogHelper;
import com.solverex.seller.widget.dialog.DialogTools_Expand;

import java.util.ArrayList;

/**
 * 名称 添加地址
 */

public class AddressAddActivity extends BaseTaskActivity implements OnClickListener{

	private EditText mNameEt,mMobileEt,mZipCodeEt,mDetailEt;
	private TextView mSureTv,mtDistrictTv;
	private CheckBox mIsDefaultCb;
	private boolean mBackRefresh;

	/**
	 * Area ids as strings, null until the picker first returns; addAddress sends them as
	 * provinceId, cityId and districtId.
	 */
	private String mProvStr, mCityStr, mDistStr;// 省市区id
	/**
	 * Positions start at 0, so the first picker opens on the first entry of each level.
	 */
	private int mProvinceIndex, mCityIndex, mDistrictIndex; // 三级联动选中的位置
	private int mProvinceId , mCityId , mDistrictId  ;
	private ArrayList<String> provinceNameArray = null;
	private ArrayList<Integer> provinceCodeArray = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_add);
		// Read once; onTaskResult uses it to decide whether to return the new address id.
		mBackRefresh = getIntent().getBooleanExtra("BACK_REFRESH", false);

		initView();
	}

	private void initView() {
		setCommonTitleText(R.string.add_address);
		mNameEt=(EditText)findViewById(R.id.et_name);
		mMobileEt=(EditText)findViewById(R.id.et_mobile);
		mZipCodeEt=(EditText)findViewById(R.id.et_zip_code);
		mtDistrictTv=(TextView)findViewById(R.id.tv_province_city_districtTv);
		mDetailEt=(EditText)findViewById(R.id.et_address_detail);
		mSureTv=(TextView)findViewById(R.id.tv_sure);
		mIsDefaultCb= (CheckBox) findViewById(R.id.cb_is_default) ;

		mtDistrictTv.setOnClickListener(this);
		mSureTv.setOnClickListener(this);

		// Loaded once and passed to the picker each time it opens.
		provinceNameArray = AreaHelper.getProvinceNames();
		provinceCodeArray = AreaHelper.getProvinceCodes();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province_city_districtTv:
			popupAreaDialog();
			break;
		case R.id.tv_sure:
			addAddress();
			break;

		default:
			break;
		}
    }

	private void addAddress() {
		String name=mNameEt.getText().toString();
		String mobile=mMobileEt.getText().toString();
		String zipCode=mZipCodeEt.getText().toString();
		String detail=mDetailEt.getText().toString();
		if (StringUtils.isEmpty(name)) {
			showToast(R.string.address_name_empty);
			return;
		}
		if (StringUtils.isEmpty(mobile)) {
			showToast(R.string.address_phone_empty);
			return;
		}
		// Only a lower bound is checked: fewer than 11 characters is rejected, while longer input
		// passes.
		if (mobile.length()<11) {
			showToast(R.string.address_phone_length);
			return;
		}
		if (StringUtils.isEmpty(zipCode)) {
			showToast(R.string.address_zip_empty);
			return;
		}
		if (zipCode.length()<6) {
			showToast(R.string.address_zip_length);
			return;
		}
		// Rejects only when all three ids are empty, which holds before the first pick, since the
		// picker sets all three together.
		if (StringUtils.isEmpty(mProvStr)&&StringUtils.isEmpty(mCityStr)&&StringUtils.isEmpty(mDistStr)) {
			showToast(R.string.address_area_empty);
			return;
		}
		if (StringUtils.isEmpty(detail)) {
			showToast(R.string.address_detail_empty);
			return;
		}


		// The progress dialog is dismissed in onTaskResult, case 1076.
		showProgressDialog();
		// Request id 1076 routes the reply to onTaskResult, and the trailing arguments are
		// key/value pairs; isDefault goes as "true" or "false" from the checkbox.
		requestAsync(1076, "dealer/addressAdd", "POST", AddAddressBean.class, "name",
				name, "mobile", mobile, "zipcode", zipCode,
				"provinceId",mProvStr,"cityId",mCityStr,"districtId",mDistStr,
				"detail", detail, "isDefault", ""+mIsDefaultCb.isChecked());

	}

	/**
	 * 弹出选择省市县的Dialog
	 */
	private void popupAreaDialog() {

		ThreeSelectDialogHelper.showThreeSelectDialog(this,
				R.string.area, mProvinceIndex,
				mCityIndex, mDistrictIndex, provinceNameArray,
				provinceCodeArray, mAreaPickedListener, false, true);
	}

	DialogTools_Expand<String> mAreaPickedListener = new DialogTools_Expand<String>() {
		@Override
		public void result(Object[] objects) {
			onAreaPicked((String[]) objects);
		}

		// The result array holds name, id and list position for each level: offsets 0–2 for the
		// province, 3–5 for the city and 6–8 for the district.
		private void onAreaPicked(String[] result) {

			mProvStr       = result[1]; // 省份 : 1
			mCityStr      = result[4]; // 市级 : 4
			mDistStr   = result[7]; // 县、区级 : 7

			// Integer.parseInt throws NumberFormatException if a position string is not numeric.
			mProvinceIndex = Integer.parseInt(result[2]);
			mCityIndex     = Integer.parseInt(result[5]);
			mDistrictIndex = Integer.parseInt(result[8]);

			// The shown text joins the three names with no separator.
			mtDistrictTv.setText(result[0] + result[3] + result[6]);
		}
	};


	@Override
	public void onTaskResult(int requestId, Object request, BaseBean result) {
		super.onTaskResult(requestId, request, result);
		switch (requestId) {
		case 1076:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				// The cast matches the reply type AddAddressBean.class named in the request.
				AddAddressBean bean=(AddAddressBean)result;
				if (mBackRefresh) {
                    Intent intent = new Intent();
                    intent.putExtra("ADDRESS_ID", bean.getData().getAid());
					// AddressDetailActivity uses 22 for its update, so a caller can tell an add
					// from an edit.
					setResult(24,intent);
				}
				finish();
			}else {
				showToast(result.getMsg());
			}
			break;

	    }
	}

}
