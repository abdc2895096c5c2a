/*
 * Plain data holder for one category: its id, name and brand count, plus a list of size entries
 * that each carry a name and a count.
 */
package com.synerel.hd.product.model.entity;

import java.util.ArrayList;

public class BrandCat {

    /**
     * 类型id
     */
    public String cat_id;
    /**
     * 类型名称
     */
    public String name;
    /**
     * 品牌总数量
     */
    public int cnt;
    public ArrayList<SizeItem> sizes;

    public class SizeItem {
        public String name;
        public int cnt;
    }
}
