/*
 * Shows three linked wheels where the items of the second and third wheels are fetched from
 * callbacks each time the wheel before them changes, and reports the chosen positions when OK is
 * pressed. setData fills wheel 1 and then cascades: initWheel2Data asks the first callback for
 * wheel 2's list, keeps the previous wheel-2 position if it still fits, and calls initWheel3Data,
 * which does the same for wheel 3. The change listeners installed in init record each wheel's old
 * and new position and rerun the cascade below the changed wheel. clickOk hands all six position
 * fields to the select listener and then dismisses the dialog.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.solverex.seller.R;
import com.solverex.seller.widget.wheel.OnWheelChangedListener;
import com.solverex.seller.widget.wheel.WheelView;
import com.solverex.seller.widget.wheel.adapters.ArrayWheelAdapter;
import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;

/**
 * 三级联动选择框选择框
 *
 */
public class ThreeSelectWheelDialog extends BaseSelectWheelDialog {
	

    WheelViewAdapter adapter1;
    WheelViewAdapter adapter2;
    WheelViewAdapter adapter3;
    WheelView wheel1;
    WheelView wheel2;
    WheelView wheel3;
    OnWheelSelectListener onWheelSelectListener;
    OnFirstWheelChangedListener onFirstWheelChangedListener;
    OnSecondWheelChangedListener onSecondWheelChangedListener;

    /**
     * Positions start at -1. The old fields stay -1 until that wheel's change listener fires, and
     * setData never resets them, so they can hold values from an earlier use of the same dialog.
     */
    int newIndex1 = -1;
    int oldIndex1 = -1;
    int newIndex2 = -1;
    int oldIndex2 = -1;
    int newIndex3 = -1;
    int oldIndex3 = -1;
	/**
	 * When true, both dependent wheels get a "不限" item at position 0, so their positions are one
	 * higher than the matching index in the callbacks' lists; wheel 1 never gets this item.
	 */
	private boolean isAddNotLimited = false;
    
	public ThreeSelectWheelDialog(Context context) {
		super(context);
	}

	public ThreeSelectWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ThreeSelectWheelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void init(Context context) {
		setContentView(R.layout.three_select_wheel);
		wheel1 = (WheelView) findViewById(R.id.wheel1);
        // Changing wheel 1 reloads wheel 2 for the new position, and that reload in turn reloads
        // wheel 3.
        wheel1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                System.out.println("+++++++++++++++oldValue = " + oldValue + "newValue = " + newValue);
                newIndex1 = newValue;
                oldIndex1 = oldValue;
                initWheel2Data(newIndex1);
			}
		});
		wheel2 = (WheelView) findViewById(R.id.wheel2);
		wheel2.setMinimumHeight(wheel1.getHeight());
		wheel2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                System.out.println("+++++++++++++++oldValue = " + oldValue + "newValue = " + newValue);
                newIndex2 = newValue;
                oldIndex2 = oldValue;
                // Only wheel 3 is reloaded here; wheel 1 keeps its list.
                initWheel3Data(newIndex2);
			}
		});
		wheel3 = (WheelView) findViewById(R.id.wheel3);
		wheel3.setMinimumHeight(wheel1.getHeight());
		wheel3.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                System.out.println("+++++++++++++++oldValue = " + oldValue + "newValue = " + newValue);
                newIndex3 = newValue;
                // Wheel 3 is the last in the chain, so its change only records the positions.
                oldIndex3 = oldValue;
			}
		});
		super.init(context);
	}


    /**
     * Precondition: both data callbacks must be non-null whenever data1 is non-null, because
     * initWheel2Data and initWheel3Data call them without a check. A negative newIndex1 becomes 0,
     * while newIndex2 and newIndex3 are clamped later against the lists the callbacks return. This
     * overload always turns the "不限" item off.
     */
    public void setData(ArrayList<String> data1, int newIndex1,int newIndex2,int newIndex3, OnWheelSelectListener onWheelSelectListener, OnFirstWheelChangedListener onFirstWheelChangedListener, OnSecondWheelChangedListener onSecondWheelChangedListener) {
        this.newIndex1 = newIndex1;
        this.newIndex2 = newIndex2;
        this.newIndex3 = newIndex3;
        isAddNotLimited = false;
        if (this.newIndex1 < 0) this.newIndex1 = 0;
        // With null data1 the method returns before storing the listeners or touching the wheels,
        // though the three index fields have already been overwritten.
        if (data1 == null || this.newIndex1 < 0)  return;
        this.onWheelSelectListener = onWheelSelectListener;
        this.onFirstWheelChangedListener = onFirstWheelChangedListener;
        this.onSecondWheelChangedListener = onSecondWheelChangedListener;
        adapter1 = new ArrayWheelAdapter<String>(context, data1);
        wheel1.setViewAdapter(adapter1);
        wheel1.setCurrentItem(this.newIndex1);
        initWheel2Data(this.newIndex1);
    }

    /**
     *
     * @param isAddNotLimited 滚轮是否添加"不限"选项
     */
    public void setData(boolean isAddNotLimited,ArrayList<String> data1, int newIndex1,int newIndex2,int newIndex3, OnWheelSelectListener onWheelSelectListener, OnFirstWheelChangedListener onFirstWheelChangedListener, OnSecondWheelChangedListener onSecondWheelChangedListener) {
        // Same steps as the other overload, except the flag comes from the caller and stays in
        // effect for every later cascade the wheels trigger.
        this.newIndex1 = newIndex1;
        this.newIndex2 = newIndex2;
        this.newIndex3 = newIndex3;
        this.isAddNotLimited = isAddNotLimited;
        if (this.newIndex1 < 0) this.newIndex1 = 0;
        if (data1 == null || this.newIndex1 < 0)  return;
        this.onWheelSelectListener = onWheelSelectListener;
        this.onFirstWheelChangedListener = onFirstWheelChangedListener;
        this.onSecondWheelChangedListener = onSecondWheelChangedListener;
        adapter1 = new ArrayWheelAdapter<String>(context, data1);
        wheel1.setViewAdapter(adapter1);
        wheel1.setCurrentItem(this.newIndex1);
        initWheel2Data(this.newIndex1);
    }

    /**
     * Receives wheel 1's position, which has no "不限" offset, and passes it unchanged to the first
     * callback. The returned list is edited in place: with the flag on, "不限" is inserted at 0;
     * otherwise an empty list gets one blank item, so the wheel always has at least one row.
     * Example: newIndex2 is 3 and the callback returns two items with the flag off, so 3 >= 2
     * resets it to 0; with the flag on the list has three items and 3 still resets to 0.
     */
    private void initWheel2Data(int newValue) {
        ArrayList<String> data2;
        data2 = onFirstWheelChangedListener.onGetSecondWheelData(newValue);
        if (data2 == null) data2 = new ArrayList<String>();
        if (isAddNotLimited) {
            data2.add(0, "不限");
        } else if (data2.size() == 0) {
            data2.add(0,"");
        }
        adapter2 = new ArrayWheelAdapter<String>(context, data2);
        wheel2.setViewAdapter(adapter2);
        if (newIndex2 < 0 || newIndex2 >= data2.size()) newIndex2 = 0;
        wheel2.setCurrentItem(newIndex2);
        // Wheel 3 is rebuilt from wheel 2's position, which counts "不限" as position 0 when the
        // flag is on, so the second callback then receives 0 for "不限" and 1 for the first real
        // item.
        initWheel3Data(newIndex2);
    }

    /**
     * Mirrors initWheel2Data for wheel 3 but ends the cascade; newIndex3 survives a reload only if
     * it still lies inside the new list.
     */
    private void initWheel3Data(int newValue) {
        ArrayList<String> data3;
        data3 = onSecondWheelChangedListener.onGetThirdWheelData(newValue);
        if (data3 == null) data3 = new ArrayList<String>();
        if (isAddNotLimited) {
            data3.add(0, "不限");
        }else if (data3.size() == 0) {
            data3.add(0,"");
        }
        adapter3 = new ArrayWheelAdapter<String>(context, data3);
        wheel3.setViewAdapter(adapter3);
        if (newIndex3 < 0 || newIndex3 >= data3.size()) newIndex3 = 0;
        wheel3.setCurrentItem(newIndex3);
    }
    
    @Override
    public void clickOk() {
        // With the flag on, a reported position of 0 in wheel 2 or 3 means "不限" and real items
        // start at 1. An old position is -1 for any wheel whose change listener has not fired yet.
        this.onWheelSelectListener.onSelect(oldIndex1, newIndex1, oldIndex2, newIndex2, oldIndex3, newIndex3);
        this.dismiss();
    }


    public interface OnWheelSelectListener {
        public void onSelect(int oldIndex1, int newIndex1,int oldIndex2, int newIndex2,int oldIndex3, int newIndex3);
    }

    public interface OnFirstWheelChangedListener {
        public ArrayList<String> onGetSecondWheelData(int newValue);
    }

    public interface OnSecondWheelChangedListener {
        public ArrayList<String> onGetThirdWheelData(int newValue);
    }

    
    
}
