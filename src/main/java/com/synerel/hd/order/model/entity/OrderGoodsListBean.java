/*
 * Serializable record with public fields and no accessors; piece is its only int and defaults to
 * 0, while the strings default to null.
 */
package com.synerel.hd.order.model.entity;

import java.io.Serializable;

public class OrderGoodsListBean implements Serializable {
    public String brand_name;
    public String vipshop_price;
    public String name;
    public String image;
    public int piece;
    public String size_id;
    public String size_name;
}
