/*
 * Builds and at once shows a full-screen popup listing the caller's addresses, with the one whose
 * aid matches selectedAid checked. The constructor marks each Address, inflates the layout, wires
 * the backdrop, the add button and the list, and then shows the popup at the bottom of the
 * parent's window, so the listener can only be set once the popup is already visible. Each handler
 * dismisses first and then calls the listener, if one is set by then.
 */
package com.solverex.seller.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.AddressListBean.Address;

import java.util.ArrayList;

/**
 * 选择收货地址的弹窗，构造时即在 parent 所在窗口底部弹出。
 * The address whose aid equals the given one is checked. Picking a row, its edit button or the
 * add button closes the popup and reports through OnPopupAddressListener.
 */
public class SelectAddressPopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * The caller's own list; the selection flags written in the constructor stay on the caller's
     * Address objects.
     */
    private ArrayList<Address> mAddresses;
    private OnPopupAddressListener mListener;

    public SelectAddressPopupWindow(Context context, View parent, ArrayList<Address> addresses, String selectedAid) {
        super(context);
        mContext = context;
        mAddresses = addresses;
        for (Address address : mAddresses) {
            // TextUtils.equals treats two nulls as equal, so a null selectedAid checks every
            // address whose aid is null.
            address.setSelected(TextUtils.equals(address.getAid(), selectedAid));
        }

        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_address, null);
        // 点击弹窗外的半透明区域关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_popup_address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onPopupAddressAdd();
                }
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_popup_address);
        listView.setAdapter(new AddressAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mListener != null) {
                    // Positions map straight into mAddresses because the list is given no header
                    // views.
                    mListener.onPopupAddressSelect(mAddresses.get(position));
                }
            }
        });

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        // The popup is on screen when the constructor returns; the handlers read mListener at
        // click time, so a listener set afterwards still gets the callbacks.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnPopupAddressListener(OnPopupAddressListener listener) {
        mListener = listener;
    }

    /**
     * Row views read straight from mAddresses, so each checkbox reflects the flag set in the
     * constructor.
     */
    private class AddressAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field and the edit listener below are set again for each
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_address_item, parent, false);
            }
            final Address address = mAddresses.get(position);
            CheckBox selected = (CheckBox) convertView.findViewById(R.id.cb_popup_address_selected);
            TextView name = (TextView) convertView.findViewById(R.id.tv_popup_address_name);
            TextView detail = (TextView) convertView.findViewById(R.id.tv_popup_address_detail);
            selected.setChecked(address.isSelected());
            // A missing name or mobile becomes empty text, and the two parts are joined by two
            // spaces.
            name.setText((address.getName() == null ? "" : address.getName()) + "  "
                    + (address.getMobile() == null ? "" : address.getMobile()));
            detail.setText(address.getProvince() + address.getCity() + address.getDistrict()
                    + (address.getDetail() == null ? "" : address.getDetail()));
            // The listener captures this row's address; setting it again on a reused view keeps
            // the edit callback from reporting an earlier row.
            convertView.findViewById(R.id.tv_popup_address_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onPopupAddressEdit(address);
                    }
                }
            });
            return convertView;
        }
    }

    public interface OnPopupAddressListener {
        /** 选中了一个地址 */
        void onPopupAddressSelect(Address address);

        /** 点击了地址的编辑 */
        void onPopupAddressEdit(Address address);

        /** 点击了新增地址 */
        void onPopupAddressAdd();
    }
}
