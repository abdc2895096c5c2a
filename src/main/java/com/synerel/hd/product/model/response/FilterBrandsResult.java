/*
 * Binds BaseResult to a Result payload that holds a brand map, an icon map, a total and a list of
 * FilterComplex entries, each pairing a BrandInfo with its Product list. Every field is public and
 * has no accessors.
 */
package com.synerel.hd.product.model.response;

import android.support.v4.util.ArrayMap;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterBrandsResult extends BaseResult<FilterBrandsResult.Result> {
    public static class FilterComplex {
        public BrandInfo brand;
        public ArrayList<Product> products;
        public String category_id;
        public String brand_id;
        public int merchandise_count;
        public String left_time;
        public String brand_name;
    }

    public static class Result {
        public ArrayMap<String, BrandInfo> brands;
        public HashMap<String, String> icon_url_mapping;
        /**
         * Stored apart from list, so nothing makes it equal list.size().
         */
        public int total;
        public ArrayList<FilterComplex> list;
    }
}
