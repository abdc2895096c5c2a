/*
 * Holds the result of a brand choice query: a String code and msg, plus a BrandsResult with a
 * String total and a list of Brand items (id, name, pinyin, logo). All of these are public fields.
 */
package com.synerel.hd.product.model.response;

import java.util.ArrayList;

public class ChooseBrandsResult {
    public String code;
    public String msg;
    public BrandsResult data;
    public static class BrandsResult{
        public String total;
        public ArrayList<Brand> list;
    }
    public static class Brand {
        public String id;
        public String name;
        public String pinyin;
        public String logo;

        /**
         * Returns the same value as the public pinyin field.
         */
        public String getPinyin() {
            return pinyin;
        }
    }
}
