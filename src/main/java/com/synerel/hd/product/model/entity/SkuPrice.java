/*
 * Holds the price fields of one SKU as public text, so any numeric use requires the caller to
 * parse them.
 */
package com.synerel.hd.product.model.entity;

public class SkuPrice {
    public String id;
    public String sku_id;
    public String market_price;
    public String vipshop_price;
    public String sale_price_tips;

    public String sku_name;
    public String promotion_price;
    public String promotion_price_tips;
    public String promotion_price_type;
    public String price_icon_url;
    public String sale_save_price;
    public String price_icon_msg;
    public String vip_discount;


}
