/*
 * Wheel data for every integer from minValue to maxValue inclusive; e.g. 1 to 12 gives 12 items,
 * "1" through "12".
 */
package com.obvanix.app.account.adapter;

/**
 * 从 minValue 到 maxValue 的数字滚轮数据
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        // Indexes outside the range give null.
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Length of the longer end label, counting a minus sign; e.g. -5 to 10 gives 2.
        return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
    }
}
