/*
 * Month, day, hour and minute picker built from four wheel views whose current positions are
 * mirrored in newIndex through newIndex4. init inflates the layout and attaches change listeners.
 * setData needs init to have run, because it dereferences the wheels; it loads the string arrays
 * and starts every wheel at the present time. Month and day changes are clamped so the chosen date
 * never passes today within the current year, and the day wheel is rebuilt from the month's length
 * whenever the month moves. Every change rewrites the title, and OK hands the indexes and the
 * composed text to the listener.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.solverex.seller.R;
import com.solverex.seller.widget.wheel.OnWheelChangedListener;
import com.solverex.seller.widget.wheel.WheelView;
import com.solverex.seller.widget.wheel.adapters.ArrayWheelAdapter;
import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

import java.util.Calendar;

public class DateTimeSelectWheelDialog extends BaseSelectWheelDialog {

	WheelView wheel;
	WheelView wheel2;
	WheelView wheel3;
	WheelView wheel4;

	WheelViewAdapter adapter;
	WheelViewAdapter adapter2;
	WheelViewAdapter adapter3;
	WheelViewAdapter adapter4;
	/**
	 * Selected positions on the month, day, hour and minute wheels; -1 until setData seeds them
	 * from the clock.
	 */
	int newIndex = -1, newIndex2 = -1, newIndex3 = -1, newIndex4 = -1;
	String[] monthArray;
	String[] dateArray;
	String[] hourArray;
	String[] minuteArray;
	OnWheelSelectListener onWheelSelectListener;

	public interface OnWheelSelectListener {
		public void onSelect(int index1, int index2, int index3, int index4,
				String displayTime);
	}

	public DateTimeSelectWheelDialog setData(
			OnWheelSelectListener onWheelSelectListener) {
		this.onWheelSelectListener = onWheelSelectListener;

		monthArray = context.getResources().getStringArray(R.array.monthSpan);
		hourArray = context.getResources().getStringArray(R.array.hourSpan);
		minuteArray = context.getResources().getStringArray(R.array.minuteSpan);

		Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH, HOUR_OF_DAY and MINUTE are zero-based and used as wheel indexes
        // directly, while DAY_OF_MONTH starts at 1, hence the -1 on both day lines; on the 15th
        // the day index is 14.
        newIndex = calendar.get(Calendar.MONTH);
        newIndex2 = calendar.get(Calendar.DAY_OF_MONTH) -1;
        newIndex3 = calendar.get(Calendar.HOUR_OF_DAY);
        newIndex4 = calendar.get(Calendar.MINUTE);
        mCurMonthIndex = calendar.get(Calendar.MONTH); 
        mCurDayIndex = calendar.get(Calendar.DAY_OF_MONTH) -1;

		adapter = new ArrayWheelAdapter<String>(context, monthArray);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(newIndex);
		// Builds dateArray and the day wheel for the starting month, which setTitleTime below
		// needs before it can compose a title.
		initDateByMonth(newIndex);

		adapter3 = new ArrayWheelAdapter<String>(context, hourArray);
		wheel3.setViewAdapter(adapter3);
		wheel3.setCurrentItem(newIndex3);

		adapter4 = new ArrayWheelAdapter<String>(context, minuteArray);
		wheel4.setViewAdapter(adapter4);
		wheel4.setCurrentItem(newIndex4);

		setTitleTime();
		return this;
	}

    /**
     * Today's month and day indexes, the upper bounds the month and day listeners clamp to.
     */
    private int mCurMonthIndex;
    private int mCurDayIndex;
	private String displayTime;
	private void setTitleTime() {

		// Lets any wheel change that arrives before all four arrays exist return without indexing
		// a null array.
		if (monthArray == null || dateArray == null || hourArray == null
				|| minuteArray == null) {
			return;
		}
		String newTime = monthArray[newIndex] + dateArray[newIndex2] + " "
				+ hourArray[newIndex3] + minuteArray[newIndex4];
		
		StringBuffer displayNewTime = new StringBuffer();
		displayNewTime.append(monthArray[newIndex]);
		displayNewTime.append(dateArray[newIndex2]);
		displayNewTime.append(" ");
		displayNewTime.append(hourArray[newIndex3]);
		displayNewTime.append(minuteArray[newIndex4]);
		displayTime = displayNewTime.toString();
		
		setTitle(newTime);
	}

	private void initDateByMonth(int month) {
		// Day before the first of the next month gives the number of days in this month
		Calendar calendar = Calendar.getInstance();
		// Example: month index 1 moves to March, the date goes to the 1st, then back one day to
		// February 28 or 29 of the current year; month index 11 becomes 12, which Calendar rolls
		// into January of next year, so December still yields 31.
		calendar.set(Calendar.MONTH, month + 1);
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DATE, -1);
		int days = calendar.get(Calendar.DATE);

		// Pulls the kept day back into the new month, e.g. index 30 (the 31st) becomes 27 when
		// February has 28 days.
		while (newIndex2 > days - 1) {
			newIndex2--;
		}

		dateArray = new String[days];
		for (int i = 0; i < dateArray.length; i++) {
			dateArray[i] = context.getString(R.string.date).replace("XXXX",
					String.valueOf(i + 1));
		}

		adapter2 = new ArrayWheelAdapter<String>(context, dateArray);
		wheel2.setViewAdapter(adapter2);
		wheel2.setCurrentItem(newIndex2);
	}

	@Override
	public void clickOk() {
		// Month and day go out one-based, hour and minute as raw wheel indexes.
		onWheelSelectListener.onSelect(newIndex + 1, newIndex2 + 1, newIndex3,
				newIndex4, displayTime);
	}

	public DateTimeSelectWheelDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public DateTimeSelectWheelDialog(Context context, int theme) {
		super(context, R.style.MyDialog);
	}

	public DateTimeSelectWheelDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void init(Context context) {
		setContentView(R.layout.date_time_select_wheel);
		wheel = (WheelView) findViewById(R.id.wheel1);
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: in May (index 4), scrolling to July (6) snaps the wheel back to 4.
                if ( newValue > mCurMonthIndex ) {
                    newValue = mCurMonthIndex;
                    wheel.setCurrentItem(newValue);
                }
                // Runs before initDateByMonth so the rebuilt day wheel starts no later than today.
                if ( newValue == mCurMonthIndex && newIndex2 > mCurDayIndex ) {
                    newIndex2 = mCurDayIndex;
                }

				newIndex = newValue;
				initDateByMonth(newIndex);
				setTitleTime();
			}
		});

		wheel2 = (WheelView) findViewById(R.id.wheel2);

		wheel2.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the current month caps the day at today; earlier months allow their full
                // length.
                if( newIndex == mCurMonthIndex && newValue > mCurDayIndex ) {
                    newValue = mCurDayIndex;
                    wheel.setCurrentItem(newValue);
                }
				newIndex2 = newValue;
				setTitleTime();
			}
		});

		wheel3 = (WheelView) findViewById(R.id.wheel3);

		wheel3.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex3 = newValue;
				setTitleTime();
			}
		});

		wheel4 = (WheelView) findViewById(R.id.wheel4);

		wheel4.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex4 = newValue;
				setTitleTime();
			}
		});

		super.init(context);
	}

}
