/*
 * Builds the province tree in one SAX pass. Each province tag starts a new ProvinceModel, each
 * city tag is added to the latest province, and each district is added to the latest city. The
 * province and city fields keep the most recently opened element, so the document must nest city
 * under province and district under city.
 */
package com.example.dateselector.utils;

import com.example.dateselector.moble.CityModel;
import com.example.dateselector.moble.DistrictModel;
import com.example.dateselector.moble.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for province_data.xml:
 * {@code <root><province name=".."><city name=".."><district name=".." zipcode=".."/>}.
 */
public class XmlParserHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    /**
     * Read after parsing ends; this is the handler's own list, not a copy.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            province = new ProvinceModel(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(qName)) {
            city = new CityModel(attributes.getValue("name"));
            province.getCityList().add(city);
        } else if ("district".equals(qName)) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }
}
