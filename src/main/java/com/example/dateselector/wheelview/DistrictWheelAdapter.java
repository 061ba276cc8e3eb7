/*
 * Serves district names to a wheel; a null list counts as zero items, and an index past the end
 * gives null rather than an exception.
 */
package com.example.dateselector.wheelview;

import android.content.Context;

import java.util.List;

public class DistrictWheelAdapter implements WheelAdapter {

    private List<String> districts;
    private Context context;

    public DistrictWheelAdapter(Context context, List<String> districtList){
        this.context = context;
        this.districts = districtList;
    }

    public int getItemsCount() {
        return districts == null ? 0 : districts.size();
    }

    public String getItem(int index) {
        return index <= districts.size() - 1 ? districts.get(index) : null;
    }

    //重新设置区县列表
    public void setDistrict(List<String> districts) {
        // Keeps the caller's list itself, not a copy, so later changes to it show through.
        this.districts = districts;
    }

    @Override
    public String getCurrentId(int index) {
        // Items carry no id; every index gives an empty string.
        return "";
    }

    @Override
    public int getMaximumLength() {
        // A fixed width hint of seven characters.
        return 7;
    }

}
