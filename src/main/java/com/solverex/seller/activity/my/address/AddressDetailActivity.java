/*
 * Shows and edits one existing address passed in as the ADDRESS extra, then posts it to
 * dealer/addressUpdate as request 1072 with its aid. setData turns the stored area ids into
 * positions within the province, city and district lists, so the area picker opens on the saved
 * area. It also turns the ids into request strings, so a save without reopening the picker sends
 * the saved area. Picks, validation and the reply follow the same steps as adding an address,
 * except that the caller gets the original aid with result code 22.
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
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.manager.AreaHelper;
import com.solverex.seller.task.bean.AddressListBean.Address;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.UpdateAddressBean;
import com.solverex.seller.util.StringUtils;
import com.solverex.seller.util.ThreeSelectDialogHelper;
import com.solverex.seller.widget.dialog.DialogTools_Expand;

import java.util.ArrayList;

/**
 * 名称：地址详情
 */

public class AddressDetailActivity extends BaseTaskActivity implements OnClickListener{

	private EditText mNameEt,mMobileEt,mZipCodeEt,mDetailEt;
	private TextView mSureTv,mtDistrictTv;
	private CheckBox mIsDefaultCb;
	private Address mAddress;
	private boolean mBackRefresh;

	private String mProvStr, mCityStr, mDistStr;// 省市区id
	private int mProvinceIndex, mCityIndex, mDistrictIndex; // 三级联动选中的位置
	private int mProvinceId , mCityId , mDistrictId  ;
	private ArrayList<String> provinceNameArray = null;
	private ArrayList<Integer> provinceCodeArray = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_detail);
		// The ADDRESS extra is required: setData dereferences mAddress without a null check.
		mAddress = (Address) getIntent().getSerializableExtra("ADDRESS");
		mBackRefresh = getIntent().getBooleanExtra("BACK_REFRESH", false);

		// initView must run first, because setData writes into the views it looks up.
		initView();
		setData();
	}

	private void initView() {
		setCommonTitleText(R.string.address);
		mNameEt=(EditText)findViewById(R.id.et_name);
		mMobileEt=(EditText)findViewById(R.id.et_mobile);
		mZipCodeEt=(EditText)findViewById(R.id.et_zip_code);
		mtDistrictTv=(TextView)findViewById(R.id.tv_province_city_districtTv);
		mDetailEt=(EditText)findViewById(R.id.et_address_detail);
		mSureTv=(TextView)findViewById(R.id.tv_sure);
		mIsDefaultCb= (CheckBox) findViewById(R.id.cb_is_default) ;

		mtDistrictTv.setOnClickListener(this);
		mSureTv.setOnClickListener(this);

	}

	private void setData(){
        provinceNameArray = AreaHelper.getProvinceNames();
        provinceCodeArray = AreaHelper.getProvinceCodes();

		// 三级地区id
		mProvinceId        = mAddress.getProvinceId();
		mCityId       = mAddress.getCityId();
		mDistrictId   = mAddress.getDistrictId();

		// 转换成index使用
		mProvinceIndex = AngApplication.getProvinces().getIndexByCode(mProvinceId);
		mCityIndex     = AreaHelper.getCityByCode(mProvinceId).getIndexByCode(mCityId);
		mDistrictIndex = AreaHelper.getRegionByCode(mCityId).getIndexByCode(mDistrictId);

		// 请求用的区域参数
		mProvStr = mProvinceId + "";
		mCityStr = mCityId + "";
		mDistStr = mDistrictId + "";

		mNameEt.setText(mAddress.getName());
		mMobileEt.setText(mAddress.getMobile());
		mZipCodeEt.setText(mAddress.getZipCode());
		// The names are joined without a separator, the same way the picker callback builds its
		// text.
		mtDistrictTv.setText(mAddress.getProvince()+mAddress.getCity()+mAddress.getDistrict());
		mDetailEt.setText(mAddress.getDetail());
		mIsDefaultCb.setChecked(mAddress.isDefault());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_province_city_districtTv:
			popupAreaDialog();
			break;
		case R.id.tv_sure:
			modifyAddress();
			break;

		default:
			break;
		}
    }

	private void modifyAddress() {
		// The aid comes from the passed address, not the form, and tells the server which record
		// to update.
		String aid=mAddress.getAid();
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
		// The same lower-bound checks as when adding: at least 11 phone characters and 6 zip
		// characters.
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
		if (StringUtils.isEmpty(mProvStr)&&StringUtils.isEmpty(mCityStr)&&StringUtils.isEmpty(mDistStr)) {
			showToast(R.string.address_area_empty);
			return;
		}
		if (StringUtils.isEmpty(detail)) {
			showToast(R.string.address_detail_empty);
			return;
		}

		showProgressDialog();
		// The same keys as the add request, plus aid; the reply comes back as request 1072.
		requestAsync(1072, "dealer/addressUpdate", "POST", UpdateAddressBean.class, "aid",aid,
				"name",name, "mobile", mobile, "zipcode", zipCode,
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

	/**
	 * The result array layout matches the add screen: name, id and position for each level at
	 * offsets 0–2, 3–5 and 6–8.
	 */
	DialogTools_Expand<String> mAreaPickedListener = new DialogTools_Expand<String>() {
		@Override
		public void result(Object[] objects) {
			onAreaPicked((String[]) objects);
		}

		private void onAreaPicked(String[] result) {

			mProvStr       = result[1]; // 省份 : 1
			mCityStr      = result[4]; // 市级 : 4
			mDistStr   = result[7]; // 县、区级 : 7

			mProvinceIndex = Integer.parseInt(result[2]);
			mCityIndex     = Integer.parseInt(result[5]);
			mDistrictIndex = Integer.parseInt(result[8]);

			mtDistrictTv.setText(result[0] + result[3] + result[6]);
		}
	};


	@Override
	public void onTaskResult(int requestId, Object request, BaseBean result) {
		super.onTaskResult(requestId, request, result);
		switch (requestId) {
		case 1072:
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				UpdateAddressBean bean=(UpdateAddressBean)result;
				if (mBackRefresh) {
                    Intent intent = new Intent();
                    // The reply body is not read; the caller gets back the aid this screen was
                    // opened with.
                    intent.putExtra("ADDRESS_ID", mAddress.getAid());
					setResult(22,intent);
				}
				finish();
			}else {
				showToast(result.getMsg());
			}
			break;

	    }
	}

}
