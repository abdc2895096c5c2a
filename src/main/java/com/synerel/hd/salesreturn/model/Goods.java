/*
 * Describes one returnable good: ids, names, size, category, price, the returnable amount and the
 * return reasons offered for it. All fields are read-only through getters.
 */
package com.synerel.hd.salesreturn.model;

import java.io.Serializable;
import java.util.List;

/**
 * 退货商品
 */
public class Goods implements Serializable {
    /**
     * A fixed version keeps the serialized form's identifier from changing with unrelated edits to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    private String goods_id;
    private String name;
    private String brand_name;
    private String size_id;
    private String size_name;
    private String cat_id;
    /**
     * Price and amount are strings, so a caller must parse them before doing arithmetic.
     */
    private String price;
    private String amount;          // 可退数量
    private String small_image;
    private List<ReturnReason> reason;  // 退货原因

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getSize_id() {
        return size_id;
    }

    public String getSize_name() {
        return size_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getSmall_image() {
        return small_image;
    }

    public List<ReturnReason> getReason() {
        return reason;
    }
}
