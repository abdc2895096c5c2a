/*
 * Holds one province record with its warehouse and area fields, read through getters. The public
 * pinyin field is filled in after parsing, and getPinyin fits the getter-name form that
 * SortUtils.sortByString looks up by reflection.
 */
package com.synerel.hd.main.model.response;

/**
 * One province and the warehouse that serves it. pinyin is filled locally for sorting.
 */
public class HouseResult {
    private String province_id;
    private String province_name;
    private String short_name;
    private String warehouse;
    private String area_name;
    private String fourth_province_id;
    /**
     * Public and writable, unlike the other fields, and null until something assigns it.
     */
    public String pinyin;

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getFourth_province_id() {
        return fourth_province_id;
    }

    public String getPinyin() {
        return pinyin;
    }
}
