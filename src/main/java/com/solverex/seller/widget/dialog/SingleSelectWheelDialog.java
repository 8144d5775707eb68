/*
 * Lets the user pick one entry of a string array from a wheel and reports the previous and new
 * positions. init creates the wheel with a listener that records each change. setData fills the
 * wheel and sets the start position, and clickOk passes both indexes to the OnWheelSelectListener
 * and dismisses.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.solverex.seller.R;
import com.solverex.seller.widget.wheel.OnWheelChangedListener;
import com.solverex.seller.widget.wheel.WheelView;
import com.solverex.seller.widget.wheel.adapters.ArrayWheelAdapter;
import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

public class SingleSelectWheelDialog extends BaseSelectWheelDialog {
    WheelView wheel;

    WheelViewAdapter adapter;

    int newIndex = -1;

    /**
     * Stays -1 until a changing event reaches the listener.
     */
    int oldIndex = -1;

    OnWheelSelectListener onWheelSelectListener;

    public SingleSelectWheelDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public SingleSelectWheelDialog(Context context, int theme) {
        super(context, R.style.MyDialog);
    }

    public SingleSelectWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void init(Context context) {
        setContentView(R.layout.single_select_wheel);
        wheel = (WheelView) findViewById(R.id.wheel);
        wheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                newIndex = newValue;
                oldIndex = oldValue;
            }

        });
        super.init(context);
    }

    /**
     * Uses the wheel, so it must follow init. Null data changes nothing, including the listener
     * that clickOk calls. Returns this so calls can be chained.
     */
    public SingleSelectWheelDialog setData(String[] data, int index, OnWheelSelectListener l) {
        if (data != null) {
            onWheelSelectListener = l;
            adapter = new ArrayWheelAdapter<>(context, data);
            wheel.setViewAdapter(adapter);
            // Seeded so that OK reports the start position even when the wheel is never moved.
            newIndex = index;
            wheel.setCurrentItem(index);
        }
        return this;
    }

    @Override
    public void clickOk() {
        onWheelSelectListener.onSelect(oldIndex, newIndex);
        dismiss();
    }

    public interface OnWheelSelectListener {
        void onSelect(int oldIndex, int newIndex);
    }
}
