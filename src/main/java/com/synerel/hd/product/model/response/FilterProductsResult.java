/*
 * Holds a public int code, a message and a Result payload of total, brand map, icon map and
 * FilterProduct list, all reached as public fields.
 */
package com.synerel.hd.product.model.response;

import android.support.v4.util.ArrayMap;

import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.FilterProduct;

import java.util.ArrayList;

public class FilterProductsResult {
    public int code;
    public String msg;

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance.
     */
    public class Result {
        public int total;
        public ArrayMap<String, BrandInfo> brands;
        public ArrayMap<String, String> icon_url_mapping;
        public ArrayList<FilterProduct> products;
    }

    public Result data;
}
