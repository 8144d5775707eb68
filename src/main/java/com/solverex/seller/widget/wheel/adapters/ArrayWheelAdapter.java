/*
 * Serves the elements of a list to a wheel as text, one row per element.
 */
package com.solverex.seller.widget.wheel.adapters;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * 以数组或列表为数据的滚轮适配器，显示每项的toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private List<T> items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // Arrays.asList wraps the array without copying, so later writes to the array show up in
        // the wheel.
        this(context, Arrays.asList(items));
    }

    /**
     * The list is kept by reference, not copied.
     */
    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.size()) {
            // Out-of-range indexes give null, which WheelView skips when drawing; a null element
            // shows as empty text.
            return null;
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }
}
