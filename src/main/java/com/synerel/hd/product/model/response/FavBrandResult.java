/*
 * Models a response tree with three levels. The top object carries a numeric code, a message and a
 * list of DataEntity groups. Each group maps string keys to BrandEntity stores in a LinkedHashMap,
 * and each store holds a list of BrandDataEntity records with flat sale, image, channel and SEO
 * fields. Every type only stores and returns what it is given, with no validation, defaults or
 * conversion, so unset ints read as 0, unset booleans as false and unset references as null.
 * Setters keep the caller's collections by reference and getters hand back the same instances, so
 * a change made on either side is seen by every holder.
 */
package com.synerel.hd.product.model.response;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Nothing here links code to data: any code value can sit beside a null or a filled data list, so
 * callers check each on its own.
 */
public class FavBrandResult {

    // 接口请求结果
    private int code;


    // result数据
    private ArrayList<DataEntity> data;

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show up
     * through getData.
     */
    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list directly; it is null until setData runs, and adding or removing
     * items through it changes this result.
     */
    public ArrayList<DataEntity> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Declared after the accessors, which Java allows; its position has no effect, and it stays
     * null until setMsg runs.
     */
    private String msg;

    /**
     * One group of brands: the brands map holds BrandEntity values under string keys, and
     * group-level sale fields sit beside it.
     */
    public static class DataEntity {
        /**
         * Kept as raw text, so any time parsing happens wherever it is read. It is separate from
         * BrandDataEntity.sell_time_from, and nothing copies one into the other.
         */
        private String sell_time_from;
        /**
         * Plain int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int is_selling;
        /**
         * A count held as a String. Code that needs a number must parse it and handle null or
         * non-numeric text, which Integer.parseInt rejects with an exception.
         */
        private String brand_selling_count;

        /**
         * LinkedHashMap keeps insertion order, so iterating brands yields entries in the order
         * they were put in. Putting an existing key again replaces its value but keeps its first
         * position.
         */
        private LinkedHashMap<String, BrandEntity> brands;


        /**
         * Returns null unless the field was written directly, since this class offers no setter
         * for it.
         */
        public String getBrand_selling_count() {
            return brand_selling_count;
        }


        /**
         * Keeps the given map by reference. The parameter type is LinkedHashMap, so a plain
         * HashMap cannot be passed and ordered iteration holds for whatever is stored.
         */
        public void setBrands(LinkedHashMap<String, BrandEntity> brands) {
            this.brands = brands;
        }

        public void setSell_time_from(String sell_time_from) {
            this.sell_time_from = sell_time_from;
        }

        public void setIs_selling(int is_selling) {
            this.is_selling = is_selling;
        }

        public LinkedHashMap<String, BrandEntity> getBrands() {
            return brands;
        }

        public String getSell_time_from() {
            return sell_time_from;
        }

        public int getIs_selling() {
            return is_selling;
        }


    }

    /**
     * One brand store: a display name, a logo string, an int is_fav value and its list of
     * BrandDataEntity records.
     */
    public static class BrandEntity {
        private String brand_store_logo;
        /**
         * An int, so an absent value reads as 0; the meaning of other values is left to whoever
         * reads it.
         */
        private int is_fav;
        private String brand_store_name;

        /**
         * May be null or empty; nothing here guarantees at least one record per store.
         */
        private ArrayList<BrandDataEntity> brand_datas;


        public void setBrand_store_logo(String brand_store_logo) {
            this.brand_store_logo = brand_store_logo;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }


        /**
         * Stores the list by reference, as the other collection setters in this file do.
         */
        public void setBrand_datas(ArrayList<BrandDataEntity> brand_datas) {
            this.brand_datas = brand_datas;
        }

        public void setBrand_store_name(String brand_store_name) {
            this.brand_store_name = brand_store_name;
        }


        public String getBrand_store_logo() {
            return brand_store_logo;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public ArrayList<BrandDataEntity> getBrand_datas() {
            return brand_datas;
        }

        public String getBrand_store_name() {
            return brand_store_name;
        }

    }

    /**
     * A flat record for one brand entry. It only stores values and does no conversion between its
     * related fields.
     */
    public static class BrandDataEntity {
        private String position;
        private int brand_source_type;
        private String wchannel;
        /**
         * Held as text, while supplierBrand is a separate boolean. The two are set independently,
         * and nothing keeps them in agreement.
         */
        private String is_supplier;
        /**
         * Independent of DataEntity.sell_time_from. This field and sell_time_to are both raw
         * strings, and nothing checks that one comes before the other.
         */
        private String sell_time_from;
        /**
         * sell_mark is an int and sell_mark_value a String, like special_field and
         * special_field_value. Each pair is set through separate setters, so one value can change
         * without the other.
         */
        private int sell_mark;
        private String warehouse;
        private String mobile_show_from;
        private String sell_mark_value;
        private String brand_name;
        private String story_logo;
        private String agio;
        private int special_field;
        private String sell_mark_tip;
        private String seo_description;
        private String sub_wchannel;
        private int gender;
        private String index_image;
        private String banner_image_url;
        private int c3_brand_status;
        private String index_advance_image;
        private String ageGroup;
        private String shared;
        private String mobile_image_one;
        private String logo;
        private String brand_store_sn;
        private String mobile_image_two;
        private String supplier_name;
        private String special_discount;
        private int flash_purchase;
        private String seo_keyword;
        private String seo_title;
        private String period;
        private int actionType;
        private String channel_id;
        private String available_view_detail;
        private String sell_time_to;
        private String special_field_value;
        /**
         * Numeric here, whereas FavGoodsResult.ProductEntity holds like_count as a String, so
         * values cannot move between them without conversion.
         */
        private int like_count;
        private String sale_style;
        private String custom_sell_type;
        private String pms_activetips;
        private String freight;
        /**
         * Flags such as is_warmup, is_supplier and available_view_detail are Strings, while
         * sell_mark and flash_purchase are ints. The first kind compare with equals and the second
         * with ==, and an absent String flag is null rather than 0.
         */
        private String is_warmup;
        private String channel_ids;
        private String preHeat;
        /**
         * The String brand_id and the int realBrandId below are separate fields; setting one never
         * updates the other.
         */
        private String brand_id;

        private int realBrandId;
        private int sell_brand_style;
        /**
         * A boolean whose getter uses the isX form, isSupplierBrand, rather than getX.
         */
        private boolean supplierBrand;

        /**
         * Wildcard element type: elements read back as Object, and through this type nothing but
         * null can be added, so callers cast to the type they expect.
         */
        private ArrayList<?> products;
        public void setPosition(String position) {
            this.position = position;
        }

        public void setBrand_source_type(int brand_source_type) {
            this.brand_source_type = brand_source_type;
        }

        public void setWchannel(String wchannel) {
            this.wchannel = wchannel;
        }

        public void setIs_supplier(String is_supplier) {
            this.is_supplier = is_supplier;
        }

        public void setSell_time_from(String sell_time_from) {
            this.sell_time_from = sell_time_from;
        }

        public void setSell_mark(int sell_mark) {
            this.sell_mark = sell_mark;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }

        public void setMobile_show_from(String mobile_show_from) {
            this.mobile_show_from = mobile_show_from;
        }

        public void setSell_mark_value(String sell_mark_value) {
            this.sell_mark_value = sell_mark_value;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setStory_logo(String story_logo) {
            this.story_logo = story_logo;
        }

        public void setAgio(String agio) {
            this.agio = agio;
        }

        public void setSpecial_field(int special_field) {
            this.special_field = special_field;
        }

        public void setSell_mark_tip(String sell_mark_tip) {
            this.sell_mark_tip = sell_mark_tip;
        }

        public void setSeo_description(String seo_description) {
            this.seo_description = seo_description;
        }

        public void setSub_wchannel(String sub_wchannel) {
            this.sub_wchannel = sub_wchannel;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIndex_image(String index_image) {
            this.index_image = index_image;
        }

        public void setBanner_image_url(String banner_image_url) {
            this.banner_image_url = banner_image_url;
        }

        public void setC3_brand_status(int c3_brand_status) {
            this.c3_brand_status = c3_brand_status;
        }

        public void setIndex_advance_image(String index_advance_image) {
            this.index_advance_image = index_advance_image;
        }

        public void setAgeGroup(String ageGroup) {
            this.ageGroup = ageGroup;
        }

        public void setShared(String shared) {
            this.shared = shared;
        }

        public void setMobile_image_one(String mobile_image_one) {
            this.mobile_image_one = mobile_image_one;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setBrand_store_sn(String brand_store_sn) {
            this.brand_store_sn = brand_store_sn;
        }

        public void setMobile_image_two(String mobile_image_two) {
            this.mobile_image_two = mobile_image_two;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public void setSpecial_discount(String special_discount) {
            this.special_discount = special_discount;
        }

        public void setFlash_purchase(int flash_purchase) {
            this.flash_purchase = flash_purchase;
        }

        public void setSeo_keyword(String seo_keyword) {
            this.seo_keyword = seo_keyword;
        }

        public void setSeo_title(String seo_title) {
            this.seo_title = seo_title;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setAvailable_view_detail(String available_view_detail) {
            this.available_view_detail = available_view_detail;
        }

        public void setSell_time_to(String sell_time_to) {
            this.sell_time_to = sell_time_to;
        }

        public void setSpecial_field_value(String special_field_value) {
            this.special_field_value = special_field_value;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public void setSale_style(String sale_style) {
            this.sale_style = sale_style;
        }

        public void setCustom_sell_type(String custom_sell_type) {
            this.custom_sell_type = custom_sell_type;
        }

        public void setPms_activetips(String pms_activetips) {
            this.pms_activetips = pms_activetips;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public void setIs_warmup(String is_warmup) {
            this.is_warmup = is_warmup;
        }

        public void setChannel_ids(String channel_ids) {
            this.channel_ids = channel_ids;
        }

        public void setPreHeat(String preHeat) {
            this.preHeat = preHeat;
        }

        public String getPosition() {
            return position;
        }

        public int getBrand_source_type() {
            return brand_source_type;
        }

        public String getWchannel() {
            return wchannel;
        }

        public String getIs_supplier() {
            return is_supplier;
        }

        public String getSell_time_from() {
            return sell_time_from;
        }

        public int getSell_mark() {
            return sell_mark;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public String getMobile_show_from() {
            return mobile_show_from;
        }

        public String getSell_mark_value() {
            return sell_mark_value;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getStory_logo() {
            return story_logo;
        }

        public String getAgio() {
            return agio;
        }

        public int getSpecial_field() {
            return special_field;
        }

        public String getSell_mark_tip() {
            return sell_mark_tip;
        }

        public String getSeo_description() {
            return seo_description;
        }

        public String getSub_wchannel() {
            return sub_wchannel;
        }

        public int getGender() {
            return gender;
        }

        public String getIndex_image() {
            return index_image;
        }

        public String getBanner_image_url() {
            return banner_image_url;
        }

        public int getC3_brand_status() {
            return c3_brand_status;
        }

        public String getIndex_advance_image() {
            return index_advance_image;
        }

        public String getAgeGroup() {
            return ageGroup;
        }

        public String getShared() {
            return shared;
        }

        public String getMobile_image_one() {
            return mobile_image_one;
        }

        public String getLogo() {
            return logo;
        }

        public String getBrand_store_sn() {
            return brand_store_sn;
        }

        public String getMobile_image_two() {
            return mobile_image_two;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public String getSpecial_discount() {
            return special_discount;
        }

        public int getFlash_purchase() {
            return flash_purchase;
        }

        public String getSeo_keyword() {
            return seo_keyword;
        }

        public String getSeo_title() {
            return seo_title;
        }

        public String getPeriod() {
            return period;
        }

        public int getActionType() {
            return actionType;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getAvailable_view_detail() {
            return available_view_detail;
        }

        public String getSell_time_to() {
            return sell_time_to;
        }

        public String getSpecial_field_value() {
            return special_field_value;
        }

        public int getLike_count() {
            return like_count;
        }

        public String getSale_style() {
            return sale_style;
        }

        public String getCustom_sell_type() {
            return custom_sell_type;
        }

        public String getPms_activetips() {
            return pms_activetips;
        }

        public String getFreight() {
            return freight;
        }

        public String getIs_warmup() {
            return is_warmup;
        }

        public String getChannel_ids() {
            return channel_ids;
        }

        public String getPreHeat() {
            return preHeat;
        }


        /**
         * Returns 0 when never set, which reads the same as an explicit 0.
         */
        public int getRealBrandId() {
            return realBrandId;
        }

        public int getSell_brand_style() {
            return sell_brand_style;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setRealBrandId(int realBrandId) {
            this.realBrandId = realBrandId;
        }

        public void setSell_brand_style(int sell_brand_style) {
            this.sell_brand_style = sell_brand_style;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        /**
         * Returns false until setSupplierBrand(true) is called.
         */
        public boolean isSupplierBrand() {
            return supplierBrand;
        }

        public void setSupplierBrand(boolean supplierBrand) {
            this.supplierBrand = supplierBrand;
        }

        /**
         * Returns the stored list itself. Its element type is unknown at compile time, so reading
         * an element needs a cast.
         */
        public ArrayList<?> getProducts() {
            return products;
        }

        /**
         * Accepts a list of any element type and keeps it by reference.
         */
        public void setProducts(ArrayList<?> products) {
            this.products = products;
        }

    }

}
