/*
 * Two wheels over the same string array, each with its own adapter so their positions are
 * independent. setData sets the starting positions and the listener. init attaches listeners that
 * copy each wheel's position into newIndex or newIndex2, and OK reports both indexes and
 * dismisses. setData dereferences the wheels, so it needs init to have run.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.solverex.seller.R;
import com.solverex.seller.widget.wheel.OnWheelChangedListener;
import com.solverex.seller.widget.wheel.WheelView;
import com.solverex.seller.widget.wheel.adapters.ArrayWheelAdapter;
import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

public class DoubleWheelDialog extends BaseSelectWheelDialog {

	WheelView wheel;
	WheelView wheel2;

	WheelViewAdapter adapter;
	WheelViewAdapter adapter2;
	/**
	 * Current positions of the first and second wheel; -1 until setData sets them.
	 */
	int newIndex = -1, newIndex2 = -1;
	OnWheelSelectListener onWheelSelectListener;

	public interface OnWheelSelectListener {
		public void onSelect(int index1, int index2);
	}

	public DoubleWheelDialog setData(String[] data,
			int index1, int index2, OnWheelSelectListener onWheelSelectListener) {
		this.onWheelSelectListener = onWheelSelectListener;
		adapter = new ArrayWheelAdapter<String>(context, data);
		wheel.setViewAdapter(adapter);
		newIndex = index1;
		wheel.setCurrentItem(newIndex);

		adapter2 = new ArrayWheelAdapter<String>(context, data);
		wheel2.setViewAdapter(adapter2);
		newIndex2 = index2;
		wheel2.setCurrentItem(newIndex2);
		return this;
	}


	@Override
	public void clickOk() {
		// Indexes are reported as wheel positions into the data array, with no offset.
		onWheelSelectListener.onSelect(newIndex, newIndex2);
		dismiss();
	}

	public DoubleWheelDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public DoubleWheelDialog(Context context, int theme) {
		super(context, R.style.MyDialog);
	}

	public DoubleWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void init(Context context) {
		setContentView(R.layout.double_select_wheel);
		wheel = (WheelView) findViewById(R.id.wheel1);
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex = newValue;
			}
		});

		wheel2 = (WheelView) findViewById(R.id.wheel2);

		wheel2.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex2 = newValue;
			}
		});

		super.init(context);
	}

}
