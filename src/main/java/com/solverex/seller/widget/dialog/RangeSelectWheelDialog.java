/*
 * Lets the user pick two positions from two wheels that show the same string array, and reports
 * the previous and current position of each. init creates the wheels with listeners that record
 * every change. setData fills both wheels and sets their start positions, and clickOk hands all
 * four indexes to the OnWheelSelectListener and dismisses.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.solverex.seller.R;
import com.solverex.seller.widget.wheel.OnWheelChangedListener;
import com.solverex.seller.widget.wheel.WheelView;
import com.solverex.seller.widget.wheel.adapters.ArrayWheelAdapter;
import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

public class RangeSelectWheelDialog extends BaseSelectWheelDialog {
    WheelView wheel1;

    WheelView wheel2;

    WheelViewAdapter adapter1;

    WheelViewAdapter adapter2;

    int newIndex1 = -1;

    /**
     * The old indexes hold -1 until a changing event reaches the matching listener. Each event
     * then overwrites them with the position the wheel moved from.
     */
    int oldIndex1 = -1;

    int newIndex2 = -1;

    int oldIndex2 = -1;

    OnWheelSelectListener onWheelSelectListener;

    public RangeSelectWheelDialog(Context context) {
        super(context);
    }

    public RangeSelectWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    public RangeSelectWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void init(Context context) {
        setContentView(R.layout.double_select_wheel);
        wheel1 = (WheelView) findViewById(R.id.wheel1);
        wheel1.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                newIndex1 = newValue;
                oldIndex1 = oldValue;
            }

        });

        wheel2 = (WheelView) findViewById(R.id.wheel2);
        wheel2.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                newIndex2 = newValue;
                oldIndex2 = oldValue;
            }

        });
        super.init(context);
    }

    /**
     * Uses the wheels, so it must follow init. Null data returns before anything changes, and
     * clickOk needs the listener that only a call with non-null data stores.
     */
    public void setData(String[] data, int index1, int index2, OnWheelSelectListener l) {
        if (data == null) {
            return;
        }
        onWheelSelectListener = l;
        adapter1 = new ArrayWheelAdapter<>(context, data);
        wheel1.setViewAdapter(adapter1);
        // The new indexes are seeded directly, so OK reports the start positions even if neither
        // wheel is moved.
        newIndex1 = index1;
        wheel1.setCurrentItem(index1);

        adapter2 = new ArrayWheelAdapter<>(context, data);
        wheel2.setViewAdapter(adapter2);
        newIndex2 = index2;
        wheel2.setCurrentItem(index2);
    }

    @Override
    public void clickOk() {
        onWheelSelectListener.onSelect(oldIndex1, newIndex1, oldIndex2, newIndex2);
        dismiss();
    }

    public interface OnWheelSelectListener {
        void onSelect(int oldIndex1, int newIndex1, int oldIndex2, int newIndex2);
    }
}
