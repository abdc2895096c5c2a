/*
 * Holds one coupon record in private fields, reached through getters and setters that store and
 * return values unchanged. The begin and end times are kept as text, so any comparison or parsing
 * of them is left to callers. The counters limit, rest and use_limit are plain ints that default
 * to 0 when never set, and the setters accept any value, so no relation between these fields is
 * enforced here.
 */
package com.synerel.hd.product.model.entity;

public class FavPmsData {
    /**
     * The flag and type fields (active, coupon_type) are stored as raw ints, and this class gives
     * no meaning to their values.
     */
    private int active;
    private String begin_time;
    private String coupon_field;
    private int coupon_id;
    private String coupon_name;
    private String coupon_sn;
    private String coupon_source;
    private int coupon_type;
    private String end_time;
    private int limit;
    private int rest;
    private int use_limit;

    public void setLimit(int limit){
        this.limit = limit;
    }
    public void setCoupon_source(String coupon_source){
        this.coupon_source = coupon_source;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setCoupon_field(String coupon_field) {
        this.coupon_field = coupon_field;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setUse_limit(int use_limit) {
        this.use_limit = use_limit;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    /**
     * Each getter returns its field as stored: an int never set reads as 0, and a String never set
     * reads as null.
     */
    public int getLimit(){
        return limit;
    }
    public String getCoupon_source(){
        return coupon_source;
    }
    public String getBegin_time() {
        return begin_time;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCoupon_field() {
        return coupon_field;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public int getActive() {
        return active;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public int getUse_limit() {
        return use_limit;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public int getRest() {
        return rest;
    }
}
