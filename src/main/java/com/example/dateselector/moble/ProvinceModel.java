/*
 * Holds a province name and a mutable city list; the XML handler appends cities to the list
 * returned by getCityList.
 */
package com.example.dateselector.moble;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of province_data.xml with its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
