package com.veldanex.nemoahn.conotec.wheelwidget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    /**
     * Gets number of items
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);

    /**
     * Length of the longest item the adapter can supply, in characters as the name suggests.
     */
    public int getMaximumLength();
}
