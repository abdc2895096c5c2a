/*
 * Serializable holder for usable coupons, split into four lists: single-item coupons and brand
 * coupons, each with a matching unavailable list. Setters and getters pass the list references
 * through unchanged, and any list left unset stays null.
 */
package com.synerel.hd.mycoupon.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponUsableListResult implements Serializable {

    private ArrayList<CouponResult> vips;// 单品券
    /**
     * Single-item coupons that cannot be applied, kept apart from vips.
     */
    private ArrayList<CouponResult> vips_unavailable;
    private ArrayList<CouponResult> brand;// 品牌券
    /**
     * Brand coupons that cannot be applied, kept apart from brand.
     */
    private ArrayList<CouponResult> brand_unavailable;

    public ArrayList<CouponResult> getVips() {
        return vips;
    }

    public void setVips(ArrayList<CouponResult> vips) {
        this.vips = vips;
    }

    public ArrayList<CouponResult> getVips_unavailable() {
        return vips_unavailable;
    }

    public void setVips_unavailable(ArrayList<CouponResult> vips_unavailable) {
        this.vips_unavailable = vips_unavailable;
    }

    public ArrayList<CouponResult> getBrand() {
        return brand;
    }

    public void setBrand(ArrayList<CouponResult> brand) {
        this.brand = brand;
    }

    public ArrayList<CouponResult> getBrand_unavailable() {
        return brand_unavailable;
    }

    public void setBrand_unavailable(ArrayList<CouponResult> brand_unavailable) {
        this.brand_unavailable = brand_unavailable;
    }

}
