/*
 * Serves city names to a wheel; a null list counts as zero items, and an index past the end gives
 * null rather than an exception.
 */
package com.example.dateselector.wheelview;

import android.content.Context;

import java.util.List;

/**
 * 地市数据适配器类
 */
public class CityWheelAdapter implements WheelAdapter {

    private List<String> cities;
    private Context context;

    public CityWheelAdapter(Context context, List<String> cityList) {
        this.context = context;
        this.cities = cityList;
    }

    public int getItemsCount() {
        return cities == null ? 0 : cities.size();
    }

    public String getItem(int index) {
        return index <= cities.size() - 1 ? cities.get(index) : null;
    }

    //重新设置城市列表
    public void setCityList(List<String> cities) {
        // Keeps the caller's list itself, not a copy, so later changes to it show through.
        this.cities = cities;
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
