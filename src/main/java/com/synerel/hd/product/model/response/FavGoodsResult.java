/*
 * Models a goods response: a String code, a message and a list of DataEntity groups, each with
 * sale fields, an icon ArrayMap and a list of ProductEntity items. Most members store and return
 * values unchanged, but two readers do work: isHaiTao turns a text flag into a boolean, and
 * getImageUrl completes a relative image path with ProductConstants.FAV_PRODUCT_URL_PREV while a
 * private getter keeps the raw path. Collections are kept and returned by reference.
 */
package com.synerel.hd.product.model.response;

import android.support.v4.util.ArrayMap;

import com.synerel.hd.product.controller.ProductConstants;

import java.util.ArrayList;

public class FavGoodsResult {
    /**
     * Unlike the int code in FavBrandResult, this code is a String, so comparisons use equals and
     * an absent code is null rather than 0.
     */
    private String code;
    private ArrayList<DataEntity> data;
    private String msg;

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * One group of products with its own sale, stock-threshold and countdown fields next to the
     * product list.
     */
    public static class DataEntity {
        private String product_selling_count;
        private String sell_time_from;
        private int is_selling;
        /**
         * A plain int stored as received; this class never compares it with any stock count.
         */
        private int stock_show_threshold;
        private int is_count_down;
        private ArrayList<ProductEntity> products;

        /**
         * Has a getter but no setter here. The support-library ArrayMap iterates in hash order
         * rather than insertion order.
         */
        private ArrayMap<String, String> icon_url_mapping;

        /**
         * Returns the map itself, or null when the field was never filled.
         */
        public ArrayMap<String, String> getIcon_url_mapping() {
            return icon_url_mapping;
        }

        public void setIs_count_down(int is_count_down) {
            this.is_count_down = is_count_down;
        }

        public void setSell_time_from(String sell_time_from) {
            this.sell_time_from = sell_time_from;
        }

        public void setProduct_selling_count(String product_selling_count) {
            this.product_selling_count = product_selling_count;
        }

        public void setProducts(ArrayList<ProductEntity> products) {
            this.products = products;
        }

        public void setIs_selling(int is_selling) {
            this.is_selling = is_selling;
        }

        public void setStock_show_threshold(int stock_show_threshold) {
            this.stock_show_threshold = stock_show_threshold;
        }

        public int getIs_count_down() {
            return is_count_down;
        }

        public String getSell_time_from() {
            return sell_time_from;
        }

        public String getProduct_selling_count() {
            return product_selling_count;
        }

        public ArrayList<ProductEntity> getProducts() {
            return products;
        }

        public int getIs_selling() {
            return is_selling;
        }

        public int getStock_show_threshold() {
            return stock_show_threshold;
        }
    }

    /**
     * One product entry. Prices, discounts and counts are Strings, so any arithmetic on them needs
     * parsing first.
     */
    public static class ProductEntity {
        /**
         * vip_discount, icon_type, icon_msg, sale_price_tips and special_price have getters but no
         * setters in this class, so they stay null unless the fields are written directly.
         */
        private String vip_discount;
        private String icon_type;

        private String icon_msg;
        private String sale_price_tips;
        private String special_price;
        private String agio;

        private String discount;
        private int is_independent;
        private String market_price;
        private String has_pms_activity;
        /**
         * A String here, while BrandDataEntity in FavBrandResult holds like_count as an int.
         */
        private String like_count;
        private String sale_price_type;
        private String size_id;

        private String mobile_show_to;
        private String mobile_show_from;

        private String overseas_code;
        private String goods_id;
        private String vip_price;
        private String size_name;
        private String brand_id;
        private String sale_style;
        private String image_url;
        /**
         * goods_leaving and leaving are two independent ints; neither setter touches the other.
         */
        private int goods_leaving;
        private String is_chance;
        private int is_presell;
        private String sale_out;
        private String sale_price;

        private String goods_name;
        private String brand_name;
        private int leaving;
        /**
         * Raw text read only through isHaiTao; no setter exists for it.
         */
        private String isHaiTao;

        /**
         * True only for the exact text "1". Null gives false without throwing, because the literal
         * is the receiver of equals, and "01", " 1" or "true" also give false.
         */
        public boolean isHaiTao() {
            return "1".equals(isHaiTao);
        }

        public String getVip_discount() {
            return vip_discount;
        }

        public String getIcon_type() {
            return icon_type;
        }

        public String getIcon_msg() {
            return icon_msg;
        }

        public String getSale_price_tips() {
            return sale_price_tips;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setMobile_show_from(String mobile_show_from) {
            this.mobile_show_from = mobile_show_from;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setLeaving(int leaving) {
            this.leaving = leaving;
        }

        public void setAgio(String agio) {
            this.agio = agio;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setGoods_leaving(int goods_leaving) {
            this.goods_leaving = goods_leaving;
        }

        public void setIs_chance(String is_chance) {
            this.is_chance = is_chance;
        }

        public void setIs_presell(int is_presell) {
            this.is_presell = is_presell;
        }

        public void setSale_out(String sale_out) {
            this.sale_out = sale_out;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public void setSale_price_type(String sale_price_type) {
            this.sale_price_type = sale_price_type;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setSize_id(String size_id) {
            this.size_id = size_id;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setIs_independent(int is_independent) {
            this.is_independent = is_independent;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setHas_pms_activity(String has_pms_activity) {
            this.has_pms_activity = has_pms_activity;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public void setMobile_show_to(String mobile_show_to) {
            this.mobile_show_to = mobile_show_to;
        }

        public void setOverseas_code(String overseas_code) {
            this.overseas_code = overseas_code;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setSale_style(String sale_style) {
            this.sale_style = sale_style;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getMobile_show_from() {
            return mobile_show_from;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public int getLeaving() {
            return leaving;
        }

        public String getAgio() {
            return agio;
        }

        /**
         * Private, so outside code reaches the address through getImageUrl; this getter still
         * returns the raw stored value.
         */
        private String getImage_url() {
            return image_url;
        }

        // 相对路径补全为完整地址
        public String getImageUrl() {
            if (image_url != null && !image_url.startsWith("http")) {
                return ProductConstants.FAV_PRODUCT_URL_PREV + image_url;
            } else {
                // Reached for null as well as for absolute addresses, so a missing image stays
                // null rather than becoming the bare prefix.
                return image_url;
            }
        }

        public int getGoods_leaving() {
            return goods_leaving;
        }

        public String getIs_chance() {
            return is_chance;
        }

        public int getIs_presell() {
            return is_presell;
        }

        public String getSale_out() {
            return sale_out;
        }

        /**
         * Returned as stored text; any numeric parsing or formatting is left to the reader.
         */
        public String getSale_price() {
            return sale_price;
        }

        public String getSale_price_type() {
            return sale_price_type;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getSize_id() {
            return size_id;
        }

        public String getDiscount() {
            return discount;
        }

        /**
         * An int, so an absent value reads as 0.
         */
        public int getIs_independent() {
            return is_independent;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getHas_pms_activity() {
            return has_pms_activity;
        }

        public String getLike_count() {
            return like_count;
        }

        public String getMobile_show_to() {
            return mobile_show_to;
        }

        public String getOverseas_code() {
            return overseas_code;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getSale_style() {
            return sale_style;
        }
    }
}
