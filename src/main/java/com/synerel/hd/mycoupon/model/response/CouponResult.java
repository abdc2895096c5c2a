/*
 * Represents one coupon from the coupon queries, extending BaseCoupon with display, validity,
 * brand and selection fields that are all public and mostly Strings. The int constants name the
 * three usedState values, and the string constants hold four status labels. Brand entries nest
 * per-brand links and reasons.
 */
package com.synerel.hd.mycoupon.model.response;

import com.synerel.hd.mycoupon.model.entity.BaseCoupon;

import java.util.ArrayList;
import java.util.List;

public class CouponResult extends BaseCoupon {
    
    /**
     * Values for usedState: 0 unused, 1 used, 2 mutually exclusive, matching the usedState comment
     * below.
     */
    public final static int COUPON_UNUSE = 0;
    
    public final static int COUPON_USEABLE = 1;
    
    public final static int COUPON_MUTEX = 2;
    
    public final static String STATUS_STANDBY = "未开始";
    public final static String STATUS_EXPIRED = "已过期";
    public final static String STATUS_USED = "已使用";
    public final static String STATUS_USABLE = "可使用";
    
    
	public  String coupon_sn;
	public  String end_time;
	public  String begin_time;
	public  String title;
	public  String link;
	public List<Brand> brandInfos;
	public  String use_limit;
	public  String use_time;
	public  String coupon_type;
	public  String coupon_field;
	public  String status;
	public  String coupon_source; // 1-邮件  2-中奖链接  3-绑定码  4-预存款购买  5-现金购买
	public  String coupon_id;
	public  String coupon_favmoney;
	public  String coupon_fav;
	public  String coupon_name;
	public  String coupon_fav_desc;
	public  String id;
	public  String coupon_typename;
	public  String coupon_fieldname;
	public  String coupon_sort;
	public  boolean vips;      // true单品券
	public  String not_link_reason; // 单品券不可用时原因
	public  String isCoupon;
	/**
	 * Starts false and is set locally to mark the coupon as chosen.
	 */
	public  boolean selected = false; //选中状态
	public  ArrayList<String> coupon_field_details;
    public  ArrayList<String> coupon_platform;
    
    public int usedState; // 订单优惠券是否使用(0:未使用 1 使用 2 互斥)
    
    public int onlinepay;
    
    /**
     * Accessors exist only for coupon_id and id; other fields are read directly.
     */
    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getId() {
		return id;
	}
    
    public void setId(String id) {
		this.id = id;
	}
    
    /**
     * Brand entry with its own link and the reason it is unavailable.
     */
    public static class Brand {
		public String brand_id;
		public String brand_name;
		public String link;
		public String not_link_reason;
	}
}
