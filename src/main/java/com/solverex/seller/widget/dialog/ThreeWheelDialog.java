/*
 * Shows three independent wheels over fixed string arrays and reports the three selected positions
 * when OK is pressed. init finds the wheels in the same layout the linked three-wheel dialog uses
 * and installs listeners that only record each wheel's newest position. setData then supplies the
 * arrays, starting positions and select listener. Changing one wheel never alters the items of
 * another.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.solverex.seller.R;
import com.solverex.seller.widget.wheel.OnWheelChangedListener;
import com.solverex.seller.widget.wheel.WheelView;
import com.solverex.seller.widget.wheel.adapters.ArrayWheelAdapter;
import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

/**
 * 三列滚轮选择框
 *
 */
public class ThreeWheelDialog extends BaseSelectWheelDialog {
	
	
	WheelViewAdapter adapter;
	WheelViewAdapter adapter2;
	WheelViewAdapter adapter3;
	WheelView wheel;
	WheelView wheel2;
	WheelView wheel3;
	OnWheelSelectListener onWheelSelectListener;
	/**
	 * Positions start at -1; setData replaces them, and each later change event overwrites the
	 * value for its own wheel.
	 */
	int newIndex = -1;
	int newIndex2 = -1;
	int newIndex3 = -1;
	
    public ThreeWheelDialog(Context context) {
		super(context,R.style.MyDialog);
		
	}

	public ThreeWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ThreeWheelDialog(Context context, int theme) {
		super(context,R.style.MyDialog);

	}

	@Override
	public void init(Context context) {
		setContentView(R.layout.three_select_wheel);
		wheel = (WheelView) findViewById(R.id.wheel1);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex = newValue;
			}
		});
		wheel2 = (WheelView) findViewById(R.id.wheel2);
		wheel2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex2 = newValue;
			}
		});
		wheel3 = (WheelView) findViewById(R.id.wheel3);
		wheel3.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex3 = newValue;
			}
		});
		super.init(context);
	}
	
	
	/**
	 * Must run after init has found the wheels, and before clickOk, which calls the listener
	 * without a null check. Start positions are stored as given and are not checked against the
	 * array lengths. Returns the dialog itself so calls can be chained after construction.
	 */
	public ThreeWheelDialog setData(String[] data, String[] data2, String[] data3, int newIndex, int newIndex2, int newIndex3, OnWheelSelectListener onWheelSelectListener) {
		this.onWheelSelectListener = onWheelSelectListener;
		adapter = new ArrayWheelAdapter<String>(context, data);
		wheel.setViewAdapter(adapter);
		this.newIndex = newIndex;
		wheel.setCurrentItem(newIndex);

		adapter2 = new ArrayWheelAdapter<String>(context, data2);
		wheel2.setViewAdapter(adapter2);
		this.newIndex2 = newIndex2;
		wheel2.setCurrentItem(newIndex2);

		adapter3 = new ArrayWheelAdapter<String>(context, data3);
		wheel3.setViewAdapter(adapter3);
		this.newIndex3 = newIndex3;
		wheel3.setCurrentItem(newIndex3);

		return this;
	}
	
	@Override
	public void clickOk() {
		// Reports the latest positions: the values given to setData unless a wheel's change
		// listener has fired since.
		onWheelSelectListener.onSelect(newIndex, newIndex2, newIndex3);
	}


	public interface OnWheelSelectListener {
		public void onSelect(int index, int index2, int index3);
	}
	
    
    
}
