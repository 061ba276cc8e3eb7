package com.example.dateselector.wheelview;

public interface WheelAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
    int getItemsCount();
     
    /**
     * 获取数据项
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
 
    /**
     * Id of the item at index. The province, city and district adapters all return an empty
     * string.
     */
    String getCurrentId(int index);
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
