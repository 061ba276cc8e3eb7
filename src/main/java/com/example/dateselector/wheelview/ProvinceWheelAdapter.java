/*
 * Serves province names to a wheel; a null list counts as zero items, and an index past the end
 * gives null.
 */
package com.example.dateselector.wheelview;

import android.content.Context;

import java.util.List;

/**
 * Province wheel adapter.
 */
public class ProvinceWheelAdapter implements WheelAdapter {

	private List<String> provinces;

	/** Constructor */
	public ProvinceWheelAdapter(Context context, List<String> provinceList) {
		this.provinces = provinceList;
	}

	public int getItemsCount() {
		return provinces == null ? 0 : provinces.size();
	}

	@Override
	public String getItem(int index) {
		return index <= provinces.size() - 1 ? provinces.get(index) : null;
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
