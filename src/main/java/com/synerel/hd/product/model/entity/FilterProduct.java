/*
 * Extends Product with brand and promotion fields and chooses a display name for the brand.
 */
package com.synerel.hd.product.model.entity;

import android.text.TextUtils;

public class FilterProduct extends Product {
    public String brand_id;
    public String brand_store_name;
    public String brand_store_name_eng;
    public String brand_store_sn;
    public String brand_name;
    public String brand_fore_word;
    public boolean has_pms ;
    public int left_time;
    public boolean isHaitaoLoc = false;

    /**
     * Returns the first non-empty value among store name, English store name, fore word and brand
     * name, in that order, or null when all four are null or empty. For example, store name "" and
     * English name "ABC" gives "ABC".
     */
    public String getBrandShowName() {
        return !TextUtils.isEmpty(brand_store_name) ? brand_store_name
                : !TextUtils.isEmpty(brand_store_name_eng) ? brand_store_name_eng
                : !TextUtils.isEmpty(brand_fore_word) ? brand_fore_word
                : !TextUtils.isEmpty(brand_name) ? brand_name : null;
    }
}
