/*
 * Adds a stored brand display name and sale end time to FilterProduct.
 */
package com.synerel.hd.product.model.entity;

public class FitOrderProduct extends FilterProduct {

    public String brand_show_name;
    public String sell_time_to;
}
