/*
 * Two-level picker where the first wheel's position decides what the second wheel lists. setData
 * fills the first wheel from the caller's list and asks OnFirstWheelChangedListener for the second
 * wheel's entries. The first wheel's change listener repeats that lookup on every move, optionally
 * prepending a 不限 entry. Both wheels record their previous and current positions, which OK passes
 * to OnWheelSelectListener before dismissing. setData uses the wheels, so init must run first.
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

public class DoubleSelectWheelDialog extends BaseSelectWheelDialog{

	WheelView wheel1;
	WheelView wheel2;
	
	WheelViewAdapter adapter1;
	WheelViewAdapter adapter2;
	/**
	 * Old indexes stay -1 until the matching wheel is moved.
	 */
	int newIndex1 = -1, oldIndex1 = -1;
	int newIndex2 = -1, oldIndex2 = -1;
	OnWheelSelectListener onWheelSelectListener;
	OnFirstWheelChangedListener onFirstWheelChangedListener;
	
    public interface OnWheelSelectListener {
        public void onSelect(int oldValue1, int newValue1, int oldValue2, int newValue2) ;
    }
    
    public interface OnFirstWheelChangedListener {
        public ArrayList<String> onGetSecondWheelData(int newValue);
    }
    
    
    boolean isAddNotLimited = true;
    public void setData(boolean isAddNotLimited, ArrayList<String> firstWheelDataList, int index1, int index2,
    							OnWheelSelectListener onWheelSelectListener,
                                  OnFirstWheelChangedListener onFirstWheelChangedListener) {
    	
    	// A null list returns before anything, including the listeners, is stored.
    	if(firstWheelDataList == null) {
    		return;
    	}
    	
        this.onWheelSelectListener = onWheelSelectListener;
        this.onFirstWheelChangedListener = onFirstWheelChangedListener;
        
        adapter1 = new ArrayWheelAdapter<String>(context, firstWheelDataList);
        wheel1.setViewAdapter(adapter1);
        
        this.isAddNotLimited = isAddNotLimited;

        newIndex1 = index1;
        newIndex2 = index2;
        wheel1.setCurrentItem(newIndex1);
        
        // A negative first index leaves the second wheel without an adapter.
        if(newIndex1 < 0) {
        	return;
        }
        
        ArrayList<String> secondWheelDataList = onFirstWheelChangedListener.onGetSecondWheelData(newIndex1);
        if(secondWheelDataList == null) {
			secondWheelDataList = new ArrayList<String>();
        }
        // Copies the list so inserting 不限 at position 0 leaves the caller's list unchanged; the
        // second wheel then has one more entry than the callback returned.
        ArrayList<String> dataList = new ArrayList<String>(secondWheelDataList);
        if(isAddNotLimited) {
        	dataList.add(0, "不限");
        }
        adapter2 = new ArrayWheelAdapter<String>(context, dataList);
        wheel2.setViewAdapter(adapter2);
        wheel2.setCurrentItem(newIndex2);
        
    }
    
    @Override
	public void clickOk() {
		onWheelSelectListener.onSelect(oldIndex1, newIndex1, oldIndex2, newIndex2);
		dismiss();
	}
    
    public DoubleSelectWheelDialog(Context context) {
		super(context);
	}

	public DoubleSelectWheelDialog(Context context, int theme) {
		super(context, theme);
	}

	public DoubleSelectWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
    
  	@Override
	public void init(Context context) {
  		setContentView(R.layout.double_select_wheel);
  		wheel1 = (WheelView) findViewById(R.id.wheel1);
  		wheel1.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					System.out.println("+++++++++++++++oldValue = " + oldValue + "newValue = " + newValue);
					newIndex1 = newValue;
					oldIndex1 = oldValue;

					// With 不限 enabled, first-wheel item 0 gives a second wheel holding only 不限,
					// and newIndex2 is set to 0 (newValue is 0 here) without asking the callback.
					if (newValue == 0 && isAddNotLimited) {
						ArrayList<String> list = new ArrayList<String>();
						list.add("不限");
						adapter2 = new ArrayWheelAdapter<String>(
								DoubleSelectWheelDialog.this.context, list);
						wheel2.setViewAdapter(adapter2);
						newIndex2 = newValue;
						wheel2.setCurrentItem(newIndex2);
					} else {

						ArrayList<String> secondWheelDataList = onFirstWheelChangedListener
								.onGetSecondWheelData(newValue);
						if (secondWheelDataList == null) {
							secondWheelDataList = new ArrayList<String>();
						}
						ArrayList<String> dataList = new ArrayList<String>(
								secondWheelDataList);
						if (isAddNotLimited) {
							dataList.add(0, "不限");
						}
						adapter2 = new ArrayWheelAdapter<String>(
								DoubleSelectWheelDialog.this.context, dataList);
						wheel2.setViewAdapter(adapter2);

						// Keeps the old second-wheel position when it fits the new list, else
						// falls back to 0; e.g. index 5 against three returned items plus 不限 (four
						// entries) becomes 0.
						if (newIndex2 < 0 || newIndex2 >= adapter2.getItemsCount()) {
							newIndex2 = 0;
						}
						wheel2.setCurrentItem(newIndex2);
						// Pins the second wheel's minimum height to its currently measured height.
						wheel2.setMinimumHeight(wheel2.getMeasuredHeight());
					}
				}
		});
  		
  		wheel2 = (WheelView) findViewById(R.id.wheel2);
  		wheel2.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					System.out.println("+++++++++++++++oldValue = " + oldValue + "newValue = " + newValue);
					newIndex2 = newValue;
					oldIndex2 = oldValue;
				}
		});
  		
  		
  		super.init(context);   		
  	}
}
