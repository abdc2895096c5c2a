/*
 * Holds size-table data in public fields. These are a RecommendSize with height and weight arrays
 * and a string-keyed map of SizeItem lists, plus a string-keyed map of GoodsSizeTableItem entries,
 * each with its own string-to-string propertyValues map, and raw html and tips text.
 */
package com.synerel.hd.product.model.entity;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

/**
 * 尺码信息V2版
 */
public class SizeTableV2 {

    public RecommendSize recommendSizeInfo;
    public ArrayMap<String, GoodsSizeTableItem> details;
    public String delFlag;
    public String html;
    public String id;
    public String tips;
    public String type;
    public String vendorId;





    public static class SizeItem {
        public String height;
        public String weight;

    }

    public static class RecommendSize {
        public String [] height;
        public String [] weight;
        public ArrayMap<String, ArrayList<SizeItem>> size;

    }



    public static class GoodsSizeTableItem {
        public String delFlag;
        public String dimension;
        public String id;
        public String name;
        public ArrayMap<String, String> propertyValues;
    }
}
