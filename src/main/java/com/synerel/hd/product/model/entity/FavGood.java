/*
 * Holds a favorite-product listing in public fields: sections of DataEntity rows, each wrapping a
 * FavGoodsResult.ProductEntity, plus an icon mapping and a selling count as text.
 */
package com.synerel.hd.product.model.entity;

import android.support.v4.util.ArrayMap;

import com.synerel.hd.product.model.response.FavGoodsResult;

import java.util.ArrayList;
import java.util.HashSet;

public class FavGood {
    public ArrayList<ArrayList<DataEntity>> sections;
    public ArrayMap<String , String> icon_url_mapping;
    /**
     * Being a set, it keeps a repeated brand id only once, unlike the list used in FavBrand.
     */
    public HashSet<String> brand_ids;
    public String product_selling_count;


    public static class DataEntity {
        public FavGoodsResult.ProductEntity data;
        public int is_selling;
        public String show_from;
        public int stock_show_threshold;
    }

}
