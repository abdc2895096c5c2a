/*
 * Holds a favorite-brand listing in public fields: brand entries grouped into sections, each
 * section a list of DataEntity, plus a list of brand ids and a selling count kept as text.
 */
package com.synerel.hd.product.model.entity;

import java.util.ArrayList;

public class FavBrand {

    /**
     * The outer list holds the sections and each inner list holds the entries of one section;
     * either level may be null if never assigned.
     */
    public ArrayList<ArrayList<DataEntity>> sections;
    public ArrayList<String> brand_ids;
    public String brand_selling_count;

    public static class DataEntity {
        public String brand_store_sn;
        public String mobile_image_one;
        public String agio;
        public String mobile_image_two;
        public String brand_store_name;
        public String brand_id;
        public String brand_name;
        public String brand_store_logo;
        public int like_count;
        public String sell_time_to;
        public String sell_time_from;
        public boolean can_go;
        public int is_fav;
        public String preHeat;
        public String pms_activetips;
        public int is_selling;
        public boolean show_tag;
    }
}
