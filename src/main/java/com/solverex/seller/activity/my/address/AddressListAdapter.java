/*
 * Binds a list of addresses to rows showing name, mobile, full address and a default marker. Row
 * taps, delete taps and taps on the marker go to a single OnAddressOperateListener. The adapter
 * keeps the caller's list reference, so the caller changes that list in place and then calls
 * notifyDataSetChanged. Rows are recycled through a view holder kept in each view's tag.
 */
package com.solverex.seller.activity.my.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.AddressListBean;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AddressListBean.Address> mAddresses = new ArrayList<AddressListBean.Address>();
	private OnAddressOperateListener mOnAddressOperateListener;

	public AddressListAdapter(Context context,
			ArrayList<AddressListBean.Address> mAddresses) {
		// With a null list the constructor returns early, leaving context null and the empty
		// default list. getCount then returns 0, so getView, which needs context, is not reached.
		if (null == mAddresses) {
			return;
		}
		this.context = context;
		this.mAddresses = mAddresses;
	}

	@Override
	public int getCount() {
		return mAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AddressViewHolder holder = null;
		// Views are inflated and their children looked up only for new rows; recycled rows reuse
		// the holder stored by setTag.
		if (null == convertView) {
			view = LayoutInflater.from(context).inflate(R.layout.addresses_list_item, null);
			holder = new AddressViewHolder();
			holder.layoutItem=(LinearLayout)view.findViewById(R.id.ll_item);
			holder.nameTv=(TextView)view.findViewById(R.id.tv_name);
			holder.mobileTv=(TextView)view.findViewById(R.id.tv_mobile);
			holder.addressTv=(TextView)view.findViewById(R.id.tv_address);
			holder.isDefaultIv=(ImageView)view.findViewById(R.id.iv_is_default);
			holder.isDefaultTv=(TextView)view.findViewById(R.id.tv_is_default);
			holder.deleteTv=(TextView)view.findViewById(R.id.tv_delete);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AddressViewHolder) view.getTag();
		}

		// The address is final so the click listeners capture this row's address. The listeners
		// are set again on every bind, so a recycled row never acts on the address it showed
		// before.
		final AddressListBean.Address address = mAddresses.get(position);
		holder.nameTv.setText(address.getName());
		holder.mobileTv.setText(address.getMobile());
		// Province, city, district and detail are joined without separators.
		holder.addressTv.setText(address.getProvince() + address.getCity() + address.getDistrict()+address.getDetail());
		// The label and icon both switch on isDefault.
		holder.isDefaultTv.setText(address.isDefault() ? "默认地址" : "设为默认");
		holder.isDefaultIv.setImageResource(address.isDefault() ? R.drawable.address_btn_select : R.drawable.address_btn_no_select);

		holder.layoutItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are dropped until setOnAddressOperateListener has been called.
				if (mOnAddressOperateListener != null){
					mOnAddressOperateListener.onAddressSelect(address);
				}
			}
		});

		holder.deleteTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnAddressOperateListener != null){
					mOnAddressOperateListener.onAddressDelete(address);
				}
			}
		});

		holder.isDefaultIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-default address triggers set-default; tapping the marker of the
				// current default does nothing.
				if (mOnAddressOperateListener != null && !address.isDefault()){
					mOnAddressOperateListener.onAddressSetDefault(address);
				}
			}
		});

		return view;
	}

	private class AddressViewHolder{
		LinearLayout layoutItem;
		TextView nameTv,mobileTv,addressTv, isDefaultTv,deleteTv;
		ImageView isDefaultIv;
	}

	/**
	 * 地址设置监听
	 */
	interface OnAddressOperateListener{
		void onAddressSelect(AddressListBean.Address address);
		void onAddressSetDefault(AddressListBean.Address address);
		void onAddressDelete(AddressListBean.Address address);
	}

	public void setOnAddressOperateListener(OnAddressOperateListener listener){
		this.mOnAddressOperateListener = listener;
	}


}
