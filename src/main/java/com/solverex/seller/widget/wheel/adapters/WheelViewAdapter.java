/*
 * Supplies a wheel with its row count and each row's text.
 */
package com.solverex.seller.widget.wheel.adapters;

/**
 * 滚轮数据源：条目数量和每条显示的文字
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
