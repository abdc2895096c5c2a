/*
 * Holds one upcoming brand sale slot: ranks, id, name, logo, channel, sale window, warehouse,
 * banner images, store code, display time and status. Every field is a String with a matching
 * getter and setter. The fields have no access modifier, so classes in this package can also read
 * and write them directly. Nothing is parsed or checked, so times and ids stay as the text they
 * were given.
 */
package com.synerel.hd.channel.model.entity;

public class SellSoonEntity {
    /**
     * Ranks are text, so comparing them as strings puts "10" before "9"; parse them to numbers
     * before ordering.
     */
    String brand_rank;

    String moudle_rank;

    /**
     * 品牌档期id
     */
    String brand_id;
    /**
     * 品牌档期名称
     */
    String brand_name;
    /**
     * 品牌档期logo
     */
    String brand_self_logo;
    /**
     * 频道号
     */
    String channel;
    /**
     * 品牌档期开始时间
     */
    String sell_time_from;
    /**
     * 品牌档期结束时间
     */
    String sell_time_to;
    /**
     * 仓库
     */
    String warehouse;
    /**
     * 品牌档期banner图
     */
    String mobile_image_one;
    String mobile_image_two;
    /**
     * 品牌编码
     */
    String brand_store_sn;
    /**
     * 品牌档期显示时间
     */
    String mobile_show_from;
    /**
     * 品牌档期状态
     */
    String c3_brand_status;

    public String getBrand_rank() {
        return brand_rank;
    }

    public void setBrand_rank(String brand_rank) {
        this.brand_rank = brand_rank;
    }

    public String getMoudle_rank() {
        return moudle_rank;
    }

    public void setMoudle_rank(String moudle_rank) {
        this.moudle_rank = moudle_rank;
    }

    /**
     * A String here, unlike the int brand_id in BrandEntity, so matching the two needs a
     * conversion, and a non-numeric value makes Integer.parseInt throw.
     */
    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_self_logo() {
        return brand_self_logo;
    }

    public void setBrand_self_logo(String brand_self_logo) {
        this.brand_self_logo = brand_self_logo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returned exactly as stored; the time text is never checked, so callers parse it themselves
     * and must handle null.
     */
    public String getSell_time_from() {
        return sell_time_from;
    }

    public void setSell_time_from(String sell_time_from) {
        this.sell_time_from = sell_time_from;
    }

    public String getSell_time_to() {
        return sell_time_to;
    }

    public void setSell_time_to(String sell_time_to) {
        this.sell_time_to = sell_time_to;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getMobile_image_one() {
        return mobile_image_one;
    }

    public void setMobile_image_one(String mobile_image_one) {
        this.mobile_image_one = mobile_image_one;
    }

    public String getMobile_image_two() {
        return mobile_image_two;
    }

    public void setMobile_image_two(String mobile_image_two) {
        this.mobile_image_two = mobile_image_two;
    }

    public String getBrand_store_sn() {
        return brand_store_sn;
    }

    public void setBrand_store_sn(String brand_store_sn) {
        this.brand_store_sn = brand_store_sn;
    }

    public String getMobile_show_from() {
        return mobile_show_from;
    }

    public void setMobile_show_from(String mobile_show_from) {
        this.mobile_show_from = mobile_show_from;
    }

    public String getC3_brand_status() {
        return c3_brand_status;
    }

    public void setC3_brand_status(String c3_brand_status) {
        this.c3_brand_status = c3_brand_status;
    }
}
