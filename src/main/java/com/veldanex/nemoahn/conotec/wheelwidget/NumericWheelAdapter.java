/*
 * Turns an inclusive integer range into wheel items. The item at position i is the text of
 * minValue + i, and the widest end of the range sets the text width.
 */
package com.veldanex.nemoahn.conotec.wheelwidget;

/**
 * Wheel adapter over the whole numbers minValue..maxValue, shown as plain decimal text.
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
        // Both ends count, so 0..9 gives 10 items. When maxValue is below minValue the count is
        // zero or negative, and getItem then returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount())
            return null;
        return Integer.toString(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // The minus sign counts as a character, so -10..5 gives 3.
        return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
    }
}
