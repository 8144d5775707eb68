/*
 * Lets the user pick a month with two wheels and reports it as an offset from 0 to MAX_INDEX. One
 * wheel shows 11 years centred on the current year and the other shows the months. init fills both
 * wheels and builds two maps between the "yearIndex,monthIndex" key and that offset. Each changing
 * listener pairs its wheel's new position with the other wheel's last accepted position, and snaps
 * both wheels to offset 0 or MAX_INDEX when the pair falls outside that range. setYearMonthIndex
 * moves both wheels to an offset and stores it; clickOk resolves the current pair through it and
 * hands mIndex to the listener.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;

import com.solverex.seller.R;
import com.solverex.seller.widget.wheel.OnWheelChangedListener;
import com.solverex.seller.widget.wheel.WheelView;
import com.solverex.seller.widget.wheel.adapters.ArrayWheelAdapter;
import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

import java.util.Calendar;
import java.util.HashMap;

public class MonthSelectWheelDialog extends BaseSelectWheelDialog {
    private WheelView wheel1;

    private WheelView wheel2;

    private WheelViewAdapter adapter1;

    private WheelViewAdapter adapter2;

    /**
     * Last accepted year-wheel position. It stays -1 until a year change is accepted or
     * setYearMonthIndex runs, and no map key starts with -1.
     */
    private int newIndex = -1;

    /**
     * Last accepted month-wheel position, seeded with the current calendar month in init.
     */
    private int newIndex2 = -1;

    /**
     * Offset last passed to setYearMonthIndex; this is the value clickOk reports.
     */
    private int mIndex;

    private HashMap<String, Integer> mOffsetByKey;
    private HashMap<Integer, String> mKeyByOffset;
    OnWheelSelectListener onWheelSelectListener;

    public static final int MAX_NEXT_MONTH = 60;
    public static final int MAX_PREVIOUS_MONTH = 60;
    /**
     * 120 months, so accepted offsets run from five years before to five years after the current
     * month, with offset 60 being the current month itself.
     */
    private final int MAX_INDEX = MAX_NEXT_MONTH + MAX_PREVIOUS_MONTH;

    public MonthSelectWheelDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setOnSelectListener(OnWheelSelectListener onWheelSelectListener) {
        this.onWheelSelectListener = onWheelSelectListener;
    }

    @Override
    public void init(final Context context) {
        setContentView(R.layout.month_select_wheel);
        wheel1 = (WheelView) findViewById(R.id.wheel1);
        wheel2 = (WheelView) findViewById(R.id.wheel2);

        mOffsetByKey = new HashMap<>();
        mKeyByOffset = new HashMap<>();

        // Calendar.MONTH is zero-based, which matches the month wheel's item index.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        newIndex2 = currentMonth;

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        int yearDisplayCount = 11;
        String[] years = new String[yearDisplayCount];

        for (int i = 0; i < years.length; i++) {
            // yearDisplayCount / 2 is 5, so item 0 shows currentYear - 5 and item 10 shows
            // currentYear + 5. The year number replaces the XXXX placeholder in the string
            // resource.
            String year = context.getString(R.string.year).replace("XXXX", String.valueOf(i + currentYear - yearDisplayCount / 2));
            years[i] = year;
        }

        String[] months = context.getResources().getStringArray(R.array.monthSpan);

        adapter1 = new ArrayWheelAdapter<>(context, years);
        wheel1.setViewAdapter(adapter1);

        adapter2 = new ArrayWheelAdapter<>(context, months);
        wheel2.setViewAdapter(adapter2);

        // key "yearIndex,monthIndex" <-> month offset counted from the current month of the first shown year
        for (int i = 0; i < years.length; i++) {
            for (int j = 0; j < months.length; j++) {
                StringBuffer sb = new StringBuffer();
                sb.append(i).append(",").append(j);
                String key = sb.toString();
                // Offsets stay distinct only while months has at most 12 entries; past that, later
                // pairs overwrite earlier ones in mKeyByOffset. Example: with currentMonth 3, key
                // "5,3" gives 63 - 3 = 60.
                int monthSpanIndex = i * 12 + j;
                int value = monthSpanIndex - currentMonth;
                mOffsetByKey.put(key, value);
                mKeyByOffset.put(value, key);
            }
        }

        wheel1.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                StringBuffer sb = new StringBuffer();
                sb.append(newIndex).append(",").append(newIndex2);
                String key = sb.toString();
                if (mOffsetByKey.containsKey(key)) {
                    int value = mOffsetByKey.get(key);
                    if (value < 0) {
                        setYearMonthIndex(0);
                    } else if (value > MAX_INDEX) {
                        setYearMonthIndex(MAX_INDEX);
                    } else {
                        MonthSelectWheelDialog.this.newIndex = newIndex;
                    }
                }
            }

        });

        wheel2.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                StringBuffer sb = new StringBuffer();
                sb.append(MonthSelectWheelDialog.this.newIndex).append(",").append(newIndex);
                String key = sb.toString();
                if (mOffsetByKey.containsKey(key)) {
                    int value = mOffsetByKey.get(key);
                    if (value < 0) {
                        setYearMonthIndex(0);
                    } else if (value > MAX_INDEX) {
                        setYearMonthIndex(MAX_INDEX);
                    } else {
                        MonthSelectWheelDialog.this.newIndex2 = newIndex;
                    }
                }
            }

        });
        super.init(context);
    }

    /**
     * index must be a key of mKeyByOffset; any other value leaves str null and fails the split.
     */
    public void setYearMonthIndex(int index) {
        String str = mKeyByOffset.get(index);
        String[] sp = str.split(",");
        int y = Integer.parseInt(sp[0]);
        int m = Integer.parseInt(sp[1]);

        // Example: index 60 with currentMonth 3 maps to key "5,3", which puts the year wheel on
        // the current year and the month wheel on item 3.
        wheel1.setCurrentItem(y);
        wheel2.setCurrentItem(m);

        // The fields are written last, so they match the target position even if moving the wheels
        // fires the changing listeners.
        mIndex = index;
        newIndex = y;
        newIndex2 = m;
    }

    @Override
    public void clickOk() {
        StringBuffer sb = new StringBuffer();
        sb.append(MonthSelectWheelDialog.this.newIndex).append(",").append(newIndex2);
        String key = sb.toString();
        // newIndex must be a shown year index, or get returns null and unboxing throws. Routing
        // the offset through setYearMonthIndex re-syncs both wheels and mIndex before the listener
        // is called. setOnSelectListener must have been called first.
        int index = mOffsetByKey.get(key);
        setYearMonthIndex(index);
        onWheelSelectListener.onSelect(mIndex);
        dismiss();
    }

    public interface OnWheelSelectListener {
        void onSelect(int index);
    }

}
